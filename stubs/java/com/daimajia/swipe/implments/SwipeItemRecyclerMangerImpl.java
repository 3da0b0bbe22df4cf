package com.daimajia.swipe.implments;

import android.view.View;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

// Stand-in for SwipeLayout's item manager: remembers which rows are open, closes the others when
// one starts opening, and closes a recycled row that is bound to a closed position.
public class SwipeItemRecyclerMangerImpl {

    private final RecyclerSwipeAdapter<?> mAdapter;
    private final Set<Integer> mOpenPositions = new HashSet<>();
    private final Set<SwipeLayout> mShownLayouts = new HashSet<>();

    public SwipeItemRecyclerMangerImpl(RecyclerSwipeAdapter<?> adapter) {
        mAdapter = adapter;
    }

    public void bindView(View view, int position) {
        int resId = mAdapter.getSwipeLayoutResourceId(position);
        SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(resId);
        if (swipeLayout == null) {
            return;
        }
        PositionListener listener = (PositionListener) swipeLayout.getTag(resId);
        if (listener == null) {
            listener = new PositionListener();
            swipeLayout.addSwipeListener(listener);
            swipeLayout.setTag(resId, listener);
        }
        listener.position = position;
        if (!mOpenPositions.contains(position)) {
            swipeLayout.close(false);
        }
    }

    public void removeShownLayouts(SwipeLayout layout) {
        mShownLayouts.remove(layout);
    }

    public void closeAllItems() {
        mOpenPositions.clear();
        for (SwipeLayout layout : new ArrayList<>(mShownLayouts)) {
            layout.close();
        }
        mShownLayouts.clear();
    }

    /**
     * The library can also keep several rows open at once in its multiple mode; this stub has no
     * mode setting, so a row that starts opening always closes every other shown row.
     */
    private void closeAllExcept(SwipeLayout layout) {
        for (SwipeLayout shown : new ArrayList<>(mShownLayouts)) {
            if (shown != layout) {
                shown.close();
            }
        }
    }

    private class PositionListener extends SimpleSwipeListener {
        int position;

        @Override
        public void onStartOpen(SwipeLayout layout) {
            closeAllExcept(layout);
            mShownLayouts.add(layout);
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            mOpenPositions.add(position);
            mShownLayouts.add(layout);
        }

        @Override
        public void onClose(SwipeLayout layout) {
            mOpenPositions.remove(position);
            mShownLayouts.remove(layout);
        }
    }
}
