/*
 * Stand-in for MPAndroidChart 3.0.3 (not served by any registry): a vertical axis (left or right);
 * without a fixed range it spans the data plus spaceTop / spaceBottom percent of it.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private float mSpaceTop = 10f;
    private float mSpaceBottom = 10f;

    /** In percent of the data's range. */
    public float getSpaceTop() {
        return mSpaceTop;
    }

    public void setSpaceTop(float percent) {
        mSpaceTop = percent;
    }

    public float getSpaceBottom() {
        return mSpaceBottom;
    }

    public void setSpaceBottom(float percent) {
        mSpaceBottom = percent;
    }
}
