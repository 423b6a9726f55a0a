/*
 * Stand-in for MPAndroidChart 3.0.3 (not served by any registry): one legend item: a form in
 * formColor followed by label.
 */
package com.github.mikephil.charting.components;

public class LegendEntry {

    public String label;
    public Legend.LegendForm form = Legend.LegendForm.DEFAULT;
    /** In dp; NaN takes the legend's form size. */
    public float formSize = Float.NaN;
    public int formColor;

    public LegendEntry() {
    }

    public LegendEntry(String label, Legend.LegendForm form, float formSize, int formColor) {
        this.label = label;
        this.form = form;
        this.formSize = formSize;
        this.formColor = formColor;
    }
}
