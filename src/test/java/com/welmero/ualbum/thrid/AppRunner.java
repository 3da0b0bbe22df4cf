/*
 * Runs the whole app once under Robolectric with native graphics, for looking at rather than
 * asserting. It binds the app's service in-process, starts at the splash screen and steps the
 * looper in half-second rounds. In each round it follows any newly started activity, and it enters
 * a company code into the first-boot dialog once if one was given. At the end it prints the
 * visible texts of the screen and of any showing dialogs. It also writes a PNG of the last screen
 * with those dialogs drawn over it.
 */
package com.welmero.ualbum.thrid;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.welmero.ualbum.thrid.service.MainService_;
import com.welmero.ualbum.thrid.ui.SplashActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's app start command (not part of the test run): starts the launcher SplashActivity
 * against the running stub server (-Dualbum.api, default http://127.0.0.1:8086/), lets the timers
 * run into MainActivity, optionally enters a company code in the first-boot dialog (-Dualbum.code),
 * prints the visible texts and saves the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRunner {

    @Test
    public void runApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The service is created directly and its binder registered under its component name, so a
        // bindService call from the app connects to this instance.
        MainService_ service = Robolectric.buildService(MainService_.class).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MainService_.class), service.onBind(new Intent()));

        Activity screen = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        String code = System.getProperty("ualbum.code", "");
        // 40 rounds of 500 ms give 20 seconds of looper time for the screens to move on.
        for (int step = 0; step < 40; step++) {
            idle(500);
            Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
            // An intent without a component cannot be built into an activity and is left alone.
            if (next != null && next.getComponent() != null) {
                screen = Robolectric.buildActivity(classOf(next), next).setup().get();
                System.out.println("screen: " + screen.getClass().getSimpleName());
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            View codeField = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.gpv_passwod);
            // With an empty code the dialog is left open.
            if (codeField != null && !code.isEmpty()) {
                ((GridPasswordView) codeField).setPassword(code);
                // Clearing the code means it is entered only once, even if the dialog shows again.
                code = "";
                // Two seconds let the code be matched before the add button is pressed.
                idle(2000);
                dialog.findViewById(R.id.ftv_add_company).performClick();
            }
        }
        System.out.println("texts: " + texts(screen.getWindow().getDecorView()));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("dialog: " + texts(dialog.getWindow().getDecorView()));
            }
        }
        // The target directory must already exist, or opening the stream fails.
        File png = new File("target", "screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            snapshot(screen).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to " + png.getAbsolutePath());
    }

    /** Runs the main looper's clock by the given time, letting server answers arrive on the way. */
    private static void idle(long millis) throws InterruptedException {
        // Each 50 ms step has a 5 ms real sleep, which gives background replies time to post to
        // the looper. For example, 500 ms is 10 steps and 50 ms of real time, and a length that is
        // not a multiple of 50 rounds up.
        for (long t = 0; t < millis; t += 50) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Invisible and gone views are skipped along with their whole subtree, and empty texts are
        // left out.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) throws ClassNotFoundException {
        // The cast is unchecked, so a component that is not an activity fails only when it is
        // built.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** The activity's window with the showing dialogs drawn centred over it, dimmed behind. */
    private static Bitmap snapshot(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // The decor must already be laid out, since a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View view = dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
            if (view != null && view.getWidth() > 0) {
                // Each showing dialog adds its own dimming layer. For a 720-pixel-wide screen and
                // a 600-pixel dialog, the shift is 60 pixels.
                canvas.drawColor(Color.argb(96, 0, 0, 0));
                canvas.save();
                canvas.translate((decor.getWidth() - view.getWidth()) / 2f, (decor.getHeight() - view.getHeight()) / 2f);
                view.draw(canvas);
                canvas.restore();
            }
        }
        return bitmap;
    }
}
