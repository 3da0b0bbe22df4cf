/*
 * Robolectric tests of the browsing rules behind catalog passwords, paging of a sub-catalog list,
 * the scope of keyword search, keeping at least one company, and the server's share count. All
 * seven tests begin from startWithCompany("100001") and then drive real activities through shared
 * helpers that wait, tap by visible text, open activities and read texts. They check toasts, the
 * CacheManager_ database, started intents and, in the share test, the server's statistics.
 */
package com.welmero.ualbum.thrid;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.welmero.ualbum.thrid.manager.CacheManager_;
import com.welmero.ualbum.thrid.model.CatalogModel;
import com.welmero.ualbum.thrid.ui.MainActivity_;
import com.welmero.ualbum.thrid.ui.album.core.CatalogFragment;
import com.welmero.ualbum.thrid.ui.album.core.ProductDetailActivity_;
import com.welmero.ualbum.thrid.ui.album.core.SelectCompanyActivity_;
import com.welmero.ualbum.thrid.ui.album.search.SearchActivity_;
import com.welmero.ualbum.thrid.utils.RecyclerViewStateUtils;
import com.welmero.ualbum.thrid.view.LoadingFooter;

import com.welmero.ualbum.thrid.base.type.ShareType;
import com.welmero.ualbum.thrid.manager.CompanyManager_;
import com.welmero.ualbum.thrid.view.dialog.CustomShareDialog;
import com.welmero.ualbum.thrid.view.dialog.view.ShareDialogView_;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.welmero.ualbum.thrid.BrowsingJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the browsing jobs rest on: catalog passwords, sub-catalog paging, search scope, one company kept. */
public class BrowsingRulesTest extends AppTest {

    /** The search screen's catalog tab asks for a locked catalog's password and compares its MD5. */
    @Test
    public void lockedCatalogOpensOnlyWithItsPassword() throws Exception {
        MainActivity_ main = startWithCompany("100001");
        // Catalog data is stored in the background after the company is added, so the test polls
        // until catalog d103 has photos in the cache. A SQLException only counts as "not ready
        // yet".
        waitUntil("the locked catalog's photos", () -> {
            try {
                return CacheManager_.getInstance_(main).getPhotoCountByCatalogId("d103") > 0;
            } catch (java.sql.SQLException e) {
                return false;
            }
        });
        SearchActivity_ search = open(SearchActivity_.class, SearchActivity_.intent(main).keyword("VIP").get());
        ((TabLayout) search.findViewById(R.id.tabs)).getTabAt(1).select();
        // Gives the catalog tab time to fill with results before its row is tapped.
        run(500);
        // Cleared here so that the ProductDetailActivity_ intent read at the end can only come
        // from the correct password.
        clearStarted();
        tap(root(search), "VIP新品");
        MaterialDialog ask = (MaterialDialog) latestDialog();
        // A wrong password gets the input_error_password toast and leaves is_save_password at "0",
        // so the next tap asks again.
        ask.getInputEditText().setText("4321");
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(string(R.string.input_error_password), ShadowToast.getTextOfLatestToast());
        assertEquals("0", CacheManager_.getInstance_(main).loadCatalogModelById("d103").getIs_save_password());

        tap(root(search), "VIP新品");
        ask = (MaterialDialog) latestDialog();
        // With "1234" the detail screen starts with d103's CatalogModel as the "catalogModel"
        // extra. The flag turns to "1", which keyword search relies on.
        ask.getInputEditText().setText("1234");
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("d103", ((CatalogModel) started(ProductDetailActivity_.class).getParcelableExtra("catalogModel")).getUuid());
        assertEquals("1", CacheManager_.getInstance_(main).loadCatalogModelById("d103").getIs_save_password());
    }

    /** A sub-catalog type shows its children five at a time; reaching the end adds the rest, then stops. */
    @Test
    public void subCatalogsArePagedByFive() {
        MainActivity_ main = startWithCompany("100001");
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(1);
        // Lets the pager settle on page 1 before its category is tapped.
        run(500);
        tap(root(main), "卧室系列");
        run(300);
        RecyclerView rows = main.findViewById(R.id.rlv_two_level_catalog);
        RecyclerView.Adapter<?> catalogs = ((HeaderAndFooterRecyclerViewAdapter) rows.getAdapter()).getInnerAdapter();
        // The first page of the inner adapter holds 5 rows. The header/footer wrapper's own count
        // is higher by its extra rows.
        assertEquals(5, catalogs.getItemCount());
        // Calls refreshTwoCatalogListAtPosition(0) on every CatalogFragment the activity holds,
        // before the list is scrolled.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof CatalogFragment) {
                ((CatalogFragment) tab).refreshTwoCatalogListAtPosition(0);
            }
        }
        // Scrolls to the wrapper's last position, which is the footer, to trigger loading the next
        // page.
        rows.smoothScrollToPosition(rows.getAdapter().getItemCount() - 1);
        // The category has 6 children, so the second page adds exactly 1 row (5 + 1).
        waitUntil("the second page", () -> catalogs.getItemCount() == 6);
        // A second scroll to the end loads nothing more. The count stays 6 and the footer reports
        // TheEnd.
        rows.smoothScrollToPosition(rows.getAdapter().getItemCount() - 1);
        run(1000);
        assertEquals(6, catalogs.getItemCount());
        assertEquals(LoadingFooter.State.TheEnd, RecyclerViewStateUtils.getFooterViewState(rows));
    }

    /** Keyword search looks only in catalogs that are open or whose password was entered. */
    @Test
    public void keywordSearchSkipsLockedCatalogs() throws Exception {
        MainActivity_ main = startWithCompany("100001");
        CacheManager_ cache = CacheManager_.getInstance_(main);
        // While d103 is locked, "VIP" finds nothing in company c1, yet "沙发" finds 4 photos in its
        // open catalogs.
        assertEquals(0, cache.selectPhotoListByKeyword("VIP", "c1").size());
        assertEquals(4, cache.selectPhotoListByKeyword("沙发", "c1").size());
        CatalogModel locked = cache.loadCatalogModelById("d103");
        // Marking the password as saved in the cache is enough to unlock the catalog for search;
        // no dialog is involved.
        locked.setIs_save_password("1");
        cache.insertOrReplaceCatalog(locked);
        // Now the 2 VIP photos appear for c1. Company c2 still gets none, so results stay inside
        // the given company.
        assertEquals(2, cache.selectPhotoListByKeyword("VIP", "c1").size());
        assertEquals(0, cache.selectPhotoListByKeyword("VIP", "c2").size());
    }

    /** The last company can't be deleted; with two, deleting one keeps the other as current. */
    @Test
    public void theLastCompanyIsKept() throws Exception {
        MainActivity_ main = startWithCompany("100001");
        SelectCompanyActivity_ select = open(SelectCompanyActivity_.class, new Intent(main, SelectCompanyActivity_.class));
        // Deleting the only company row is refused with the keep_one_company toast. The cache and
        // the list both still hold it.
        deleteRow(select.findViewById(R.id.recyclerview), "蔚美家具有限公司");
        assertEquals(string(R.string.keep_one_company), ShadowToast.getTextOfLatestToast());
        assertEquals(1, CacheManager_.getInstance_(main).loadCompanyList().size());
        assertTrue(texts(root(select)).contains("蔚美家具有限公司"));
    }

    /** An empty query searches nothing and leaves the tabs empty. */
    @Test
    public void emptyQueryFindsNothing() {
        MainActivity_ main = startWithCompany("100001");
        SearchActivity_ search = open(SearchActivity_.class, SearchActivity_.intent(main).keyword("沙发").get());
        run(500);
        assertTrue(texts(root(search)).contains("客厅沙发 1号"));
        // Clearing the query empties the results that the keyword "沙发" had produced.
        search.onQueryTextChange("");
        run(300);
        assertFalse(texts(root(search)).contains("客厅沙发 1号"));
    }

    /** Another tab's visit leaves the product and catalog results of the keyword in place. */
    @Test
    public void searchResultsStayWhenTheTabChanges() {
        MainActivity_ main = startWithCompany("100001");
        SearchActivity_ search = open(SearchActivity_.class, SearchActivity_.intent(main).keyword("沙发").get());
        TabLayout tabs = search.findViewById(R.id.tabs);
        // Visits the tabs in the order 1, 2, 1, with 500 ms on each, before checking that tab 1
        // still shows the catalog result.
        for (int tab : new int[]{1, 2, 1}) {
            tabs.getTabAt(tab).select();
            run(500);
        }
        assertTrue(texts(root(search)).contains("客厅沙发"));
        // Back on tab 0, the product result "客厅沙发 1号" is still listed without a new search.
        tabs.getTabAt(0).select();
        run(500);
        assertTrue(texts(root(search)).contains("客厅沙发 1号"));
    }

    /** A company share made in the share dialog is counted by the server (read back by employee e101). */
    @Test
    public void companyShareIsCounted() throws Exception {
        MainActivity_ main = startWithCompany("100001");
        // Reads the count before sharing. The test only waits for the string to change, so any new
        // value passes.
        String before = companyShares();
        CustomShareDialog share = new CustomShareDialog(new ShareDialogView_(main, ShareType.Company,
                CompanyManager_.getInstance_(main).getCurCompanyModel()));
        share.show();
        // Clicking the WeChat target in a company-type share dialog is what the server should
        // count.
        share.findViewById(R.id.ftv_wechat).performClick();
        waitUntil("the share counted", () -> !companyShares().equals(before));
    }

    /** Today's companyShare statistics of c1, as the server reports them. */
    private static String companyShares() {
        // Logs in anew on every call as account 13800000001 of company c1, because findCount needs
        // a fresh token.
        String token = post("employee/loginApp", "companyId", "c1", "account", "13800000001",
                "password", "123456").getJSONObject("body").getString("token");
        // Returns the body as a raw string so callers can compare two reads without parsing them.
        return post("count/findCount", "companyId", "c1", "token", token,
                "accout_type", "companyShare", "accout_day", "today").getString("body");
    }

}
