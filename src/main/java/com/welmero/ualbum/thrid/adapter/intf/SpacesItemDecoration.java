package com.welmero.ualbum.thrid.adapter.intf;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Horizontal pages: a space (px) between neighbouring pages, none before the first or after the
 * last of itemCount pages.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final int itemCount;

    public SpacesItemDecoration(int space, int itemCount) {
        this.space = space;
        this.itemCount = itemCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.left = position > 0 ? space : 0;
        outRect.right = position < itemCount - 1 ? space : 0;
    }
}
