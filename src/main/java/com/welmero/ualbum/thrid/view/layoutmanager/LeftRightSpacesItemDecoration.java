package com.welmero.ualbum.thrid.view.layoutmanager;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts a space (px) to the left and right of each item of a horizontal strip.
 */
public class LeftRightSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public LeftRightSpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
    }
}
