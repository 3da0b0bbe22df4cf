package uk.co.senab.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

// Stand-in for PhotoView: an ImageView whose image can be zoomed (pinch, double tap) and panned,
// reporting taps on and outside the photo through its PhotoViewAttacher.
public class PhotoView extends ImageView {

    private PhotoViewAttacher mAttacher;
    private ScaleType mPendingScaleType;

    /**
     * The library also offers PhotoView(Context), zoom and scale setters, and refreshes the
     * attacher after setImageURI; this stub has none of these.
     */
    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setScaleType(ScaleType.MATRIX);
        mAttacher = new PhotoViewAttacher(this);
        if (mPendingScaleType != null) {
            mAttacher.setScaleType(mPendingScaleType);
            mPendingScaleType = null;
        }
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (mAttacher == null) {
            // Called from ImageView's constructor (android:scaleType) before the attacher exists.
            mPendingScaleType = scaleType;
        } else {
            mAttacher.setScaleType(scaleType);
        }
    }

    @Override
    public ScaleType getScaleType() {
        return mAttacher == null ? super.getScaleType() : mAttacher.getScaleType();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mAttacher.update();
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        mAttacher.setOnPhotoTapListener(listener);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        mAttacher.setOnViewTapListener(listener);
    }
}
