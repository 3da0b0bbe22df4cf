/*
 * Subclass that builds the adapter for a context and fills its image loader manager from
 * ImageLoaderManager_; rebind swaps in a new context and fetches the manager again for it.
 */
package com.welmero.ualbum.thrid.adapter;

import android.content.Context;

import com.welmero.ualbum.thrid.manager.ImageLoaderManager_;

public final class ViewPagerAdapter_
        extends ViewPagerAdapter {

    private Context context_;

    private ViewPagerAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static ViewPagerAdapter_ getInstance_(Context context) {
        return new ViewPagerAdapter_(context);
    }

    private void init_() {
        imageLoadManager = ImageLoaderManager_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
