/*
 * Binds a photo thumbnail cell: it loads the small photo, frames the cell by selection state,
 * shows the detail text only for a selected photo that has content, and marks photos that have
 * updates. Tapping the detail text opens the product description screen with this photo's model.
 */
package com.welmero.ualbum.thrid.adapter.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.manager.ImageLoaderManager_;
import com.welmero.ualbum.thrid.manager.ThemeManager;
import com.welmero.ualbum.thrid.manager.ThemeManager_;
import com.welmero.ualbum.thrid.model.PhotoModel;
import com.welmero.ualbum.thrid.ui.album.core.ProductDescriptionActivity_;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.welmero.ualbum.thrid.view.FontTextView;
import com.skocken.efficientadapter.lib.viewholder.EfficientViewHolder;

public class PhotoViewHolder extends EfficientViewHolder<PhotoModel> {

    public PhotoViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(final Context context, final PhotoModel object) {
        ImageLoaderManager_ imageLoaderManager = ImageLoaderManager_.getInstance_(getContext());
        ImageView iv_photo_thumbnail = findViewByIdEfficient(R.id.iv_photo_thumbnail);
        FontTextView ftv_photo_detail = findViewByIdEfficient(R.id.ftv_photo_detail);
        ImageView view = findViewByIdEfficient(R.id.iv_photo_bg);
        ImageView iv_photo_had_update = findViewByIdEfficient(R.id.iv_photo_had_update);
        ThemeManager themeManager = ThemeManager_.getInstance_(getContext());
        imageLoaderManager.displayImage(object.getSmall_photo_url(), iv_photo_thumbnail);


        // The detail text is VISIBLE only when the photo is selected and its content is non-empty;
        // every other case sets GONE, so recycled cells never keep a stale detail button.
        if (object.isSelect()) {
             setBackgroundResource(R.id.iv_photo_bg ,R.drawable.shape_select_thumbnail_bg );
            if (StringUtils.isNotEmpty(object.getContent())) {
                ftv_photo_detail.setVisibility(View.VISIBLE);
            } else {
                ftv_photo_detail.setVisibility(View.GONE);
            }
        } else {
            setBackgroundResource(R.id.iv_photo_bg ,R.drawable.shape_unselect_thumbnail_bg );
            ftv_photo_detail.setVisibility(View.GONE);
        }

        // A hasUpdate value of -1 hides the marker; any other value, including 0, shows it.
        if (object.getHasUpdate() == -1) {
            iv_photo_had_update.setVisibility(View.GONE);
        } else {
            iv_photo_had_update.setVisibility(View.VISIBLE);
        }

        // The listener captures this bind's model and rebinding replaces it, so the opened screen
        // receives the photo the cell currently shows.
        ftv_photo_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductDescriptionActivity_.intent(context).photoModel(object).start();
            }
        });

    }

    @Override
    public boolean isClickable() {
        return true;
    }

}
