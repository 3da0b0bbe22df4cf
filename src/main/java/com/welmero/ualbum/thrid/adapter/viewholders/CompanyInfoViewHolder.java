/*
 * Binds a company info entry, showing the class name as a bold title and loading the class logo
 * into a rounded image through the image loader singleton. Each bind gets that loader from the
 * context passed to it.
 */
package com.welmero.ualbum.thrid.adapter.viewholders;

import android.content.Context;
import android.view.View;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.manager.ImageLoaderManager_;
import com.welmero.ualbum.thrid.model.CompanyInfoModel;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.welmero.ualbum.thrid.view.FontTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.skocken.efficientadapter.lib.viewholder.EfficientViewHolder;

public class CompanyInfoViewHolder extends EfficientViewHolder<CompanyInfoModel> {
    public CompanyInfoViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(final Context context, final CompanyInfoModel object) {
        ImageLoaderManager_ imageLoaderManager = ImageLoaderManager_.getInstance_(context);
        FontTextView fontTextView = findViewByIdEfficient(R.id.ftv_title);
        fontTextView.setText(object.getClass_name());
        // With an empty logo URL no image load is started and the image view is cleared.
        if (StringUtils.isNotEmpty(object.getClass_logo())) {
            RoundedImageView roundedImageView = findViewByIdEfficient(R.id.riv_pic);
            imageLoaderManager.displayImage(object.getClass_logo(), roundedImageView);
        } else {
            setImageDrawable(R.id.riv_pic, null);
        }
        // Fake bold is applied to the title paint on every bind, so the title renders bold
        // whatever state a recycled view carried.
        fontTextView.getPaint().setFakeBoldText(true);
    }

    @Override
    public boolean isClickable() {
        return true;
    }
}
