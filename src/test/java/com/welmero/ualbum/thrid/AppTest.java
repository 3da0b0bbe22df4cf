package com.welmero.ualbum.thrid;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welmero.ualbum.stubserver.StubServer;
import com.welmero.ualbum.thrid.service.MainService_;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.fail;

/**
 * Base of the app's tests: the album stub server runs in-process and the app's API points at it; the
 * app's singletons are dropped before each test, since Robolectric gives every test a new application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final StubServer server = StubServer.start(0);

    static {
        System.setProperty("ualbum.api", server.baseUrl());
    }

    private static final String[] SINGLETONS = {
            "manager.AppManager", "manager.AppManager_", "manager.AppUpdateManager_", "manager.CacheManager",
            "manager.CacheManager_", "manager.CompanyManager", "manager.CompanyManager_", "manager.EmployeeManager_",
            "manager.ImageLoaderManager", "manager.ImageLoaderManager_", "manager.IncrementalUpdateManager_",
            "manager.InternalManager_", "manager.JsonManager", "manager.JsonManager_", "manager.LocationManager_",
            "manager.MainBus_", "manager.PostHttpManager_", "manager.ShareManager", "manager.ShareManager_",
            "manager.StatisticsManager_", "manager.ThemeManager_", "manager.UserManager_", "manager.WeixinManager_",
            "base.config.DatabaseHelper", "ui.MainActivity"};

    private static final List<String> DROPPED = java.util.Arrays.asList(
            "instance", "instance_", "curCompanyModel", "mService", "serviceBinder", "componentName");

    @Before
    public void resetAppState() throws Exception {
        server.reset();
        com.welmero.ualbum.thrid.base.config.DatabaseHelper.oldVersion = 0;
        for (String name : SINGLETONS) {
            for (Field field : Class.forName("com.welmero.ualbum.thrid." + name).getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && DROPPED.contains(field.getName())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        com.welmero.ualbum.thrid.base.config.AppStatic.clearAppStatic();
        // The host hands the real service to the app's bindService, as a device does.
        MainService_ service = Robolectric.buildService(MainService_.class).create().get();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MainService_.class), service.onBind(new Intent()));
        // ORMLite keeps its helper across tests: each test gets its own database.
        for (String name : new String[]{"helper", "instanceCount", "wasClosed"}) {
            Field field = com.j256.ormlite.android.apptools.OpenHelperManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, field.getType() == int.class ? (Object) 0 : field.getType() == boolean.class ? (Object) false : null);
        }
    }

    /** Answers still on their way (server, images) reach this test's screens, not the next test's. */
    @After
    public void letPendingWorkFinish() {
        run(500);
    }

    /** Runs the main looper (and its clock, by small steps) until the condition holds. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Runs the main looper for the given time of its clock, letting server answers arrive on the way. */
    protected static void run(long millis) {
        for (long t = 0; t < millis; t += 50) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** A request of the test's own to the stub server (a form POST, as the app sends it), answered with the envelope. */
    protected static JSONObject post(String path, String... params) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        Request request = new Request.Builder().url(server.baseUrl() + path).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JSON.parseObject(response.body().string());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity started of that class (others started before it are passed over). */
    protected static Intent started(Class<?> screen) {
        Intent intent;
        while ((intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        fail(screen.getSimpleName() + " was not started");
        return null;
    }

    /** The texts of the visible views under the given view. */
    protected static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    protected static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
