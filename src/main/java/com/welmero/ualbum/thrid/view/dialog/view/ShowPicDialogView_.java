/*
 * Completes ShowPicDialogView: init_ obtains the image loader and registers this view with its own
 * notifier. build then inflates dialog_show_pic once through onFinishInflate. This fires
 * onViewChanged, which binds the image view and calls initView to start loading the picture. So a
 * view from build already has its picture requested.
 */
package com.welmero.ualbum.thrid.view.dialog.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.manager.ImageLoaderManager_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShowPicDialogView_ extends ShowPicDialogView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ShowPicDialogView_(Context context, String url)
    {
        super(context, url);
        init_();
    }

    /**
     * The URL is stored by the superclass constructor, so it is already set when onFinishInflate
     * triggers the image load.
     */
    public static ShowPicDialogView build(Context context, String url)
    {
        ShowPicDialogView_ instance = new ShowPicDialogView_(context, url);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate()
    {
        // The guard keeps a second call from inflating the layout again or reloading the image.
        if(!alreadyInflated_)
        {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.dialog_show_pic, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_()
    {
        // Swaps in this instance's notifier as the current one just long enough to register this
        // listener, then restores the previous notifier.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        imageLoaderManager = ImageLoaderManager_.getInstance_(getContext());
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        return (T)findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // If the layout has no such id the field stays null, and initView then passes null to the
        // image loader.
        iv_show_pic = (ImageView)hasViews.internalFindViewById(R.id.iv_show_pic);
        initView();
    }
}
