/*
 * Prepares FunctionItemFragment: onCreate injects preferences, managers, the grid adapter and the
 * index and pageSize arguments, then calls initCompanyData. onCreateView keeps the fragment's own
 * view or inflates the grid layout, and onViewCreated fires the notifier so onViewChanged binds
 * the GridView and calls init. The root view is held in contentView_ from onCreateView to
 * onDestroyView, and view lookups go through it. The builder writes index and pageSize under the
 * keys the argument reader uses.
 */
package com.welmero.ualbum.thrid.ui.album;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.adapter.UAppAdatper_;
import com.welmero.ualbum.thrid.base.config.MyPrefs_;
import com.welmero.ualbum.thrid.manager.CacheManager_;
import com.welmero.ualbum.thrid.manager.CompanyManager_;
import com.welmero.ualbum.thrid.manager.EmployeeManager_;
import com.welmero.ualbum.thrid.manager.ImageLoaderManager_;
import com.welmero.ualbum.thrid.manager.JsonManager_;
import com.welmero.ualbum.thrid.manager.MainBus_;
import com.welmero.ualbum.thrid.manager.PostHttpManager_;
import com.welmero.ualbum.thrid.manager.ThemeManager_;
import com.welmero.ualbum.thrid.manager.UserManager_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Injects managers and the index/pageSize arguments in init_, inflates the grid layout and binds
 * it in onViewChanged for FunctionItemFragment.
 */
public final class FunctionItemFragment_
        extends FunctionItemFragment
        implements HasViews, OnViewChangedListener {

    /**
     * FragmentBuilder_ and injectFragmentArguments_ share this key and the next one.
     */
    public static final String INDEX_ARG = "index";
    public static final String PAGE_SIZE_ARG = "pageSize";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds the fragment's root view: it is set in onCreateView, cleared in onDestroyView, and
     * null outside that span.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null while there is no view, such as before onCreateView or after onDestroyView,
        // instead of throwing.
        return ((contentView_ == null) ? null : ((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to the grid layout only when FunctionItemFragment supplies no view.
        // attachToRoot is false because the fragment manager adds the view to container itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.gridview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both are cleared so the old view is not held after it is destroyed; the fragment may
        // live on and create a new view later.
        contentView_ = null;
        mGridView = null;
    }

    private void init_(Bundle savedInstanceState) {
        // getActivity() is the context for every injected object, and the fragment is already
        // attached by the time onCreate runs.
        myPrefs = new MyPrefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read before initCompanyData and super.onCreate, so index and pageSize are
        // already set when they run.
        injectFragmentArguments_();
        bus = MainBus_.getInstance_(getActivity());
        userManager = UserManager_.getInstance_(getActivity());
        jsonManager = JsonManager_.getInstance_(getActivity());
        postHttpManager = PostHttpManager_.getInstance_(getActivity());
        cacheManager = CacheManager_.getInstance_(getActivity());
        imageLoaderManager = ImageLoaderManager_.getInstance_(getActivity());
        companyManager = CompanyManager_.getInstance_(getActivity());
        themeManager = ThemeManager_.getInstance_(getActivity());
        adapter = UAppAdatper_.getInstance_(getActivity());
        employeeManager = EmployeeManager_.getInstance_(getActivity());
        // Runs last in init_, after every manager exists and before super.onCreate.
        initCompanyData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after onCreateView has returned and set contentView_, so the grid lookup goes
        // through that view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.mGridView = ((GridView) hasViews.internalFindViewById(R.id.gridview));
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(INDEX_ARG)) {
                // Each value is taken only if its key is present; a missing key leaves the field
                // unchanged.
                this.index = args_.getInt(INDEX_ARG);
            }
            if (args_.containsKey(PAGE_SIZE_ARG)) {
                this.pageSize = args_.getInt(PAGE_SIZE_ARG);
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, FunctionItemFragment> {

        @Override
        public FunctionItemFragment build() {
            // The builder creates the subclass so the injection above runs, and the args bundle
            // filled by index and pageSize goes in as the arguments.
            FunctionItemFragment_ fragment_ = new FunctionItemFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ index(int index) {
            args.putInt(INDEX_ARG, index);
            return this;
        }

        public FragmentBuilder_ pageSize(int pageSize) {
            args.putInt(PAGE_SIZE_ARG, pageSize);
            return this;
        }
    }
}
