/*
 * Checks that CacheManager round-trips a company with a two-level catalog tree. insertCompany
 * stores it, and loadCompany("c1") rebuilds it with each level sorted by ascending dire_index and
 * with the company id set on nested catalogs.
 */
package com.welmero.ualbum.thrid;

import com.welmero.ualbum.thrid.manager.CacheManager;
import com.welmero.ualbum.thrid.manager.CacheManager_;
import com.welmero.ualbum.thrid.model.CatalogModel;
import com.welmero.ualbum.thrid.model.CompanyModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class DataLayerTest extends AppTest {

    /**
     * Builds a catalog whose display name comes from its uuid; in these tests top-level entries
     * use pid "0" and children use their parent's uuid.
     */
    private static CatalogModel catalog(String uuid, String pid, int index) {
        CatalogModel catalog = new CatalogModel();
        catalog.setUuid(uuid);
        catalog.setPid(pid);
        catalog.setDire_index(index);
        catalog.setDire_name("catalog " + uuid);
        return catalog;
    }

    @Test
    public void companyWithTwoCatalogLevelsIsStoredAndLoadedBack() throws Exception {
        // Indices are set out of order so the load must sort them. shoes (2) is inserted before
        // bags (1) but comes back second, and d11 (1) comes back after d12 (0).
        CatalogModel shoes = catalog("d1", "0", 2);
        shoes.setCatalogList(Arrays.asList(catalog("d11", "d1", 1), catalog("d12", "d1", 0)));
        CatalogModel bags = catalog("d2", "0", 1);
        CompanyModel company = new CompanyModel();
        company.setUuid("c1");
        company.setCo_name("Acme");
        company.setPrimaryDireList(Arrays.asList(shoes, bags));

        CacheManager cacheManager = CacheManager_.getInstance_(RuntimeEnvironment.getApplication());
        cacheManager.insertCompany(company);
        CompanyModel loaded = cacheManager.loadCompany("c1");

        assertEquals("Acme", loaded.getCo_name());
        List<CatalogModel> primary = loaded.getPrimaryDireList();
        assertEquals(Arrays.asList("d2", "d1"), Arrays.asList(primary.get(0).getUuid(), primary.get(1).getUuid()));
        // bags was given no children, so its loaded list must be empty, not null.
        assertEquals(0, primary.get(0).getCatalogList().size());
        List<CatalogModel> second = primary.get(1).getCatalogList();
        assertEquals(Arrays.asList("d12", "d11"), Arrays.asList(second.get(0).getUuid(), second.get(1).getUuid()));
        // No catalog's company_id was ever set, so this proves that storing the company fills it
        // in down to the second level.
        assertEquals("c1", second.get(0).getCompany_id());
    }
}
