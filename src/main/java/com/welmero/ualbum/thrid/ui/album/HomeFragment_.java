/*
 * Extends HomeFragment with the dependency and view wiring that AndroidAnnotations expects, plus a
 * builder that creates it with arguments. Setup runs in two stages. onCreate injects preferences,
 * the bus and the manager singletons, then loads company data. Once the view exists, onViewCreated
 * fires the per-instance notifier, whose onViewChanged binds view fields, attaches click listeners
 * and calls init(). onDestroyView clears every bound field, so view fields are non-null only
 * between view creation and view destruction.
 */
package com.welmero.ualbum.thrid.ui.album;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.base.config.MyPrefs_;
import com.welmero.ualbum.thrid.event.CompanyExpireEvent;
import com.welmero.ualbum.thrid.event.RefreshChangeCompanyEvent;
import com.welmero.ualbum.thrid.manager.CacheManager_;
import com.welmero.ualbum.thrid.manager.CompanyManager_;
import com.welmero.ualbum.thrid.manager.EmployeeManager_;
import com.welmero.ualbum.thrid.manager.ImageLoaderManager_;
import com.welmero.ualbum.thrid.manager.JsonManager_;
import com.welmero.ualbum.thrid.manager.MainBus_;
import com.welmero.ualbum.thrid.manager.PostHttpManager_;
import com.welmero.ualbum.thrid.manager.StatisticsManager_;
import com.welmero.ualbum.thrid.manager.ThemeManager_;
import com.welmero.ualbum.thrid.manager.UserManager_;
import com.welmero.ualbum.thrid.view.FontTextView;
import com.welmero.ualbum.thrid.view.banner.MainBannerView;
import com.welmero.ualbum.thrid.view.funtionpager.ChildViewPager;
import com.welmero.ualbum.thrid.view.funtionpager.PointView;
import com.gongwen.marqueen.MarqueeView;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeFragment_
        extends HomeFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Each instance owns its notifier. Listeners registered while it is the current notifier, here
     * the fragment itself during init_, are the ones called from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    /**
     * Fills the inherited prefs, bus and manager fields from getActivity(), so it must run after
     * the fragment is attached. Registering this fragment adds it to whichever notifier is
     * current, which onCreate arranges to be onViewChangedNotifier_.
     */
    private void init_(Bundle savedInstanceState) {
        super.myPrefs = new MyPrefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.bus = MainBus_.getInstance_(getActivity());
        this.userManager = UserManager_.getInstance_(getActivity());
        this.jsonManager = JsonManager_.getInstance_(getActivity());
        this.postHttpManager = PostHttpManager_.getInstance_(getActivity());
        this.cacheManager = CacheManager_.getInstance_(getActivity());
        this.imageLoaderManager = ImageLoaderManager_.getInstance_(getActivity());
        this.companyManager = CompanyManager_.getInstance_(getActivity());
        this.themeManager = ThemeManager_.getInstance_(getActivity());
        this.statisticsManager = StatisticsManager_.getInstance_(getActivity());
        this.employeeManager = EmployeeManager_.getInstance_(getActivity());
        // Called last because it runs only after every manager field above has been assigned.
        super.initCompanyData();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, which is why onViewChanged
        // null-checks the views it attaches listeners to.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the registration in init_ lands on it. init_ runs
        // before super.onCreate so the injected fields are ready there, and the previous notifier
        // is restored afterwards so other components are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view built by HomeFragment takes priority. Otherwise main_fragment_home is inflated
        // with attachToRoot false, because the fragment manager attaches the returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.main_fragment_home, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every view reference so the fragment, which can outlive its view, does not keep
        // the destroyed hierarchy alive.
        contentView_ = null;
        childViewPager = null;
        mPonitView = null;
        ll_app_layout = null;
        rl_main_header = null;
        ftv_header_title = null;
        iv_header_tile = null;
        mainBannerView = null;
        mar_announcement = null;
        ll_header = null;
        ll_recommended_layout = null;
        sv_layout = null;
        rlv_company_info = null;
        rlv_recommended_products = null;
        ftv_search_hint = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once per created view, so binding and init() repeat each time the
        // view is recreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds by id from the current content view. A missing id leaves the field null rather
        // than failing.
        childViewPager = (ChildViewPager) hasViews.internalFindViewById(R.id.child_viewpager);
        mPonitView = (PointView) hasViews.internalFindViewById(R.id.pointview);
        ll_app_layout = (LinearLayout) hasViews.internalFindViewById(R.id.ll_app_layout);
        rl_main_header = (LinearLayout) hasViews.internalFindViewById(R.id.rl_main_header);
        ftv_header_title = (FontTextView) hasViews.internalFindViewById(R.id.ftv_header_title);
        iv_header_tile = (ImageView) hasViews.internalFindViewById(R.id.iv_header_tile);
        mainBannerView = (MainBannerView) hasViews.internalFindViewById(R.id.mbv_view);
        mar_announcement = (MarqueeView) hasViews.internalFindViewById(R.id.mar_announcement);
        // The ll_header field is bound to the R.id.fl_header view.
        ll_header = (LinearLayout) hasViews.internalFindViewById(R.id.fl_header);
        ll_recommended_layout = (LinearLayout) hasViews.internalFindViewById(R.id.ll_recommended_layout);
        sv_layout = (ScrollView) hasViews.internalFindViewById(R.id.sv_layout);
        rlv_company_info = (RecyclerView) hasViews.internalFindViewById(R.id.rlv_company_info);
        rlv_recommended_products = (RecyclerView) hasViews.internalFindViewById(R.id.rlv_recommended_products);
        ftv_search_hint = (FontTextView) hasViews.internalFindViewById(R.id.ftv_search_hint);
        // The search container is kept only as a local, because it is needed just for its click
        // listener.
        View view_ll_home_search = hasViews.internalFindViewById(R.id.ll_home_search);
        if (ll_header != null) {
            ll_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onHeaderTitle();
                }
            });
        }
        if (view_ll_home_search != null) {
            view_ll_home_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSearch();
                }
            });
        }
        // Called after every field is bound and both listeners are set, so init() can use the
        // views.
        init();
    }

    @Override
    @Subscribe
    public void onRefreshChangeCompanyEvent(RefreshChangeCompanyEvent event) {
        super.onRefreshChangeCompanyEvent(event);
    }

    /**
     * Same delegation for the expiry event, keeping it visible to the bus.
     */
    @Override
    @Subscribe
    public void onCompanyExpireEvent(CompanyExpireEvent event) {
        super.onCompanyExpireEvent(event);
    }

    /**
     * Builds HomeFragment_ instances so callers get the wired subclass while typing it as
     * HomeFragment.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, HomeFragment> {
        @Override
        public HomeFragment build() {
            HomeFragment_ fragment_ = new HomeFragment_();
            // Arguments gathered by the builder are set before the fragment is returned, that is,
            // before it can be attached.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
