/*
 * Hosts the search-result list. onCreate makes this fragment's notifier current so init_ can
 * register for view events, assign the managers and read the keyword argument. onCreateView
 * inflates the layout, and onViewCreated fires the notifier, which binds the recycler view and
 * runs initView. The builder packs arguments into a bundle that injectFragmentArguments_ later
 * reads back. onDestroyView drops the view references, so the next onCreateView starts fresh.
 */
package com.welmero.ualbum.thrid.ui.album.search;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.base.config.MyPrefs_;
import com.welmero.ualbum.thrid.event.SearchResultEvent;
import com.welmero.ualbum.thrid.manager.CacheManager_;
import com.welmero.ualbum.thrid.manager.CompanyManager_;
import com.welmero.ualbum.thrid.manager.ImageLoaderManager_;
import com.welmero.ualbum.thrid.manager.JsonManager_;
import com.welmero.ualbum.thrid.manager.MainBus_;
import com.welmero.ualbum.thrid.manager.PostHttpManager_;
import com.welmero.ualbum.thrid.manager.ThemeManager_;
import com.welmero.ualbum.thrid.manager.UserManager_;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Injects managers and the keyword argument in init_, inflates fragment_search_photo and binds views in
 * onViewChanged for SearchProductFragment.
 */
public final class SearchProductFragment_
        extends SearchProductFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Bundle key shared by the builder's arguments and injectFragmentArguments_.
     */
    public static final String KEYWORD_ARG = "keyword";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so only listeners registered
        // during this call go to onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no content view is held.
        return ((contentView_ == null) ? null : ((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent wins; fragment_search_photo is inflated only when the
        // parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_search_photo, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing recyclerview keeps the destroyed view hierarchy from being reached through the
        // field; onViewChanged binds it again for the next view.
        recyclerview = null;
    }

    private void init_(Bundle savedInstanceState) {
        myPrefs = new MyPrefs_(getActivity());
        // Registers with whichever notifier onCreate made current, which is
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        bus = MainBus_.getInstance_(getActivity());
        userManager = UserManager_.getInstance_(getActivity());
        jsonManager = JsonManager_.getInstance_(getActivity());
        postHttpManager = PostHttpManager_.getInstance_(getActivity());
        cacheManager = CacheManager_.getInstance_(getActivity());
        imageLoaderManager = ImageLoaderManager_.getInstance_(getActivity());
        companyManager = CompanyManager_.getInstance_(getActivity());
        themeManager = ThemeManager_.getInstance_(getActivity());
        // initCompanyData runs last, after every manager field is assigned.
        initCompanyData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here, once the view exists and contentView_ is set, so
        // internalFindViewById can find R.id.recyclerview before initView runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.recyclerview = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerview));
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Without the key, keyword keeps its current value rather than being set to null.
            if (args_.containsKey(KEYWORD_ARG)) {
                this.keyword = args_.getString(KEYWORD_ARG);
            }
        }
    }

    @Subscribe
    @Override
    public void onSearchResultEvent(SearchResultEvent event) {
        super.onSearchResultEvent(event);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, SearchProductFragment> {

        @Override
        public SearchProductFragment build() {
            // The builder builds this subclass rather than the plain fragment, so init_ and the
            // view binding run.
            SearchProductFragment_ fragment_ = new SearchProductFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
