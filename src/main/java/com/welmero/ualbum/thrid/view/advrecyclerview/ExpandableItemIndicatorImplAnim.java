/*
 * Shows an expand/collapse arrow that can animate between states. onInit inflates the indicator
 * layout into the host indicator view and keeps its image view. setExpandedState then picks a
 * drawable for each state. Only on Lollipop or later with animate set does it load a transition
 * drawable and start it; otherwise it shows the static icon for the end state.
 */
package com.welmero.ualbum.thrid.view.advrecyclerview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.utils.SystemUtils;

/**
 * Subclass of ExpandableItemIndicator.Impl. onInit must run before setExpandedState, because it
 * assigns mImageView.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
class ExpandableItemIndicatorImplAnim extends ExpandableItemIndicator.Impl {
    private AppCompatImageView mImageView;

    /**
     * With attachToRoot true the inflater returns thiz itself, so findViewById searches the
     * indicator's own children for image_view.
     */
    @Override
    public void onInit(Context context, AttributeSet attrs, int defStyleAttr, ExpandableItemIndicator thiz) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View v = inflater.inflate(R.layout.widget_expandable_item_indicator, thiz, true);
        mImageView = (AppCompatImageView) v.findViewById(R.id.image_view);
    }

    @Override
    public void setExpandedState(boolean isExpanded, boolean animate) {
        if (animate) {
            // Each drawable named here is cast to Animatable, so it must inflate to an animatable
            // drawable on these API levels or the cast throws.
            if (SystemUtils.hasLOLLIPOP()) { // Lollipop or later
                int resId;
                if (isExpanded) {
                    resId = R.drawable.ic_expand_more_to_expand_less;
                } else {
                    resId = R.drawable.ic_expand_less_to_expand_more;
                }
                mImageView.setImageResource(resId);
                final Drawable d = mImageView.getDrawable();
                ((Animatable) d).start();
            } else {
                // Same static icons as the non-animated branch: expanded shows ic_expand_less,
                // collapsed shows ic_expand_more.
                int resId = isExpanded ? R.drawable.ic_expand_less : R.drawable.ic_expand_more;
                mImageView.setImageResource(resId);
            }
        } else {
            int resId = isExpanded ? R.drawable.ic_expand_less : R.drawable.ic_expand_more;
            mImageView.setImageResource(resId);
        }
    }

}
