package com.cundong.recyclerview;

import android.support.v7.widget.RecyclerView;

// Stand-in for HeaderAndFooterRecyclerView's helpers: sets the single footer of a RecyclerView
// whose adapter is a HeaderAndFooterRecyclerViewAdapter.
public class RecyclerViewUtils {

    public static void removeFooterView(RecyclerView recyclerView) {
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        if (!(outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter)) {
            return;
        }
        HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) outerAdapter;
        if (adapter.getFooterViewsCount() > 0) {
            adapter.removeFooterView(adapter.getFooterView());
        }
    }
}
