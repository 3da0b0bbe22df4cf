/*
 * init_ reads the catalog, search flag, search photo list and start position from the intent. It
 * also injects the managers, the pager adapter and employeeManager, all before the superclass
 * onCreate. Setting activity_product_detail afterwards fires onViewChanged, which binds the pager,
 * toolbar, name labels, top and bottom bars and thumbnail list, then calls init. The photo menu's
 * home, inquiry and share items go to back, actionInquiry and actionShare. Builders from a Context
 * or a support Fragment write the four extras under the keys injectExtras_ reads.
 */
package com.welmero.ualbum.thrid.ui.album.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.adapter.ViewPagerAdapter_;
import com.welmero.ualbum.thrid.base.config.MyPrefs_;
import com.welmero.ualbum.thrid.event.RefreshPhotoDetailEvent;
import com.welmero.ualbum.thrid.manager.AppManager_;
import com.welmero.ualbum.thrid.manager.CacheManager_;
import com.welmero.ualbum.thrid.manager.CompanyManager_;
import com.welmero.ualbum.thrid.manager.EmployeeManager_;
import com.welmero.ualbum.thrid.manager.ImageLoaderManager_;
import com.welmero.ualbum.thrid.manager.JsonManager_;
import com.welmero.ualbum.thrid.manager.MainBus_;
import com.welmero.ualbum.thrid.manager.PostHttpManager_;
import com.welmero.ualbum.thrid.manager.ThemeManager_;
import com.welmero.ualbum.thrid.model.CatalogModel;
import com.welmero.ualbum.thrid.model.PhotoModel;
import com.welmero.ualbum.thrid.view.FontTextView;
import com.welmero.ualbum.thrid.view.photoview.ViewPagerFixed;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Injects managers and the photo extras, sets activity_product_detail, binds views, inflates the
 * photo menu and routes its items for ProductDetailActivity.
 */
public final class ProductDetailActivity_
        extends ProductDetailActivity
        implements HasViews, OnViewChangedListener {

    /**
     * These keys are shared by IntentBuilder_ and injectExtras_; catalogModel and searchPhotoList
     * travel as Parcelable extras, isSearch as a boolean and position as an int.
     */
    public static final String CATALOG_MODEL_EXTRA = "catalogModel";
    public static final String IS_SEARCH_EXTRA = "isSearch";
    public static final String SEARCH_PHOTO_LIST_EXTRA = "searchPhotoList";
    public static final String POSITION_EXTRA = "position";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is installed so the registration in init_ reaches it, and the previous one
        // is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Binding and init run from inside this call, after super.onCreate.
        setContentView(R.layout.activity_product_detail);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before every manager and before super.onCreate; each absent key leaves
        // its field untouched.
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
        // The pager adapter is obtained the same way as the managers, through getInstance_ with
        // this activity as context.
        this.adapter = ViewPagerAdapter_.getInstance_(this);
        this.employeeManager = EmployeeManager_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload reruns onViewChanged, so a new layout rebinds all seven views and calls
        // init again.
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
        // The cast is unchecked: T follows the caller's cast, and an id missing from the layout
        // yields null.
        return ((T) findViewById(id));
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        // Starting from a fragment routes the result to that fragment's onActivityResult; see
        // startForResult below.
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // The photo menu is inflated before super.onCreateOptionsMenu, whose return value decides
        // whether the menu is shown.
        menuInflater.inflate(R.menu.menu_photo_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.pager = ((ViewPagerFixed) hasViews.internalFindViewById(R.id.view_pager));
        this.toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        this.ftv_photo_name = ((FontTextView) hasViews.internalFindViewById(R.id.ftv_photo_name));
        this.ftv_top_photo_name = ((FontTextView) hasViews.internalFindViewById(R.id.ftv_top_photo_name));
        this.ll_top = ((ViewGroup) hasViews.internalFindViewById(R.id.ll_top));
        this.ll_bottom = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_bottom));
        this.thumbnail_recyclerview = ((RecyclerView) hasViews.internalFindViewById(R.id.thumbnail_recyclerview));
        // init is called after all seven view fields are assigned; a null from a missing id is
        // passed on unchecked.
        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass goes first; then home, inquiry and share are matched in turn, each
        // returning true, and any other id returns false.
        boolean handled = super.onOptionsItemSelected(item);
        if (handled) {
            return true;
        }
        int itemId_ = item.getItemId();
        if (itemId_ == android.R.id.home) {
            back();
            return true;
        }
        if (itemId_ == R.id.action_inquiry) {
            actionInquiry();
            return true;
        }
        if (itemId_ == R.id.action_share) {
            actionShare();
            return true;
        }
        return false;
    }

    private void injectExtras_() {
        // getExtras is null for an intent without extras, and then all four fields keep their
        // values.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(CATALOG_MODEL_EXTRA)) {
                this.catalogModel = extras_.getParcelable(CATALOG_MODEL_EXTRA);
            }
            if (extras_.containsKey(IS_SEARCH_EXTRA)) {
                this.isSearch = extras_.getBoolean(IS_SEARCH_EXTRA);
            }
            if (extras_.containsKey(SEARCH_PHOTO_LIST_EXTRA)) {
                // The list is read with getParcelableArrayList, matching parcelableArrayListExtra
                // in the builder.
                this.searchPhotoList = extras_.getParcelableArrayList(SEARCH_PHOTO_LIST_EXTRA);
            }
            if (extras_.containsKey(POSITION_EXTRA)) {
                // For example, a builder call position(3) stores 3 under "position", and getInt
                // here sets position to 3; without the key, position is left as it was.
                this.position = extras_.getInt(POSITION_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // All four fields are refreshed from the replacing intent; no view state is touched here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Subscribe
    @Override
    public void onRefreshPhotoDetailEvent(RefreshPhotoDetailEvent event) {
        super.onRefreshPhotoDetailEvent(event);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        /**
         * This is set only by the Fragment constructor; when it is non-null, startForResult
         * launches through the fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ProductDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached, since getActivity supplies the context for the
            // intent.
            super(fragment.getActivity(), ProductDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // There are three routes, tried in order: a fragment gets the result in its own
            // onActivityResult, an Activity context gets it in that activity's, and any other
            // context only starts the screen with no result.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                Activity activity = ((Activity) context);
                ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ catalogModel(CatalogModel catalogModel) {
            return super.extra(CATALOG_MODEL_EXTRA, catalogModel);
        }

        public IntentBuilder_ isSearch(boolean isSearch) {
            return super.extra(IS_SEARCH_EXTRA, isSearch);
        }

        public IntentBuilder_ searchPhotoList(ArrayList<PhotoModel> searchPhotoList) {
            // An empty list is written and read back as an empty list, while passing null still
            // creates the key, so injectExtras_ sets searchPhotoList to null.
            return super.parcelableArrayListExtra(SEARCH_PHOTO_LIST_EXTRA, searchPhotoList);
        }

        public IntentBuilder_ position(int position) {
            return super.extra(POSITION_EXTRA, position);
        }
    }
}
