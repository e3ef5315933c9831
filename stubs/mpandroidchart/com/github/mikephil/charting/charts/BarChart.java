// Stand-in for MPAndroidChart v3.0.3 (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** Bars from the value axis' zero (or its minimum) up to each entry's value. */
public class BarChart extends BarLineChartBase<BarData> {
    private boolean fitBars;
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Leaves half a bar of room before the first and after the last bar. */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
        invalidate();
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    @Override
    protected float xSpace() {
        return fitBars ? 0.5f : 0.45f;
    }

    @Override
    protected void drawSeries(Canvas canvas) {
        BarData data = getData();
        int sets = data.getDataSetCount();
        // Unlike MPAndroidChart, bars of several data sets stand side by side here, always sharing
        // 0.85 of a slot. In MPAndroidChart they overlap at the same x unless groupBars is called,
        // and their width comes from BarData's bar width.
        float width = slot() * 0.85f / sets;
        for (int s = 0; s < sets; s++) {
            IBarDataSet set = data.getDataSetByIndex(s);
            for (BarEntry entry : set.getValues()) {
                PointF base = point(entry.getX(), 0f);
                PointF end = point(entry.getX(), entry.getY());
                float offset = (s - (sets - 1) / 2f) * width;
                if (horizontal()) {
                    float y = base.y + offset;
                    if (drawBarShadow) {
                        paint.setColor(Color.LTGRAY);
                        canvas.drawRect(base.x, y - width / 2, getWidth(), y + width / 2, paint);
                    }
                    paint.setColor(set.getColor());
                    canvas.drawRect(Math.min(base.x, end.x), y - width / 2, Math.max(base.x, end.x), y + width / 2, paint);
                    if (drawValues()) {
                        String text = valueText(entry, s);
                        float x = drawValueAboveBar ? end.x + dp(3) : end.x - valuePaint().measureText(text) - dp(3);
                        canvas.drawText(text, x, y + paint.getTextSize() / 3, valuePaint());
                    }
                } else {
                    float x = base.x + offset;
                    if (drawBarShadow) {
                        paint.setColor(Color.LTGRAY);
                        canvas.drawRect(x - width / 2, 0, x + width / 2, base.y, paint);
                    }
                    paint.setColor(set.getColor());
                    canvas.drawRect(x - width / 2, Math.min(base.y, end.y), x + width / 2, Math.max(base.y, end.y), paint);
                    if (drawValues()) {
                        String text = valueText(entry, s);
                        float y = drawValueAboveBar ? end.y - dp(3) : end.y + paint.getTextSize() + dp(3);
                        canvas.drawText(text, x - valuePaint().measureText(text) / 2, y, valuePaint());
                    }
                }
            }
        }
    }
}
