/*
 * Row view for a banner entry, showing the banner's photo in an image view. The image loader and
 * views are filled in by the generated subclass before bind is called.
 */
package com.welmero.ualbum.thrid.view.item;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.manager.ImageLoaderManager;
import com.welmero.ualbum.thrid.model.BannerModel;
import com.welmero.ualbum.thrid.utils.StringUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_item_ad)
public class AdItemView extends RelativeLayout {

    Context context;

    @ViewById(R.id.pic)
    ImageView mPic;

    @ViewById(R.id.title)
    TextView mTitle;

    /**
     * Runs after view binding; it does nothing at present.
     */
    @AfterViews
    void init() {

    }

    @Bean
    ImageLoaderManager imageLoaderManager;

    public AdItemView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Reads only the photo URL. A null bannerModel throws NullPointerException.
     */
    public void bind(BannerModel bannerModel) {
        // When the URL is empty, nothing is loaded, and the view keeps whatever image it showed
        // before.
        if(StringUtils.isNotEmpty(bannerModel.getPhoto_url())) {
            imageLoaderManager.displayNoDefaultImage(bannerModel.getPhoto_url(), mPic);
        }

    }

}
