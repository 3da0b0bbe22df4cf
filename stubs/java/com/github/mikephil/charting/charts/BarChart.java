package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

// Stand-in for MPAndroidChart's bar chart: one bar per x index (data sets side by side), coloured
// in turn from the data set's colours; the Y animation grows the bars.
public class BarChart extends BarLineChartBase<BarData> {

    private static final float BAR_SPACE = 0.3f;

    private final RectF mBar = new RectF();
    private boolean mDrawBarShadow = true;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    @Override
    protected float getXPosition(RectF content, int xIndex, int xCount) {
        return content.left + content.width() * (xIndex + 0.5f) / Math.max(xCount, 1);
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        int xCount = mData.getXValCount();
        List<BarDataSet> sets = mData.getDataSets();
        float slot = content.width() / Math.max(xCount, 1);
        float barWidth = slot * (1f - BAR_SPACE) / Math.max(sets.size(), 1);
        float zero = getYPosition(content, 0f);
        zero = Math.min(content.bottom, Math.max(content.top, zero));
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (int s = 0; s < sets.size(); s++) {
            BarDataSet set = sets.get(s);
            boolean drawValues = shouldDrawValues(set);
            List<BarEntry> entries = set.getYVals();
            for (int i = 0; i < entries.size(); i++) {
                BarEntry entry = entries.get(i);
                float left = content.left + slot * entry.getXIndex() + slot * BAR_SPACE / 2f + barWidth * s;
                if (mDrawBarShadow) {
                    mRenderPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, content.top, left + barWidth, content.bottom, mRenderPaint);
                }
                float top = getYPosition(content, entry.getVal());
                mBar.set(left, Math.min(top, zero), left + barWidth, Math.max(top, zero));
                mRenderPaint.setColor(set.getColor(i));
                canvas.drawRect(mBar, mRenderPaint);
                if (drawValues) {
                    canvas.drawText(formatValue(set, entry.getVal()), mBar.centerX(),
                            mBar.top - 3 * mDensity, mValuePaint);
                }
            }
        }
    }
}
