package com.welmero.ualbum.thrid;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jungly.gridpasswordview.GridPasswordView;
import com.welmero.ualbum.thrid.http.API;
import com.welmero.ualbum.thrid.manager.CompanyManager_;
import com.welmero.ualbum.thrid.manager.EmployeeManager_;
import com.welmero.ualbum.thrid.ui.MainActivity_;
import com.welmero.ualbum.thrid.ui.SplashADActivity_;
import com.welmero.ualbum.thrid.ui.SplashActivity_;
import com.welmero.ualbum.thrid.ui.album.bussiness.CompanyQrActivity_;
import com.welmero.ualbum.thrid.ui.album.bussiness.ContactsFragment;
import com.welmero.ualbum.thrid.ui.album.more.enterprise.EmployeeInfoActivity_;
import com.welmero.ualbum.thrid.ui.album.more.enterprise.EmployeeLoginActivity_;
import com.welmero.ualbum.thrid.ui.album.more.enterprise.EnterpriseMoreFragment;
import com.welmero.ualbum.thrid.ui.common.WebActivity_;
import com.welmero.ualbum.thrid.view.dialog.AddCompanyDialog;
import com.welmero.ualbum.thrid.view.dialog.CustomShareDialog;
import com.welmero.ualbum.thrid.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 19-21 (business card, More tab, employee login and info, WeChat) and the rules they rest on. */
public class CardJobsTest extends AppTest {

    static final int CONTACTS_TAB = 2;
    static final int MORE_TAB = 3;

    /** The WeChat answer goes. */
    @After
    public void dropWechatCode() {
        System.clearProperty("wechat.code");
    }

    // ---- helpers ----

    /** Launcher → main; the first-boot AddCompanyDialog takes the code and adds the company. */
    static MainActivity_ startWithCompany(String code) {
        MainActivity_ main = startMain();
        Dialog dialog = addCompanyDialog();
        ((GridPasswordView) dialog.findViewById(R.id.gpv_passwod)).setPassword(code);
        waitUntil("the code to match", () -> dialog.findViewById(R.id.ftv_add_company).hasOnClickListeners());
        dialog.findViewById(R.id.ftv_add_company).performClick();
        waitUntil("the company to be current", () -> CompanyManager_.getInstance_(main).getCurCompanyModel() != null);
        run(1500);
        return main;
    }

    /** Launcher → (the company's cover, skipped) → main. */
    static MainActivity_ startMain() {
        Robolectric.buildActivity(SplashActivity_.class).setup();
        run(1600);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        if (next != null && next.getComponent().getClassName().equals(SplashADActivity_.class.getName())) {
            Robolectric.buildActivity(SplashADActivity_.class, started(SplashADActivity_.class)).setup().get()
                    .findViewById(R.id.ftv_skip).performClick();
        }
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, started(MainActivity_.class)).setup().get();
        run(500);
        return main;
    }

    static Dialog addCompanyDialog() {
        waitUntil("the add-company dialog", () -> ShadowDialog.getLatestDialog() instanceof AddCompanyDialog);
        return ShadowDialog.getLatestDialog();
    }

    /** The next activity started with that action. */
    static Intent startedAction(String action) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        fail("no " + action + " started");
        return null;
    }

    static View tab(MainActivity_ main, int index, Class<? extends Fragment> type) {
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(index);
        run(200);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        fail("no " + type.getSimpleName());
        return null;
    }

    /** The card row whose content is the text. */
    static View row(View card, String content) {
        ViewGroup rows = card.findViewById(R.id.ll_business_card_info);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = rows.getChildAt(i).findViewById(R.id.ft_content);
            if (content.equals(text.getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        fail("no card row " + content + " in " + visibleTexts(card));
        return null;
    }

    /** Clicks the row's n-th action icon. */
    static void clickAction(View row, int n) {
        ((ViewGroup) row.findViewById(R.id.ll_function)).getChildAt(n).performClick();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Mobile login from the More tab; returns the login screen after the button is clicked. */
    static EmployeeLoginActivity_ login(MainActivity_ main, String account, String password) {
        tab(main, MORE_TAB, EnterpriseMoreFragment.class).findViewById(R.id.iv_login_mobile).performClick();
        EmployeeLoginActivity_ login = Robolectric.buildActivity(EmployeeLoginActivity_.class,
                started(EmployeeLoginActivity_.class)).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(account);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(password);
        login.findViewById(R.id.ftv_login).performClick();
        return login;
    }

    static String loggedInEmployee() {
        return EmployeeManager_.getInstance_(RuntimeEnvironment.getApplication()).getEmployeeLoginIdByCompanyId("c1");
    }

    /** WeChat is installed; the sign-in will answer with the code. */
    static void wechatAnswers(String code) {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        System.setProperty("wechat.code", code);
    }

    /** WeChat hands its answer to the app's WXEntryActivity. */
    static void wechatReturns() {
        Robolectric.buildActivity(WXEntryActivity.class, started(WXEntryActivity.class)).setup();
    }

    // ---- jobs ----

    @Test
    public void contactsTabShowsTheCompanyCardWithRowActionsQrAndShare() {
        MainActivity_ main = startWithCompany("100001");
        View card = tab(main, CONTACTS_TAB, ContactsFragment.class);
        List<String> texts = visibleTexts(card);
        assertTrue(texts.toString(), texts.contains("蔚美家具有限公司"));
        assertTrue(texts.contains("张伟"));
        assertTrue(texts.contains("浙江省杭州市西湖区文三路100号"));

        clickAction(row(card, "13800000001"), 0);
        assertEquals("tel:13800000001", startedAction(Intent.ACTION_DIAL).getDataString());
        clickAction(row(card, "13800000001"), 1);
        assertEquals("smsto:13800000001", startedAction(Intent.ACTION_SENDTO).getDataString());
        clickAction(row(card, "sales@welmero.example"), 0);
        assertEquals("mailto:sales@welmero.example", startedAction(Intent.ACTION_SENDTO).getDataString());
        clickAction(row(card, "http://www.welmero.example"), 0);
        assertEquals("http://www.welmero.example", startedAction(Intent.ACTION_VIEW).getDataString());
        clickAction(row(card, "800001"), 0);
        assertTrue(startedAction(Intent.ACTION_VIEW).getDataString().endsWith("uin=800001"));

        clickAction(row(card, "welmero_home"), 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("welmero_home"));

        clickAction(row(card, "100001"), 0);
        CompanyQrActivity_ qr = Robolectric.buildActivity(CompanyQrActivity_.class, started(CompanyQrActivity_.class)).setup().get();
        assertTrue(visibleTexts(qr).contains("蔚美家具有限公司"));
        assertTrue(((ImageView) qr.findViewById(R.id.iv_bus_code)).getDrawable() instanceof BitmapDrawable);

        card.findViewById(R.id.iv_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void moreTabLogsInByMobileAndOpensTheEmployeeCard() {
        MainActivity_ main = startWithCompany("100001");
        View more = tab(main, MORE_TAB, EnterpriseMoreFragment.class);
        assertEquals(View.VISIBLE, more.findViewById(R.id.ll_enterprise_login).getVisibility());

        EmployeeLoginActivity_ login = login(main, "13800000001", "123456");
        waitUntil("the employee card", () -> more.findViewById(R.id.ll_enterprise_employee).getVisibility() == View.VISIBLE);
        assertEquals("e101", loggedInEmployee());
        assertEquals(View.GONE, more.findViewById(R.id.ll_enterprise_login).getVisibility());
        assertTrue(visibleTexts(more).containsAll(java.util.Arrays.asList("张伟", "销售经理", "蔚美家具有限公司")));
        run(600);
        assertTrue(login.isFinishing());
        assertTrue(visibleTexts(tab(main, CONTACTS_TAB, ContactsFragment.class)).contains("zhangwei@welmero.example"));

        more.findViewById(R.id.ll_enterprise_employee).performClick();
        EmployeeInfoActivity_ info = Robolectric.buildActivity(EmployeeInfoActivity_.class,
                started(EmployeeInfoActivity_.class)).setup().get();
        assertTrue(visibleTexts(info).toString(),
                visibleTexts(info).containsAll(java.util.Arrays.asList("张伟", "510001", "zhangwei@welmero.example")));
        shadowOf(info).clickMenuItem(R.id.share);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomShareDialog);

        more.findViewById(R.id.rl_setting_about_us).performClick();
        Intent about = started(WebActivity_.class);
        assertEquals(CompanyManager_.getInstance_(main).getCurCompanyModel().getCo_about_us(), about.getStringExtra("url"));
    }

    @Test
    public void firstLoginByWechatBindsTheCompanyAndLogsTheEmployeeIn() {
        startMain();
        Dialog dialog = addCompanyDialog();
        wechatAnswers("wxcode-employee");
        dialog.findViewById(R.id.ll_wechat_login).performClick();
        wechatReturns();
        waitUntil("the company from WeChat", () -> CompanyManager_.getInstance_(RuntimeEnvironment.getApplication()).getCurCompanyModel() != null);
        assertEquals("c1", CompanyManager_.getInstance_(RuntimeEnvironment.getApplication()).getCurCompanyModel().getUuid());
        assertEquals("e101", loggedInEmployee());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void moreTabLogsInByWechatAndBindsWechat() throws Exception {
        MainActivity_ main = startWithCompany("100001");
        View more = tab(main, MORE_TAB, EnterpriseMoreFragment.class);
        wechatAnswers("wxcode-employee");
        more.findViewById(R.id.iv_login_wechat).performClick();
        wechatReturns();
        waitUntil("the WeChat login", () -> "e101".equals(loggedInEmployee()));
        assertEquals(View.VISIBLE, more.findViewById(R.id.ll_enterprise_employee).getVisibility());
        assertEquals(View.GONE, more.findViewById(R.id.rl_bind_wechat).getVisibility());

        // e102 has no WeChat yet: the bind row offers it.
        EmployeeManager_.getInstance_(main).employeeLogout("c1");
        login(main, "13800000002", "abc123");
        waitUntil("e102 logged in", () -> "e102".equals(loggedInEmployee()));
        assertEquals(View.VISIBLE, more.findViewById(R.id.rl_bind_wechat).getVisibility());
        wechatAnswers("wxcode-stranger");
        more.findViewById(R.id.rl_bind_wechat).performClick();
        wechatReturns();
        waitUntil("the bind row to go", () -> more.findViewById(R.id.rl_bind_wechat).getVisibility() == View.GONE);
        JSONObject byWechat = post(API.EMPLOYEE_LOGIN_FOR_WC, "wechatId", "oSTR0001", "companyId", "c1", "sign", "x");
        assertEquals("e102", byWechat.getJSONObject("body").getString("uuid"));
    }

    // ---- rules ----

    @Test
    public void mobileLoginRefusesEmptyFieldsAndAWrongPassword() {
        MainActivity_ main = startWithCompany("100001");
        EmployeeLoginActivity_ login = login(main, "", "123456");
        assertEquals(login.getString(R.string.employee_enter_input_mobile), toast());
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("  ");
        login.findViewById(R.id.ftv_login).performClick();
        assertEquals(login.getString(R.string.employee_enter_input_password), toast());

        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("654321");
        login.findViewById(R.id.ftv_login).performClick();
        waitUntil("the server's refusal", () -> "密码错误".equals(toast()));
        run(600);
        assertNull(loggedInEmployee());
        assertFalse(login.isFinishing());
    }

    @Test
    public void firstLoginByWechatOfAVisitorShowsItsCardAndAStrangerIsRefused() {
        startMain();
        Dialog dialog = addCompanyDialog();
        wechatAnswers("wxcode-stranger");
        dialog.findViewById(R.id.ll_wechat_login).performClick();
        wechatReturns();
        waitUntil("the refusal", () -> "该微信尚未关联企业".equals(toast()));
        assertNull(CompanyManager_.getInstance_(RuntimeEnvironment.getApplication()).getCurCompanyModel());

        wechatAnswers("wxcode-visitor");
        dialog.findViewById(R.id.ll_wechat_login).performClick();
        wechatReturns();
        waitUntil("the company from WeChat", () -> CompanyManager_.getInstance_(RuntimeEnvironment.getApplication()).getCurCompanyModel() != null);
        assertNull(loggedInEmployee());
        assertNotNull(EmployeeManager_.getInstance_(RuntimeEnvironment.getApplication()).getCurrentEmployeeByCompanyId("c1"));
        assertEquals("e102", EmployeeManager_.getInstance_(RuntimeEnvironment.getApplication()).getCurrentEmployeeByCompanyId("c1").getUuid());
    }
}
