/*
 * Draws one dot per page of a bound ViewPager. setParams attaches the pager and the current index,
 * and onMeasure and onDraw read the page count from that pager's adapter. The shared listener
 * updates current and redraws on each page change.
 */
package com.welmero.ualbum.thrid.view.funtionpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.welmero.ualbum.thrid.R;

/**
 * Row of page dots under a ViewPager: one dot per page, the current page's dot in the theme
 * colour. It follows the pager through its own page-change listener.
 */
public class PointView extends View {

    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    /**
     * The radius is 3 dp and the gap 8 dp; at density 2 they come to 6 px and 16 px.
     */
    private final float gap;
    private ViewPager viewPager;
    private int current;

    /**
     * Kept as one field so that rebinding can remove this exact instance from the previous pager.
     */
    private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            current = position;
            invalidate();
        }
    };

    public PointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 8 * density;
        normalPaint.setColor(ContextCompat.getColor(context, R.color.line_bg));
        selectedPaint.setColor(ContextCompat.getColor(context, R.color.main_theme_color));
    }

    /**
     * Binds the dots to the pager and shows the given page as current.
     */
    public void setParams(ViewPager viewPager, int currentItem) {
        // Detaching from the old pager stops its page changes from moving these dots.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        this.current = currentItem;
        // Added, not set: the pager's owner keeps its own listener.
        viewPager.addOnPageChangeListener(pageListener);
        // The page count, and with it the wanted width, may differ for the new pager, so the view
        // is measured again as well as redrawn.
        requestLayout();
        invalidate();
    }

    private int getCount() {
        // Without a pager or adapter the count is zero, which yields a width of padding only and
        // no dots drawn.
        return viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // With 3 pages at density 2: 3 × 12 + 2 × 16 = 68 px plus horizontal padding; resolveSize
        // then respects exact or at-most specs.
        int wanted = (int) (count * 2 * radius + Math.max(0, count - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int wantedHeight = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wanted, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        // Returning on zero pages keeps (count - 1) × gap from going negative.
        if (count == 0) {
            return;
        }
        float total = count * 2 * radius + (count - 1) * gap;
        // The row is centred. Example: width 100 and total 68 put the first centre at 16 + 6 = 22,
        // then at 50 and 78.
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x, y, radius, i == current ? selectedPaint : normalPaint);
            x += 2 * radius + gap;
        }
    }
}
