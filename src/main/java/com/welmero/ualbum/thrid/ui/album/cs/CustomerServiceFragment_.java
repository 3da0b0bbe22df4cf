/*
 * Subclass of CustomerServiceFragment that supplies the wiring the parent relies on. In onCreate
 * it fills the manager fields from per-activity instances; it then inflates the layout, and once
 * the view exists it binds the view fields and click listeners and calls the parent's init. A
 * notifier records this fragment as a view-change listener during onCreate so that onViewCreated
 * can trigger the binding. The bus handlers are re-declared and delegate to the parent, and a
 * nested builder creates instances with arguments.
 */
package com.welmero.ualbum.thrid.ui.album.cs;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.base.config.MyPrefs_;
import com.welmero.ualbum.thrid.event.CompanyExpireEvent;
import com.welmero.ualbum.thrid.event.RefreshChangeCompanyEvent;
import com.welmero.ualbum.thrid.manager.CacheManager_;
import com.welmero.ualbum.thrid.manager.CompanyManager_;
import com.welmero.ualbum.thrid.manager.ImageLoaderManager_;
import com.welmero.ualbum.thrid.manager.JsonManager_;
import com.welmero.ualbum.thrid.manager.MainBus_;
import com.welmero.ualbum.thrid.manager.PostHttpManager_;
import com.welmero.ualbum.thrid.manager.ThemeManager_;
import com.welmero.ualbum.thrid.manager.UserManager_;
import com.welmero.ualbum.thrid.view.FontTextView;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomerServiceFragment_ extends CustomerServiceFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view; it is null before onCreateView and after onDestroyView, and internalFindViewById
     * depends on it.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CustomerServiceFragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one, so the listener registration in init_
        // goes to it, then restores the previous notifier afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Dependencies are assigned before super.onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Any id resolves to null while no view exists.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's onCreateView registers on the bus and returns its view; the layout is
        // inflated here only when that view is null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.main_fragment_customer_service, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view references are dropped after the parent unregisters from the bus, so the
        // destroyed hierarchy is not held by the fragment.
        contentView_ = null;
        ll_customer_service = null;
        recyclerview = null;
        ftv_cs_online = null;
        ftv_cs_phone = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Every dependency is obtained through getActivity(), so this must run while the fragment
        // is attached.
        myPrefs = new MyPrefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        bus = MainBus_.getInstance_(getActivity());
        userManager = UserManager_.getInstance_(getActivity());
        jsonManager = JsonManager_.getInstance_(getActivity());
        postHttpManager = PostHttpManager_.getInstance_(getActivity());
        cacheManager = CacheManager_.getInstance_(getActivity());
        imageLoaderManager = ImageLoaderManager_.getInstance_(getActivity());
        companyManager = CompanyManager_.getInstance_(getActivity());
        themeManager = ThemeManager_.getInstance_(getActivity());
        // Called last, after all managers are assigned.
        initCompanyData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding is triggered here, after the parent's handling, once contentView_ is available
        // for lookups.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CustomerServiceFragment_.FragmentBuilder_ builder() {
        return new CustomerServiceFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id; a missing view gives null, and the matching click
        // listener is then skipped.
        ll_customer_service = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_customer_service));
        recyclerview = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerview));
        ftv_cs_online = ((FontTextView) hasViews.internalFindViewById(R.id.ftv_cs_online));
        ftv_cs_phone = ((FontTextView) hasViews.internalFindViewById(R.id.ftv_cs_phone));
        if (ftv_cs_online!= null) {
            ftv_cs_online.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomerServiceFragment_.this.onClickCsOnline();
                }
            });
        }
        if (ftv_cs_phone!= null) {
            ftv_cs_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomerServiceFragment_.this.onClickCsPhone();
                }
            });
        }
        // init runs only after all four fields are assigned, since initTheme and initView use
        // them.
        init();
    }

    @Override
    @Subscribe
    public void onCompanyExpireEvent(CompanyExpireEvent event) {
        super.onCompanyExpireEvent(event);
    }

    @Override
    @Subscribe
    public void onRefreshChangeCompanyEvent(RefreshChangeCompanyEvent event) {
        // Same delegation for company-change events, keeping the annotation on the registered
        // class.
        super.onRefreshChangeCompanyEvent(event);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CustomerServiceFragment_.FragmentBuilder_, CustomerServiceFragment>
    {


        @Override
        public CustomerServiceFragment build() {
            // Creates the subclass, attaches the builder's arguments and returns it as the parent
            // type.
            CustomerServiceFragment_ fragment_ = new CustomerServiceFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
