/*
 * Extends ContactsFragment to wire in its managers and views and to forward bus events. onCreate
 * fills the manager fields and registers for view binding before the parent's onCreate runs.
 * onCreateView inflates main_fragment_contacts when the parent supplies no view. onViewCreated
 * then looks up the view fields by id, hooks the share button and calls init(). onDestroyView
 * clears those fields again. Instances come from builder(), which attaches the arguments.
 */
package com.welmero.ualbum.thrid.ui.album.bussiness;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.base.config.MyPrefs_;
import com.welmero.ualbum.thrid.event.CompanyExpireEvent;
import com.welmero.ualbum.thrid.event.RefreshChangeCompanyEvent;
import com.welmero.ualbum.thrid.event.RefreshContactsEvent;
import com.welmero.ualbum.thrid.manager.CacheManager_;
import com.welmero.ualbum.thrid.manager.CompanyManager_;
import com.welmero.ualbum.thrid.manager.EmployeeManager_;
import com.welmero.ualbum.thrid.manager.ImageLoaderManager_;
import com.welmero.ualbum.thrid.manager.JsonManager_;
import com.welmero.ualbum.thrid.manager.MainBus_;
import com.welmero.ualbum.thrid.manager.PostHttpManager_;
import com.welmero.ualbum.thrid.manager.ShareManager_;
import com.welmero.ualbum.thrid.manager.ThemeManager_;
import com.welmero.ualbum.thrid.manager.UserManager_;
import com.welmero.ualbum.thrid.view.FontTextView;
import com.welmero.ualbum.thrid.view.pullscrollview.PullScrollView;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContactsFragment_
    extends ContactsFragment
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ registers with whichever notifier is current, so
        // this fragment's own notifier is swapped in first and the previous one is restored after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so lookups in those windows return
        // null instead of failing.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A non-null view from the parent takes precedence; the default layout is only a fallback.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.main_fragment_contacts, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing every bound view lets the old hierarchy be collected while the fragment itself
        // lives on; onViewChanged binds them again for the next view.
        contentView_ = null;
        rl_contacts = null;
        mScrollView = null;
        background_img = null;
        ftv_bussiness_card_name = null;
        ftv_bussiness_address = null;
        iv_contact_location = null;
        ll_business_card_info = null;
        iv_share = null;
    }

    private void init_(Bundle savedInstanceState) {
        myPrefs = new MyPrefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener( this);
        bus = MainBus_.getInstance_(getActivity());
        userManager = UserManager_.getInstance_(getActivity());
        jsonManager = JsonManager_.getInstance_(getActivity());
        postHttpManager = PostHttpManager_.getInstance_(getActivity());
        cacheManager = CacheManager_.getInstance_(getActivity());
        imageLoaderManager = ImageLoaderManager_.getInstance_(getActivity());
        companyManager = CompanyManager_.getInstance_(getActivity());
        themeManager = ThemeManager_.getInstance_(getActivity());
        shareManager = ShareManager_.getInstance_(getActivity());
        employeeManager = EmployeeManager_.getInstance_(getActivity());
        // Runs while only the prefs and managers above are set and before the parent's onCreate,
        // so it cannot rely on any view field.
        initCompanyData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which binds the view fields, only after the parent's onViewCreated
        // has finished.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rl_contacts = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_contacts));
        mScrollView = ((PullScrollView) hasViews.internalFindViewById(R.id.scroll_view));
        background_img = ((ImageView) hasViews.internalFindViewById(R.id.background_img));
        ftv_bussiness_card_name = ((FontTextView) hasViews.internalFindViewById(R.id.ftv_bussiness_card_name));
        ftv_bussiness_address = ((FontTextView) hasViews.internalFindViewById(R.id.ftv_bussiness_address));
        iv_contact_location = ((ImageView) hasViews.internalFindViewById(R.id.iv_contact_location));
        ll_business_card_info = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_business_card_info));
        iv_share = ((ImageView) hasViews.internalFindViewById(R.id.iv_share));
        // A layout without this id leaves iv_share null, and then no click handler is attached.
        if (iv_share!= null) {
            iv_share.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ContactsFragment_.this.iv_share();
                }

            });
        }
        // Called last so that init sees every view field already bound.
        init();
    }

    @Subscribe
    @Override
    public void onRefreshContactsEvent(RefreshContactsEvent event) {
        super.onRefreshContactsEvent(event);
    }

    @Subscribe
    @Override
    public void onCompanyExpireEvent(CompanyExpireEvent event) {
        super.onCompanyExpireEvent(event);
    }

    @Subscribe
    @Override
    public void onRefreshChangeCompanyEvent(RefreshChangeCompanyEvent event) {
        super.onRefreshChangeCompanyEvent(event);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ContactsFragment> {


        @Override
        public ContactsFragment build() {
            // The subclass is created so that the dependency and view wiring above takes effect;
            // the arguments collected by the builder are attached before it is returned.
            ContactsFragment_ fragment_ = new ContactsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
