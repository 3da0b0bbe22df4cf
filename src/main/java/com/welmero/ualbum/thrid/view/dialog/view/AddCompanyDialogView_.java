/*
 * Subclass that supplies the injected fields and click wiring of AddCompanyDialogView. A
 * constructor gathers the shared managers and preferences in init_, and a build method then calls
 * onFinishInflate, which inflates the layout once and hands the view to onViewChanged. That method
 * looks up each child view, attaches the three click handlers and then calls initView, so initView
 * finds bound views when reached this way.
 */
package com.welmero.ualbum.thrid.view.dialog.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.base.config.MyPrefs_;
import com.welmero.ualbum.thrid.manager.AppManager_;
import com.welmero.ualbum.thrid.manager.CacheManager_;
import com.welmero.ualbum.thrid.manager.CompanyManager_;
import com.welmero.ualbum.thrid.manager.JsonManager_;
import com.welmero.ualbum.thrid.manager.MainBus_;
import com.welmero.ualbum.thrid.manager.PostHttpManager_;
import com.welmero.ualbum.thrid.manager.ThemeManager_;
import com.welmero.ualbum.thrid.manager.WeixinManager_;
import com.welmero.ualbum.thrid.view.FontTextView;
import com.jungly.gridpasswordview.GridPasswordView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddCompanyDialogView_ extends com.welmero.ualbum.thrid.view.dialog.view.AddCompanyDialogView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout a second time when onFinishInflate is called again, for
     * example through finishInflate.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier; init_ registers this view on it so notifyViewChanged reaches this
     * view.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AddCompanyDialogView_(Context context, String title, boolean isShowWechat) {
        super(context, title, isShowWechat);
        init_();
    }

    public AddCompanyDialogView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Factory to use instead of a constructor: it runs onFinishInflate, so the returned view
     * already holds its children and has run initView. A view built with new stays empty until
     * onFinishInflate is called.
     */
    public static com.welmero.ualbum.thrid.view.dialog.view.AddCompanyDialogView build(Context context, String title, boolean isShowWechat) {
        AddCompanyDialogView_ instance = new AddCompanyDialogView_(context, title, isShowWechat);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // super.onFinishInflate runs on every call, but inflation and view binding happen on the
        // first call only.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.dialog_add_company, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The current notifier is swapped out while this view registers itself and then restored,
        // so the registration lands on this instance's notifier and the notifier active before
        // stays in place.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Managers come from getInstance_ with the view's context, while myPrefs is a new
        // preferences wrapper per view.
        myPrefs = new MyPrefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mainBus = MainBus_.getInstance_(getContext());
        themeManager = ThemeManager_.getInstance_(getContext());
        appManager = AppManager_.getInstance_(getContext());
        jsonManager = JsonManager_.getInstance_(getContext());
        cacheManager = CacheManager_.getInstance_(getContext());
        postHttpManager = PostHttpManager_.getInstance_(getContext());
        companyManager = CompanyManager_.getInstance_(getContext());
        weixinManager = WeixinManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Same as the three-argument build, but with no title and the WeChat row hidden.
     */
    public static com.welmero.ualbum.thrid.view.dialog.view.AddCompanyDialogView build(Context context) {
        AddCompanyDialogView_ instance = new AddCompanyDialogView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ftv_user_protocol = (FontTextView) hasViews.internalFindViewById(R.id.ftv_user_protocol);
        ftv_find_code = (FontTextView) hasViews.internalFindViewById(R.id.ftv_find_code);
        gpv_passwod = (GridPasswordView) hasViews.internalFindViewById(R.id.gpv_passwod);
        ftv_company_name = (FontTextView) hasViews.internalFindViewById(R.id.ftv_company_name);
        ftv_add_company = (FontTextView) hasViews.internalFindViewById(R.id.ftv_add_company);
        ll_bg_top = (LinearLayout) hasViews.internalFindViewById(R.id.ll_bg_top);
        ll_add_company = (LinearLayout) hasViews.internalFindViewById(R.id.ll_add_company);
        ll_wechat_login = (LinearLayout) hasViews.internalFindViewById(R.id.ll_wechat_login);
        ftv_dialog_title = (FontTextView) hasViews.internalFindViewById(R.id.ftv_dialog_title);
        // Each click handler is attached only if its view exists in the inflated layout.
        if (ll_wechat_login != null) {
            ll_wechat_login.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddCompanyDialogView_.this.onClickWechatLogin();
                }
            });
        }
        if (ftv_find_code != null) {
            ftv_find_code.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddCompanyDialogView_.this.onClickFindCode();
                }
            });
        }
        if (ftv_user_protocol != null) {
            ftv_user_protocol.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddCompanyDialogView_.this.onClickUserProtocol();
                }
            });
        }
        // Called last, after every view field is set, because initView reads these views.
        initView();
    }

}
