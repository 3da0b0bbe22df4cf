package com.daimajia.swipe;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

// Stand-in for SwipeLayout: the last child (surface) is dragged left to reveal the first child
// (bottom, e.g. a delete button) at the right edge; released half-way it opens or closes.
public class SwipeLayout extends FrameLayout {

    public enum ShowMode {
        LayDown,
        PullOut
    }

    private enum Status {
        Open,
        Middle,
        Close
    }

    private final ViewDragHelper mDragHelper;
    private final List<SwipeListener> mSwipeListeners = new ArrayList<>();
    private ShowMode mShowMode = ShowMode.PullOut;
    private Status mStatus = Status.Close;
    private int mSurfaceLeft;

    /**
     * The attribute set only reaches FrameLayout: unlike the library, which reads the drag edge
     * and show mode from XML attributes, this stub takes the show mode only from setShowMode and
     * lets the surface move only leftwards, revealing the bottom view at the right edge.
     */
    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == getSurfaceView() && getDragDistance() > 0;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getDragDistance();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(-getDragDistance(), Math.min(0, left));
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return getPaddingTop();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                mSurfaceLeft = left - getPaddingLeft();
                if (mShowMode == ShowMode.PullOut) {
                    layoutBottom();
                }
                onSurfaceMoved();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                for (SwipeListener listener : new ArrayList<>(mSwipeListeners)) {
                    listener.onHandRelease(SwipeLayout.this, xvel, yvel);
                }
                float minVelocity = mDragHelper.getMinVelocity();
                boolean open;
                if (xvel < -minVelocity) {
                    open = true;
                } else if (xvel > minVelocity) {
                    open = false;
                } else {
                    open = mSurfaceLeft < -getDragDistance() / 2;
                }
                int target = getPaddingLeft() + (open ? -getDragDistance() : 0);
                if (mDragHelper.settleCapturedViewAt(target, getPaddingTop())) {
                    ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
                }
            }
        });
    }

    public void setShowMode(ShowMode mode) {
        mShowMode = mode;
        requestLayout();
    }

    public void addSwipeListener(SwipeListener listener) {
        mSwipeListeners.add(listener);
    }

    public void close() {
        close(true);
    }

    public void close(boolean smooth) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        if (smooth) {
            if (mDragHelper.smoothSlideViewTo(surface, getPaddingLeft(), getPaddingTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            mDragHelper.abort();
            mSurfaceLeft = 0;
            requestLayout();
            onSurfaceMoved();
        }
    }

    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    private int getDragDistance() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    private void onSurfaceMoved() {
        Status status;
        if (mSurfaceLeft == 0) {
            status = Status.Close;
        } else if (mSurfaceLeft <= -getDragDistance()) {
            status = Status.Open;
        } else {
            status = Status.Middle;
        }
        Status previous = mStatus;
        mStatus = status;
        for (SwipeListener listener : new ArrayList<>(mSwipeListeners)) {
            if (previous == Status.Close && status != Status.Close) {
                listener.onStartOpen(this);
            } else if (previous == Status.Open && status != Status.Open) {
                listener.onStartClose(this);
            }
            listener.onUpdate(this, mSurfaceLeft, 0);
            if (status != previous && status == Status.Open) {
                listener.onOpen(this);
            } else if (status != previous && status == Status.Close) {
                listener.onClose(this);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        surface.offsetLeftAndRight(getPaddingLeft() + mSurfaceLeft - surface.getLeft());
        layoutBottom();
    }

    // LayDown: the bottom view waits at the right edge under the surface. PullOut: it follows the
    // surface's right edge.
    private void layoutBottom() {
        View surface = getSurfaceView();
        View bottom = getBottomView();
        if (bottom == null) {
            return;
        }
        int bottomLeft = mShowMode == ShowMode.LayDown
                ? getWidth() - getPaddingRight() - bottom.getMeasuredWidth()
                : surface.getRight();
        bottom.offsetLeftAndRight(bottomLeft - bottom.getLeft());
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = mDragHelper.shouldInterceptTouchEvent(ev);
        if (intercept) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        return true;
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }
}
