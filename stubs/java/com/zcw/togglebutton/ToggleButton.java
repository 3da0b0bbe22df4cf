package com.zcw.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

// Stand-in for the togglebutton library: a drawn on/off switch; a tap flips it and tells the
// listener.
public class ToggleButton extends View {

    private int mOnColor = Color.parseColor("#4ebb7f");
    private static final int OFF_BORDER_COLOR = Color.parseColor("#dadbda");
    private static final int SPOT_COLOR = Color.WHITE;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mToggleOn;
    private OnToggleChanged mListener;

    /**
     * attrs goes only to View; the library's styling attributes, such as the on colour and border
     * width, are not read, so the colours stay fixed unless setOnColor is called.
     */
    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void toggle() {
        setToggle(!mToggleOn);
    }

    public void toggleOn() {
        setToggle(true);
    }

    public void toggleOff() {
        setToggle(false);
    }

    /**
     * The state and the drawing switch at once, without the library's sliding animation.
     */
    private void setToggle(boolean on) {
        mToggleOn = on;
        invalidate();
        if (mListener != null) {
            mListener.onToggle(on);
        }
    }

    public void setOnColor(int onColor) {
        mOnColor = onColor;
        invalidate();
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float radius = height / 2f;
        float border = Math.max(1f, height / 15f);

        // Track: filled with the on colour when on, a grey outline when off.
        mRect.set(left, top, left + width, top + height);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mToggleOn ? mOnColor : OFF_BORDER_COLOR);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        if (!mToggleOn) {
            mRect.inset(border, border);
            mPaint.setColor(SPOT_COLOR);
            canvas.drawRoundRect(mRect, radius - border, radius - border, mPaint);
        }

        // Spot: at the right end when on, at the left end when off.
        float cx = mToggleOn ? left + width - radius : left + radius;
        float cy = top + radius;
        mPaint.setColor(mToggleOn ? mOnColor : OFF_BORDER_COLOR);
        canvas.drawCircle(cx, cy, radius, mPaint);
        mPaint.setColor(SPOT_COLOR);
        canvas.drawCircle(cx, cy, radius - border, mPaint);
    }

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }
}
