package com.nshmura.snappysmoothscroller;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

// Stand-in for SnappySmoothScroller's layout manager: smoothScrollToPosition brings the target
// item to the chosen snap position (start, end, centre or just visible) with the given interpolator.
public class SnappyLinearLayoutManager extends LinearLayoutManager {

    private SnapType mSnapType = SnapType.VISIBLE;
    private Interpolator mSnapInterpolator = new DecelerateInterpolator();

    public SnappyLinearLayoutManager(Context context) {
        super(context);
    }

    public void setSnapType(SnapType snapType) {
        mSnapType = snapType;
    }

    public void setSnapInterpolator(Interpolator snapInterpolator) {
        mSnapInterpolator = snapInterpolator;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new SnappySmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    private class SnappySmoothScroller extends LinearSmoothScroller {

        SnappySmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            switch (mSnapType) {
                case START:
                    return boxStart - viewStart;
                case END:
                    return boxEnd - viewEnd;
                case CENTER:
                    return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
                default:
                    return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, SNAP_TO_ANY);
            }
        }

        @Override
        protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
            int dx = calculateDxToMakeVisible(targetView, SNAP_TO_ANY);
            int dy = calculateDyToMakeVisible(targetView, SNAP_TO_ANY);
            int distance = (int) Math.sqrt(dx * dx + dy * dy);
            int time = calculateTimeForDeceleration(distance);
            if (time > 0) {
                action.update(-dx, -dy, time, mSnapInterpolator);
            }
        }
    }
}
