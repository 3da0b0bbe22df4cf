/*
 * Builds the push-text dialog view in two steps. init_ registers this instance with its own
 * notifier during construction. onFinishInflate then inflates dialog_normal_push_text once and
 * fires that notifier, which calls onViewChanged: it looks up the title, content and two button
 * views, attaches the click handlers and finally calls initView. build runs both steps, so a view
 * it returns already has its fields bound.
 */
package com.welmero.ualbum.thrid.view.dialog.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welmero.ualbum.thrid.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates dialog_normal_push_text and binds the title, message and both buttons.
 */
public final class NormalPushTextDialogView_
    extends NormalPushTextDialogView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set before inflating, so a repeated onFinishInflate call skips the inflate and notify steps.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Owned by this instance, so only this view's onViewChanged is run when its layout is
     * inflated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NormalPushTextDialogView_(Context context, String title, String message) {
        super(context, title, message);
        init_();
    }

    /**
     * A view made with the constructor alone has not been inflated; its view fields stay null
     * until onFinishInflate runs.
     */
    public static NormalPushTextDialogView build(Context context, String title, String message) {
        NormalPushTextDialogView_ instance = new NormalPushTextDialogView_(context, title, message);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The guard keeps a second call from inflating the layout again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.dialog_normal_push_text, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs on every call, including a repeated call whose inflation was skipped.
        super.onFinishInflate();
    }

    private void init_() {
        // The static notifier is swapped for this instance's own during registration and then
        // restored, so the listener joins only this view's notifier and the one that was active
        // before is left unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * The cast is unchecked; a mismatched target type fails with ClassCastException where the
     * result is assigned.
     */
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public void onViewChanged(HasViews hasViews) {
        tv_title = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        tv_content = ((TextView) hasViews.internalFindViewById(R.id.tv_content));
        btn_ok = ((TextView) hasViews.internalFindViewById(R.id.btn_ok));
        btn_cancle = ((TextView) hasViews.internalFindViewById(R.id.btn_cancle));
        // Each listener is attached only when its view was found in the inflated layout.
        if (btn_ok!= null) {
            btn_ok.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    NormalPushTextDialogView_.this.onClickOk();
                }

            }
            );
        }
        if (btn_cancle!= null) {
            btn_cancle.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    NormalPushTextDialogView_.this.onClickCancle();
                }

            }
            );
        }
        // Runs last, after all four view fields are assigned and both click handlers are attached.
        initView();
    }

}
