/*
 * Stand-in for MPAndroidChart 3.0.3 (not served by any registry): the base of charts with an x
 * axis and a left and right y axis. It fits the axes to the data (or to the range set on them),
 * draws their labels, grid lines and axis lines, and maps values to pixels for its subclass.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * Fits one x range and one y range, either to the data or to the limits set on the axes, in
 * layoutChart, which also shrinks the value area to leave room for the labels; drawChart then
 * paints the grid, the axes and the subclass's data clipped to that area, and px and py map values
 * to pixels for the drawing, the highlights and the markers.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>>
        extends Chart<T> {

    private static final int LABEL_COUNT = 6;

    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private boolean mDrawGridBackground;

    /** Where the values are drawn, and the value range it shows. */
    protected final RectF mContent = new RectF();
    protected float mXMin;
    protected float mXMax;
    protected float mYMin;
    protected float mYMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** Room, in x units, left beside the first and last value when the x axis has no fixed range. */
    protected float xPadding() {
        return 0f;
    }

    /** Draws the data sets inside mContent. */
    protected abstract void drawData(Canvas canvas);

    protected float px(float x) {
        float range = mXMax - mXMin;
        return mContent.left + (range == 0f ? 0.5f : (x - mXMin) / range) * mContent.width();
    }

    protected float py(float y) {
        float range = mYMax - mYMin;
        return mContent.bottom - (range == 0f ? 0f : (y - mYMin) / range) * mContent.height();
    }

    @Override
    protected void layoutChart(RectF area) {
        mXMin = mXAxis.isAxisMinCustom() ? mXAxis.getAxisMinimum() : mData.getXMin() - xPadding();
        mXMax = mXAxis.isAxisMaxCustom() ? mXAxis.getAxisMaximum() : mData.getXMax() + xPadding();
        // Both y axes take this one range, computed from every data set. MPAndroidChart instead
        // scales the left and right axes separately, each to the data sets that depend on it.
        YAxis yAxis = mAxisLeft.isEnabled() || !mAxisRight.isEnabled() ? mAxisLeft : mAxisRight;
        float dataMin = mData.getYMin();
        float dataMax = mData.getYMax();
        float range = Math.abs(dataMax - dataMin) == 0f ? Math.max(1f, Math.abs(dataMax)) : dataMax - dataMin;
        mYMin = yAxis.isAxisMinCustom() ? yAxis.getAxisMinimum() : dataMin - range * yAxis.getSpaceBottom() / 100f;
        mYMax = yAxis.isAxisMaxCustom() ? yAxis.getAxisMaximum() : dataMax + range * yAxis.getSpaceTop() / 100f;

        mContent.set(area);
        mContent.inset(dp(5f), dp(5f));
        if (mAxisLeft.isEnabled()) {
            mContent.left += yLabelWidth(mAxisLeft);
        }
        if (mAxisRight.isEnabled()) {
            mContent.right -= yLabelWidth(mAxisRight);
        }
        if (mXAxis.isEnabled()) {
            float height = dp(mXAxis.getTextSize()) + dp(mXAxis.getYOffset()) * 2f;
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                mContent.bottom -= height;
            } else {
                mContent.top += height;
            }
        }
    }

    private float yLabelWidth(YAxis axis) {
        mPaint.setTextSize(dp(axis.getTextSize()));
        float width = 0f;
        for (float value : yLabelValues()) {
            width = Math.max(width, textWidth(axis.getValueFormatter().getFormattedValue(value, axis)));
        }
        return width + dp(axis.getXOffset()) * 2f;
    }

    private float[] yLabelValues() {
        return labelValues(mYMin, mYMax, null);
    }

    /** Evenly spaced round values from min to max, at least the axis granularity apart. */
    private float[] labelValues(float min, float max, AxisBase axis) {
        float range = max - min;
        if (range <= 0f) {
            return new float[] { min };
        }
        float step = niceStep(range / (LABEL_COUNT - 1));
        if (axis != null && axis.isGranularityEnabled() && step < axis.getGranularity()) {
            step = axis.getGranularity();
        }
        float first = (float) Math.ceil(min / step) * step;
        int count = (int) Math.floor((max - first) / step + 1e-4) + 1;
        float[] values = new float[Math.max(count, 0)];
        for (int i = 0; i < values.length; i++) {
            values[i] = first + i * step;
        }
        return values;
    }

    private static float niceStep(float rough) {
        double magnitude = Math.pow(10, Math.floor(Math.log10(rough)));
        double residual = rough / magnitude;
        double nice = residual > 5 ? 10 : residual > 2 ? 5 : residual > 1 ? 2 : 1;
        return (float) (nice * magnitude);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        if (mDrawGridBackground) {
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mPaint);
        }
        drawYAxis(canvas, mAxisLeft, true);
        drawYAxis(canvas, mAxisRight, false);
        drawXAxis(canvas);
        int save = canvas.save();
        canvas.clipRect(mContent.left, mContent.top - dp(20f), mContent.right, mContent.bottom);
        drawData(canvas);
        canvas.restoreToCount(save);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        mPaint.setTextSize(dp(axis.getTextSize()));
        mPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float x = left ? mContent.left - dp(axis.getXOffset()) : mContent.right + dp(axis.getXOffset());
        for (float value : yLabelValues()) {
            float y = py(value);
            if (axis.isDrawGridLinesEnabled()) {
                mPaint.setColor(Color.GRAY);
                canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            }
            mPaint.setColor(axis.getTextColor());
            canvas.drawText(axis.getValueFormatter().getFormattedValue(value, axis), x,
                    y + mPaint.getTextSize() / 3f, mPaint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            mPaint.setColor(Color.GRAY);
            float lineX = left ? mContent.left : mContent.right;
            canvas.drawLine(lineX, mContent.top, lineX, mContent.bottom, mPaint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        mPaint.setTextSize(dp(mXAxis.getTextSize()));
        mPaint.setTextAlign(Paint.Align.CENTER);
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float labelY = bottom ? mContent.bottom + dp(mXAxis.getYOffset()) + mPaint.getTextSize()
                : mContent.top - dp(mXAxis.getYOffset());
        float[] values = labelValues(mXMin, mXMax, mXAxis);
        float shift = mXAxis.isCenterAxisLabelsEnabled() && values.length > 1
                ? (values[1] - values[0]) / 2f : 0f;
        for (float value : values) {
            float x = px(value + shift);
            if (x < mContent.left - 1f || x > mContent.right + 1f) {
                continue;
            }
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setColor(Color.GRAY);
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
            }
            mPaint.setColor(mXAxis.getTextColor());
            canvas.drawText(mXAxis.getValueFormatter().getFormattedValue(value, mXAxis), x, labelY, mPaint);
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setColor(Color.GRAY);
            float lineY = bottom ? mContent.bottom : mContent.top;
            canvas.drawLine(mContent.left, lineY, mContent.right, lineY, mPaint);
        }
    }

    /** Draws the formatted value of each entry of set index s above its point. */
    protected void drawValues(Canvas canvas, IDataSet<? extends Entry> set, int s) {
        if (!set.isDrawValuesEnabled()) {
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(set.getValueTextColor());
        mPaint.setTextSize(dp(set.getValueTextSize()));
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            canvas.drawText(set.getValueFormatter().getFormattedValue(e.getY(), e, s, mViewPortHandler),
                    px(e.getX()), py(e.getY() * mPhaseY) - dp(4f), mPaint);
        }
    }

    /** The entry nearest to x in pixels (then to y), over every data set, inside the value area. */
    @Override
    protected Highlight highlightAt(float x, float y) {
        if (!mContent.contains(x, y)) {
            return null;
        }
        Highlight best = null;
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float dx = Math.abs(px(e.getX()) - x);
                float dy = Math.abs(py(e.getY()) - y);
                if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                    bestDx = dx;
                    bestDy = dy;
                    best = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        return best;
    }

    @Override
    protected Entry entryFor(Highlight h) {
        IDataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
        if (set == null) {
            return null;
        }
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() == h.getX() && e.getY() == h.getY()) {
                return e;
            }
        }
        return null;
    }

    @Override
    protected float[] markerPosition(Highlight h) {
        return new float[] { px(h.getX()), py(h.getY() * mPhaseY) };
    }
}
