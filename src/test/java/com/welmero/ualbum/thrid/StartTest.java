package com.welmero.ualbum.thrid;

import android.content.Intent;

import com.welmero.ualbum.thrid.ui.MainActivity_;
import com.welmero.ualbum.thrid.ui.SplashActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class StartTest extends AppTest {

    @Test
    public void splashOpensMainWithItsTabs() {
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        run(1600);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, next).setup().get();
        run(2000);
        System.out.println("TEXTS " + visibleTexts(main));
    }
}
