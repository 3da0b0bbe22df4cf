/*
 * Robolectric end-to-end tests of the app's start-up path. They cover the launcher splash and
 * cover ad, the main screen and its exit prompt, binding a company by code, themes, the password
 * gate, expired and disabled companies, background syncs, incremental updates, downloads after low
 * memory, a database upgrade and shared prefs. Most tests begin with bindCompany, which launches
 * the app, fills the first-boot code dialog and waits until CacheManager holds the company.
 * Results are read back through CacheManager, MyPrefs_ and the matched field, and slow outcomes
 * are polled with waitUntil.
 */
package com.welmero.ualbum.thrid;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jungly.gridpasswordview.GridPasswordView;
import com.welmero.ualbum.thrid.base.config.Constants;
import com.welmero.ualbum.thrid.base.config.DatabaseHelper;
import com.welmero.ualbum.thrid.base.config.MyPrefs_;
import com.welmero.ualbum.thrid.manager.CacheManager;
import com.welmero.ualbum.thrid.manager.CacheManager_;
import com.welmero.ualbum.thrid.service.MainService;
import com.welmero.ualbum.thrid.ui.MainActivity;
import com.welmero.ualbum.thrid.ui.MainActivity_;
import com.welmero.ualbum.thrid.ui.SplashADActivity_;
import com.welmero.ualbum.thrid.ui.SplashActivity_;
import com.welmero.ualbum.thrid.view.dialog.AddCompanyDialog;
import com.welmero.ualbum.thrid.view.dialog.view.AddCompanyDialogView_;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 1-9: splash, cover, main tabs, first company by code, password gate, expiry, syncs, updates. */
public class StartJobsTest extends AppTest {

    /** The dialog's text after the last bindCompany's match. */
    private String matched;

    /**
     * Fetched on each use with the application context, so assertions read what the app's own
     * screens and services stored.
     */
    private static CacheManager cache() {
        return CacheManager_.getInstance_(RuntimeEnvironment.getApplication());
    }

    @Test
    public void splashOpensCoverAdOfCompanyWithCover() throws Exception {
        bindCompany("100001", "c1");
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        // 1600 ms lets the splash's 1.5 s delay pass before its next intent is read.
        run(1600);
        assertEquals(SplashADActivity_.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void coverAdCountsDownThenOpensMainAndSkipsOnTap() throws Exception {
        bindCompany("100001", "c1");
        SplashADActivity_ ad = Robolectric.buildActivity(SplashADActivity_.class).setup().get();
        TextView skip = ad.findViewById(R.id.ftv_skip);
        // The label is polled until it shows 2, then the screen must finish on its own and start
        // MainActivity_.
        waitUntil("countdown at 2", () -> skip.getText().toString().contains("2"));
        waitUntil("main opened", () -> ad.isFinishing());
        assertEquals(MainActivity_.class.getName(), next(ad).getComponent().getClassName());

        // Both the skip label and the ad image must cut the countdown short. A fresh ad activity
        // is built for each, so next() reads only the intent from that tap.
        for (int view : new int[]{R.id.ftv_skip, R.id.iv_ad_img}) {
            SplashADActivity_ tapped = Robolectric.buildActivity(SplashADActivity_.class).setup().get();
            tapped.findViewById(view).performClick();
            assertEquals(MainActivity_.class.getName(), next(tapped).getComponent().getClassName());
            assertTrue(tapped.isFinishing());
        }
    }

    @Test
    public void mainShowsFourThemedTabsAndBackAsksThenExits() throws Exception {
        MainActivity_ main = bindCompany("100001", "c1").get();
        // The toolbar must use plain main_theme_color for c1, unlike main_theme_color_black under
        // c2 below.
        assertTrue(visibleTexts(main).containsAll(java.util.Arrays.asList("首页", "产品", "名片", "更多")));
        assertEquals(main.getResources().getColor(R.color.main_theme_color),
                ((ColorDrawable) main.findViewById(R.id.toolbar).getBackground()).getColor());

        // Back does not exit at once: it raises a MaterialDialog with the exit text, and only its
        // positive button finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        run(100);
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.dialog_exit_content), ask.getContentView().getText().toString());
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        run(600);
        assertTrue(main.isFinishing());
    }

    @Test
    public void firstBootBindsCompanyByCodeAndFetchesItsPhotos() throws Exception {
        // An employee's card code brings the company with the employee.
        MainActivity_ main = bindCompany("510001", "c1").get();
        // matched was captured by bindCompany before the add button was pressed, so it holds the
        // dialog's match text for this code.
        assertEquals(main.getString(R.string.company_matching_result, "蔚美家具有限公司"), matched);
        assertEquals("蔚美家具有限公司", cache().loadCompany("c1").getCo_name());
        // Binding stores more than the company: its catalogs, the employee the code belongs to and
        // the photos of catalog d101. The photos arrive later and must be polled for.
        assertFalse(cache().loadCatalogByCompanyId("c1").isEmpty());
        assertNotNull(cache().loadEmployeeById("e101"));
        waitUntil("photos stored", () -> call(() -> !cache().loadPhotoByCatalogId("d101").isEmpty()));
        // Binding c1 also sets the theme preference to red.
        assertEquals("red", new MyPrefs_(RuntimeEnvironment.getApplication()).theme().get());
    }

    @Test
    public void boundCodeSaysSoAndWrongCodeFindsNoMatch() throws Exception {
        MainActivity_ main = bindCompany("100001", "c1").get();
        // A second dialog opened over the bound main screen with the same code must be refused
        // with the already-exists toast.
        AddCompanyDialog again = new AddCompanyDialog(
                new AddCompanyDialogView_(main, "", false));
        again.show();
        enterCode(again, "100001");
        again.findViewById(R.id.ftv_add_company).performClick();
        assertEquals(main.getString(R.string.company_exist_company), ShadowToast.getTextOfLatestToast());

        AddCompanyDialog wrong = new AddCompanyDialog(
                new AddCompanyDialogView_(main, "", false));
        wrong.show();
        ((GridPasswordView) wrong.findViewById(R.id.gpv_passwod)).setPassword("999999");
        // Code 999999 matches nothing, so the name label turns to the failure text and the add row
        // stays hidden.
        TextView name = wrong.findViewById(R.id.ftv_company_name);
        waitUntil("no match", () -> name.getText().toString().equals(main.getString(R.string.company_matching_fail)));
        assertEquals(View.GONE, wrong.findViewById(R.id.ll_add_company).getVisibility());
    }

    @Test
    public void companyThemeAndPasswordGate() throws Exception {
        // c2 stores the black theme, which is then checked on a freshly launched main screen.
        bindCompany("200002", "c2");
        assertEquals("black", new MyPrefs_(RuntimeEnvironment.getApplication()).theme().get());
        Activity main = launch().get();
        assertEquals(main.getResources().getColor(R.color.main_theme_color_black),
                ((ColorDrawable) main.findViewById(R.id.toolbar).getBackground()).getColor());

        // Password 1234 is refused with an error toast and a new prompt; 8888 is accepted, after
        // which c2's isSaveP reads "0".
        MaterialDialog gate = passwordDialog();
        gate.getInputEditText().setText("1234");
        gate.getActionButton(DialogAction.POSITIVE).performClick();
        run(100);
        assertEquals(main.getString(R.string.input_error_password), ShadowToast.getTextOfLatestToast());
        MaterialDialog again = passwordDialog();
        // Reference inequality proves that a new dialog replaced the failed one rather than the
        // old one staying open.
        assertTrue(again != gate && again.isShowing());
        again.getInputEditText().setText("8888");
        again.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("0", cache().loadCompany("c2").getIsSaveP());
    }

    @Test
    public void expiredCompanyShowsDialogAndHidesHomeProductAndContacts() throws Exception {
        // The binding changes the theme: the app finishes its screens and starts again at the launcher.
        bindCompany("300003", "c3").pause().stop().destroy();
        // Dialogs shown during binding are cleared, so latestContent only sees what the new launch
        // shows.
        ShadowDialog.reset();
        Activity main = launch().get();
        waitUntil("expired dialog", () -> main.getString(R.string.company_expired).equals(latestContent()));
        // An expired company hides the home scroll view and the catalog, search and contacts
        // areas, and shows the expired label instead.
        for (int hidden : new int[]{R.id.sv_layout, R.id.ll_catalog, R.id.rl_search, R.id.rl_contacts}) {
            assertEquals(View.GONE, main.findViewById(hidden).getVisibility());
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.ftv_company_expired).getVisibility());
    }

    @Test
    public void disabledCompanySaysSo() throws Exception {
        // A disabled company gets its own dialog text and label, and it also hides the home scroll
        // view.
        Activity main = bindCompany("400004", "c4").get();
        waitUntil("disabled dialog", () -> main.getString(R.string.company_disabled).equals(latestContent()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ftv_company_disabled).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.sv_layout).getVisibility());
    }

    @Test
    public void startUpSyncsConfigIndustriesCustomersAndOnlineCount() throws Exception {
        // The online count is read before binding so the rise caused by start-up can be measured.
        // The login token is what count/findCount is called with.
        String token = login("c1", "13800000001", "123456");
        int before = onlineCount(token);
        bindCompany("100001", "c1");
        // Both the abm_find_code system config and c1's company_phone customers must be stored.
        waitUntil("synced", () -> call(() -> cache().loadSystemConfigModel("abm_find_code") != null
                && !cache().loadCustomerListByCompanyIdAndType("c1", "company_phone").isEmpty()));
        // Exactly one more Android online count shows that start-up reported itself once.
        waitUntil("online counted", () -> call(() -> onlineCount(token) == before + 1));
    }

    @Test
    public void resumeAppliesIncrementalUpdates() throws Exception {
        ActivityController<MainActivity_> controller = bindCompany("100001", "c1");
        waitUntil("photos stored", () -> call(() -> cache().loadPhotoById("p1011") != null));
        Thread.sleep(1100);
        String token = login("c1", "13800000001", "123456");
        // Three server changes are made: the company is renamed, p1011 is deleted and p1012 is
        // renamed. A pause and resume must pull in all three.
        post("manager/company/edit", "companyId", "c1", "token", token, "name", "蔚美家居", "name_eng", "Weimei", "psw", "");
        post("manager/photo/delete", "companyId", "c1", "token", token, "photoIds", "p1011");
        // p1012's picture is already on the device: its updated record says so.
        File picture = new File(Constants.IMG_SAVE_STORE + cache().loadPhotoById("p1012").getPhoto_url().hashCode());
        // The file is left empty; only its presence at IMG_SAVE_STORE plus the URL's hashCode is
        // set up.
        picture.getParentFile().mkdirs();
        picture.createNewFile();
        post("manager/photo/edit", "companyId", "c1", "token", token, "photoId", "p1012", "photo_name", "客厅沙发 二号");
        controller.pause().resume();
        waitUntil("company updated", () -> call(() -> "蔚美家居".equals(cache().loadCompany("c1").getCo_name())));
        // Checked once the company rename has landed: the server-side deletion must remove p1011
        // locally too.
        assertNull(cache().loadPhotoById("p1011"));
        waitUntil("photo updated", () -> call(() -> "客厅沙发 二号".equals(cache().loadPhotoById("p1012").getPhoto_name())));
        assertTrue(cache().loadPhotoById("p1012").isHasDownload());
    }

    @Test
    public void photoDownloadsGoOnAfterLowMemory() throws Exception {
        bindCompany("100001", "c1");
        waitUntil("photos stored", () -> call(() -> cache().loadPhotoById("p1011") != null));
        ((MainService.CompanyFrameBinder) MainActivity.mService).getService().onLowMemory();
        // On Wi-Fi the queued pictures are downloaded.
        Shadows.shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // onLowMemory ran on the bound service before Wi-Fi was reported, so at least one d101
        // photo becoming downloaded shows the queue survived it.
        waitUntil("a picture downloaded", () -> call(() -> cache().loadPhotoByCatalogId("d101").stream().anyMatch(p -> p.isHasDownload())));
    }

    @Test
    public void databaseUpgradeRefetchesTheCompany() throws Exception {
        MainActivity_ main = bindCompany("100001", "c1").get();
        // Main is finished and the ORMLite helper closed before ualbum.db is opened directly.
        main.finish();
        // The database as version 1 left it: without the columns version 2 adds, an old name.
        OpenHelperManager.getHelper(main, DatabaseHelper.class).close();
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
                main.getDatabasePath("ualbum.db").getPath(), null, 0);
        for (String sql : new String[]{"ALTER TABLE tb_company DROP COLUMN contact_banner",
                "ALTER TABLE tb_company DROP COLUMN co_about_us", "ALTER TABLE tb_company DROP COLUMN user_infos",
                "ALTER TABLE tb_employee DROP COLUMN user_infos", "ALTER TABLE tb_photo DROP COLUMN flag_id",
                "ALTER TABLE tb_photo DROP COLUMN flag_order_id"}) {
            db.execSQL(sql);
        }
        // The stale name is the marker: seeing the server's name again later proves the company
        // was refetched.
        db.execSQL("UPDATE tb_company SET co_name = ? WHERE uuid = ?", new Object[]{"旧名", "c1"});
        // Setting the schema version to 1 makes the next helper open run an upgrade from version
        // 1.
        db.setVersion(1);
        db.close();
        resetAppState();

        Activity ad = launch().get();
        // launch() builds only the screen after the splash, so the cover ad is skipped and the
        // main intent it started is built by hand.
        ad.findViewById(R.id.ftv_skip).performClick();
        Robolectric.buildActivity(MainActivity_.class, next(ad)).setup();
        waitUntil("company fetched again", () -> call(() -> "蔚美家具有限公司".equals(cache().loadCompany("c1").getCo_name())));
        // DatabaseHelper.oldVersion must read 1, the version written above.
        assertEquals(1, DatabaseHelper.oldVersion);
    }

    @Test
    public void prefsWrittenByOneComponentAreReadByAnother() {
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).get();
        // Written through an activity context and read through the application context, so the
        // test shows both see the same values.
        new MyPrefs_(splash).edit().companyId().put("c2").language().put(1).apply();
        MyPrefs_ app = new MyPrefs_(RuntimeEnvironment.getApplication());
        assertEquals("c2", app.companyId().get());
        assertEquals(1, (int) app.language().get());
    }

    // ---- helpers ----

    /** First boot: MainActivity asks for a company code; the code is entered and the company added. */
    private ActivityController<MainActivity_> bindCompany(String code, String companyId) throws Exception {
        // launch() returns whichever screen the splash opens; on first boot that is MainActivity_,
        // hence the unchecked cast.
        @SuppressWarnings("unchecked")
        ActivityController<MainActivity_> main = (ActivityController<MainActivity_>) launch();
        AddCompanyDialog dialog = null;
        // If several AddCompanyDialogs were shown, the last one still showing is used.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AddCompanyDialog && d.isShowing()) {
                dialog = (AddCompanyDialog) d;
            }
        }
        assertNotNull("the first boot asks for a company code", dialog);
        run(600);
        enterCode(dialog, code);
        // Read after enterCode has waited for the add row, so the label already holds the match
        // result.
        matched = ((TextView) dialog.findViewById(R.id.ftv_company_name)).getText().toString();
        dialog.findViewById(R.id.ftv_add_company).performClick();
        // Adding completes later, so the helper returns only once the row for companyId is stored.
        waitUntil("company stored", () -> call(() -> cache().loadCompany(companyId) != null));
        return main;
    }

    /** Starts the launcher SplashActivity and the screen it opens after its 1.5 s. */
    private static ActivityController<? extends Activity> launch() throws Exception {
        // The class to build is taken from the splash's started intent, so it is the ad screen or
        // the main screen depending on the stored state.
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        run(1600);
        Intent next = next(splash);
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
    }

    private void enterCode(AddCompanyDialog dialog, String code) {
        ((GridPasswordView) dialog.findViewById(R.id.gpv_passwod)).setPassword(code);
        View add = dialog.findViewById(R.id.ll_add_company);
        // A code counts as matched once the add row is visible. A code that matches nothing leaves
        // it GONE, as the wrong-code test shows, so this helper suits only codes that match.
        waitUntil("company matched", () -> add.getVisibility() == View.VISIBLE);
    }

    private static String latestContent() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null unless the latest dialog is a showing MaterialDialog, so callers' equals
        // checks stay false until the expected one appears.
        return d instanceof MaterialDialog && d.isShowing() ? ((MaterialDialog) d).getContentView().getText().toString() : null;
    }

    private static MaterialDialog passwordDialog() {
        // Having an input field is what tells the password prompt apart from content-only dialogs
        // such as the exit or expiry ones.
        waitUntil("password asked", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getInputEditText() != null
                && ShadowDialog.getLatestDialog().isShowing());
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static Intent next(Activity activity) {
        // Robolectric's getNextStartedActivity pops the intent, so each call consumes one; the
        // assertion fails if nothing was started.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    private static boolean call(Callable<Boolean> check) {
        try {
            // Checked exceptions from cache lookups become AssertionError, so the checks can run
            // inside conditions that cannot throw.
            return check.call();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String login(String companyId, String account, String password) throws Exception {
        // The sign field is sent as "test"; the token is read from body.token of the JSON reply.
        return post("employee/loginApp", "companyId", companyId, "account", account, "password", password,
                "sign", "test").getJSONObject("body").getString("token");
    }

    private static int onlineCount(String token) throws Exception {
        // Always queries company c1, whatever login was given, and reads total_android from the
        // reply body.
        return post("count/findCount", "companyId", "c1", "token", token, "accout_type", "online",
                "accout_day", "today").getJSONObject("body").getIntValue("total_android");
    }

}
