/*
 * Builds the customer service dialog view on top of CustomerServiceDialogView. The constructor
 * wires the theme manager while this instance's own view-change notifier is active. Calling
 * build() triggers inflation of dialog_customer_service, and that inflation calls onViewChanged.
 * onViewChanged binds the title, list, cancel button and top background, hooks the cancel click
 * and then runs initView. Use build() rather than the bare constructor, because the constructor
 * alone never inflates, so the view fields stay null and initView never runs.
 */
package com.welmero.ualbum.thrid.view.dialog.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.manager.ThemeManager_;
import com.welmero.ualbum.thrid.model.CustomerModel;
import com.welmero.ualbum.thrid.view.FontTextView;

import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomerServiceDialogView_
    extends CustomerServiceDialogView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps inflation and view binding to one time, even if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CustomerServiceDialogView_(Context context, String title, List<CustomerModel> infoModelList) {
        super(context, title, infoModelList);
        init_();
    }

    /**
     * Construction and inflation happen together here, so the returned view already has its
     * children bound and initView already run.
     */
    public static CustomerServiceDialogView build(Context context, String title, List<CustomerModel> infoModelList) {
        CustomerServiceDialogView_ instance = new CustomerServiceDialogView_(context, title, infoModelList);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout is inflated into this view itself, and the notify step then hands the new
            // children to onViewChanged. super.onFinishInflate still runs on every call.
            inflate(getContext(), R.layout.dialog_customer_service, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the listener registration lands on it. The previous
        // notifier is restored afterwards so any other view being built keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        themeManager = ThemeManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // at the caller's assignment, not here.
        return ((T) findViewById(id));
    }

    public void onViewChanged(HasViews hasViews) {
        ftv_dialog_title = ((FontTextView) hasViews.internalFindViewById(R.id.ftv_dialog_title));
        llv_comment = ((RecyclerView) hasViews.internalFindViewById(R.id.llv_comment));
        ftv_cancle = ((FontTextView) hasViews.internalFindViewById(R.id.ftv_cancle));
        ll_bg_top = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_bg_top));
        // If the layout lacks the cancel id, the field stays null and no click handler is
        // attached.
        if (ftv_cancle!= null) {
            ftv_cancle.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    CustomerServiceDialogView_.this.onClickCancle();
                }

            }
            );
        }
        // initView runs last, after all four fields are assigned, so it can rely on them.
        initView();
    }

}
