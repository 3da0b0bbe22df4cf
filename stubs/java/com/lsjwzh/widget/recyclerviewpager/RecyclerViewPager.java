package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

// Stand-in for RecyclerViewPager: a RecyclerView of full-size pages that snaps to one page and
// reports page changes.
public class RecyclerViewPager extends RecyclerView {

    private final List<OnPageChangedListener> mOnPageChangedListeners = new ArrayList<>();
    private SnapHelper mSnapHelper;
    private int mCurrentPosition;

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // XML attributes are not read, so fling always starts multi-page, unlike
        // RecyclerViewPager, which takes single-page fling and its other settings from its layout
        // attributes.
        setSinglePageFling(false);
    }

    /** With true a fling moves one page at most; otherwise it may pass several pages. */
    public void setSinglePageFling(boolean singlePageFling) {
        if (mSnapHelper != null) {
            mSnapHelper.attachToRecyclerView(null);
        }
        mSnapHelper = singlePageFling ? new PagerSnapHelper() : new LinearSnapHelper();
        mSnapHelper.attachToRecyclerView(this);
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        mOnPageChangedListeners.add(listener);
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        setCurrentPosition(position);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && getLayoutManager() != null) {
            View page = mSnapHelper.findSnapView(getLayoutManager());
            if (page != null) {
                int position = getChildAdapterPosition(page);
                if (position != NO_POSITION) {
                    setCurrentPosition(position);
                }
            }
        }
    }

    private void setCurrentPosition(int position) {
        int oldPosition = mCurrentPosition;
        if (oldPosition == position) {
            return;
        }
        mCurrentPosition = position;
        for (OnPageChangedListener listener : new ArrayList<>(mOnPageChangedListeners)) {
            listener.OnPageChanged(oldPosition, position);
        }
    }

    public interface OnPageChangedListener {
        void OnPageChanged(int oldPosition, int newPosition);
    }
}
