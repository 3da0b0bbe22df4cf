/*
 * Wraps SettingsActivity for the settings screen. Before the superclass creates, it injects
 * preferences, managers, the application instance and the select_language string array; it then
 * sets activity_settings. Setting the layout binds the value labels, the message toggle and the
 * logout label, and attaches click handlers to the language, version, theme, logout and
 * clear-cache rows before initViews runs. Cache removal runs on a background task delayed by 300
 * ms, and its result handler is posted to the main thread.
 */
package com.welmero.ualbum.thrid.ui.album.more;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.welmero.ualbum.thrid.GlobalApplication_;
import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.base.config.MyPrefs_;
import com.welmero.ualbum.thrid.manager.AppManager_;
import com.welmero.ualbum.thrid.manager.CacheManager_;
import com.welmero.ualbum.thrid.manager.CompanyManager_;
import com.welmero.ualbum.thrid.manager.EmployeeManager_;
import com.welmero.ualbum.thrid.manager.ImageLoaderManager_;
import com.welmero.ualbum.thrid.manager.JsonManager_;
import com.welmero.ualbum.thrid.manager.MainBus_;
import com.welmero.ualbum.thrid.manager.PostHttpManager_;
import com.welmero.ualbum.thrid.manager.ThemeManager_;
import com.welmero.ualbum.thrid.view.FontTextView;

import com.zcw.togglebutton.ToggleButton;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Injects managers, the application and the language names, sets activity_settings, binds the
 * rows and their clicks, and runs removeCacheDir in the background (after 300 ms) and
 * removeReuslt on the UI thread for SettingsActivity.
 */
public final class SettingsActivity_
        extends SettingsActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Notifier belonging to this instance. All three setContentView overloads fire it, so
     * replacing the content binds the rows and handlers again.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is current, init_ registers the activity with it. The one that was
        // current before is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The language array and application are available here, but no view or click handler
        // exists yet.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged, which binds the views and attaches listeners before calling
        // initViews.
        setContentView(R.layout.activity_settings);
    }

    private void init_(Bundle savedInstanceState) {
        // Looked up once so the language array below can be read from the same resources.
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.myPrefs = new MyPrefs_(this);
        this.appManager = AppManager_.getInstance_(this);
        this.bus = MainBus_.getInstance_(this);
        this.cacheManager = CacheManager_.getInstance_(this);
        this.companyManager = CompanyManager_.getInstance_(this);
        this.postHttpManager = PostHttpManager_.getInstance_(this);
        this.jsonManager = JsonManager_.getInstance_(this);
        this.imageLoaderManager = ImageLoaderManager_.getInstance_(this);
        this.themeManager = ThemeManager_.getInstance_(this);
        this.employeeManager = EmployeeManager_.getInstance_(this);
        // Language names come from resources, so they follow the device locale current when the
        // activity is created.
        this.language = resources_.getStringArray(R.array.select_language);
        // Taken from the application's static accessor rather than from getApplication.
        this.globalApplication = GlobalApplication_.getInstance();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        this.ftv_setting_lang_value = ((FontTextView) hasViews.internalFindViewById(R.id.ftv_setting_lang_value));
        this.ftv_setting_theme_value = ((FontTextView) hasViews.internalFindViewById(R.id.ftv_setting_theme_value));
        this.ftv_setting_version_value = ((FontTextView) hasViews.internalFindViewById(R.id.ftv_setting_version_value));
        this.ftv_settings_cache_value = ((FontTextView) hasViews.internalFindViewById(R.id.ftv_settings_cache_value));
        this.tb_setting_message = ((ToggleButton) hasViews.internalFindViewById(R.id.tb_setting_message));
        this.ftv_logout = ((FontTextView) hasViews.internalFindViewById(R.id.ftv_logout));
        // Clickable rows are looked up only to attach listeners and are not kept in fields. Each
        // is null-checked, so a layout without a row simply gets no handler.
        View view_ll_setting_lang = hasViews.internalFindViewById(R.id.ll_setting_lang);
        if (view_ll_setting_lang != null) {
            view_ll_setting_lang.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingsActivity_.this.onClickLang();
                }
            });
        }
        View view_ll_setting_version = hasViews.internalFindViewById(R.id.ll_setting_version);
        if (view_ll_setting_version != null) {
            view_ll_setting_version.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingsActivity_.this.onClickVersion();
                }
            });
        }
        View view_ll_setting_theme = hasViews.internalFindViewById(R.id.ll_setting_theme);
        if (view_ll_setting_theme != null) {
            view_ll_setting_theme.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingsActivity_.this.onClickTheme();
                }
            });
        }
        // Logout is checked through its field, which was assigned a few lines earlier.
        if (ftv_logout != null) {
            ftv_logout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingsActivity_.this.onClickLogout();
                }
            });
        }
        View view_ll_settings_clear_cache = hasViews.internalFindViewById(R.id.ll_settings_clear_cache);
        if (view_ll_settings_clear_cache != null) {
            view_ll_settings_clear_cache.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SettingsActivity_.this.onClickClearCache();
                }
            });
        }
        // Runs after every lookup and listener, so initViews can rely on the fields set above
        // (null where an id is absent).
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass handles the item first; only the home id is routed here after that.
        boolean handled = super.onOptionsItemSelected(item);
        if (handled) {
            return true;
        }
        int itemId_ = item.getItemId();
        if (itemId_ == android.R.id.home) {
            back();
            return true;
        }
        // Anything else returns false so default processing continues.
        return false;
    }

    @Override
    public void removeCacheDir() {
        // The call returns at once; the superclass's removal starts on a worker thread about 300
        // ms later, off the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 300L, "") {

            @Override
            public void execute() {
                try {
                    SettingsActivity_.super.removeCacheDir();
                } catch (final Throwable e) {
                    // Exceptions thrown on the worker are passed to the default uncaught-exception
                    // handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void removeReuslt(final boolean removeResult) {
        // Callable from any thread: the superclass body is posted to the main thread's queue with
        // zero delay, so it runs there rather than on the caller's stack.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                // The flag is captured as final so the posted task sees the value passed in.
                SettingsActivity_.super.removeReuslt(removeResult);
            }
        }, 0L);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, SettingsActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an Activity gets onActivityResult, so only that branch uses requestCode. Any
            // other Context starts the screen without a result.
            if (context instanceof Activity) {
                Activity activity = ((Activity) context);
                ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
