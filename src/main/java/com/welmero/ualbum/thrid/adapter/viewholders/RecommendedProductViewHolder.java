/*
 * Binds a recommended product tile, loading the small photo through the image loader, showing the
 * photo name as the title, and setting a theme-specific background on the tile container. Both
 * managers are fetched from the bind's context on each call.
 */
package com.welmero.ualbum.thrid.adapter.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.manager.ImageLoaderManager_;
import com.welmero.ualbum.thrid.manager.ThemeManager;
import com.welmero.ualbum.thrid.manager.ThemeManager_;
import com.welmero.ualbum.thrid.model.PhotoModel;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.skocken.efficientadapter.lib.viewholder.EfficientViewHolder;

public class RecommendedProductViewHolder extends EfficientViewHolder<PhotoModel> {
    public RecommendedProductViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, PhotoModel object) {
        ImageLoaderManager_ imageLoaderManager = ImageLoaderManager_.getInstance_(context);
        ThemeManager themeManager = ThemeManager_.getInstance_(context);
        RelativeLayout rl_recommended_product = findViewByIdEfficient(R.id.rl_recommended_product);
        ImageView iv_pic = findViewByIdEfficient(R.id.iv_pic);
        // The image load is skipped and the picture cleared when there is no small photo URL.
        if (StringUtils.isNotEmpty(object.getSmall_photo_url())) {
            imageLoaderManager.displayImage(object.getSmall_photo_url(), iv_pic);
        } else {
            iv_pic.setImageDrawable(null);
        }
        setText(R.id.ftv_title, object.getPhoto_name());
        // The background drawable is resolved through the theme manager on every bind, so the tile
        // uses the theme's version of the recommended background.
        rl_recommended_product.setBackground(themeManager.getThemeDrawableByResourceId(R.drawable.inc_home_recommended_bg));
    }

    @Override
    public boolean isClickable() {
        return true;
    }
}
