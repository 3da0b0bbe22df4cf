/*
 * Builds a share dialog view with its dependencies and widgets filled in, then wires each share
 * button to a handler in the superclass. The constructor calls init_, which creates the
 * preferences object, takes the manager singletons and registers this view with its own change
 * notifier. build then calls onFinishInflate, which inflates dialog_share and fires that notifier,
 * so onViewChanged runs. onViewChanged looks up the child views, attaches click listeners and
 * finally calls initView. Until onFinishInflate has run, all view fields stay null.
 */
package com.welmero.ualbum.thrid.view.dialog.view;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.base.config.MyPrefs_;
import com.welmero.ualbum.thrid.base.type.ShareType;
import com.welmero.ualbum.thrid.manager.CompanyManager_;
import com.welmero.ualbum.thrid.manager.EmployeeManager_;
import com.welmero.ualbum.thrid.manager.ShareManager_;
import com.welmero.ualbum.thrid.manager.StatisticsManager_;
import com.welmero.ualbum.thrid.manager.ThemeManager_;
import com.welmero.ualbum.thrid.view.FontTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShareDialogView_ extends ShareDialogView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first inflation so the layout is added only once, even if onFinishInflate is
     * called by both build and the framework.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Per-instance notifier; init_ registers this view on it, so notifyViewChanged reaches this
     * object's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * The superclass constructor runs before init_, so at that point the injected managers and
     * views are still null.
     */
    public ShareDialogView_(Context context, ShareType shareType, Parcelable parcelable)
    {
        super(context, shareType, parcelable);
        init_();
    }

    /**
     * Returns a fully prepared view: layout inflated, views bound, listeners set and initView
     * done, all before the caller sees it.
     */
    public static ShareDialogView build(Context context, ShareType shareType, Parcelable parcelable)
    {
        ShareDialogView_ instance = new ShareDialogView_(context, shareType, parcelable);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate()
    {
        if(!alreadyInflated_)
        {
            alreadyInflated_ = true;
            // Adds the layout's children directly to this view, which acts as their parent.
            inflate(getContext(), R.layout.dialog_share, this);
            // Calls back into onViewChanged, which binds the fields that were just inflated.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs on every call, including repeat calls that skip inflation.
        super.onFinishInflate();
    }

    private void init_()
    {
        // Makes this instance's notifier the current static one so the registration below attaches
        // to it; the previous notifier is restored at the end, so any outer view being built at
        // the same time keeps its own.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // A new preferences object is created per view, while the managers below come from their
        // getInstance_ singletons.
        myPrefs = new MyPrefs_(getContext());
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        shareManager = ShareManager_.getInstance_(getContext());
        statisticsManager = StatisticsManager_.getInstance_(getContext());
        employeeManager = EmployeeManager_.getInstance_(getContext());
        companyManager = CompanyManager_.getInstance_(getContext());
        themeManager = ThemeManager_.getInstance_(getContext());
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // Unchecked cast; if a caller expects the wrong view type, a ClassCastException appears at
        // the call site.
        return (T)findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // A lookup returns null when the layout lacks that id, which is why each listener below is
        // attached only when its field is non-null.
        ftv_wechat = (FontTextView)hasViews.internalFindViewById(R.id.ftv_wechat);
        ftv_wechat_collect = (FontTextView)hasViews.internalFindViewById(R.id.ftv_wechat_collect);
        ftv_moment = (FontTextView)hasViews.internalFindViewById(R.id.ftv_moment);
        ftv_qq = (FontTextView)hasViews.internalFindViewById(R.id.ftv_qq);
        ftv_weibo = (FontTextView)hasViews.internalFindViewById(R.id.ftv_weibo);
        ftv_sms = (FontTextView)hasViews.internalFindViewById(R.id.ftv_sms);
        ftv_whatsapp = (FontTextView)hasViews.internalFindViewById(R.id.ftv_whatsapp);
        ftv_line = (FontTextView)hasViews.internalFindViewById(R.id.ftv_line);
        iv_qr_image = (ImageView)hasViews.internalFindViewById(R.id.iv_qr_image);
        ftv_cancle = (FontTextView)hasViews.internalFindViewById(R.id.ftv_cancle);
        if(ftv_wechat != null)
            ftv_wechat.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    onWechat();
                }
            });
        if(ftv_wechat_collect != null)
            ftv_wechat_collect.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    clickWechatCollect();
                }
            });
        if(ftv_moment != null)
            ftv_moment.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    clickMoment();
                }
            });
        if(ftv_qq != null)
            ftv_qq.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    clickQQ();
                }
            });
        if(ftv_sms != null)
            ftv_sms.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    clickSms();
                }
            });
        if(ftv_whatsapp != null)
            ftv_whatsapp.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    ClickWhatsApp();
                }
            });
        if(ftv_line != null)
            ftv_line.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    ClickLine();
                }
            });
        if(ftv_cancle != null)
            ftv_cancle.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    ClickCancle();
                }
            });
        // Runs last, so it can rely on every field and listener above already being set.
        initView();
    }
}
