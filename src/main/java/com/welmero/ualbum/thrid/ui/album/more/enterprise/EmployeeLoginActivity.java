/*
 * Logs an employee into the current company with an account and a password. onClickLogin checks
 * that both trimmed fields are non-empty, takes the device UUID as a sign and calls
 * handleEmployeeLoginApp, which posts a JSON body to the employee login endpoint. On success the
 * response body is parsed into an EmployeeModel and stored through employeeManager under the
 * company id. An EmployeeLoginEvent and a RefreshChangeCompanyEvent are then posted on the bus,
 * and the screen closes after half a second. A progress dialog is shown when the request starts
 * and hidden on both success and failure.
 */
package com.welmero.ualbum.thrid.ui.album.more.enterprise;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.base.BaseActivity;
import com.welmero.ualbum.thrid.event.EmployeeLoginEvent;
import com.welmero.ualbum.thrid.event.RefreshChangeCompanyEvent;
import com.welmero.ualbum.thrid.http.API;
import com.welmero.ualbum.thrid.http.CustomStringHttpRequestCallback;
import com.welmero.ualbum.thrid.http.response.BaseApiResponse;
import com.welmero.ualbum.thrid.manager.EmployeeManager;
import com.welmero.ualbum.thrid.model.EmployeeModel;
import com.welmero.ualbum.thrid.utils.CommonUtils;
import com.welmero.ualbum.thrid.utils.DeviceUuidFactory;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.welmero.ualbum.thrid.utils.ToastUtils;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.request.base.Request;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_mobile_login)
public class EmployeeLoginActivity extends BaseActivity {
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.iv_login_phone)
    ImageView iv_login_phone;
    @ViewById(R.id.iv_login_pwd)
    ImageView iv_login_pwd;
    @ViewById(R.id.ll_mobile_login_bg)
    LinearLayout ll_mobile_login_bg;
    @ViewById(R.id.ftv_login)
    TextView ftv_login;
    /**
     * Despite the field name this is the et_login_phone EditText, whose trimmed text is sent as
     * the account.
     */
    @ViewById(R.id.et_login_phone)
    EditText ftv_login_phone;
    @ViewById(R.id.et_login_pwd)
    EditText ftv_login_pwd;
    @ViewById(R.id.riv_company_img)
    RoundedImageView riv_company_img;
    @Bean(EmployeeManager.class)
    EmployeeManager employeeManager;

    @AfterViews
    void initViews() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getString(R.string.setting_login_title));
        actionBar.setDisplayHomeAsUpEnabled(true);
        initTheme();
        CommonUtils.setFontStyle(ftv_login_pwd);
        CommonUtils.setFontStyle(ftv_login_phone);
        // Returning true for an Enter key event consumes it, so a hardware Enter does nothing in
        // either field. IME actions arrive with a null event, return false and keep their default
        // handling.
        ftv_login_pwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
        ftv_login_phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
        initData();
    }

    /**
     * companyModel is inherited from BaseActivity, so the logo shown is whatever that field holds
     * when the views are ready.
     */
    void initData() {
        imageLoaderManager.displayImage(companyModel.getCo_logo(), riv_company_img);
    }

    @OptionsItem(android.R.id.home)
    protected void back() {
        appManager.finishActivity();
    }


    /**
     * The checks run in order and stop at the first failure, so with both fields blank only the
     * enter-mobile toast appears and no request is sent.
     */
    @Click(R.id.ftv_login)
    void onClickLogin() {

        String account = ftv_login_phone.getText().toString().trim();
        if (StringUtils.isEmpty(account)) {
            ToastUtils.show(this, R.string.employee_enter_input_mobile);
            return;
        } else {
            String pwd = ftv_login_pwd.getText().toString().trim();
            if (StringUtils.isEmpty(pwd)) {
                ToastUtils.show(this, R.string.employee_enter_input_password);
                return;
            } else {
                DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(this);
                // If reading the device UUID throws, the sign stays an empty string and the login
                // request is still sent.
                String sign = "";
                try {
                    sign = deviceUuidFactory.getDeviceUuid().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handleEmployeeLoginApp(account, pwd, sign);
            }
        }

    }


    @Override
    protected void initTheme() {
        int color = themeManager.getThemeTextColor(R.color.main_theme_color);
        tintManager.setStatusBarTintColor(color);
        toolbar.setBackground(themeManager.getThemeDrawableByResourceId(R.color.main_theme_color));
        ll_mobile_login_bg.setBackground(themeManager.getThemeDrawableByResourceId(R.color.main_theme_color));
        ftv_login.setBackground(themeManager.getThemeDrawableByResourceId(R.color.main_theme_color));
        iv_login_pwd.setImageDrawable(themeManager.getThemeDrawableByResourceId(R.drawable.inc_login_pwd));
        iv_login_phone.setImageDrawable(themeManager.getThemeDrawableByResourceId(R.drawable.inc_login_phone));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    private void handleEmployeeLoginApp(String account, String password, String sign) {
        // Read once, when the request is built; the success path stores the employee under this id
        // even if the current company changes before the response arrives.
        final String companyId = companyManager.getCurCompanyModel().getUuid();
        JSONObject p = new JSONObject();
        p.put("companyId", companyId);
        p.put("account", account);
        p.put("password", password);
        p.put("sign", sign);

        // The body carries four fields: companyId, account, password and sign.
        postHttpManager.post(EmployeeLoginActivity.this, API.BASE_API_PREFIX + API.EMPLOYEE_LOGINAPP, p, new
                CustomStringHttpRequestCallback() {
                    @Override
                    public void onStart(Request request) {
                        super.onStart(request);
                        // The dialog is shown through MAIN_THREAD, so it is created on the UI
                        // thread whichever thread calls onStart.
                        MAIN_THREAD.post(new Runnable() {
                            @Override
                            public void run() {
                                showProgressDialog();
                            }
                        });
                    }

                    @Override
                    public void onLogicSuccess(BaseApiResponse baseApiResponse) {
                        // A null response, a body that parses to null and any exception all end in
                        // the login_fail toast; the finally block hides the progress dialog on
                        // every path.
                        try {
                            if (baseApiResponse != null) {

                                EmployeeModel employeeModel = jsonManager.fromJsonEmployeeModel
                                        (baseApiResponse.getBody());
                                if (employeeModel != null) {

                                    // The employee is stored before the events are posted, so
                                    // listeners that react to them can already find the saved
                                    // login.
                                    employeeManager.addEmployeeLoginAndSaveEmployee(companyId, employeeModel);

                                    ToastUtils.show(EmployeeLoginActivity.this, R.string.login_success);
                                    bus.post(new EmployeeLoginEvent(employeeModel));
                                    // The company model is read again here, at response time,
                                    // rather than reusing the id captured above.
                                    bus.post(new RefreshChangeCompanyEvent(companyManager.getCurCompanyModel()));
                                    // The 500 ms delay lets the success toast appear before
                                    // finishActivity closes this screen.
                                    MAIN_THREAD.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            appManager.finishActivity();
                                        }
                                    }, 500);
                                } else {
                                    ToastUtils.show(EmployeeLoginActivity.this, R.string.login_fail);
                                }
                            } else {
                                ToastUtils.show(EmployeeLoginActivity.this, R.string.login_fail);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.show(EmployeeLoginActivity.this, R.string.login_fail);
                        } finally {
                            hideProgressDialog();
                        }

                    }

                    @Override
                    public void onLogicFailure(BaseApiResponse baseApiResponse, String errorMsg) {
                        // On a logic failure only the dialog is hidden here; this callback shows
                        // no toast of its own.
                        hideProgressDialog();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }
}
