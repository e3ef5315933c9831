// Stand-in for MPAndroidChart v3.0.3 (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.utils;

/** The chart's drawing area, handed to value formatters. */
public class ViewPortHandler {
    float left, top, right, bottom;

    /**
     * Unlike MPAndroidChart, whose setChartDimens takes a width and height, this stub takes the
     * four content edges.
     */
    public void setChartDimens(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public float contentWidth() {
        return right - left;
    }

    public float contentHeight() {
        return bottom - top;
    }
}
