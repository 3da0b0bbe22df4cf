/*
 * Prepares SplashADActivity: before its onCreate it makes the window full screen, sets the company
 * and app managers and reads the isSkip flag from the intent. Once the layout is set, it binds the
 * cover image and skip text, routes their clicks to onClickSkip and onClickADImg, and calls
 * initView. The intent builder writes isSkip under the same key the reader uses.
 */
package com.welmero.ualbum.thrid.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.manager.AppManager_;
import com.welmero.ualbum.thrid.manager.CompanyManager_;
import com.welmero.ualbum.thrid.view.FontTextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Full-screen cover page: injects managers and the isSkip extra, sets activity_splash_ad, binds
 * the cover and skip views and their clicks.
 */
public final class SplashADActivity_
        extends SplashADActivity
        implements HasViews, OnViewChangedListener {

    /**
     * IntentBuilder_.isSkip and injectExtras_ share this extra key, so renaming it on one side
     * alone would leave isSkip unchanged.
     */
    public static final String IS_SKIP_EXTRA = "isSkip";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs while this activity's notifier is current, so its listener registration lands
        // there.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_splash_ad);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // @Fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.companyManager = CompanyManager_.getInstance_(this);
        this.appManager = AppManager_.getInstance_(this);
        // Extras are read last in init_ but still before super.onCreate, so SplashADActivity
        // already sees isSkip set.
        injectExtras_();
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
        this.iv_ad_img = ((ImageView) hasViews.internalFindViewById(R.id.iv_ad_img));
        this.ftv_skip = ((FontTextView) hasViews.internalFindViewById(R.id.ftv_skip));
        // A click is wired only when its view exists in the layout; a missing view leaves its
        // field null and its handler is never called.
        if (this.ftv_skip != null) {
            this.ftv_skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SplashADActivity_.this.onClickSkip();
                }
            });
        }
        if (this.iv_ad_img != null) {
            this.iv_ad_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SplashADActivity_.this.onClickADImg();
                }
            });
        }
        // initView runs after both views and both listeners are in place.
        initView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // The flag changes only when the key is present; without the key, isSkip keeps
            // whatever value it had.
            if (extras_.containsKey(IS_SKIP_EXTRA)) {
                this.isSkip = extras_.getBoolean(IS_SKIP_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent set here reads isSkip again, so a relaunch with a different flag updates
        // the field, but the views are not bound again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, SplashADActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (context instanceof Activity) {
                Activity activity = ((Activity) context);
                ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the flag under IS_SKIP_EXTRA, which injectExtras_ reads back on create.
         */
        public IntentBuilder_ isSkip(boolean isSkip) {
            return super.extra(IS_SKIP_EXTRA, isSkip);
        }
    }
}
