/*
 * Tracks the last visible adapter position on every scroll and checks it when scrolling stops.
 * Once the list is idle and that position has reached the final item, onBottom is called. Linear
 * and staggered layout managers are read; for any other manager the value from the previous scroll
 * is kept.
 */
package com.welmero.ualbum.thrid.view.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Scroll listener that calls onBottom when the list comes to rest with its last item visible.
 * Subclasses override onBottom to load the next page.
 */
public class OnRcvScrollListener extends RecyclerView.OnScrollListener implements OnBottomListener {

    /**
     * Starts at NO_POSITION (-1), so onBottom cannot fire before the first scroll callback, even
     * for a one-item list.
     */
    private int lastVisibleItemPosition = RecyclerView.NO_POSITION;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids take this branch as well.
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Returns one position per span; the largest of them is kept.
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int max = RecyclerView.NO_POSITION;
            for (int position : positions) {
                max = Math.max(max, position);
            }
            lastVisibleItemPosition = max;
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int itemCount = layoutManager.getItemCount();
        // Example: with 20 items and last visible 19, 19 >= 19 fires onBottom. It fires again on
        // each later idle state while the last item stays visible.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && itemCount > 0
                && lastVisibleItemPosition >= itemCount - 1) {
            onBottom();
        }
    }

    /**
     * A no-op by default; the subclass supplies the loading.
     */
    @Override
    public void onBottom() {
    }
}
