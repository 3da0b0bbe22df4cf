/*
 * Wires MainActivity before and after its own onCreate. It fills the manager and preference
 * fields, sets the main layout, then looks up the tab strip, pager, title and toolbar and calls
 * init once they are bound. Setting the content view is what triggers the binding, through a
 * notifier this activity registers itself on. It also marks MainActivity's bus handlers with
 * @Subscribe, each passing the event straight through, and offers an intent builder for starting
 * the screen.
 */
package com.welmero.ualbum.thrid.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.base.config.MyPrefs_;
import com.welmero.ualbum.thrid.event.EmployeeLoginEvent;
import com.welmero.ualbum.thrid.event.RefreshAllDataDialogEvent;
import com.welmero.ualbum.thrid.event.RefreshChangeCompanyEvent;
import com.welmero.ualbum.thrid.event.RefreshIncrementalUpdateEvent;
import com.welmero.ualbum.thrid.event.RefreshSetTagsEvent;
import com.welmero.ualbum.thrid.event.SendMessageEvent;
import com.welmero.ualbum.thrid.event.SendWXAccessEvent;
import com.welmero.ualbum.thrid.manager.AppManager_;
import com.welmero.ualbum.thrid.manager.AppUpdateManager_;
import com.welmero.ualbum.thrid.manager.CacheManager_;
import com.welmero.ualbum.thrid.manager.CompanyManager_;
import com.welmero.ualbum.thrid.manager.EmployeeManager_;
import com.welmero.ualbum.thrid.manager.ImageLoaderManager_;
import com.welmero.ualbum.thrid.manager.IncrementalUpdateManager_;
import com.welmero.ualbum.thrid.manager.InternalManager_;
import com.welmero.ualbum.thrid.manager.JsonManager_;
import com.welmero.ualbum.thrid.manager.MainBus_;
import com.welmero.ualbum.thrid.manager.PostHttpManager_;
import com.welmero.ualbum.thrid.manager.ThemeManager_;
import com.welmero.ualbum.thrid.manager.WeixinManager_;
import com.welmero.ualbum.thrid.view.FontTextView;
import com.welmero.ualbum.thrid.view.viewpager.APSTSViewPager;
import com.lhh.apst.library.AdvancedPagerSlidingTabStrip;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Injects managers in init_, sets activity_main and binds views in onViewChanged for MainActivity.
 */
public final class MainActivity_
        extends MainActivity
        implements HasViews, OnViewChangedListener {

    /**
     * This notifier belongs to this instance; init_ registers the activity on it, and every
     * setContentView overload fires it, which runs onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fields are injected before super.onCreate, which already reads them; the layout is set
        // after it, so @AfterViews runs once onCreate is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ registers the listener while this activity's notifier is the current one, so the
        // registration lands here.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back the notifier that was current before this onCreate, so later registrations
        // elsewhere do not land on this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This goes through the override below, which fires onViewChangedNotifier_ and leads to
        // onViewChanged.
        setContentView(R.layout.activity_main);
    }

    private void init_(Bundle savedInstanceState) {
        // Attaches to whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.myPrefs = new MyPrefs_(this);
        // Each manager comes from its getInstance_ with this activity as context, while MyPrefs_
        // is built new for each activity.
        this.appManager = AppManager_.getInstance_(this);
        this.bus = MainBus_.getInstance_(this);
        this.cacheManager = CacheManager_.getInstance_(this);
        this.companyManager = CompanyManager_.getInstance_(this);
        this.postHttpManager = PostHttpManager_.getInstance_(this);
        this.jsonManager = JsonManager_.getInstance_(this);
        this.imageLoaderManager = ImageLoaderManager_.getInstance_(this);
        this.themeManager = ThemeManager_.getInstance_(this);
        this.weixinManager = WeixinManager_.getInstance_(this);
        this.employeeManager = EmployeeManager_.getInstance_(this);
        this.internalManager = InternalManager_.getInstance_(this);
        this.appUpdateManager = AppUpdateManager_.getInstance_(this);
        this.incrementalUpdateManager = IncrementalUpdateManager_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies only after the layout is in place, so lookups in onViewChanged
        // see the new views. Setting a layout again binds again and runs init again.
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
        // The cast is unchecked, so a view whose type differs from its field fails with
        // ClassCastException at the assignment in onViewChanged, not here.
        return ((T) findViewById(id));
    }

    /**
     * To start this screen, call MainActivity_.intent(context) and then start or startForResult.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds the four views by id from the layout just set; init runs only after all four are
        // assigned.
        this.mAPSTS = ((AdvancedPagerSlidingTabStrip) hasViews.internalFindViewById(R.id.tabs));
        this.mVP = ((APSTSViewPager) hasViews.internalFindViewById(R.id.vp_main));
        this.toolbarTitle = ((FontTextView) hasViews.internalFindViewById(R.id.tv_toolbar_title));
        this.toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        init();
    }

    @Subscribe
    @Override
    public void onRefreshChangeCompanyEvent(RefreshChangeCompanyEvent event) {
        super.onRefreshChangeCompanyEvent(event);
    }

    @Subscribe
    @Override
    public void onRefreshEmployeeLoginEvent(EmployeeLoginEvent employeeLoginEvent) {
        super.onRefreshEmployeeLoginEvent(employeeLoginEvent);
    }

    @Subscribe
    @Override
    public void onSetTags(RefreshSetTagsEvent refreshSetTagsEvent) {
        super.onSetTags(refreshSetTagsEvent);
    }

    @Subscribe
    @Override
    public void onRefreshIncrementalUpdateEvent(RefreshIncrementalUpdateEvent event) {
        super.onRefreshIncrementalUpdateEvent(event);
    }

    @Subscribe
    @Override
    public void onSendMessageEvent(SendMessageEvent event) {
        super.onSendMessageEvent(event);
    }

    @Subscribe
    @Override
    public void onSendWXAccessEvent(SendWXAccessEvent event) {
        super.onSendWXAccessEvent(event);
    }

    @Subscribe
    @Override
    public void onRefreshAllDataDialogEvent(RefreshAllDataDialogEvent event) {
        super.onRefreshAllDataDialogEvent(event);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, MainActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // From an Activity, the result returns to that activity's onActivityResult with
            // requestCode. From any other context the screen is started plainly and requestCode
            // has no effect.
            if (context instanceof Activity) {
                Activity activity = ((Activity) context);
                ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            // Returned so the caller can chain a transition animation after the start.
            return new PostActivityStarter(context);
        }
    }
}
