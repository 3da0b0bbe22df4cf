/*
 * Binds a news row, loading the cover image through the image loader singleton into a rounded view
 * and showing the title and the remark as the description line.
 */
package com.welmero.ualbum.thrid.adapter.viewholders;

import android.content.Context;
import android.view.View;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.manager.ImageLoaderManager_;
import com.welmero.ualbum.thrid.model.NewsModel;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.skocken.efficientadapter.lib.viewholder.EfficientViewHolder;

public class NewsViewHolder extends EfficientViewHolder<NewsModel> {

    public NewsViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, NewsModel object) {
        ImageLoaderManager_ imageLoaderManager_ = ImageLoaderManager_.getInstance_(context);
        // An empty cover URL skips the image load entirely and clears the image view.
        if (StringUtils.isNotEmpty(object.getCover())) {
            RoundedImageView roundedImageView = findViewByIdEfficient(R.id.riv_pic);
            imageLoaderManager_.displayImage(object.getCover(), roundedImageView);;
        } else {
            setImageDrawable(R.id.riv_pic, null);
        }

        // The text fields are set whether or not a cover exists, so every row shows its own title
        // and remark.
        setText(R.id.ftv_title, object.getTitle());
        setText(R.id.ftv_desc, object.getRemark());
    }

    @Override
    public boolean isClickable() {
        return true;
    }
}
