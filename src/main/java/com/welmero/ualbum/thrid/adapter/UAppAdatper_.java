/*
 * Concrete subclass that fills the injected fields: getInstance_ returns a new instance on each
 * call, and rebind swaps in another context and fetches the cache manager again.
 */
package com.welmero.ualbum.thrid.adapter;

import android.content.Context;

import com.welmero.ualbum.thrid.manager.CacheManager_;

public final class UAppAdatper_
    extends UAppAdatper
{

    private Context context_;

    private UAppAdatper_(Context context) {
        context_ = context;
        init_();
    }

    public static UAppAdatper_ getInstance_(Context context) {
        return new UAppAdatper_(context);
    }

    private void init_() {
        cacheManager = CacheManager_.getInstance_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
