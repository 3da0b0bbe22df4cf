/*
 * Binds one PhotoModel into a clickable search-result row. The photo URL goes to the image loader,
 * which fills iv_photo, and the photo name goes into ftv_title.
 */
package com.welmero.ualbum.thrid.adapter.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.manager.ImageLoaderManager;
import com.welmero.ualbum.thrid.manager.ImageLoaderManager_;
import com.welmero.ualbum.thrid.model.PhotoModel;
import com.skocken.efficientadapter.lib.viewholder.EfficientViewHolder;

public class SearchPhotoViewHolder extends EfficientViewHolder<PhotoModel> {
    public SearchPhotoViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, PhotoModel object) {

        // The loader is fetched from the bind-time context on each call to updateView.
        ImageLoaderManager imageLoaderManager = ImageLoaderManager_.getInstance_(context);
        ImageView iv_photo = findViewByIdEfficient(R.id.iv_photo);
        imageLoaderManager.displayImage(object.getPhoto_url(), iv_photo);
        setText(R.id.ftv_title, object.getPhoto_name());
    }

    @Override
    public boolean isClickable() {
        // Marks the row as clickable so the adapter delivers item clicks for search results.
        return true;
    }
}
