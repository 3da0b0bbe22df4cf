/*
 * Drives the app from its splash screen: after run(1600) the splash must have asked to start
 * MainActivity_, which is then built from that same intent and, after run(2000), must hold the
 * home, catalog, contacts and enterprise-more fragments, in that order and no others.
 */
package com.welmero.ualbum.thrid;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.welmero.ualbum.thrid.ui.MainActivity_;
import com.welmero.ualbum.thrid.ui.SplashActivity_;
import com.welmero.ualbum.thrid.ui.album.HomeFragment_;
import com.welmero.ualbum.thrid.ui.album.bussiness.ContactsFragment_;
import com.welmero.ualbum.thrid.ui.album.core.CatalogFragment_;
import com.welmero.ualbum.thrid.ui.album.more.enterprise.EnterpriseMoreFragment_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class StartTest extends AppTest {

    @Test
    public void splashOpensMainWithItsTabs() {
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        run(1600);
        // getNextStartedActivity gives the intent the splash asked Robolectric to start, or null
        // if it has not moved on yet.
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        // Building MainActivity_ from the recorded intent carries over whatever extras the splash
        // put in it.
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, next).setup().get();
        run(2000);
        List<Class<?>> tabs = new ArrayList<>();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            tabs.add(fragment.getClass());
        }
        // The classes are compared as a list, so a missing tab, an extra one or a different order
        // fails the test.
        assertEquals(Arrays.asList(HomeFragment_.class, CatalogFragment_.class, ContactsFragment_.class,
                EnterpriseMoreFragment_.class), tabs);
    }
}
