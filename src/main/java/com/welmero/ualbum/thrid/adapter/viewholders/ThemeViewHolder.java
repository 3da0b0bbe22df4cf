/*
 * Binds one ThemeInfo as a clickable row that shows the theme name. getColor() is passed to
 * setBackgroundResource, so it must hold a resource id, not a raw color value.
 */
package com.welmero.ualbum.thrid.adapter.viewholders;

import android.content.Context;
import android.view.View;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.vo.ThemeInfo;
import com.skocken.efficientadapter.lib.viewholder.EfficientViewHolder;

public class ThemeViewHolder extends EfficientViewHolder<ThemeInfo> {
    public ThemeViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, ThemeInfo object) {
        setText(R.id.ftv_theme,object.getThemeName());
        setBackgroundResource(R.id.iv_theme,object.getColor());
    }

    @Override
    public boolean isClickable() {
        return true;
    }
}
