/*
 * Contract for a banner item that exposes its view and refreshes it from untyped data.
 */
package com.welmero.ualbum.thrid.view.banner;

import android.view.View;

public interface BannerViewBehavior {

    View getView();

    void update(Object data);
}
