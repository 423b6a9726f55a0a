/*
 * Stand-in for MPAndroidChart 3.0.3 (not served by any registry): one slice of a pie, sized by its
 * value, with an optional label drawn on it.
 */
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

    private String mLabel;

    public PieEntry(float value) {
        super(0f, value);
    }

    public float getValue() {
        return getY();
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        mLabel = label;
    }
}
