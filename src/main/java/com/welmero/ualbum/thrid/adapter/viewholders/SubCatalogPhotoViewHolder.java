/*
 * Binds one PhotoModel as a thumbnail tile in a catalog's preview grid. updateView sets the name,
 * shows or hides the update badge and loads the small-size photo using the loader's small-image
 * options. It calls initTheme last, so the badge icon and the tile frame take the current theme's
 * drawables on every bind.
 */
package com.welmero.ualbum.thrid.adapter.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.manager.ImageLoaderManager;
import com.welmero.ualbum.thrid.manager.ImageLoaderManager_;
import com.welmero.ualbum.thrid.manager.ThemeManager;
import com.welmero.ualbum.thrid.manager.ThemeManager_;
import com.welmero.ualbum.thrid.model.PhotoModel;
import com.skocken.efficientadapter.lib.viewholder.EfficientViewHolder;

public class SubCatalogPhotoViewHolder extends EfficientViewHolder<PhotoModel> {
    public SubCatalogPhotoViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, PhotoModel object) {
        setText(R.id.ftv_photo_name, object.getPhoto_name());
        // A hasUpdate of -1 hides the badge, and any other value, including 0, shows it. INVISIBLE
        // keeps the badge's space in the layout, so tiles keep the same size either way.
        if (object.getHasUpdate() == -1)
            setVisibility(R.id.iv_photo_update, View.INVISIBLE);
        else
            setVisibility(R.id.iv_photo_update, View.VISIBLE);
        // Uses the holder's own getContext() rather than the context parameter.
        ImageLoaderManager imageLoaderManager = ImageLoaderManager_.getInstance_(getContext());
        ImageView iv_photo = findViewByIdEfficient(R.id.iv_photo);
        imageLoaderManager.displayOptionImage(object.getSmall_photo_url(), iv_photo,
                imageLoaderManager.getSmallImageOption());
        initTheme();
    }

    /**
     * Sets the badge drawable even when the badge is hidden, so visibility alone decides whether
     * it appears.
     */
    private void initTheme() {
        ThemeManager themeManager = ThemeManager_.getInstance_(getContext());
        setImageDrawable(R.id.iv_photo_update,
                themeManager.getThemeDrawableByResourceId(R.drawable.inc_update_photo));

        setBackground(R.id.fl_catalog_photo,
                themeManager.getThemeDrawableByResourceId(R.drawable.shape_stroke_white_solid_rect));
    }

    @Override
    public boolean isClickable() {
        // Clickable, so tile taps reach the item click listener that SubCatalogViewHolder sets to
        // open the detail screen.
        return true;
    }
}
