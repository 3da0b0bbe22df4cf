package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.AnimationEasing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;
import java.util.List;

// Stand-in for MPAndroidChart's bar/line chart base: draws the axes, grid, labels, description and
// legend on a Canvas, scaled to the view, and leaves the data shapes to LineChart and BarChart.
// Taps select the nearest x index when touch and highlighting are on.
public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {

    private static final int GRID_BACKGROUND_COLOR = Color.rgb(240, 240, 240);
    private static final int GRID_COLOR = Color.rgb(160, 160, 160);
    private static final int Y_LABEL_COUNT = 6;

    protected T mData;
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float mDensity;
    protected int mMaxVisibleCount = 100;

    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridBackgroundPaint = new Paint();
    private final RectF mContent = new RectF();
    private final DecimalFormat mDefaultFormat = new DecimalFormat("###,###,##0.0");
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend mLegend = new Legend();

    private String mDescription = "Description";
    private String mNoDataText = "No chart data available.";
    private String mNoDataTextDescription;
    private boolean mTouchEnabled = true;
    private boolean mHighlightEnabled = true;
    private boolean mHighlightIndicatorEnabled = true;
    private boolean mDrawGridBackground = true;
    private OnChartValueSelectedListener mSelectionListener;
    private Highlight mHighlight;
    private float mYMin;
    private float mYMax;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mLabelPaint.setTextSize(10 * mDensity);
        mLabelPaint.setColor(Color.BLACK);
        mValuePaint.setTextSize(9 * mDensity);
        mValuePaint.setColor(Color.rgb(63, 63, 63));
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mGridPaint.setColor(GRID_COLOR);
        mGridPaint.setStrokeWidth(mDensity / 2);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridBackgroundPaint.setColor(GRID_BACKGROUND_COLOR);
    }

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setNoDataTextDescription(String description) {
        mNoDataTextDescription = description;
    }

    /** Values are labelled only while the chart holds fewer entries than this. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    public void setHighlightIndicatorEnabled(boolean enabled) {
        mHighlightIndicatorEnabled = enabled;
    }

    /**
     * Empty in this stub, so the chart never pans; in MPAndroidChart this turns dragging of a
     * zoomed chart on or off.
     */
    public void setDragEnabled(boolean enabled) {
    }

    /**
     * Empty in this stub, so the chart never zooms; in MPAndroidChart this turns pinch and
     * double-tap scaling on or off.
     */
    public void setScaleEnabled(boolean enabled) {
    }

    /**
     * Empty in this stub; in MPAndroidChart this makes pinching scale both axes together.
     */
    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /**
     * Ignored in this stub, which always fits every x index into the content area; MPAndroidChart
     * limits how many x values show at once.
     */
    public void setVisibleXRange(float xRange) {
    }

    /**
     * Ignored in this stub, which always shows the whole computed y range; MPAndroidChart limits
     * the visible y range on the given axis.
     */
    public void setVisibleYRange(float yRange, YAxis.AxisDependency axis) {
    }

    /**
     * Does nothing in this stub, since the view never pans; MPAndroidChart moves the viewport to
     * centre on the given point.
     */
    public void centerViewTo(float xIndex, float yValue, YAxis.AxisDependency axis) {
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void animateX(int durationMillis, AnimationEasing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void animateY(int durationMillis, AnimationEasing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** X position of the centre of an x index inside the content area. */
    protected abstract float getXPosition(RectF content, int xIndex, int xCount);

    protected abstract void drawData(Canvas canvas, RectF content);

    /** Y position of a value inside the content area, with the Y animation phase applied. */
    protected float getYPosition(RectF content, float value) {
        float animated = value * mPhaseY;
        return content.bottom - (animated - mYMin) / (mYMax - mYMin) * content.height();
    }

    protected String formatValue(DataSet<?> set, float value) {
        ValueFormatter formatter = set.getValueFormatter();
        return formatter != null ? formatter.getFormattedValue(value) : mDefaultFormat.format(value);
    }

    protected boolean shouldDrawValues(DataSet<?> set) {
        return set.isDrawValuesEnabled() && mData.getEntryCount() < mMaxVisibleCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            drawNoData(canvas);
            return;
        }
        // The y range is taken from every data set and the left axis settings alone, and both axes
        // show the same labels; MPAndroidChart scales each axis from the data sets that depend on
        // it, using that axis's own settings.
        computeYRange();
        float[] yLabels = computeYLabels();
        float offset = 5 * mDensity;
        float textHeight = mLabelPaint.getFontSpacing();

        float leftWidth = yLabelsWidth(mAxisLeft, yLabels);
        float rightWidth = yLabelsWidth(mAxisRight, yLabels);
        float legendHeight = mLegend.isEnabled() ? textHeight + offset : 0;
        boolean xTop = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float xLabelsHeight = mXAxis.isEnabled() ? textHeight + offset : 0;
        mContent.set(getPaddingLeft() + offset + leftWidth,
                getPaddingTop() + offset + (xTop ? xLabelsHeight : 0),
                getWidth() - getPaddingRight() - offset - rightWidth,
                getHeight() - getPaddingBottom() - offset - legendHeight - (xTop ? 0 : xLabelsHeight));
        if (mContent.width() <= 0 || mContent.height() <= 0) {
            return;
        }

        if (mDrawGridBackground) {
            canvas.drawRect(mContent, mGridBackgroundPaint);
        }
        drawYAxes(canvas, yLabels);
        drawXAxis(canvas, xTop);
        drawData(canvas, mContent);
        drawHighlight(canvas);
        drawDescription(canvas);
        drawLegend(canvas);
    }

    private void drawNoData(Canvas canvas) {
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        canvas.drawText(mNoDataText, x, y, mLabelPaint);
        if (mNoDataTextDescription != null && mNoDataTextDescription.length() > 0) {
            canvas.drawText(mNoDataTextDescription, x, y + mLabelPaint.getFontSpacing(), mLabelPaint);
        }
    }

    private void computeYRange() {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            for (Entry entry : set.getYVals()) {
                min = Math.min(min, entry.getVal());
                max = Math.max(max, entry.getVal());
            }
        }
        if (mAxisLeft.isAxisMinCustom()) {
            min = mAxisLeft.getAxisMinValue();
        } else if (mAxisLeft.isStartAtZeroEnabled()) {
            min = Math.min(0f, min);
        }
        float range = max - min;
        if (range <= 0) {
            range = 1f;
            max = min + range;
        }
        mYMin = min;
        mYMax = max + range * mAxisLeft.getSpaceTop() / 100f;
    }

    // Evenly spaced label values on a round step (1, 2 or 5 times a power of ten).
    private float[] computeYLabels() {
        double rawStep = (mYMax - mYMin) / (Y_LABEL_COUNT - 1);
        double magnitude = Math.pow(10, Math.floor(Math.log10(rawStep)));
        double residual = rawStep / magnitude;
        double step = residual > 5 ? 10 * magnitude : residual > 2 ? 5 * magnitude : residual > 1 ? 2 * magnitude : magnitude;
        double first = Math.ceil(mYMin / step) * step;
        int count = 0;
        for (double v = first; v <= mYMax + step / 1000; v += step) {
            count++;
        }
        float[] labels = new float[count];
        for (int i = 0; i < count; i++) {
            labels[i] = (float) (first + i * step);
        }
        return labels;
    }

    private String formatAxisValue(YAxis axis, float value) {
        ValueFormatter formatter = axis.getValueFormatter();
        return formatter != null ? formatter.getFormattedValue(value) : mDefaultFormat.format(value);
    }

    private float yLabelsWidth(YAxis axis, float[] labels) {
        if (!axis.isEnabled() || axis.getLabelPosition() != YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            return 0;
        }
        float width = 0;
        for (float value : labels) {
            width = Math.max(width, mLabelPaint.measureText(formatAxisValue(axis, value)));
        }
        return width + 5 * mDensity;
    }

    /**
     * The right axis's grid line setting is never read here, so only the left axis can draw
     * horizontal grid lines; MPAndroidChart draws grid lines for each enabled axis that asks for
     * them.
     */
    private void drawYAxes(Canvas canvas, float[] labels) {
        float gap = 5 * mDensity;
        float textCenter = mLabelPaint.getTextSize() / 3f;
        // Grid lines of the left axis, dashed when asked.
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
            mGridPaint.setPathEffect(mAxisLeft.getGridDashPathEffect());
            for (float value : labels) {
                float y = getYPositionUnanimated(value);
                canvas.drawLine(mContent.left, y, mContent.right, y, mGridPaint);
            }
            mGridPaint.setPathEffect(null);
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled()) {
                continue;
            }
            boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
            boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
            float lineX = left ? mContent.left : mContent.right;
            canvas.drawLine(lineX, mContent.top, lineX, mContent.bottom, mGridPaint);
            mLabelPaint.setTextAlign(left == outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float textX = left == outside ? lineX - gap : lineX + gap;
            for (float value : labels) {
                canvas.drawText(formatAxisValue(axis, value), textX, getYPositionUnanimated(value) + textCenter, mLabelPaint);
            }
        }
    }

    private float getYPositionUnanimated(float value) {
        return mContent.bottom - (value - mYMin) / (mYMax - mYMin) * mContent.height();
    }

    private void drawXAxis(Canvas canvas, boolean top) {
        List<String> xVals = mData.getXVals();
        int count = mData.getXValCount();
        float axisY = top ? mContent.top : mContent.bottom;
        canvas.drawLine(mContent.left, axisY, mContent.right, axisY, mGridPaint);
        if (!mXAxis.isEnabled() || count == 0) {
            return;
        }
        // Skip labels so that neighbours keep at least the asked number of characters apart.
        float widest = 0;
        for (String label : xVals) {
            widest = Math.max(widest, mLabelPaint.measureText(label == null ? "" : label));
        }
        float space = mLabelPaint.measureText("h") * mXAxis.getSpaceBetweenLabels();
        float slot = count > 1 ? Math.abs(getXPosition(mContent, 1, count) - getXPosition(mContent, 0, count)) : mContent.width();
        int modulus = Math.max(1, (int) Math.ceil((widest + space) / Math.max(slot, 1f)));

        mLabelPaint.setTextAlign(Paint.Align.CENTER);
        float textY = top ? mContent.top - 5 * mDensity : mContent.bottom + 5 * mDensity + mLabelPaint.getTextSize();
        for (int i = 0; i < count; i += modulus) {
            float x = getXPosition(mContent, i, count);
            if (mXAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mGridPaint);
            }
            String label = xVals.get(i) == null ? "" : xVals.get(i);
            float half = mLabelPaint.measureText(label) / 2f;
            float textX = Math.max(half, Math.min(getWidth() - half, x));
            canvas.drawText(label, textX, textY, mLabelPaint);
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (mHighlight == null || !mHighlightIndicatorEnabled) {
            return;
        }
        DataSet<? extends Entry> set = mData.getDataSets().get(mHighlight.getDataSetIndex());
        float x = getXPosition(mContent, mHighlight.getXIndex(), mData.getXValCount());
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeWidth(mDensity);
        mRenderPaint.setColor(set.getHighLightColor());
        canvas.drawLine(x, mContent.top, x, mContent.bottom, mRenderPaint);
    }

    private void drawDescription(Canvas canvas) {
        if (mDescription == null || mDescription.length() == 0) {
            return;
        }
        mLabelPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(mDescription, getWidth() - getPaddingRight() - 10 * mDensity,
                getHeight() - getPaddingBottom() - 10 * mDensity, mLabelPaint);
    }

    private void drawLegend(Canvas canvas) {
        if (!mLegend.isEnabled()) {
            return;
        }
        float box = mLabelPaint.getTextSize();
        float x = getPaddingLeft() + 5 * mDensity;
        float baseline = getHeight() - getPaddingBottom() - 5 * mDensity;
        mLabelPaint.setTextAlign(Paint.Align.LEFT);
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            mRenderPaint.setColor(set.getColor());
            canvas.drawRect(x, baseline - box, x + box, baseline, mRenderPaint);
            x += box + 3 * mDensity;
            String label = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(label, x, baseline, mLabelPaint);
            x += mLabelPaint.measureText(label) + 10 * mDensity;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null || mData.getEntryCount() == 0 || mContent.width() <= 0) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mHighlightEnabled) {
            selectAt(event.getX());
        }
        return true;
    }

    // Selects the x index nearest the tap in the first data set; tapping the selection again clears it.
    private void selectAt(float x) {
        // The data set index is always 0 here, whatever the touch's y position; MPAndroidChart
        // also weighs the y position to choose among several data sets.
        int count = mData.getXValCount();
        int nearest = -1;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            float distance = Math.abs(getXPosition(mContent, i, count) - x);
            if (distance < best) {
                best = distance;
                nearest = i;
            }
        }
        Entry entry = nearest < 0 ? null : mData.getDataSets().get(0).getEntryForXIndex(nearest);
        if (entry == null || (mHighlight != null && mHighlight.getXIndex() == nearest)) {
            mHighlight = null;
            if (mSelectionListener != null) {
                mSelectionListener.onNothingSelected();
            }
        } else {
            mHighlight = new Highlight(nearest, 0);
            if (mSelectionListener != null) {
                mSelectionListener.onValueSelected(entry, 0, mHighlight);
            }
        }
        invalidate();
    }
}
