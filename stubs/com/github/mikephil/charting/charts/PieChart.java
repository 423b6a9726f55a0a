/*
 * Stand-in for MPAndroidChart 3.0.3 (not served by any registry): a pie (or ring, with the hole
 * on) of the slices in its PieData, each sized by its share of the total and drawn in its data
 * set colour, starting at the top and going clockwise, with the centre text and the entry labels,
 * values and icons on the slices.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.ArrayList;
import java.util.List;

public class PieChart extends Chart<PieData> {

    /** Angle of the first slice's start: the top. */
    private static final float ROTATION = 270f;

    private boolean mDrawEntryLabels = true;
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private CharSequence mCenterText = "";
    private float mCenterTextSize = 12f;
    private float mEntryLabelTextSize = 13f;

    private final RectF mCircle = new RectF();
    /** Cumulated end angle of each slice, from ROTATION, at full phase. */
    private float[] mEndAngles = new float[0];

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return mDrawHole;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public int getHoleColor() {
        return mHoleColor;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    /** In percent of the pie's radius. */
    public float getHoleRadius() {
        return mHoleRadiusPercent;
    }

    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    /** Radius, in percent of the pie's, of the half-transparent circle around the hole. */
    public float getTransparentCircleRadius() {
        return mTransparentCircleRadiusPercent;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public CharSequence getCenterText() {
        return mCenterText;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
    }

    /** In dp. */
    public void setCenterTextSize(float size) {
        mCenterTextSize = size;
    }

    /** In dp. */
    public void setEntryLabelTextSize(float size) {
        mEntryLabelTextSize = size;
    }

    private IPieDataSet dataSet() {
        return mData == null ? null : mData.getDataSet();
    }

    @Override
    protected List<LegendEntry> legendEntriesFromData() {
        List<LegendEntry> entries = new ArrayList<>();
        IPieDataSet set = dataSet();
        if (set != null) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                entries.add(new LegendEntry(set.getEntryForIndex(i).getLabel(),
                        Legend.LegendForm.DEFAULT, Float.NaN, set.getColor(i)));
            }
        }
        return entries;
    }

    @Override
    protected void layoutChart(RectF area) {
        float offset = dp(5f);
        float radius = Math.max(0f, Math.min(area.width(), area.height()) / 2f - offset);
        mCircle.set(area.centerX() - radius, area.centerY() - radius,
                area.centerX() + radius, area.centerY() + radius);
        IPieDataSet set = dataSet();
        int count = set == null ? 0 : set.getEntryCount();
        float total = 0f;
        for (int i = 0; i < count; i++) {
            total += Math.abs(set.getEntryForIndex(i).getY());
        }
        mEndAngles = new float[count];
        float angle = 0f;
        for (int i = 0; i < count; i++) {
            angle += total == 0f ? 0f : Math.abs(set.getEntryForIndex(i).getY()) / total * 360f;
            mEndAngles[i] = angle;
        }
    }

    private float radius() {
        return mCircle.width() / 2f;
    }

    private float holeRadius() {
        return mDrawHole ? radius() * mHoleRadiusPercent / 100f : 0f;
    }

    /** Pixel at the middle of slice i, halfway between the hole and the rim. */
    private float[] sliceCenter(int i) {
        float start = i == 0 ? 0f : mEndAngles[i - 1];
        double angle = Math.toRadians(ROTATION + (start + (mEndAngles[i] - start) / 2f) * mPhaseY);
        float r = (radius() + holeRadius()) / 2f;
        return new float[] {
                (float) (mCircle.centerX() + r * Math.cos(angle)),
                (float) (mCircle.centerY() + r * Math.sin(angle))
        };
    }

    @Override
    protected void drawChart(Canvas canvas) {
        IPieDataSet set = dataSet();
        if (set == null) {
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        float start = 0f;
        for (int i = 0; i < mEndAngles.length; i++) {
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(mCircle, ROTATION + start * mPhaseY, (mEndAngles[i] - start) * mPhaseY,
                    true, mPaint);
            start = mEndAngles[i];
        }
        if (mDrawHole) {
            float cx = mCircle.centerX();
            float cy = mCircle.centerY();
            if (mTransparentCircleRadiusPercent > mHoleRadiusPercent) {
                mPaint.setColor(mHoleColor);
                mPaint.setAlpha(100);
                canvas.drawCircle(cx, cy, radius() * mTransparentCircleRadiusPercent / 100f, mPaint);
                mPaint.setAlpha(255);
            }
            mPaint.setColor(mHoleColor);
            canvas.drawCircle(cx, cy, holeRadius(), mPaint);
        }
        drawSliceTexts(canvas, set);
        drawCenterText(canvas);
    }

    private void drawSliceTexts(Canvas canvas, IPieDataSet set) {
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < mEndAngles.length; i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float[] c = sliceCenter(i);
            float y = c[1];
            Drawable icon = entry.getIcon();
            if (icon != null && set.isDrawIconsEnabled()) {
                int half = (int) dp(8f);
                icon.setBounds((int) c[0] - half, (int) y - 3 * half, (int) c[0] + half, (int) y - half);
                icon.draw(canvas);
            }
            if (set.isDrawValuesEnabled()) {
                mPaint.setColor(set.getValueTextColor());
                mPaint.setTextSize(dp(set.getValueTextSize()));
                canvas.drawText(set.getValueFormatter().getFormattedValue(entry.getY(), entry, 0,
                        mViewPortHandler), c[0], y, mPaint);
                y += mPaint.getTextSize();
            }
            if (mDrawEntryLabels && entry.getLabel() != null) {
                // Always white here, with no setEntryLabelColor as MPAndroidChart has.
                mPaint.setColor(Color.WHITE);
                mPaint.setTextSize(dp(mEntryLabelTextSize));
                canvas.drawText(entry.getLabel(), c[0], y, mPaint);
            }
        }
    }

    private void drawCenterText(Canvas canvas) {
        if (mCenterText.length() == 0) {
            return;
        }
        // Always black here, with no setCenterTextColor as MPAndroidChart has.
        mPaint.setColor(Color.BLACK);
        mPaint.setTextSize(dp(mCenterTextSize));
        mPaint.setTextAlign(Paint.Align.CENTER);
        String[] lines = mCenterText.toString().split("\n");
        float lineHeight = mPaint.getTextSize() * 1.2f;
        float y = mCircle.centerY() - lineHeight * (lines.length - 1) / 2f + mPaint.getTextSize() / 3f;
        for (String line : lines) {
            canvas.drawText(line, mCircle.centerX(), y, mPaint);
            y += lineHeight;
        }
    }

    /** The slice under (x, y): any point within the pie's radius, the hole included. */
    @Override
    protected Highlight highlightAt(float x, float y) {
        IPieDataSet set = dataSet();
        float dx = x - mCircle.centerX();
        float dy = y - mCircle.centerY();
        if (set == null || Math.sqrt(dx * dx + dy * dy) > radius()) {
            return null;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) - ROTATION;
        angle = ((angle % 360f) + 360f) % 360f;
        for (int i = 0; i < mEndAngles.length; i++) {
            if (angle < mEndAngles[i] * mPhaseY) {
                return new Highlight(i, set.getEntryForIndex(i).getY(), 0);
            }
        }
        return null;
    }

    @Override
    protected Entry entryFor(Highlight h) {
        IPieDataSet set = dataSet();
        int index = (int) h.getX();
        return set == null || index < 0 || index >= set.getEntryCount() ? null : set.getEntryForIndex(index);
    }

    @Override
    protected float[] markerPosition(Highlight h) {
        int index = (int) h.getX();
        return index < 0 || index >= mEndAngles.length ? null : sliceCenter(index);
    }
}
