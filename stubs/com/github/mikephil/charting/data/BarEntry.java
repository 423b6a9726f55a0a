/*
 * Stand-in for MPAndroidChart 3.0.3 (not served by any registry): one bar, at x with height y.
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
