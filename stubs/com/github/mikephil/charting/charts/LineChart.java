/*
 * Stand-in for MPAndroidChart 3.0.3 (not served by any registry): each data set as a line through
 * its values (straight or smoothed), optionally filled down to the bottom of the value area and
 * with a circle at each value.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends BarLineChartBase<LineData> {

    /** How far the smoothed curve's control points reach toward the neighbouring values. */
    private static final float CUBIC_INTENSITY = 0.2f;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            int n = set.getEntryCount();
            if (n == 0) {
                continue;
            }
            Path path = linePath(set);
            if (set.isDrawFilledEnabled() && n > 1) {
                Path fill = new Path(path);
                fill.lineTo(px(set.getEntryForIndex(n - 1).getX()), mContent.bottom);
                fill.lineTo(px(set.getEntryForIndex(0).getX()), mContent.bottom);
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, mPaint);
                mPaint.setAlpha(255);
            }
            if (set.getLineWidth() > 0f) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(dp(set.getLineWidth()));
                mPaint.setColor(set.getColor());
                canvas.drawPath(path, mPaint);
            }
            if (set.isDrawCirclesEnabled()) {
                mPaint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < n; i++) {
                    Entry e = set.getEntryForIndex(i);
                    mPaint.setColor(set.getColor(i));
                    // Always a filled 4 dp circle in the line's colours, without the circle
                    // radius, hole or circle colours that MPAndroidChart takes from the data set.
                    canvas.drawCircle(px(e.getX()), py(e.getY() * mPhaseY), dp(4f), mPaint);
                }
            }
            drawValues(canvas, set, s);
        }
    }

    private Path linePath(ILineDataSet set) {
        Path path = new Path();
        int n = set.getEntryCount();
        Entry first = set.getEntryForIndex(0);
        path.moveTo(px(first.getX()), py(first.getY() * mPhaseY));
        for (int j = 1; j < n; j++) {
            Entry prev = set.getEntryForIndex(j - 1);
            Entry cur = set.getEntryForIndex(j);
            // Only CUBIC_BEZIER is smoothed here; STEPPED and HORIZONTAL_BEZIER, which
            // MPAndroidChart draws as steps and horizontal curves, come out as straight segments.
            if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                Entry prevPrev = set.getEntryForIndex(Math.max(j - 2, 0));
                Entry next = set.getEntryForIndex(Math.min(j + 1, n - 1));
                float prevDx = (cur.getX() - prevPrev.getX()) * CUBIC_INTENSITY;
                float prevDy = (cur.getY() - prevPrev.getY()) * CUBIC_INTENSITY;
                float curDx = (next.getX() - prev.getX()) * CUBIC_INTENSITY;
                float curDy = (next.getY() - prev.getY()) * CUBIC_INTENSITY;
                path.cubicTo(px(prev.getX() + prevDx), py((prev.getY() + prevDy) * mPhaseY),
                        px(cur.getX() - curDx), py((cur.getY() - curDy) * mPhaseY),
                        px(cur.getX()), py(cur.getY() * mPhaseY));
            } else {
                path.lineTo(px(cur.getX()), py(cur.getY() * mPhaseY));
            }
        }
        return path;
    }
}
