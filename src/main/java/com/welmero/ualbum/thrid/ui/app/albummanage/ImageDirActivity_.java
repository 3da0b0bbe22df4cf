/*
 * Handles setup and threading for the picker. onCreate makes this activity's notifier current
 * while init_ registers the listener and assigns the managers. setContentView then inflates
 * activity_image_dir and fires the notifier, so onViewChanged binds the toolbar, folder list and
 * photo grid before initView runs. loadImageDirs is overridden to run the parent's query on a
 * BackgroundExecutor thread, and showImageDirs to post the parent's update to the main thread, so
 * the query stays off the main thread while the adapters change on it. Menu items go to the parent
 * first, then home to back() and done to done().
 */
package com.welmero.ualbum.thrid.ui.app.albummanage;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.base.config.MyPrefs_;
import com.welmero.ualbum.thrid.manager.AppManager_;
import com.welmero.ualbum.thrid.manager.CacheManager_;
import com.welmero.ualbum.thrid.manager.CompanyManager_;
import com.welmero.ualbum.thrid.manager.ImageLoaderManager_;
import com.welmero.ualbum.thrid.manager.JsonManager_;
import com.welmero.ualbum.thrid.manager.MainBus_;
import com.welmero.ualbum.thrid.manager.PostHttpManager_;
import com.welmero.ualbum.thrid.manager.ThemeManager_;
import com.welmero.ualbum.thrid.vo.app.albummanage.FileDirInfo;
import com.welmero.ualbum.thrid.vo.app.albummanage.FilePhotoInfo;

import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Injects managers, sets activity_image_dir, binds the views, wires the menu_image_dir items and
 * runs the @Background / @UiThread methods for ImageDirActivity.
 */
public final class ImageDirActivity_
        extends ImageDirActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap lasts only while init_ and super.onCreate run; afterwards the previous notifier
        // is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This comes after the notifier is restored; the listener is already registered on
        // onViewChangedNotifier_, which each setContentView overload fires.
        setContentView(R.layout.activity_image_dir);
    }

    /**
     * Every manager is assigned before super.onCreate, which reads the current company through
     * companyManager.
     */
    private void init_(Bundle savedInstanceState) {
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
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires after the layout is installed, so the views can be found.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast to T is unchecked; a view of another type fails at the explicit casts in
        // onViewChanged.
        return ((T) findViewById(id));
    }

    /**
     * The intent targets ImageDirActivity_, so launching through it runs init_, the view binding
     * and the threading overrides.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        this.lvImageDir = (ListView) hasViews.internalFindViewById(R.id.lv_image_dir);
        this.gvImagePhoto = (GridView) hasViews.internalFindViewById(R.id.gv_image_photo);
        // Runs last, after every field is bound.
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_image_dir, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only items the parent leaves unhandled reach the id checks below.
        boolean handled = super.onOptionsItemSelected(item);
        if (handled) {
            return true;
        }
        int itemId_ = item.getItemId();
        if (itemId_ == android.R.id.home) {
            back();
            return true;
        }
        if (itemId_ == R.id.action_done) {
            // Reports handled even when done() only shows the nothing-picked toast.
            done();
            return true;
        }
        return false;
    }

    @Override
    void loadImageDirs() {
        // Runs the media-store query off the main thread. Throwables go to the default
        // uncaught-exception handler instead of being lost on the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // The qualified super call runs the parent's query; calling loadImageDirs()
                    // here would re-enter this override and queue the task again.
                    ImageDirActivity_.super.loadImageDirs();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void showImageDirs(final List<FileDirInfo> dirs, final Map<String, List<FilePhotoInfo>> photoMap) {
        // Queued on the main thread, where the adapters are changed.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // The parameters are final so the Runnable can capture them; they reach the parent
                // unchanged once the main thread runs the task.
                ImageDirActivity_.super.showImageDirs(dirs, photoMap);
            }
        }, 0L);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            // Binds the intent to this subclass rather than to ImageDirActivity.
            super(context, ImageDirActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // From an activity the result comes back to it; any other context just starts the
            // screen.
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
