/*
 * Stand-in for MPAndroidChart 3.0.3 (not served by any registry): the text drawn in a chart's
 * bottom right corner.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

    private String mText = "";

    public Description() {
        setTextSize(8f);
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }
}
