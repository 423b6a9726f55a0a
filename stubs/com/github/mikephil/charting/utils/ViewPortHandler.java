/*
 * Stand-in for MPAndroidChart 3.0.3 (not served by any registry): the area of a chart in which its
 * values are drawn, handed to value formatters.
 */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    private final RectF mContentRect = new RectF();

    /** The area, in pixels, of the chart's values (without legend, axis labels and padding). */
    public RectF getContentRect() {
        return mContentRect;
    }

    public void setContentRect(RectF rect) {
        mContentRect.set(rect);
    }
}
