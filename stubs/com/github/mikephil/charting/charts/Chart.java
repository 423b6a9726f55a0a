/*
 * Stand-in for MPAndroidChart 3.0.3 (not served by any registry): the base of every chart view. It
 * keeps the data it is given and draws it (with legend and description) on each onDraw; a tap
 * selects the value under it, tells the listener and shows the marker there, and a tap on the
 * selected value (or on no value) clears the selection.
 */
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

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    /**
     * A fixed placeholder with no setNoDataText, which MPAndroidChart offers for changing the text
     * shown when there is no data.
     */
    private static final String NO_DATA_TEXT = "No hay datos para mostrar";

    protected T mData;
    protected final XAxis mXAxis = new XAxis();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Share of each value drawn, 0 to 1, while animateY runs. */
    protected float mPhaseY = 1f;
    /** The value the last tap selected, or null. */
    protected Highlight mHighlight;

    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private OnChartValueSelectedListener mSelectionListener;
    private MarkerView mMarker;
    private boolean mTouchEnabled = true;
    private List<LegendEntry> mLegendItems;
    private float mLegendX;
    private float mLegendRowTop;
    private float mLegendRowHeight;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public T getData() {
        return mData;
    }

    /** Keeps data for drawing; call invalidate() to show it. */
    public void setData(T data) {
        mData = data;
        mHighlight = null;
    }

    /** Drops the data. */
    public void clear() {
        mData = null;
        mHighlight = null;
        invalidate();
    }

    /** Removes every data set from the data. */
    public void clearValues() {
        if (mData != null) {
            mData.clearValues();
        }
        mHighlight = null;
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public MarkerView getMarker() {
        return mMarker;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    /** Grows the values from zero to their height over durationMillis. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Works out where the values go inside area, for drawChart, highlightAt and markerPosition. */
    protected abstract void layoutChart(RectF area);

    /** Draws the values where layoutChart placed them. */
    protected abstract void drawChart(Canvas canvas);

    /** The value at pixel (x, y), or null. */
    protected abstract Highlight highlightAt(float x, float y);

    /** The entry a highlight selects, or null. */
    protected abstract Entry entryFor(Highlight h);

    /** The pixel the marker of a highlight points at, or null. */
    protected abstract float[] markerPosition(Highlight h);

    /** The legend items taken from the data: one per data set, in its label and first colour. */
    protected List<LegendEntry> legendEntriesFromData() {
        List<LegendEntry> entries = new ArrayList<>();
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            entries.add(new LegendEntry(set.getLabel(), Legend.LegendForm.DEFAULT, Float.NaN,
                    set.getColor()));
        }
        return entries;
    }

    /** Lays out legend and values in the view's current size; the legend row comes off the top or bottom. */
    private RectF prepare() {
        RectF area = new RectF(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        mLegendItems = null;
        if (mLegend.isEnabled()) {
            List<LegendEntry> entries = mLegend.getCustom() != null
                    ? mLegend.getCustom() : legendEntriesFromData();
            if (!entries.isEmpty()) {
                mLegendItems = entries;
                float textSize = dp(mLegend.getTextSize());
                mPaint.setTextSize(textSize);
                float totalWidth = 0f;
                float rowHeight = textSize;
                for (LegendEntry entry : entries) {
                    float formSize = legendFormSize(entry);
                    rowHeight = Math.max(rowHeight, formSize);
                    totalWidth += formSize + dp(4f) + textWidth(entry.label) + dp(8f);
                }
                switch (mLegend.getHorizontalAlignment()) {
                    case CENTER:
                        mLegendX = area.centerX() - totalWidth / 2f;
                        break;
                    case RIGHT:
                        mLegendX = area.right - totalWidth;
                        break;
                    default:
                        mLegendX = area.left;
                        break;
                }
                float yOffset = dp(mLegend.getYOffset());
                mLegendRowHeight = rowHeight;
                if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM) {
                    mLegendRowTop = area.bottom - yOffset - rowHeight;
                    area.bottom = mLegendRowTop - yOffset;
                } else {
                    mLegendRowTop = area.top + yOffset;
                    area.top = mLegendRowTop + rowHeight + yOffset;
                }
            }
        }
        mViewPortHandler.setContentRect(area);
        layoutChart(area);
        return area;
    }

    private float legendFormSize(LegendEntry entry) {
        return dp(Float.isNaN(entry.formSize) ? mLegend.getFormSize() : entry.formSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextSize(dp(12f));
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(NO_DATA_TEXT, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        RectF area = prepare();
        drawLegend(canvas);
        drawDescription(canvas, area);
        drawChart(canvas);
        if (mHighlight != null && mMarker != null) {
            Entry e = entryFor(mHighlight);
            float[] position = markerPosition(mHighlight);
            if (e != null && position != null) {
                mMarker.refreshContent(e, mHighlight);
                mMarker.draw(canvas, position[0], position[1]);
            }
        }
    }

    private void drawLegend(Canvas canvas) {
        if (mLegendItems == null) {
            return;
        }
        float textSize = dp(mLegend.getTextSize());
        mPaint.setTextSize(textSize);
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setStyle(Paint.Style.FILL);
        float x = mLegendX;
        float centerY = mLegendRowTop + mLegendRowHeight / 2f;
        for (LegendEntry entry : mLegendItems) {
            float formSize = legendFormSize(entry);
            Legend.LegendForm form = entry.form == null || entry.form == Legend.LegendForm.DEFAULT
                    ? mLegend.getForm() : entry.form;
            mPaint.setColor(entry.formColor);
            if (form == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(x + formSize / 2f, centerY, formSize / 2f, mPaint);
            } else {
                canvas.drawRect(x, centerY - formSize / 2f, x + formSize, centerY + formSize / 2f, mPaint);
            }
            x += formSize + dp(4f);
            if (entry.label != null) {
                mPaint.setColor(mLegend.getTextColor());
                canvas.drawText(entry.label, x, centerY + textSize / 3f, mPaint);
                x += textWidth(entry.label);
            }
            x += dp(8f);
        }
    }

    private void drawDescription(Canvas canvas, RectF area) {
        String text = mDescription.getText();
        if (!mDescription.isEnabled() || text == null || text.isEmpty()) {
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mDescription.getTextColor());
        mPaint.setTextSize(dp(mDescription.getTextSize()));
        mPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(text, area.right - dp(mDescription.getXOffset()),
                area.bottom - dp(mDescription.getYOffset()), mPaint);
    }

    protected float textWidth(String text) {
        return text == null ? 0f : mPaint.measureText(text);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null || mData.getEntryCount() == 0) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            prepare();
            Highlight h = highlightAt(event.getX(), event.getY());
            if (h == null || h.equalTo(mHighlight)) {
                mHighlight = null;
                if (mSelectionListener != null) {
                    mSelectionListener.onNothingSelected();
                }
            } else {
                mHighlight = h;
                if (mSelectionListener != null) {
                    mSelectionListener.onValueSelected(entryFor(h), h);
                }
            }
            invalidate();
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
