/*
 * Completes AdItemView: init_ takes the image-loader singleton and registers this view with its
 * own notifier. build inflates view_item_ad once via onFinishInflate. This fires onViewChanged,
 * which binds the picture and title views and calls init. bind should be called only after build,
 * because it needs mPic and the loader.
 */
package com.welmero.ualbum.thrid.view.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.manager.ImageLoaderManager_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AdItemView_ extends AdItemView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AdItemView_(Context context)
    {
        super(context);
        init_();
    }

    /**
     * Inflates at once so the returned view is ready for bind.
     */
    public static AdItemView build(Context context)
    {
        AdItemView_ instance = new AdItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate()
    {
        // The flag makes repeat calls skip inflation but still reach the superclass.
        if(!alreadyInflated_)
        {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_item_ad, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_()
    {
        // Restoring the previous notifier afterwards keeps registrations of views built at the
        // same time separate.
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
        // Both lookups can yield null if the layout lacks the id; nothing here checks for that.
        mPic = (ImageView)hasViews.internalFindViewById(R.id.pic);
        mTitle = (TextView)hasViews.internalFindViewById(R.id.title);
        init();
    }
}
