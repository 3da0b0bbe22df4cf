/*
 * Collects a feedback message, an email and a third contact value from three text fields, and
 * posts them as a JSON body to the feedback endpoint. The commit menu item checks the fields in
 * order and sends the request only when all three are non-empty. The request carries the uuid of
 * companyModel, a field inherited from BaseActivity. The callback shows the progress dialog when
 * the request starts and hides it on either logical outcome. AndroidAnnotations binds the views
 * before initViews runs, and initViews sets up the toolbar, theme and fonts.
 */
package com.welmero.ualbum.thrid.ui.album.more;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.base.BaseActivity;
import com.welmero.ualbum.thrid.http.API;
import com.welmero.ualbum.thrid.http.CustomStringHttpRequestCallback;
import com.welmero.ualbum.thrid.http.response.BaseApiResponse;
import com.welmero.ualbum.thrid.utils.CommonUtils;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.welmero.ualbum.thrid.utils.ToastUtils;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.request.base.Request;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_feedback)
@OptionsMenu(R.menu.menu_feedback)
public class FeedbackActivity extends BaseActivity {
    public final static String TAG = FeedbackActivity.class.getSimpleName();

    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    @ViewById(R.id.et_feedback_content)
    EditText et_feedback_content;

    @ViewById(R.id.et_feedback_email)
    EditText et_feedback_email;

    @ViewById(R.id.et_feedback_phone)
    EditText et_feedback_phone;

    /**
     * Handles the toolbar's home arrow, which initViews enables through setDisplayHomeAsUpEnabled.
     */
    @OptionsItem(android.R.id.home)
    protected void back() {
        appManager.finishActivity();
    }

    @OptionsItem(R.id.action_commit)
    protected void commit() {
        // Checks run in the order content, email, phone, and each returns early, so only the first
        // empty field is reported; with content and phone empty, only the content toast appears.
        String feedback_content = et_feedback_content.getText().toString();
        if (StringUtils.isEmpty(feedback_content)) {
            ToastUtils.show(this, R.string.setting_feedback_input_content);
            return;
        }

        String feedback_email = et_feedback_email.getText().toString();
        if (StringUtils.isEmpty(feedback_email)) {
            ToastUtils.show(this, R.string.setting_feedback_email);
            return;
        }

        String feedback_phone = et_feedback_phone.getText().toString();
        if (StringUtils.isEmpty(feedback_phone)) {
            ToastUtils.show(this, R.string.setting_feedback_phone);
            return;
        }

        // companyModel is never assigned in this class, so it must already be set by BaseActivity
        // before the user commits.
        handleFeedbackAdd(companyModel.getUuid(), feedback_content, feedback_email, feedback_phone);
    }

    @Override
    protected void initTheme() {
        // The status bar gets the theme's text colour for main_theme_color, while the toolbar gets
        // the theme drawable for the same resource.
        int statusBarColor = themeManager.getThemeTextColor(R.color.main_theme_color);
        toolbar.setBackground(themeManager.getThemeDrawableByResourceId(R.color.main_theme_color));
        tintManager.setStatusBarTintColor(statusBarColor);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Runs after AndroidAnnotations has injected the ViewById fields; initTheme is called here
     * because it dereferences toolbar, which is null before injection.
     */
    @AfterViews
    void initViews() {
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getString(R.string.setting_feedback_title));
        actionBar.setDisplayHomeAsUpEnabled(true);

        initTheme();

        CommonUtils.setFontStyle(et_feedback_content);
        CommonUtils.setFontStyle(et_feedback_email);
        CommonUtils.setFontStyle(et_feedback_phone);

        initData();
    }

    void initData() {

    }

    private void handleFeedbackAdd(String company_id, String feedback_content,
                                   String feedback_email, String feedback_phone) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("companyId", company_id);
        jsonObject.put("content", feedback_content);
        jsonObject.put("email", feedback_email);
        // The phone field's value is sent under the key feedback_way, not under a phone key.
        jsonObject.put("feedback_way", feedback_phone);

        postHttpManager.post(this,
                API.BASE_API_PREFIX + API.FEEDBACK_ADD, jsonObject,
                new CustomStringHttpRequestCallback() {
                    @Override
                    public void onStart(Request request) {
                        super.onStart(request);
                        showProgressDialog();
                    }

                    @Override
                    public void onLogicSuccess(BaseApiResponse response) {
                        // The success toast and appManager.finishActivity() run only for a
                        // non-null response, but the progress dialog is hidden in both cases.
                        if (response != null) {
                            ToastUtils.show(FeedbackActivity.this, R.string.common_opera_success);
                            appManager.finishActivity();
                        }
                        hideProgressDialog();
                    }

                    @Override
                    public void onLogicFailure(BaseApiResponse response, String errorMsg) {
                        // On a logical failure the dialog is hidden and the activity stays open
                        // with the typed input, so the user can commit again.
                        hideProgressDialog();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

}
