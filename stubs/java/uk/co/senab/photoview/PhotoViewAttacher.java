/*
 * Gestures change only mSuppMatrix, while update() clears it and rebuilds mBaseMatrix from the
 * scale type. applyMatrix multiplies the two into mDrawMatrix and gives it to the view, and
 * checkBounds recentres or clamps the result after each zoom or pan. Each touch goes first through
 * onTouch, which decides whether the parent may intercept, and then to the scale and gesture
 * detectors.
 */
package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

// Stand-in for PhotoView's attacher: lays the drawable out by the chosen scale type, zooms it by
// pinch and double tap (1x, 1.75x, 3x at most), pans it while zoomed, and reports taps.
public class PhotoViewAttacher implements View.OnTouchListener {

    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3f;

    private final ImageView mImageView;
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mDisplayRect = new RectF();
    private final float[] mMatrixValues = new float[9];
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.FIT_CENTER;
    private OnPhotoTapListener mPhotoTapListener;
    private OnViewTapListener mViewTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        imageView.setOnTouchListener(this);
        // A pan stops where the finger lifts in this stub, because onFling is not overridden,
        // unlike PhotoView, which keeps scrolling a zoomed photo after a fling.
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return onTap(e.getX(), e.getY());
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap here only toggles between 1.75x and 1x, and it jumps without
                // animation, unlike PhotoView, whose double tap steps through 1x, 1.75x and 3x in
                // turn with an animated zoom.
                float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                scaleBy(target / getScale(), e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScale() <= MIN_SCALE || mScaleDetector.isInProgress()) {
                    return false;
                }
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                boolean atEdge = checkBounds(distanceX);
                // At the photo's edge the pager may take the swipe.
                requestParentDisallowIntercept(!atEdge);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                mImageView.performLongClick();
            }
        });
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                    return false;
                }
                if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE / 2 || factor > 1f)) {
                    scaleBy(factor, detector.getFocusX(), detector.getFocusY());
                }
                return true;
            }
        });
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        // MATRIX is silently ignored in this stub, unlike PhotoView, which throws for MATRIX
        // because that scale type is not supported.
        if (scaleType != ImageView.ScaleType.MATRIX && scaleType != mScaleType) {
            mScaleType = scaleType;
            update();
        }
    }

    public ImageView.ScaleType getScaleType() {
        return mScaleType;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mViewTapListener = listener;
    }

    /** Lays the drawable out again at 1x; called when the drawable or the view size changes. */
    public void update() {
        mSuppMatrix.reset();
        Drawable drawable = mImageView.getDrawable();
        float viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        float viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        mBaseMatrix.reset();
        if (drawable != null && viewWidth > 0 && viewHeight > 0) {
            float drawableWidth = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : viewWidth;
            float drawableHeight = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : viewHeight;
            float widthScale = viewWidth / drawableWidth;
            float heightScale = viewHeight / drawableHeight;
            switch (mScaleType) {
                case CENTER:
                    mBaseMatrix.postTranslate((viewWidth - drawableWidth) / 2f, (viewHeight - drawableHeight) / 2f);
                    break;
                case CENTER_CROP:
                case CENTER_INSIDE:
                    float scale = mScaleType == ImageView.ScaleType.CENTER_CROP
                            ? Math.max(widthScale, heightScale)
                            : Math.min(1f, Math.min(widthScale, heightScale));
                    mBaseMatrix.postScale(scale, scale);
                    mBaseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f,
                            (viewHeight - drawableHeight * scale) / 2f);
                    break;
                default:
                    RectF src = new RectF(0, 0, drawableWidth, drawableHeight);
                    RectF dst = new RectF(0, 0, viewWidth, viewHeight);
                    Matrix.ScaleToFit fit = Matrix.ScaleToFit.CENTER;
                    if (mScaleType == ImageView.ScaleType.FIT_START) {
                        fit = Matrix.ScaleToFit.START;
                    } else if (mScaleType == ImageView.ScaleType.FIT_END) {
                        fit = Matrix.ScaleToFit.END;
                    } else if (mScaleType == ImageView.ScaleType.FIT_XY) {
                        fit = Matrix.ScaleToFit.FILL;
                    }
                    mBaseMatrix.setRectToRect(src, dst, fit);
                    break;
            }
        }
        applyMatrix();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mImageView.getDrawable() == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // While zoomed the photo keeps the gesture; at 1x the pager may swipe.
                requestParentDisallowIntercept(getScale() > MIN_SCALE);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getScale() < MIN_SCALE) {
                    scaleBy(MIN_SCALE / getScale(), v.getWidth() / 2f, v.getHeight() / 2f);
                }
                break;
            default:
                break;
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    private boolean onTap(float x, float y) {
        if (mPhotoTapListener != null) {
            RectF displayRect = getDisplayRect();
            if (displayRect != null && displayRect.contains(x, y)) {
                mPhotoTapListener.onPhotoTap(mImageView, (x - displayRect.left) / displayRect.width(),
                        (y - displayRect.top) / displayRect.height());
                return true;
            }
            mPhotoTapListener.onOutsidePhotoTap();
        }
        if (mViewTapListener != null) {
            mViewTapListener.onViewTap(mImageView, x, y);
        }
        return true;
    }

    private void requestParentDisallowIntercept(boolean disallow) {
        ViewParent parent = mImageView.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    private float getScale() {
        mSuppMatrix.getValues(mMatrixValues);
        return mMatrixValues[Matrix.MSCALE_X];
    }

    private void scaleBy(float factor, float focusX, float focusY) {
        mSuppMatrix.postScale(factor, factor, focusX, focusY);
        checkBounds(0);
    }

    private RectF getDisplayRect() {
        Drawable drawable = mImageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        float viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        float viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        mDisplayRect.set(0, 0, drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : viewWidth,
                drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : viewHeight);
        mDrawMatrix.mapRect(mDisplayRect);
        mDisplayRect.offset(mImageView.getPaddingLeft(), mImageView.getPaddingTop());
        return mDisplayRect;
    }

    /**
     * Keeps the photo centred while smaller than the view and its edges outside the view while
     * larger, then shows it. Returns true when a horizontal pan by dx hit an edge.
     */
    private boolean checkBounds(float dx) {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        RectF rect = getDisplayRect();
        if (rect == null) {
            return true;
        }
        float viewLeft = mImageView.getPaddingLeft();
        float viewTop = mImageView.getPaddingTop();
        float viewRight = mImageView.getWidth() - mImageView.getPaddingRight();
        float viewBottom = mImageView.getHeight() - mImageView.getPaddingBottom();
        float deltaX = 0;
        float deltaY = 0;
        if (rect.height() <= viewBottom - viewTop) {
            deltaY = (viewTop + viewBottom) / 2f - rect.centerY();
        } else if (rect.top > viewTop) {
            deltaY = viewTop - rect.top;
        } else if (rect.bottom < viewBottom) {
            deltaY = viewBottom - rect.bottom;
        }
        if (rect.width() <= viewRight - viewLeft) {
            deltaX = (viewLeft + viewRight) / 2f - rect.centerX();
        } else if (rect.left > viewLeft) {
            deltaX = viewLeft - rect.left;
        } else if (rect.right < viewRight) {
            deltaX = viewRight - rect.right;
        }
        mSuppMatrix.postTranslate(deltaX, deltaY);
        applyMatrix();
        return dx != 0 && deltaX != 0;
    }

    private void applyMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mImageView.setImageMatrix(mDrawMatrix);
    }

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);

        void onOutsidePhotoTap();
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
