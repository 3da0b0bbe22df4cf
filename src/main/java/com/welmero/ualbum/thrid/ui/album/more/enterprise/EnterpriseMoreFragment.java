/*
 * Shows the "more" page for the enterprise identity: a login area when no employee is signed in
 * for the current company, or the employee's avatar, name, position and company plus contacts and
 * WeChat-binding rows when one is. initView decides which state to show from the company and
 * employee managers, and the two bus subscribers rerun that decision when an employee logs in or
 * out or the company changes. The bus registration made in onCreateView is undone in
 * onDestroyView, so events arrive only while the view exists. Click handlers open settings,
 * about-us, feedback, contacts and login screens, or start a WeChat login through the shared
 * WeixinManager.
 */
package com.welmero.ualbum.thrid.ui.album.more.enterprise;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.base.BaseFragment;
import com.welmero.ualbum.thrid.base.type.WeixinLoginOperateType;
import com.welmero.ualbum.thrid.event.EmployeeLoginEvent;
import com.welmero.ualbum.thrid.event.RefreshChangeCompanyEvent;
import com.welmero.ualbum.thrid.manager.EmployeeManager;
import com.welmero.ualbum.thrid.manager.WeixinManager;
import com.welmero.ualbum.thrid.model.EmployeeModel;
import com.welmero.ualbum.thrid.ui.album.more.FeedbackActivity_;
import com.welmero.ualbum.thrid.ui.album.more.SettingsActivity_;
import com.welmero.ualbum.thrid.ui.album.more.contacts.ContactsActivity_;
import com.welmero.ualbum.thrid.ui.common.WebActivity_;
import com.welmero.ualbum.thrid.utils.CommonUtils;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.welmero.ualbum.thrid.utils.ToastUtils;
import com.welmero.ualbum.thrid.view.FontTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 企业身份的更多
 */
@EFragment(R.layout.main_fragment_enterprise_more)
public class EnterpriseMoreFragment extends BaseFragment {

    /**
     * Login area, visible only in the logged-out state; its background follows the current theme.
     */
    @ViewById(R.id.ll_enterprise_login)
    LinearLayout        ll_enterprise_login;
    /**
     * Employee card; fillEmployeeView replaces its click listener with one that opens the shown
     * employee's info page.
     */
    @ViewById(R.id.ll_enterprise_employee)
    RelativeLayout      ll_enterprise_employee;//企业员工
    @ViewById(R.id.rl_bind_wechat)
    RelativeLayout      rl_bind_wechat;//绑定微信
    @ViewById(R.id.rl_contacts)
    RelativeLayout      rl_contacts;
    @ViewById(R.id.ftv_job)
    FontTextView        ftv_job;//职位
    @ViewById(R.id.ftv_company)
    FontTextView        ftv_company;//机构
    @ViewById(R.id.riv_image)
    RoundedImageView    riv_image;//头像
    @ViewById(R.id.ftv_account)
    FontTextView        ftv_account;//姓名
    @Bean(WeixinManager.class)
    WeixinManager       weixinManager;
    @Bean(EmployeeManager.class)
    EmployeeManager     employeeManager;
    /**
     * Employee signed in for the current company, or null when the logged-out layout is shown;
     * written by initView and the login event handler, read by showLoginLayout.
     */
    private EmployeeModel employeeModel;//企业成员model

    @Click(R.id.rl_setting_setting)
    void onClickSetting() {
        SettingsActivity_.intent(getContext()).start();
    }

    @Click(R.id.rl_setting_about_us)
    void onClickAboutUs() {
        // About Us does nothing until a company model is known, because the page URL comes from
        // that company.
        if (companyModel != null) {
            WebActivity_.intent(getContext()).title(getString(R.string.business_card_about_us)).url(companyModel.getCo_about_us()).start();
        }
    }

    @Click(R.id.rl_setting_feedback)
    void onClickFeedback() {
        FeedbackActivity_.intent(getContext()).start();
    }

    @Click(R.id.ll_enterprise_employee)
    void onClickEnterpriseEmployee() {
        EmployeeLoginActivity_.intent(getContext());
    }

    @Click(R.id.iv_login_wechat)
    void onClickWechat() {
        if (CommonUtils.isWeixinAvilible(getContext())) {
            // The operate type is stored on the shared manager before wechatLogin is called, so
            // the login started here is marked as an employee login rather than a binding.
            weixinManager.weixinLoginOperateType = WeixinLoginOperateType.EMPLOYEE_LOGIN;
            weixinManager.wechatLogin();
        } else {
            ToastUtils.show(getContext(), R.string.common_not_support_wechat);
        }
    }

    @Click(R.id.rl_contacts)
    void onClickContacts() {
        ContactsActivity_.intent(this).start();
    }

    @Click(R.id.iv_login_mobile)
    void onClickMobile() {
        EmployeeLoginActivity_.intent(getContext()).start();
    }

    @Click(R.id.rl_bind_wechat)
    void onClickBindWechat() {
        if (CommonUtils.isWeixinAvilible(getContext())) {
            // Same flow as onClickWechat, but marked as binding WeChat to the employee who is
            // already signed in.
            weixinManager.weixinLoginOperateType = WeixinLoginOperateType.BIND_EMPLOYEE_BY_WEIXIN;
            weixinManager.wechatLogin();
        } else {
            ToastUtils.show(getContext(), R.string.common_not_support_wechat);
        }
    }

    /**
     * Package-private; instances are created through the builder of the subclass.
     */
    @SuppressLint("ValidFragment")
    EnterpriseMoreFragment() {}

    @Override
    @SuppressLint("InflateParams")
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers for bus events and returns null, which makes the subclass inflate the layout
        // itself; the matching unregister is in onDestroyView.
        bus.register(this);
        return null;
    }

    @Override
    protected void initTheme() {
        ll_enterprise_login.setBackground(themeManager.getThemeDrawableByResourceId(R.color.main_theme_color));
    }

    @Override
    public void onDestroyView() {
        bus.unregister(this);
        super.onDestroyView();
    }

    @AfterViews
    void initView() {
        initTheme();
        // The state stays logged-out unless there is both a current company and an employee for
        // it; with no company the employee lookup is skipped entirely.
        boolean isLogin = false;
        if (companyManager.getCurCompanyModel() != null) {
            employeeModel = employeeManager.getCurrentEmployeeByCurrentCompany();
            if (employeeModel != null) {
                isLogin = true;
                fillEmployeeView(employeeModel);
            }
        }
        showLoginLayout(isLogin);
    }

    private void showLoginLayout(boolean isLogin) {
        if (isLogin) {
            ll_enterprise_login.setVisibility(View.GONE);
            ll_enterprise_employee.setVisibility(View.VISIBLE);
            rl_contacts.setVisibility(View.VISIBLE);
            // In the logged-in state the bind row is hidden only when the employee already has a
            // non-empty wechatId; a wechatId of "" or null keeps the row visible so the user can
            // bind.
            if (employeeModel != null && StringUtils.isNotEmpty(employeeModel.getWechatId())) {
                rl_bind_wechat.setVisibility(View.GONE);
            } else {
                rl_bind_wechat.setVisibility(View.VISIBLE);
            }
        } else {
            ll_enterprise_login.setVisibility(View.VISIBLE);
            rl_bind_wechat.setVisibility(View.GONE);
            ll_enterprise_employee.setVisibility(View.GONE);
            //隐藏"通讯录入口"
            rl_contacts.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onRefreshEmployeeLoginEvent(EmployeeLoginEvent employeeLoginEvent) {
        // A null event is ignored. An event whose employee is null is treated as a logout: the
        // name, job and company texts are cleared and the login area is shown.
        if (employeeLoginEvent != null) {
            employeeModel = employeeLoginEvent.getEmployeeModel();
            if (employeeModel != null) {
                fillEmployeeView(employeeModel);
                showLoginLayout(true);
            } else {
                ftv_account.setText("");
                ftv_job.setText("");
                ftv_company.setText("");
                showLoginLayout(false);
            }
        }
    }

    private void fillEmployeeView(final EmployeeModel employeeModel) {
        if (employeeModel != null) {
            imageLoaderManager.displayImage(employeeModel.getAvatar(), riv_image);
            ftv_account.setText(employeeModel.getName());
            ftv_job.setText(employeeModel.getPosition());
            ftv_company.setText(companyManager.getCurCompanyModel().getCo_name());
            // Overrides whatever listener the row had, so once an employee is shown a tap opens
            // the info page for the model captured here.
            ll_enterprise_employee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EmployeeInfoActivity_.intent(getContext()).employeeModel(employeeModel).start();
                }
            });
        }
    }

    @Subscribe
    public void onRefreshChangeCompanyEvent(RefreshChangeCompanyEvent event) {
        if (event != null) {
            // Keeps the new company so About Us uses its URL, then reruns initView so the login
            // state and the employee fields match that company.
            companyModel = event.getCompanyModel();
            initView();
        }
    }
}
