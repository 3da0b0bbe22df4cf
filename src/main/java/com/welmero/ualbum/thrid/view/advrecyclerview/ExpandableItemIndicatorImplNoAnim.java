/*
 * Static variant of the indicator. It inflates the same layout into the host view and swaps
 * between two fixed icons. The animate flag is ignored, so every state change is immediate.
 */
package com.welmero.ualbum.thrid.view.advrecyclerview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.welmero.ualbum.thrid.R;

class ExpandableItemIndicatorImplNoAnim extends ExpandableItemIndicator.Impl {
    private AppCompatImageView mImageView;

    @Override
    public void onInit(Context context, AttributeSet attrs, int defStyleAttr, ExpandableItemIndicator thiz) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View v = inflater.inflate(R.layout.widget_expandable_item_indicator, thiz, true);
        mImageView = (AppCompatImageView) v.findViewById(R.id.image_view);
    }

    @Override
    public void setExpandedState(boolean isExpanded, boolean animate) {
        // Example: setExpandedState(true, true) still shows ic_expand_less without any transition.
        int resId = isExpanded ? R.drawable.ic_expand_less: R.drawable.ic_expand_more;
        mImageView.setImageResource(resId);
    }

}
