package com.welmero.ualbum.thrid.base;

// Base of the app's screens: injected managers, current company, status bar tint, progress dialog.

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.base.config.MyPrefs_;
import com.welmero.ualbum.thrid.manager.AppManager;
import com.welmero.ualbum.thrid.manager.CacheManager;
import com.welmero.ualbum.thrid.manager.CompanyManager;
import com.welmero.ualbum.thrid.manager.ImageLoaderManager;
import com.welmero.ualbum.thrid.manager.JsonManager;
import com.welmero.ualbum.thrid.manager.MainBus;
import com.welmero.ualbum.thrid.manager.PostHttpManager;
import com.welmero.ualbum.thrid.manager.ThemeManager;
import com.welmero.ualbum.thrid.model.CompanyModel;
import com.afollestad.materialdialogs.MaterialDialog;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * The generated subclass injects the fields before onCreate runs. Subscribers register the bus
 * themselves (each pairs bus.register/unregister in its own lifecycle), so the base does not.
 */
@EActivity
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Posts work from callbacks and background threads to the main looper.
     */
    @SuppressLint("HandlerLeak")
    public static final Handler MAIN_THREAD = new Handler(Looper.getMainLooper());

    @Bean(AppManager.class)
    protected AppManager appManager;
    @Bean(MainBus.class)
    protected MainBus bus;
    @Pref
    protected MyPrefs_ myPrefs;
    @Bean(CacheManager.class)
    protected CacheManager cacheManager;
    @Bean(CompanyManager.class)
    protected CompanyManager companyManager;
    @Bean(PostHttpManager.class)
    protected PostHttpManager postHttpManager;
    @Bean(JsonManager.class)
    protected JsonManager jsonManager;
    @Bean(ImageLoaderManager.class)
    protected ImageLoaderManager imageLoaderManager;
    @Bean(ThemeManager.class)
    protected ThemeManager themeManager;

    protected SystemBarTintManager tintManager;

    /**
     * The current company (the one stored under myPrefs.companyId()), null when none is bound yet.
     */
    protected CompanyModel companyModel;

    private MaterialDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appManager.addActivity(this);
        companyModel = companyManager.getCurCompanyModel();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
    }

    @Override
    protected void onDestroy() {
        hideProgressDialog();
        super.onDestroy();
        // Screens closed by the back key leave the stack here; finishActivity() then closes the
        // screen really on top.
        if (isFinishing()) {
            appManager.finishActivity(this);
        }
    }

    /**
     * Applies the current theme colours to the screen's views; called once views are bound.
     */
    protected abstract void initTheme();

    public Context getContext() {
        return this;
    }

    public void showProgressDialog() {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new MaterialDialog.Builder(this)
                    .title(R.string.dialog_progress_title)
                    .progress(true, 0)
                    .canceledOnTouchOutside(false)
                    .build();
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void hideKeyBoard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
