// Stand-in for MPAndroidChart v3.0.3 (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.text.DecimalFormat;

/**
 * A chart with a category axis (the entries' x) and a value axis (their y, from 0 or below unless
 * the left axis fixes its range): grid, labels, then the series drawn by the subclass through
 * {@link #point}. A horizontal chart puts the categories on the vertical axis.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<?>>> extends Chart<T> {
    private final YAxis axisLeft = new YAxis();
    /**
     * Never drawn: unlike MPAndroidChart, whose right axis shows by default, this stub draws only
     * the left value axis.
     */
    private final YAxis axisRight = new YAxis();
    /**
     * Stored only: the stub handles no touches, so unlike the library it never zooms by pinch or
     * double tap.
     */
    private boolean pinchZoom;
    private boolean drawGridBackground = true;
    private boolean doubleTapToZoom = true;
    private int maxVisibleValueCount = 100;
    private final DecimalFormat defaultFormat = new DecimalFormat("0.#");
    private float xLow, xHigh, yLow, yHigh;
    private RectF content;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    /** Values are written beside the entries only while there are at most this many. */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    /** Room on each side of the first and last x (half a bar for bar charts). */
    protected float xSpace() {
        return 0f;
    }

    protected boolean horizontal() {
        return false;
    }

    /** Where an entry's (x, y) falls in the content area. */
    protected PointF point(float x, float y) {
        float fx = (x - xLow) / (xHigh - xLow);
        float fy = (y - yLow) / (yHigh - yLow);
        return horizontal()
                ? new PointF(content.left + fy * content.width(), content.bottom - fx * content.height())
                : new PointF(content.left + fx * content.width(), content.bottom - fy * content.height());
    }

    /** Length along the category axis of one step of x. */
    protected float slot() {
        return (horizontal() ? content.height() : content.width()) / (xHigh - xLow);
    }

    protected boolean drawValues() {
        return getData().getEntryCount() <= maxVisibleValueCount;
    }

    protected String valueText(Entry entry, int dataSetIndex) {
        IValueFormatter formatter = getData().getValueFormatter();
        return formatter != null
                ? formatter.getFormattedValue(entry.getY(), entry, dataSetIndex, viewPortHandler)
                : defaultFormat.format(entry.getY());
    }

    @Override
    protected void drawContent(Canvas canvas, RectF area) {
        T data = getData();
        xLow = data.getXMin() - xSpace();
        xHigh = data.getXMax() + xSpace();
        if (xHigh <= xLow) {
            xLow -= 0.5f;
            xHigh += 0.5f;
        }
        yLow = axisLeft.minimumOr(Math.min(0f, data.getYMin()));
        yHigh = axisLeft.maximumOr(data.getYMax());
        if (yHigh <= yLow) yHigh = yLow + 1f;

        float text = paint.getTextSize();
        float categoryLabelWidth = 0;
        for (int x = (int) Math.ceil(xLow); x <= xHigh; x++) {
            categoryLabelWidth = Math.max(categoryLabelWidth, paint.measureText(getXAxis().getFormattedLabel(x)));
        }
        float valueLabelWidth = paint.measureText(axisLeft.getFormattedLabel(yHigh));
        float left = area.left + (horizontal() ? categoryLabelWidth : valueLabelWidth) + dp(6);
        content = new RectF(left, area.top + text, area.right - dp(horizontal() ? 40 : 12), area.bottom - text - dp(6));
        viewPortHandler.setChartDimens(content.left, content.top, content.right, content.bottom);
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }

        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(1f);
        // Always five value lines and labels, unlike the library, which spaces them by the axis'
        // label count.
        for (int k = 0; k <= 4; k++) {
            float value = yLow + k * (yHigh - yLow) / 4f;
            PointF at = point(xLow, value);
            if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
                if (horizontal()) canvas.drawLine(at.x, content.top, at.x, content.bottom, paint);
                else canvas.drawLine(content.left, at.y, content.right, at.y, paint);
            }
            if (axisLeft.isEnabled()) {
                String label = axisLeft.getFormattedLabel(value);
                if (horizontal()) canvas.drawText(label, at.x - paint.measureText(label) / 2, content.top - dp(2), paint);
                else canvas.drawText(label, area.left, at.y + text / 3, paint);
            }
        }
        int categories = (int) Math.floor(xHigh) - (int) Math.ceil(xLow) + 1;
        int step = Math.max(1, (int) Math.ceil(categories / (float) getXAxis().getLabelCount()));
        for (int x = (int) Math.ceil(xLow); x <= xHigh; x += step) {
            PointF at = point(x, yLow);
            if (getXAxis().isEnabled() && getXAxis().isDrawGridLinesEnabled()) {
                if (horizontal()) canvas.drawLine(content.left, at.y, content.right, at.y, paint);
                else canvas.drawLine(at.x, content.top, at.x, content.bottom, paint);
            }
            if (getXAxis().isEnabled()) {
                String label = getXAxis().getFormattedLabel(x);
                if (horizontal()) canvas.drawText(label, area.left, at.y + text / 3, paint);
                else canvas.drawText(label, at.x - paint.measureText(label) / 2, content.bottom + text + dp(2), paint);
            }
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            paint.setColor(Color.DKGRAY);
            if (horizontal()) canvas.drawLine(content.left, content.top, content.right, content.top, paint);
            else canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
        }
        if (getXAxis().isEnabled() && getXAxis().isDrawAxisLineEnabled()) {
            paint.setColor(Color.DKGRAY);
            if (horizontal()) canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
            else canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        }
        paint.setTextSize(dp(data.getValueTextSize()));
        drawSeries(canvas);
        paint.setTextSize(text);
    }

    /** Draws the entries of every data set, using {@link #point}. */
    protected abstract void drawSeries(Canvas canvas);

    protected Paint valuePaint() {
        paint.setColor(getData().getValueTextColor());
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }
}
