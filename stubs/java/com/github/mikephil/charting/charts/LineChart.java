package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

// Stand-in for MPAndroidChart's line chart: each data set is a line through its values, with a
// circle on every point; the X animation draws the line from left to right.
public class LineChart extends BarLineChartBase<LineData> {

    private final Path mPath = new Path();

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getXPosition(RectF content, int xIndex, int xCount) {
        if (xCount <= 1) {
            return content.centerX();
        }
        return content.left + content.width() * xIndex / (xCount - 1);
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        int xCount = mData.getXValCount();
        for (LineDataSet set : mData.getDataSets()) {
            List<Entry> entries = set.getYVals();
            int shown = (int) Math.ceil(entries.size() * mPhaseX);
            if (shown == 0) {
                continue;
            }
            mPath.reset();
            for (int i = 0; i < shown; i++) {
                Entry entry = entries.get(i);
                float x = getXPosition(content, entry.getXIndex(), xCount);
                float y = getYPosition(content, entry.getVal());
                if (i == 0) {
                    mPath.moveTo(x, y);
                } else {
                    mPath.lineTo(x, y);
                }
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(set.getLineWidth() * mDensity);
            mRenderPaint.setColor(set.getColor());
            mRenderPaint.setPathEffect(set.getDashPathEffect());
            canvas.drawPath(mPath, mRenderPaint);
            mRenderPaint.setPathEffect(null);

            // Every point gets a solid dot here, with no hole. MPAndroidChart by default draws
            // each point's circle with a hole in its middle.
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(set.getCircleColor());
            float radius = set.getCircleSize() * mDensity;
            boolean drawValues = shouldDrawValues(set);
            for (int i = 0; i < shown; i++) {
                Entry entry = entries.get(i);
                float x = getXPosition(content, entry.getXIndex(), xCount);
                float y = getYPosition(content, entry.getVal());
                canvas.drawCircle(x, y, radius, mRenderPaint);
                if (drawValues) {
                    canvas.drawText(formatValue(set, entry.getVal()), x, y - radius - 3 * mDensity, mValuePaint);
                }
            }
        }
    }
}
