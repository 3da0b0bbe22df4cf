/*
 * The annotation-driven subclass of UAppItemView. It inflates the item layout, looks up its views
 * and supplies the image loader. The constructor registers this instance for view callbacks and
 * sets the bean. onFinishInflate then inflates the layout once and notifies listeners, which is
 * what assigns uapp_icon and uapp_name. The build method runs both steps in that order.
 */
package com.welmero.ualbum.thrid.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.manager.ImageLoaderManager_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UAppItemView_
    extends UAppItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards the inflate in onFinishInflate so the layout is added to this group only once, even
     * when the method is called more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UAppItemView_(Context context) {
        super(context);
        init_();
    }

    public static UAppItemView build(Context context) {
        UAppItemView_ instance = new UAppItemView_(context);
        // A view made in code never gets the inflater's finish callback, so it is called here by
        // hand to inflate the layout and bind the fields.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.uapp_gridview_item, this);
            // Calls back onViewChanged, which assigns the two child views through
            // internalFindViewById.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The instance's notifier is swapped in, so the registration below attaches this view to
        // its own notifier. The previous one is restored afterwards, so other views being built
        // are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        imageLoaderManager = ImageLoaderManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: asking for the wrong type fails where the result is used, not
        // here.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        uapp_icon = ((ImageView) hasViews.internalFindViewById(R.id.uapp_icon));
        uapp_name = ((FontTextView) hasViews.internalFindViewById(R.id.uapp_name));
    }

}
