/*
 * Drives the app's browsing screens under Robolectric against the in-process stub server, each
 * test starting from the launcher and binding company 100001 before it checks anything. The
 * helpers find views by the exact text they show, tap the nearest part that handles the tap, and
 * read back which activity, toast, dialog or share each action produced. Work is advanced by
 * running the main looper's clock, so a test moves on only after waiting or running for the
 * answers it needs. Each test must call startWithCompany first, since the screens read the current
 * company from the app's singletons, which are empty at the start of each test. clearStarted comes
 * before the taps whose targets a test checks, so started() sees only what those taps launched.
 */
package com.welmero.ualbum.thrid;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.jungly.gridpasswordview.GridPasswordView;
import com.welmero.ualbum.thrid.base.config.AppStatic;
import com.welmero.ualbum.thrid.manager.CacheManager_;
import com.welmero.ualbum.thrid.manager.CompanyManager_;
import com.welmero.ualbum.thrid.model.CatalogModel;
import com.welmero.ualbum.thrid.model.CompanyInfoModel;
import com.welmero.ualbum.thrid.ui.MainActivity_;
import com.welmero.ualbum.thrid.ui.SplashActivity_;
import com.welmero.ualbum.thrid.ui.album.bussiness.CompanyNewsListActivity_;
import com.welmero.ualbum.thrid.ui.album.core.CatalogActivity_;
import com.welmero.ualbum.thrid.ui.album.core.NewsWebActivity_;
import com.welmero.ualbum.thrid.ui.album.core.ProductDescriptionActivity_;
import com.welmero.ualbum.thrid.ui.album.core.ProductDetailActivity_;
import com.welmero.ualbum.thrid.ui.album.core.SelectCompanyActivity_;
import com.welmero.ualbum.thrid.ui.album.cs.CustomerServiceFragment_;
import com.welmero.ualbum.thrid.ui.album.more.enterprise.EmployeeLoginActivity_;
import com.welmero.ualbum.thrid.ui.album.search.SearchActivity_;
import com.welmero.ualbum.thrid.ui.app.albummanage.ManageAlbumActivity_;
import com.welmero.ualbum.thrid.ui.app.statistics.BusinessStatisticsActivity_;
import com.welmero.ualbum.thrid.ui.common.PushMessagesActivity_;
import com.welmero.ualbum.thrid.ui.common.WebActivity_;
import com.welmero.ualbum.thrid.view.dialog.AddCompanyDialog;
import com.welmero.ualbum.thrid.view.dialog.CustomShareDialog;
import com.welmero.ualbum.thrid.view.dialog.CustomerServiceDialog;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Browsing jobs (10-18), each from the launcher with company 100001 bound through the add-company
 * dialog. The helpers here are shared with BrowsingRulesTest.
 */
public class BrowsingJobsTest extends AppTest {

    // --- helpers -------------------------------------------------------------------------------

    /** Launcher → main → the first-boot add-company dialog, bound with the given code. */
    static MainActivity_ startWithCompany(String code) {
        // Running 1600 ms of the looper's clock gives the splash time to start its next screen;
        // that started intent then opens MainActivity_, so the main screen gets whatever extras
        // the splash put on it.
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        run(1600);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, next).setup().get();
        // Blocks until the first-boot dialog appears and the company's photos are in the cache, so
        // callers get a main screen whose company data is already stored.
        addCompany(code);
        return main;
    }

    /** Types the code into the showing add-company dialog and taps "add" once it matched. */
    static void addCompany(String code) {
        // Dialogs are found through ShadowDialog's latest one. Checking isShowing as well skips a
        // dialog of that class that was created but already dismissed.
        waitUntil("the add-company dialog", () -> ShadowDialog.getLatestDialog() instanceof AddCompanyDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((GridPasswordView) dialog.findViewById(R.id.gpv_passwod)).setPassword(code);
        View add = dialog.findViewById(R.id.ftv_add_company);
        TextView name = dialog.findViewById(R.id.ftv_company_name);
        // While the lookup is in flight the name field shows the company_matching text. Once it
        // shows anything else and the add button is visible, the server has answered, and the
        // click is taken.
        waitUntil("the company matched", () -> add.isShown()
                && !name.getText().toString().equals(string(R.string.company_matching)));
        add.performClick();
        // Storing photos can take longer than one waitUntil allows, hence waitLong. The extra 500
        // ms then lets the work queued after the store reach the screens.
        waitLong("the company's photos stored", BrowsingJobsTest::photosStored);
        run(500);
    }

    /** waitUntil with a longer patience, for work the app spreads out over seconds. */
    static void waitLong(String what, java.util.function.BooleanSupplier condition) {
        // Gives up to three rounds of waitUntil, each at most 15 s of wall time, so up to about 45
        // s. The AssertionError from fail() is swallowed on rounds 0 and 1 and rethrown on round
        // 2. Any AssertionError thrown by the condition itself is retried the same way.
        for (int i = 0; ; i++) {
            try {
                waitUntil(what, condition);
                return;
            } catch (AssertionError e) {
                if (i == 2) {
                    throw e;
                }
            }
        }
    }

    /** Every catalog of the current company that holds photos has them stored. */
    static boolean photosStored() {
        // A catalog counts as not yet stored only when three things hold: it has no sub-catalogs,
        // it reports pictures, and no photo of it is cached. For example, a leaf catalog with
        // pic_num 4 and 0 stored photos makes this false until the photos arrive.
        try {
            CacheManager_ cache = CacheManager_.getInstance_(RuntimeEnvironment.getApplication());
            List<CatalogModel> catalogs = cache.getAllCatalogBelongToCompanyId(
                    CompanyManager_.getInstance_(RuntimeEnvironment.getApplication()).getCurCompanyModel());
            for (CatalogModel catalog : catalogs) {
                if (cache.loadCatalogByPrimaryCatalogId(catalog.getUuid()).isEmpty()
                        && catalog.getPic_num() > 0 && cache.getPhotoCountByCatalogId(catalog.getUuid()) == 0) {
                    return false;
                }
            }
            // An empty list means the company's catalogs have not been stored yet, so it reads as
            // not done rather than trivially done.
            return !catalogs.isEmpty();
        } catch (Exception e) {
            // Lookups that throw while the cache or current company is still being filled count as
            // not done, so waiting goes on.
            return false;
        }
    }

    /** The view under root showing exactly this text (shown or not), or null. */
    static TextView findText(View root, String text) {
        // The match is exact on the whole text. contentEquals compares only the characters, so a
        // styled CharSequence still matches. The search is depth-first, and the first match in
        // child order wins. Unlike visibleTexts, hidden views are searched too.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View textIn(View root, String text) {
        TextView view = findText(root, text);
        // Failing here names the missing text, which a NullPointerException at the caller would
        // not.
        assertNotNull("no view shows \"" + text + "\"", view);
        return view;
    }

    /** Taps the text's nearest ancestor that handles taps (an adapter view's item, or a listener). */
    static void tap(View root, String text) {
        // Climbs from the text view towards the window root. At each step the parent is checked
        // first: when it is an AdapterView, v is that list's row and gets an item click with its
        // own position and id. Otherwise v is clicked if it has a listener. For example, text
        // inside a ListView row that has no listener climbs to the row and then fires the list's
        // item click. RecyclerView is not an AdapterView, so its rows need a click listener
        // somewhere on the path.
        View v = textIn(root, text);
        while (v != null) {
            ViewParent parent = v.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
            // The decor view's parent is not a View, so the climb ends there, and the tap fails.
            v = parent instanceof View ? (View) parent : null;
        }
        fail("nothing handles a tap on \"" + text + "\"");
    }

    static View longClickable(View view) {
        // Searches depth-first, the view itself before its children, and returns the first
        // long-clickable view found, or null.
        if (view.isLongClickable()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = longClickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static View root(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    static void clearStarted() {
        // Drains the application's queue of started intents. started() skips intents of other
        // classes but would still return an older one of the same class, so this keeps checks tied
        // to the taps that follow.
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop
        }
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume. The 300 ms run then lets
        // work it posted, and quick server answers, reach the screen before the caller looks.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        run(300);
        return activity;
    }

    static Dialog latestDialog() {
        // This is the most recently created dialog, whether or not it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    static String string(int id, Object... args) {
        // The args fill the format placeholders of the string resource, as Context.getString does.
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    static List<String> texts(View root) {
        // Only views that are VISIBLE all the way down are read, and empty texts are left out.
        return visibleTexts(root);
    }

    static void showTab(MainActivity_ main, int tab) {
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(tab);
        // The 500 ms lets the newly selected page load its content.
        run(500);
    }

    // --- jobs ----------------------------------------------------------------------------------

    /** Job 10: the Home tab's banner, notices, app pages, company-info strip, recommended products. */
    @Test
    public void homeTabShowsTheCompanysContentAndOpensEachPart() {
        MainActivity_ main = startWithCompany("100001");
        // getRootView gives the window's root, so searches from it cover every part of the main
        // screen, not only the home scroll view.
        View home = main.findViewById(R.id.sv_layout).getRootView();
        waitUntil("recommended products", () -> findText(home, "客厅沙发 1号") != null);
        // The banner's first child is its ViewPager, so its page count is the number of banners
        // the stub server serves for this company.
        assertEquals(2, ((ViewPager) ((ViewGroup) main.findViewById(R.id.mbv_view)).getChildAt(0)).getAdapter().getCount());
        assertEquals(2, ((ViewPager) main.findViewById(R.id.child_viewpager)).getAdapter().getCount());
        assertTrue(main.findViewById(R.id.iv_header_tile).isShown());
        assertTrue(texts(home).containsAll(List.of("公司简介", "企业文化", "联系我们")));
        assertEquals("客厅沙发 1号", ((TextView) main.findViewById(R.id.ftv_search_hint)).getText().toString());
        // Drops the activities started while launching, so each started() below matches its own
        // tap.
        clearStarted();

        tap(home, "春季新品发布会4月1日举行");
        Intent web = started(WebActivity_.class);
        assertTrue(web.getStringExtra("url").endsWith("view/n101"));
        tap(home, "企业文化");
        started(NewsWebActivity_.class);
        tap(home, "客厅沙发 3号");
        Intent detail = started(ProductDetailActivity_.class);
        // The position extra is zero-based: the third product shown is passed as 2.
        assertEquals(2, detail.getIntExtra("position", -1));
        main.findViewById(R.id.fl_header).performClick();
        started(SelectCompanyActivity_.class);
        main.findViewById(R.id.ll_home_search).performClick();
        // The search box forwards the hint it shows, the first recommended product, as the
        // keyword.
        assertEquals("客厅沙发 1号", started(SearchActivity_.class).getStringExtra("keyword"));
    }

    /** Job 11: each app of the grid reaches its target by its source_mark (employee e101 logged in). */
    @Test
    public void appGridDispatchesBySourceMark() {
        MainActivity_ main = startWithCompany("100001");
        View home = root(main);
        clearStarted();
        // Logging in as an employee changes the app grid, which is why the grid is read only after
        // the pages reach three.
        EmployeeLoginActivity_ login = open(EmployeeLoginActivity_.class, EmployeeLoginActivity_.intent(main).get());
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("123456");
        login.findViewById(R.id.ftv_login).performClick();
        ViewPager pages = main.findViewById(R.id.child_viewpager);
        waitUntil("the app pages", () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 3);
        // Cleared again because logging in may itself start screens.
        clearStarted();
        tap(home, "业务统计");
        started(BusinessStatisticsActivity_.class);
        tap(home, "推送消息");
        started(PushMessagesActivity_.class);
        tap(home, "相册管理");
        started(ManageAlbumActivity_.class);
        tap(home, "VR展厅");
        // The VR screen is opened from the intent the tap started, so it receives the same extras;
        // its first visible text is expected to name the company.
        UnityPlayerActivity vr = open(UnityPlayerActivity.class, started(UnityPlayerActivity.class));
        assertTrue(texts(root(vr)).get(0).contains("蔚美家具有限公司"));
        tap(home, "联系电话");
        // The dialog is shown through the looper, so a little clock time passes before it is read.
        run(100);
        assertTrue(latestDialog() instanceof CustomerServiceDialog);
        assertTrue(texts(root(latestDialog())).contains("销售热线"));
        // Each dialog is dismissed before the next tap, so the next check sees only the dialog
        // that tap opened.
        latestDialog().dismiss();
        tap(home, "在线咨询");
        run(100);
        assertTrue(texts(root(latestDialog())).contains("在线客服"));
        latestDialog().dismiss();

        // The later apps sit on the grid's second and third pages, so the pager is moved to each
        // before tapping.
        pages.setCurrentItem(1);
        run(300);
        tap(home, "全景");
        // The panorama app does not open a screen here; its only effect is the not-supported
        // toast.
        assertEquals(string(R.string.version_not_support_udpate_app), ShadowToast.getTextOfLatestToast());
        pages.setCurrentItem(2);
        run(300);
        tap(home, "京东店");
        Intent shop = started(WebActivity_.class);
        assertEquals("京东店", shop.getStringExtra("title"));
        // Shop apps open the web screen, with the app's name as title and its page on the server
        // as URL.
        assertTrue(shop.getStringExtra("url").endsWith("view/shop-jd"));
    }

    /** Job 12: catalogs, remark, locked catalog, photo grid, paged sub-catalogs, search, share. */
    @Test
    public void productTabBrowsesCatalogs() {
        MainActivity_ main = startWithCompany("100001");
        // Index 1 of the main pager is the product tab.
        showTab(main, 1);
        View tab = main.findViewById(R.id.left_recyclerview).getRootView();
        // The catalog list fills from the server, so the test waits for a known entry first.
        waitUntil("the catalog list", () -> findText(tab, "VIP新品") != null);
        assertEquals("真皮与布艺沙发", ((TextView) main.findViewById(R.id.ftv_one_level_catalog_remark)).getText().toString());
        RecyclerView grid = main.findViewById(R.id.rlv_one_level_catalog);
        // The first-level grid of the first catalog holds its four products.
        assertEquals(4, grid.getAdapter().getItemCount());
        clearStarted();
        tap(grid, "客厅沙发 2号");
        // The second product in the grid opens the detail screen at position 1.
        assertEquals(1, started(ProductDetailActivity_.class).getIntExtra("position", -1));

        tap(tab, "VIP新品");
        run(100);
        // Tapping a password-protected catalog shows the password panel instead of its products.
        assertTrue(main.findViewById(R.id.ll_input_password).isShown());
        ((EditText) main.findViewById(R.id.et_input_password)).setText("0000");
        main.findViewById(R.id.ftv_submit_password).performClick();
        // A wrong password leaves the panel up and raises the error toast.
        assertEquals(string(R.string.input_error_password), ShadowToast.getTextOfLatestToast());
        ((EditText) main.findViewById(R.id.et_input_password)).setText("1234");
        main.findViewById(R.id.ftv_submit_password).performClick();
        run(100);
        // The accepted password hides the panel and shows that catalog's products in the same
        // grid.
        assertFalse(main.findViewById(R.id.ll_input_password).isShown());
        assertEquals(2, grid.getAdapter().getItemCount());

        tap(tab, "卧室系列");
        run(300);
        RecyclerView rows = main.findViewById(R.id.rlv_two_level_catalog);
        // rows.getAdapter() is the header-and-footer wrapper, so this count includes any header or
        // footer items as well as the sub-catalog rows.
        assertEquals(5, rows.getAdapter().getItemCount());
        // The row's "more" button opens the detail screen for the whole sub-catalog, passed as a
        // CatalogModel extra.
        rowOf(rows, "实木床").findViewById(R.id.ftv_view_more).performClick();
        assertEquals("d1021", ((CatalogModel) started(ProductDetailActivity_.class).getParcelableExtra("catalogModel")).getUuid());
        // A row that showed a locked sub-catalog shows no lock once bound to an open one.
        RecyclerView.Adapter catalogs = ((HeaderAndFooterRecyclerViewAdapter) rows.getAdapter()).getInnerAdapter();
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(0);
        // Setting ac_psw on a sub-catalog in the app's in-memory cache marks it as locked. Binding
        // the same holder first to position 0 and then to 1 checks that a holder reused for an
        // open sub-catalog hides the lock icon again.
        AppStatic.catalogListCache.get("c1").get(1).getCatalogList().get(0).setAc_psw("81DC9BDB52D04DC20036DBD8313ED055");
        catalogs.onBindViewHolder(row, 0);
        assertTrue(row.itemView.findViewById(R.id.iv_catalog_lock).isShown());
        catalogs.onBindViewHolder(row, 1);
        assertFalse(row.itemView.findViewById(R.id.iv_catalog_lock).isShown());

        ((EditText) main.findViewById(R.id.et_search)).setText("号");
        run(100);
        RecyclerView found = main.findViewById(R.id.rlv_search);
        // The search panel filters the cached products: "号" is in every product name shown, and 18
        // results are expected.
        assertEquals(18, found.getAdapter().getItemCount());
        int shares = ShareSDK.getShares().size();
        // Long-pressing a result opens the share dialog. ShareSDK keeps a list of the shares it
        // was handed, so one more entry proves the WeChat button shared.
        longClickable(found.getChildAt(0)).performLongClick();
        assertTrue(latestDialog() instanceof CustomShareDialog);
        latestDialog().findViewById(R.id.ftv_wechat).performClick();
        assertEquals(shares + 1, ShareSDK.getShares().size());
    }

    /** Job 13: pager and thumbnails, "n / N", marks seen, save photo, inquiry, share, description. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // saving decodes the downloaded photo
    public void productDetailShowsAndActsOnPhotos() throws Exception {
        MainActivity_ main = startWithCompany("100001");
        // The catalog is read from the cache, so the detail screen gets the same model the app
        // stored.
        CatalogModel sofas = CacheManager_.getInstance_(main).loadCatalogModelById("d101");
        com.welmero.ualbum.thrid.model.PhotoModel lost = CacheManager_.getInstance_(main).loadPhotoById("p1014");
        // The fourth photo now points at a URL on the server whose save the test later expects to
        // fail.
        lost.setPhoto_url(server.baseUrl() + "files/none.jpg");
        CacheManager_.getInstance_(main).insertOrReplacePhoto(lost);
        ProductDetailActivity_ detail = open(ProductDetailActivity_.class,
                ProductDetailActivity_.intent(main).catalogModel(sofas).position(1).get());
        // The title is position plus one over the photo count: position 1 of 4 photos reads "2 /
        // 4".
        assertEquals("2 / 4", detail.getSupportActionBar().getTitle().toString());
        assertEquals("客厅沙发 2号", ((TextView) detail.findViewById(R.id.ftv_photo_name)).getText().toString());
        // Showing a photo sets its hasUpdate to -1, so a photo counts as seen once displayed.
        assertEquals(-1, CacheManager_.getInstance_(main).loadPhotoById("p1012").getHasUpdate());

        ViewPager pager = detail.findViewById(R.id.view_pager);
        pager.setCurrentItem(3);
        run(300);
        assertEquals("4 / 4", detail.getSupportActionBar().getTitle().toString());
        assertEquals(-1, CacheManager_.getInstance_(main).loadPhotoById("p1014").getHasUpdate());

        RecyclerView thumbs = detail.findViewById(R.id.thumbnail_recyclerview);
        // Tapping a thumbnail moves the main pager to that photo.
        thumbs.findViewHolderForAdapterPosition(0).itemView.performClick();
        run(300);
        assertEquals(0, pager.getCurrentItem());
        clearStarted();
        // Each thumbnail's detail button opens the description screen for its own photo, here the
        // first one.
        View more = thumbs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ftv_photo_detail);
        more.performClick();
        ProductDescriptionActivity_ description = open(ProductDescriptionActivity_.class, started(ProductDescriptionActivity_.class));
        assertEquals("客厅沙发 1号", ((TextView) description.findViewById(R.id.ftv_photo_name)).getText().toString());

        // A long press on the pager opens the photo operations dialog, and the first entry of
        // photo_operate_array is the save.
        longClickable(pager).performLongClick();
        run(100);
        tap(root(latestDialog()), main.getResources().getStringArray(R.array.photo_operate_array)[0]);
        // The saved file is named after the photo and written to the app's temp directory.
        waitUntil("the photo saved", () -> new File(com.welmero.ualbum.thrid.base.config.Constants.TEMP_DIR, "客厅沙发 1号.jpg").exists());
        pager.setCurrentItem(3);
        run(300);
        longClickable(pager).performLongClick();
        run(100);
        tap(root(latestDialog()), main.getResources().getStringArray(R.array.photo_operate_array)[0]);
        // Saving the fourth photo, whose URL was changed above, ends in the failure toast and
        // leaves no dialog showing.
        waitUntil("the failure said", () -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(latestDialog().isShowing());

        // The inquiry menu item shows the customer-service dialog with the store sales entry.
        Shadows.shadowOf(detail).clickMenuItem(R.id.action_inquiry);
        run(100);
        assertTrue(latestDialog() instanceof CustomerServiceDialog);
        assertTrue(texts(root(latestDialog())).contains("门店销售"));
        latestDialog().dismiss();
        Shadows.shadowOf(detail).clickMenuItem(R.id.action_share);
        assertTrue(latestDialog() instanceof CustomShareDialog);
    }

    /** Job 14: list, switch, swipe-delete, add through the menu. */
    @Test
    public void selectCompanyListsSwitchesDeletesAndAdds() throws Exception {
        MainActivity_ main = startWithCompany("100001");
        SelectCompanyActivity_ select = open(SelectCompanyActivity_.class, new Intent(main, SelectCompanyActivity_.class));
        // The add menu item shows the same add-company dialog as first boot, so the shared helper
        // can bind the second company.
        Shadows.shadowOf(select).clickMenuItem(R.id.action_add);
        addCompany("200002");
        // Each company's info classes stay stored when another company's arrive.
        waitUntil("the second company's info classes", () -> storedInfoClasses("c2").contains("k201"));
        assertTrue(storedInfoClasses("c1").contains("k101"));
        // Reopened so the list is built again with both companies stored.
        select = open(SelectCompanyActivity_.class, new Intent(main, SelectCompanyActivity_.class));
        assertTrue(texts(root(select)).containsAll(List.of("蔚美家具有限公司", "星河灯饰有限公司")));
        ImageView logo = rowOf(select.findViewById(R.id.recyclerview), "星河灯饰有限公司").findViewById(R.id.riv_company_img);
        // The second company's row still gets a logo image once loading ends.
        waitUntil("the logo of a company without a cover", () -> logo.getDrawable() != null);

        tap(root(select), "蔚美家具有限公司");
        run(300);
        assertEquals("c1", CompanyManager_.getInstance_(main).getCurCompanyModel().getUuid());
        // Choosing a company makes it the current one and closes the list screen.
        assertTrue(select.isFinishing());

        select = open(SelectCompanyActivity_.class, new Intent(main, SelectCompanyActivity_.class));
        RecyclerView list = select.findViewById(R.id.recyclerview);
        // The list is opened again, since the previous one has finished.
        deleteRow(list, "星河灯饰有限公司");
        waitUntil("the company deleted", () -> {
            try {
                // A failed cache read counts as not yet deleted, so waiting goes on.
                return CacheManager_.getInstance_(RuntimeEnvironment.getApplication()).loadCompanyList().size() == 1;
            } catch (Exception e) {
                return false;
            }
        });
        run(500);
        // Deleting the other company keeps the current one. Afterwards the push tags hold only the
        // remaining company's uuid.
        assertEquals("c1", CompanyManager_.getInstance_(main).getCurCompanyModel().getUuid());
        assertEquals(java.util.Set.of("c1"), JPushInterface.getTags());
    }

    /** The uuids of the company's stored company-info classes. */
    static List<String> storedInfoClasses(String companyId) {
        List<String> ids = new ArrayList<>();
        try {
            // A cache failure becomes an AssertionError here, so inside waitUntil it ends the test
            // at once instead of being polled again.
            for (CompanyInfoModel info : CacheManager_.getInstance_(RuntimeEnvironment.getApplication()).loadCompanyInfoList(companyId)) {
                ids.add(info.getUuid());
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return ids;
    }

    /** Taps the delete button behind the row showing the company name. */
    static void deleteRow(RecyclerView list, String name) {
        // The delete button is clicked directly, without a swipe, since the click is what deletes.
        rowOf(list, name).findViewById(R.id.delete).performClick();
        run(300);
    }

    /** The list's row showing the text. */
    static View rowOf(RecyclerView list, String text) {
        // RecyclerView's children are only the rows laid out now, so rows scrolled out of view are
        // not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        fail("no row shows " + text);
        return null;
    }

    /** Job 15: the product, catalog and dynamic tabs of the search screen. */
    @Test
    public void searchScreenFindsProductsCatalogsAndNews() {
        MainActivity_ main = startWithCompany("100001");
        // The keyword extra starts the search, so product results show before any query is typed.
        SearchActivity_ search = open(SearchActivity_.class, SearchActivity_.intent(main).keyword("沙发").get());
        run(500);
        assertTrue(texts(root(search)).containsAll(List.of("客厅沙发 1号", "客厅沙发 4号")));

        // The query is fed straight to the screen's listener, then the catalog tab is selected to
        // read its results.
        search.onQueryTextChange("卧室");
        ((TabLayout) search.findViewById(R.id.tabs)).getTabAt(1).select();
        run(500);
        View catalogs = root(search);
        tap(catalogs, "卧室系列");
        run(300);
        // Tapping a found catalog expands it in place to show its sub-catalogs.
        assertTrue(texts(catalogs).contains("实木床"));
        clearStarted();
        tap(catalogs, "衣柜");
        // A found sub-catalog opens the detail screen with its own CatalogModel.
        assertEquals("d1022", ((CatalogModel) started(ProductDetailActivity_.class).getParcelableExtra("catalogModel")).getUuid());

        search.onQueryTextChange("动态");
        ((TabLayout) search.findViewById(R.id.tabs)).getTabAt(2).select();
        // News results arrive from the server, so the test waits for them rather than running a
        // fixed time.
        waitUntil("news found", () -> findText(root(search), "蔚美动态第12期") != null);
        tap(root(search), "蔚美动态第12期");
        assertTrue(started(WebActivity_.class).getStringExtra("url").endsWith("view/w112"));
        // Clearing the query clears the news results.
        search.onQueryTextChange("");
        run(300);
        assertFalse(texts(root(search)).contains("蔚美动态第12期"));
    }

    /** Job 16: the share dialog shows the QR code and hands the platform to the share service. */
    @Test
    public void shareDialogShowsQrAndSharesToAPlatform() throws Exception {
        MainActivity_ main = startWithCompany("100001");
        // No position is given, so the detail screen uses its default.
        ProductDetailActivity_ detail = open(ProductDetailActivity_.class, ProductDetailActivity_.intent(main)
                .catalogModel(CacheManager_.getInstance_(main).loadCatalogModelById("d101")).get());
        Shadows.shadowOf(detail).clickMenuItem(R.id.action_share);
        Dialog share = latestDialog();
        // The share dialog draws a QR code image as soon as it opens.
        assertNotNull(((ImageView) share.findViewById(R.id.iv_qr_image)).getDrawable());
        int before = ShareSDK.getShares().size();
        // The share runs through the looper, hence the run before the shares are read.
        share.findViewById(R.id.ftv_qq).performClick();
        run(300);
        List<Platform.ShareParams> shares = ShareSDK.getShares();
        assertEquals(before + 1, shares.size());
        Platform.ShareParams made = shares.get(shares.size() - 1);
        assertEquals("QQ", made.getString("platform"));
        // The shared content carries the company code, the catalog uuid and a photo uuid.
        assertTrue(made.toString(), made.toString().contains("100001-d101-p1011"));
        // The toast shown after sharing reports that the share completed.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("completed"));
    }

    /** Job 17: the web screens show the title and load the URL. */
    @Test
    public void webScreensShowTitleAndUrl() {
        MainActivity_ main = startWithCompany("100001");
        // Both web screens are opened with a title and a server URL. ShadowWebView records the
        // last URL each one loaded.
        WebActivity_ web = open(WebActivity_.class, WebActivity_.intent(main).title("五一全场八折优惠").url(server.baseUrl() + "view/n102").get());
        assertEquals("五一全场八折优惠", web.getSupportActionBar().getTitle().toString());
        assertEquals(server.baseUrl() + "view/n102", Shadows.shadowOf((WebView) web.findViewById(R.id.customwebview)).getLastLoadedUrl());
        com.welmero.ualbum.thrid.vo.UrlInfo info = new com.welmero.ualbum.thrid.vo.UrlInfo();
        info.setTitle("公司简介");
        info.setUrl(server.baseUrl() + "view/k101");
        // NewsWebActivity_ takes a UrlInfo instead of separate title and url extras.
        NewsWebActivity_ news = open(NewsWebActivity_.class, NewsWebActivity_.intent(main).info(info).get());
        assertEquals("公司简介", news.getSupportActionBar().getTitle().toString());
        assertEquals(server.baseUrl() + "view/k101", Shadows.shadowOf((WebView) news.findViewById(R.id.customwebview)).getLastLoadedUrl());
    }

    /** Job 18: CatalogActivity, CompanyNewsListActivity and CustomerServiceFragment, opened directly. */
    @Test
    public void screensNothingStartsOpenAndWork() {
        MainActivity_ main = startWithCompany("100001");
        CatalogActivity_ catalogs = open(CatalogActivity_.class, new Intent(main, CatalogActivity_.class));
        // The catalog screen loads the catalog list on its own, so the test waits for it.
        waitUntil("catalogs", () -> findText(root(catalogs), "卧室系列") != null);
        tap(root(catalogs), "卧室系列");
        run(300);
        assertTrue(texts(root(catalogs)).contains("实木床"));

        CompanyNewsListActivity_ news = open(CompanyNewsListActivity_.class,
                CompanyNewsListActivity_.intent(main).newsType("company_news").get());
        waitUntil("company news", () -> findText(root(news), "蔚美动态第12期") != null);
        RecyclerView rows = news.findViewById(R.id.recyclerview);
        // The news list shows a first page of ten items.
        assertEquals(10, rows.getAdapter().getItemCount());
        rows.smoothScrollToPosition(9);
        // Scrolling to the last item fetches the next page, which adds two, for twelve in all.
        waitUntil("the second page", () -> rows.getAdapter().getItemCount() == 12);

        // A plain FragmentActivity hosts the fragment, so it can be tested on its own screen.
        // commitNow attaches it before the wait starts.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CustomerServiceFragment_.builder().build()).commitNow();
        waitUntil("tutorials", () -> findText(root(host), "蔚美画册使用指南") != null);
        clearStarted();
        tap(root(host), "如何分享产品");
        // A tutorial entry opens the web screen on that tutorial's page.
        assertTrue(started(WebActivity_.class).getStringExtra("url").endsWith("view/r02"));
    }
}
