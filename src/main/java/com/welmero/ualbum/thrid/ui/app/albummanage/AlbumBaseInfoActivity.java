/*
 * Shows and edits the current company's album details: cover, Chinese and English names, an
 * optional password, photo count and expiry time. initView loads the details with the employee's
 * token and fills the fields; the edit menu item then switches between a read-only view and an
 * editing mode. Leaving editing mode calls editFinish, which checks the name, works out the
 * password value to send and posts the changes. A successful save posts a
 * RefreshIncrementalUpdateEvent on the bus so other screens can reload.
 */
package com.welmero.ualbum.thrid.ui.app.albummanage;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.base.BaseActivity;
import com.welmero.ualbum.thrid.base.type.AlbumInfoStatus;
import com.welmero.ualbum.thrid.event.RefreshIncrementalUpdateEvent;
import com.welmero.ualbum.thrid.http.API;
import com.welmero.ualbum.thrid.http.CustomStringHttpRequestCallback;
import com.welmero.ualbum.thrid.http.response.BaseApiResponse;
import com.welmero.ualbum.thrid.manager.EmployeeManager;
import com.welmero.ualbum.thrid.utils.CommonUtils;
import com.welmero.ualbum.thrid.utils.MD5Util;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.welmero.ualbum.thrid.utils.ToastUtils;
import com.welmero.ualbum.thrid.view.FontTextView;
import com.welmero.ualbum.thrid.vo.app.albummanage.AlbumBaseInfo;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.request.base.Request;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.OptionsMenuItem;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_album_base_info)
@OptionsMenu(R.menu.menu_album_base_info)
public class AlbumBaseInfoActivity extends BaseActivity {

    /**
     * The toolbar edit item; its icon shows the action it will do next, setting in view mode and
     * confirm in edit mode.
     */
    @OptionsMenuItem(R.id.action_edit)
    MenuItem menuEdit;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.iv_round_image)
    RoundedImageView ivRoundImage;
    @ViewById(R.id.et_input_album_name)
    EditText etInputAlbumName;
    @ViewById(R.id.et_input_album_eng_name)
    EditText etInputAlbumEngName;
    @ViewById(R.id.et_input_album_pwd)
    EditText etInputAlbumPwd;
    @ViewById(R.id.ft_photo_num)
    FontTextView ftPhotoNum;
    @ViewById(R.id.ft_expire_time)
    FontTextView ftExpireTime;
    @ViewById(R.id.ll_edit_album_cover_bg)
    LinearLayout llEditAlbumCover;

    // 当前页面状态
    private AlbumInfoStatus albumInfoStatus = AlbumInfoStatus.SHOW;

    /**
     * The password returned by the server, kept so an unchanged password can be sent back as it is
     * rather than hashed a second time.
     */
    private String existPwd = "";
    // 是否编辑密码
    private boolean isEditedPwd;

    @Bean(EmployeeManager.class)
    EmployeeManager employeeManager;

    /**
     * Read once in initView and reused for both loading and saving.
     */
    private String userToken;

    @OptionsItem(android.R.id.home)
    protected void back() {
        appManager.finishActivity();
    }

    /**
     * Toggles the mode; leaving edit mode also saves. Returns true so the menu click counts as
     * handled.
     */
    @OptionsItem(R.id.action_edit)
    boolean menuEdit() {
        // 如果当前是查看状态
        if (this.albumInfoStatus == AlbumInfoStatus.SHOW) {
            this.albumInfoStatus = AlbumInfoStatus.EDIT;

            showInputFieldStatus(this.albumInfoStatus);
            this.menuEdit.setIcon(R.drawable.inc_header_ok);
        } else {
            this.albumInfoStatus = AlbumInfoStatus.SHOW;
            showInputFieldStatus(this.albumInfoStatus);
            this.menuEdit.setIcon(R.drawable.inc_header_setting);
            // The mode and icon are set back to view mode before saving, so they stay that way
            // even if the name check fails and nothing is sent.
            editFinish();
        }
        return true;
    }

    @Override
    protected void initTheme() {
        // Applies the theme colour to both the status bar tint and the toolbar background.
        int themeColor = themeManager.getThemeTextColor(R.color.main_theme_color);
        tintManager.setStatusBarTintColor(themeColor);
        toolbar.setBackgroundColor(themeColor);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @AfterViews
    void initView() {
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setTitle(getString(R.string.album_manager_album_info));
        ab.setDisplayHomeAsUpEnabled(true);
        // 初始化主题
        initTheme();

        CommonUtils.setFontStyle(this.etInputAlbumName);
        CommonUtils.setFontStyle(this.etInputAlbumEngName);
        CommonUtils.setFontStyle(this.etInputAlbumPwd);

        this.userToken = employeeManager.getCurrentToken();
        // Loads the details right away; fields stay empty if the token is empty, since no request
        // is then made.
        acmQryAmInfo(userToken, companyModel.getUuid());
    }

    private void fillData(AlbumBaseInfo albumBaseInfo) {
        // The cover image is only loaded when a URL is present.
        if (!StringUtils.isEmpty(albumBaseInfo.getCo_cover())) {
            imageLoaderManager.displayImage(albumBaseInfo.getCo_cover(), this.ivRoundImage);
        }

        this.etInputAlbumName.setText(albumBaseInfo.getCo_name());
        this.etInputAlbumEngName.setText(albumBaseInfo.getCo_name_eng());

        if (StringUtils.isNotEmpty(albumBaseInfo.getAc_psw())) {
            this.existPwd = albumBaseInfo.getAc_psw();
        }
        // The watcher counts any text change as a password edit, including the setText just below,
        // which is why the flag is cleared after it.
        this.etInputAlbumPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                isEditedPwd = true;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Shows the stored password in the field so that editFinish can tell whether it has been
        // changed.
        this.etInputAlbumPwd.setText(albumBaseInfo.getAc_psw());
        // 填入已有密码不算用户编辑
        this.isEditedPwd = false;
        // Shown as used over allowed, e.g. 120 pictures out of 500 appears as 120/500.
        this.ftPhotoNum.setText(albumBaseInfo.getPic_num() + "/" + albumBaseInfo.getMax_num());
        this.ftExpireTime.setText(albumBaseInfo.getExpire_time());
    }


    private void showInputFieldStatus(final AlbumInfoStatus albumInfoStatus) {
        // View mode disables all three inputs and clears the password hint.
        if (albumInfoStatus == AlbumInfoStatus.SHOW) {
            this.etInputAlbumName.setEnabled(false);
            this.etInputAlbumEngName.setEnabled(false);
            this.etInputAlbumPwd.setEnabled(false);
            this.etInputAlbumPwd.setHint("");
        } else {
            this.etInputAlbumName.setFocusable(true);
            this.etInputAlbumName.requestFocus();
            // 弹出键盘
            this.etInputAlbumName.postDelayed(new Runnable() {
                public void run() {
                    InputMethodManager inputManager =
                            (InputMethodManager) AlbumBaseInfoActivity.this.etInputAlbumName.getContext().
                                    getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(AlbumBaseInfoActivity.this.etInputAlbumName, 0);
                }
            }, 400);
            this.etInputAlbumName.setEnabled(true);
            this.etInputAlbumEngName.setEnabled(true);
            this.etInputAlbumPwd.setEnabled(true);
            this.etInputAlbumPwd.setHint(R.string.album_manager_album_info_hint_password);
        }
    }


    /**
     * 编辑态结束
     */
    private void editFinish() {
        hideKeyBoard();
        // 保存数据
        if (StringUtils.isEmpty(this.etInputAlbumName.getText().toString())) {
            ToastUtils.show(this, R.string.album_manager_album_info_hint_name);
        } else {
            String pwd = this.etInputAlbumPwd.getText().toString();
            // 如果存在历史密码
            if (StringUtils.isNotEmpty(this.existPwd)) {
                // 如果新密码存在
                if (StringUtils.isNotEmpty(pwd)) {
                    // 如果编辑过密码 md5，否则使用原密码
                    if (this.isEditedPwd) {
                        pwd = MD5Util.MD5(pwd);
                    } else {
                        pwd = this.existPwd;
                    }
                }
            } else {
                if (StringUtils.isNotEmpty(pwd)) {
                    pwd = MD5Util.MD5(pwd);
                }
            }
            editAlbumBaseInfoRequest(this.userToken, companyModel.getUuid(),
                    this.etInputAlbumName.getText().toString(), this.etInputAlbumEngName.getText().toString(), pwd);
        }
    }


    /**
     * 加载企业基础信息
     */
    private void acmQryAmInfo(String token, String companyId) {
        // Nothing is requested without a token.
        if (!StringUtils.isEmpty(token)) {
            JSONObject params = new JSONObject();
            params.put("companyId", companyId);
            params.put("token", token);
            postHttpManager.post(this, API.BASE_API_PREFIX + API.MANAGER_COMPANY_QUERY, params,
                    new CustomStringHttpRequestCallback() {
                        @Override
                        public void onStart(Request request) {
                            super.onStart(request);
                            showProgressDialog();
                        }

                        @Override
                        public void onLogicSuccess(BaseApiResponse baseApiResponse) {
                            if (baseApiResponse != null) {
                                try {
                                    // The response body is parsed into AlbumBaseInfo; on a parse
                                    // error the exception is only printed and the fields stay as
                                    // they were.
                                    final AlbumBaseInfo albumBaseInfo = jsonManager.fromJsonObject(baseApiResponse.getBody(), AlbumBaseInfo.class);
                                    if (albumBaseInfo != null) {
                                        // Filling the fields is posted to BaseActivity.MAIN_THREAD
                                        // instead of being run directly inside the callback.
                                        BaseActivity.MAIN_THREAD.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                fillData(albumBaseInfo);
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // The progress dialog is closed whether or not parsing worked.
                            hideProgressDialog();
                        }

                        @Override
                        public void onLogicFailure(BaseApiResponse baseApiResponse, String errmsg) {
                            hideProgressDialog();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
        }
    }


    private void editAlbumBaseInfoRequest(String token,
                                           String companyId,
                                           String album_name,
                                           String album_name_eng,
                                           String pwd) {
        JSONObject params = new JSONObject();
        params.put("companyId", companyId);
        params.put("token", token);
        params.put("name", album_name);
        params.put("name_eng", album_name_eng);
        // psw is the value chosen in editFinish: a hash, the stored value or an empty string.
        params.put("psw", pwd);

        postHttpManager.post(this, API.BASE_API_PREFIX + API.MANAGER_COMPANY_EDIT, params,
                new CustomStringHttpRequestCallback() {
                    @Override
                    public void onStart(Request request) {
                        super.onStart(request);
                        showProgressDialog();
                    }

                    @Override
                    public void onLogicSuccess(BaseApiResponse baseApiResponse) {
                        if (baseApiResponse != null) {

                            ToastUtils.show(AlbumBaseInfoActivity.this, R.string.common_operator_success);

                            // Tells bus subscribers that album data has changed so they can
                            // refresh.
                            AlbumBaseInfoActivity.this.bus.post(new RefreshIncrementalUpdateEvent());
                        }
                        hideProgressDialog();
                    }

                    @Override
                    public void onLogicFailure(BaseApiResponse baseApiResponse, String errmsg) {
                        // A failed save closes the dialog and the keyboard and shows a generic
                        // failure toast; the activity stays in view mode.
                        hideProgressDialog();
                        hideKeyBoard();
                        ToastUtils.show(AlbumBaseInfoActivity.this, R.string.common_operator_fail);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }
}
