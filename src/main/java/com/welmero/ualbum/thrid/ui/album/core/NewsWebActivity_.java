/*
 * init_ assigns every manager and then the info extra, all before the superclass onCreate, and
 * activity_web is set after it. Setting the layout fires onViewChanged, which binds the toolbar
 * and customWebView and calls initViews, where the page is chosen from info. The static intent
 * builder writes info under INFO_EXTRA, the key injectExtras_ reads.
 */
package com.welmero.ualbum.thrid.ui.album.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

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
import com.welmero.ualbum.thrid.view.CustomWebView;
import com.welmero.ualbum.thrid.vo.UrlInfo;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Injects managers and extras in init_, sets activity_web and binds the views for NewsWebActivity.
 * Start it through intent(context).
 */
public final class NewsWebActivity_
        extends NewsWebActivity
        implements HasViews, OnViewChangedListener {

    /**
     * This notifier belongs to this activity; init_ registers the activity on it, and each
     * setContentView notifies it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * This key is shared by IntentBuilder_.info and injectExtras_; if the two disagree, info stays
     * null and the placeholder page is shown.
     */
    public static final String INFO_EXTRA = "info";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This is installed as the current notifier so the registration inside init_ reaches it;
        // the earlier notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate, so initViews runs once the superclass setup
        // is done.
        setContentView(R.layout.activity_web);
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
        // info is read after the managers but still before super.onCreate and initViews; without
        // the key the field stays null.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload reruns binding and initViews, so replacing the layout loads the page
        // again into the new web view.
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
        // The cast is unchecked: T comes from the caller, and a missing id returns null.
        return ((T) findViewById(id));
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        this.customWebView = (CustomWebView) hasViews.internalFindViewById(R.id.customwebview);
        // Runs last, after every field is bound.
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass goes first; an unhandled home-up goes to back, which finishes through
        // appManager, and any other id returns false.
        boolean handled = super.onOptionsItemSelected(item);
        if (handled) {
            return true;
        }
        int itemId_ = item.getItemId();
        if (itemId_ == android.R.id.home) {
            back();
            return true;
        }
        return false;
    }

    private void injectExtras_() {
        // An intent without extras leaves info null, which initViews turns into an empty title and
        // the bundled placeholder page.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(INFO_EXTRA)) {
                this.info = extras_.getParcelable(INFO_EXTRA);
            }
        }
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            // The builder targets NewsWebActivity_ so the injection above runs; starting the plain
            // superclass would skip init_ and the view binding.
            super(context, NewsWebActivity_.class);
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
            // This is returned so the caller can chain follow-up calls on the started screen, such
            // as a transition.
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ info(UrlInfo info) {
            // The cast selects the Parcelable overload of extra; injectExtras_ reads the value
            // back with getParcelable.
            return super.extra(INFO_EXTRA, (Parcelable) info);
        }
    }
}
