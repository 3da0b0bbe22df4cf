/*
 * Connects EmployeeInfoActivity to the lifecycle and hands it the employee to show. Before the
 * parent onCreate, init_ registers this class as the view listener, copies the employeeModel extra
 * from the launching Intent and fills the prefs and manager fields. Setting the layout afterwards
 * triggers onViewChanged, which binds the card views and calls initViews. The menu from
 * menu_employee_info sends home to back and share to share. IntentBuilder_ stores the
 * EmployeeModel under the same key that injectExtras_ reads.
 */
package com.welmero.ualbum.thrid.ui.album.more.enterprise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.base.config.MyPrefs_;
import com.welmero.ualbum.thrid.manager.AppManager_;
import com.welmero.ualbum.thrid.manager.CacheManager_;
import com.welmero.ualbum.thrid.manager.CompanyManager_;
import com.welmero.ualbum.thrid.manager.ImageLoaderManager_;
import com.welmero.ualbum.thrid.manager.JsonManager_;
import com.welmero.ualbum.thrid.manager.MainBus_;
import com.welmero.ualbum.thrid.manager.PostHttpManager_;
import com.welmero.ualbum.thrid.manager.ShareManager_;
import com.welmero.ualbum.thrid.manager.ThemeManager_;
import com.welmero.ualbum.thrid.model.EmployeeModel;
import com.welmero.ualbum.thrid.view.FontTextView;

import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Injects managers and the employeeModel extra, sets activity_employee_info, binds the card
 * views and routes the back and share menu items for EmployeeInfoActivity.
 */
public final class EmployeeInfoActivity_
        extends EmployeeInfoActivity
        implements HasViews, OnViewChangedListener {

    /**
     * One constant serves both the builder and injectExtras_, so the writer and the reader always
     * use the same key.
     */
    public static final String EMPLOYEE_MODEL_EXTRA = "employeeModel";
    /**
     * Collects the listeners registered in init_ and is fired by each setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current so the registration in init_ is added to it. The earlier
        // notifier is kept and put back after the parent onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The extra is read inside init_, so employeeModel is already filled when the parent
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The view fields stay null until this call, whose notification binds them and runs
        // initViews.
        setContentView(R.layout.activity_employee_info);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getIntent() already returns the launching Intent at this point in onCreate.
        injectExtras_();
        this.myPrefs = new MyPrefs_(this);
        this.appManager = AppManager_.getInstance_(this);
        this.bus = MainBus_.getInstance_(this);
        this.cacheManager = CacheManager_.getInstance_(this);
        this.companyManager = CompanyManager_.getInstance_(this);
        this.postHttpManager = PostHttpManager_.getInstance_(this);
        this.jsonManager = JsonManager_.getInstance_(this);
        this.imageLoaderManager = ImageLoaderManager_.getInstance_(this);
        this.themeManager = ThemeManager_.getInstance_(this);
        // This screen gets ShareManager_, which the share menu action has available. The contacts
        // and login screens get EmployeeManager_ instead.
        this.shareManager = ShareManager_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires after each new content view, so the card fields always point into the current
        // hierarchy.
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
        // Returns null for an id the layout lacks. The unchecked cast moves a type mismatch to the
        // typed cast in onViewChanged.
        return ((T) findViewById(id));
    }

    /**
     * Accepts any Context. The Context type later decides in startForResult whether a result can
     * come back.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_employee_info, menu);
        // The parent's return value decides whether the menu is displayed.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        // Binds the account, job and company texts, the username row, the rounded avatar and the
        // card container. A missing id leaves its field null when initViews runs.
        this.ftv_account = ((FontTextView) hasViews.internalFindViewById(R.id.ftv_account));
        this.ftv_job = ((FontTextView) hasViews.internalFindViewById(R.id.ftv_job));
        this.ftv_company = ((FontTextView) hasViews.internalFindViewById(R.id.ftv_company));
        this.ll_username = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_username));
        this.riv_image = ((RoundedImageView) hasViews.internalFindViewById(R.id.riv_image));
        this.ll_business_card_info = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_business_card_info));
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The parent handles the item first; only unhandled items are routed here.
        boolean handled = super.onOptionsItemSelected(item);
        if (handled) {
            return true;
        }
        int itemId_ = item.getItemId();
        if (itemId_ == android.R.id.home) {
            back();
            return true;
        }
        // R.id.share is an item inflated from menu_employee_info.
        if (itemId_ == R.id.share) {
            share();
            return true;
        }
        // Any other item returns false so another handler can take it.
        return false;
    }

    /**
     * If there are no extras or no such key, employeeModel keeps its previous value.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(EMPLOYEE_MODEL_EXTRA)) {
                // Read back as a Parcelable, which matches how the builder stores the
                // EmployeeModel.
                this.employeeModel = extras_.getParcelable(EMPLOYEE_MODEL_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reads the extras again whenever the Intent is replaced, so employeeModel follows the new
        // Intent. The views are not rebound here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, EmployeeInfoActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an Activity context can receive a result for requestCode.
            if (context instanceof Activity) {
                Activity activity = ((Activity) context);
                ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
            } else {
                // With a non-Activity context the screen starts but requestCode is ignored and no
                // result is returned.
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        /**
         * Example: intent(ctx).employeeModel(m).start() puts m under "employeeModel". The new
         * activity's injectExtras_ then sets employeeModel from it before the parent onCreate
         * runs.
         */
        public IntentBuilder_ employeeModel(EmployeeModel employeeModel) {
            return super.extra(EMPLOYEE_MODEL_EXTRA, employeeModel);
        }
    }
}
