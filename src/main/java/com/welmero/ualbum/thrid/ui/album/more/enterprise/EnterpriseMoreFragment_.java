/*
 * Subclass that carries out what the annotations on EnterpriseMoreFragment ask for. In onCreate it
 * fills the inherited bus, preference and manager fields, and it inflates the layout when the
 * parent returns no view. Once the view exists it looks up every annotated view, attaches the
 * click handlers and calls initView. Binding is driven by an OnViewChangedNotifier: onCreate
 * registers this fragment with a private notifier, and onViewCreated fires it, which leads to
 * onViewChanged. onDestroyView drops the view references after the parent has unregistered from
 * the bus, and FragmentBuilder_ creates instances with their arguments.
 */
package com.welmero.ualbum.thrid.ui.album.more.enterprise;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.base.config.MyPrefs_;
import com.welmero.ualbum.thrid.event.EmployeeLoginEvent;
import com.welmero.ualbum.thrid.event.RefreshChangeCompanyEvent;
import com.welmero.ualbum.thrid.manager.CacheManager_;
import com.welmero.ualbum.thrid.manager.CompanyManager_;
import com.welmero.ualbum.thrid.manager.EmployeeManager_;
import com.welmero.ualbum.thrid.manager.ImageLoaderManager_;
import com.welmero.ualbum.thrid.manager.JsonManager_;
import com.welmero.ualbum.thrid.manager.MainBus_;
import com.welmero.ualbum.thrid.manager.PostHttpManager_;
import com.welmero.ualbum.thrid.manager.ThemeManager_;
import com.welmero.ualbum.thrid.manager.UserManager_;
import com.welmero.ualbum.thrid.manager.WeixinManager_;
import com.welmero.ualbum.thrid.view.FontTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EnterpriseMoreFragment_ extends EnterpriseMoreFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view from onCreateView; it is null before that and after onDestroyView, and
     * internalFindViewById returns null for every id while it is.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The private notifier is made current only while init_ runs, so
        // registerOnViewChangedListener there attaches this fragment to it rather than to
        // whichever notifier was current before; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's onCreateView registers with the bus and returns null, so the layout is
        // inflated here with attachToRoot false, leaving attachment to the fragment manager.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.main_fragment_enterprise_more, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // super runs first, so the bus is unregistered before the view fields below are cleared.
        super.onDestroyView();
        contentView_ = null;
        // Clearing the views stops the fragment holding the destroyed hierarchy; onViewChanged
        // looks them up again for the next view.
        ll_enterprise_login = null;
        ll_enterprise_employee = null;
        rl_bind_wechat = null;
        rl_contacts = null;
        ftv_job = null;
        ftv_company = null;
        riv_image = null;
        ftv_account = null;
    }

    private void init_(Bundle savedInstanceState) {
        // The inherited fields are filled here, before super.onCreate runs.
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
        employeeManager = EmployeeManager_.getInstance_(getActivity());
        weixinManager = WeixinManager_.getInstance_(getActivity());
        // initCompanyData is called last, after every manager field above has been assigned.
        initCompanyData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires the notifier registered in onCreate, which calls onViewChanged with this fragment
        // as the source of views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every lookup goes through internalFindViewById, so each one resolves against
        // contentView_, and an id missing from the layout yields null.
        ll_enterprise_login = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_enterprise_login));
        ll_enterprise_employee = ((RelativeLayout) hasViews.internalFindViewById(R.id.ll_enterprise_employee));
        rl_bind_wechat = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_bind_wechat));
        rl_contacts = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_contacts));
        ftv_job = ((FontTextView) hasViews.internalFindViewById(R.id.ftv_job));
        ftv_company = ((FontTextView) hasViews.internalFindViewById(R.id.ftv_company));
        riv_image = ((RoundedImageView) hasViews.internalFindViewById(R.id.riv_image));
        ftv_account = ((FontTextView) hasViews.internalFindViewById(R.id.ftv_account));
        View view_rl_setting_setting = hasViews.internalFindViewById(R.id.rl_setting_setting);
        View view_rl_setting_about_us = hasViews.internalFindViewById(R.id.rl_setting_about_us);
        View view_rl_setting_feedback = hasViews.internalFindViewById(R.id.rl_setting_feedback);
        View view_iv_login_wechat = hasViews.internalFindViewById(R.id.iv_login_wechat);
        View view_iv_login_mobile = hasViews.internalFindViewById(R.id.iv_login_mobile);
        // Each click handler is attached only when its view exists, so a layout without one of
        // these ids just loses that action instead of failing.
        if (view_rl_setting_setting!= null) {
            view_rl_setting_setting.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EnterpriseMoreFragment_.this.onClickSetting();
                }

            }
            );
        }
        if (view_rl_setting_about_us!= null) {
            view_rl_setting_about_us.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EnterpriseMoreFragment_.this.onClickAboutUs();
                }

            }
            );
        }
        if (view_rl_setting_feedback!= null) {
            view_rl_setting_feedback.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EnterpriseMoreFragment_.this.onClickFeedback();
                }

            }
            );
        }
        // Replaced later by the listener set in fillEmployeeView whenever an employee is shown.
        if (ll_enterprise_employee!= null) {
            ll_enterprise_employee.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EnterpriseMoreFragment_.this.onClickEnterpriseEmployee();
                }

            }
            );
        }
        if (view_iv_login_wechat!= null) {
            view_iv_login_wechat.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EnterpriseMoreFragment_.this.onClickWechat();
                }

            }
            );
        }
        if (rl_contacts!= null) {
            rl_contacts.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EnterpriseMoreFragment_.this.onClickContacts();
                }

            }
            );
        }
        if (view_iv_login_mobile!= null) {
            view_iv_login_mobile.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EnterpriseMoreFragment_.this.onClickMobile();
                }

            }
            );
        }
        if (rl_bind_wechat!= null) {
            rl_bind_wechat.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EnterpriseMoreFragment_.this.onClickBindWechat();
                }

            }
            );
        }
        // initView runs last, after every view field is bound and every listener is set, because
        // it reads those fields and may replace the employee row's listener.
        initView();
    }

    @Override
    @Subscribe
    public void onRefreshEmployeeLoginEvent(EmployeeLoginEvent employeeLoginEvent) {
        super.onRefreshEmployeeLoginEvent(employeeLoginEvent);
    }

    /**
     * Re-declared for the same reason as the login handler, for company-change events.
     */
    @Override
    @Subscribe
    public void onRefreshChangeCompanyEvent(RefreshChangeCompanyEvent event) {
        super.onRefreshChangeCompanyEvent(event);
    }

    /**
     * Used to create the fragment: build returns this subclass rather than the bare parent, with
     * the builder's arguments set on it.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, EnterpriseMoreFragment>
    {


        @Override
        public EnterpriseMoreFragment build() {
            EnterpriseMoreFragment_ fragment_ = new EnterpriseMoreFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
