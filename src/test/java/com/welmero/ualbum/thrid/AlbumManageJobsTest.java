package com.welmero.ualbum.thrid;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jungly.gridpasswordview.GridPasswordView;
import com.welmero.ualbum.thrid.base.config.Constants;
import com.welmero.ualbum.thrid.manager.EmployeeManager_;
import com.welmero.ualbum.thrid.model.UAppModel;
import com.welmero.ualbum.thrid.ui.MainActivity_;
import com.welmero.ualbum.thrid.ui.SplashActivity_;
import com.welmero.ualbum.thrid.ui.app.albummanage.AlbumBaseInfoActivity_;
import com.welmero.ualbum.thrid.ui.app.albummanage.ManageAlbumActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class AlbumManageJobsTest extends AppTest {

    @Test
    public void albumInfoShowsAndSavesAnEdit() {
        AlbumBaseInfoActivity_ info = open(Jobs.openGridItem(Constants.UApp.NATIVE_APP_ALBUM_MANAGE), ManageAlbumActivity_.class,
                R.id.rl_album_info, AlbumBaseInfoActivity_.class);
        EditText name = info.findViewById(R.id.et_input_album_name);
        waitUntil("album info", () -> name.getText().length() > 0);
        assertEquals("蔚美家具有限公司", name.getText().toString());
        assertEquals("18/500", ((TextView) info.findViewById(R.id.ft_photo_num)).getText().toString());

        shadowOf(info).clickMenuItem(R.id.action_edit);
        name.setText("蔚美家居");
        ((EditText) info.findViewById(R.id.et_input_album_pwd)).setText("4321");
        shadowOf(info).clickMenuItem(R.id.action_edit);
        waitUntil("saved", () -> info.getString(R.string.common_operator_success).equals(ShadowToast.getTextOfLatestToast()));

        JSONObject stored = Jobs.post("manager/company/query", "companyId", "c1", "token", Jobs.token());
        assertEquals("蔚美家居", stored.getJSONObject("body").getString("co_name"));
        assertEquals("d93591bdf7860e1e4ee2fca799911215", stored.getJSONObject("body").getString("ac_psw"));
    }

    /** Opens the screen that a click on viewId of the from screen starts. */
    static <T extends Activity> T open(Activity from, int viewId, Class<T> to) {
        from.findViewById(viewId).performClick();
        return Jobs.next(from, to);
    }

    static <T extends Activity> T open(Activity grid, Class<? extends Activity> hub, int viewId, Class<T> to) {
        return open(Jobs.next(grid, hub), viewId, to);
    }

    /** Helpers that run the app from its start the way a user does, with an employee of c1 logged in. */
    static final class Jobs {

        private Jobs() {
        }

        /** Launcher → main, company 100001 added in the first-boot dialog, employee logged in from More. */
        static MainActivity_ startWithEmployee() {
            SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
            run(1600);
            MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, shadowOf(splash).getNextStartedActivity())
                    .setup().get();
            waitUntil("add company dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((GridPasswordView) dialog.findViewById(R.id.gpv_passwod)).setPassword("100001");
            View add = dialog.findViewById(R.id.ftv_add_company);
            waitUntil("company matched", add::hasOnClickListeners);
            add.performClick();
            waitUntil("company stored", () -> !dialog.isShowing());
            run(1000);

            clickText(main.getWindow().getDecorView(), main.getString(R.string.main_more));
            main.findViewById(R.id.iv_login_mobile).performClick();
            Activity login = next(main, com.welmero.ualbum.thrid.ui.album.more.enterprise.EmployeeLoginActivity_.class);
            ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000001");
            ((EditText) login.findViewById(R.id.et_login_pwd)).setText("123456");
            login.findViewById(R.id.ftv_login).performClick();
            waitUntil("employee logged in", () -> token() != null);
            run(500);
            return main;
        }

        static String token() {
            return EmployeeManager_.getInstance_(RuntimeEnvironment.getApplication()).getCurrentToken();
        }

        /** Starts with an employee, then taps the Home grid item of the given source_mark. */
        static MainActivity_ openGridItem(String sourceMark) {
            MainActivity_ main = startWithEmployee();
            clickText(main.getWindow().getDecorView(), main.getString(R.string.main_home));
            waitUntil("app grid", () -> gridItem(main.getWindow().getDecorView(), sourceMark));
            return main;
        }

        private static boolean gridItem(View view, String sourceMark) {
            if (view instanceof GridView && view.getId() == R.id.gridview) {
                GridView grid = (GridView) view;
                for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
                    if (sourceMark.equals(((UAppModel) grid.getAdapter().getItem(i)).getSource_mark())) {
                        grid.performItemClick(grid, i, i);
                        return true;
                    }
                }
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    if (gridItem(((ViewGroup) view).getChildAt(i), sourceMark)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /** Builds the activity the given one started last, which must be of the given class. */
        static <T extends Activity> T next(Activity from, Class<T> to) {
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent == null) {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
            assertEquals(to.getName(), intent.getComponent().getClassName());
            return Robolectric.buildActivity(to, intent).setup().get();
        }

        static boolean clickText(View view, String text) {
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                View target = view;
                while (!target.isClickable() && target.getParent() instanceof View) {
                    target = (View) target.getParent();
                }
                target.performClick();
                return true;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /** A request to the stub server as the app sends it (form POST), answered with the envelope. */
        static JSONObject post(String path, String... params) {
            try {
                StringBuilder form = new StringBuilder();
                for (int i = 0; i < params.length; i += 2) {
                    form.append(i == 0 ? "" : "&").append(params[i]).append('=')
                            .append(URLEncoder.encode(params[i + 1], "UTF-8"));
                }
                HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (InputStream in = c.getInputStream()) {
                    in.transferTo(bytes);
                }
                return JSON.parseObject(bytes.toString("UTF-8"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }
}
