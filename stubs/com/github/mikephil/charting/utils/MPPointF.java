/*
 * Stand-in for MPAndroidChart 3.0.3 (not served by any registry): a point in pixels, as markers
 * give their drawing offset.
 */
package com.github.mikephil.charting.utils;

public class MPPointF {

    public float x;
    public float y;

    public MPPointF() {
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
