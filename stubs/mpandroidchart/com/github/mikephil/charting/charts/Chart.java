// Stand-in for MPAndroidChart v3.0.3 (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * A plain View that draws its data: the "no data" text while there is none, else the content
 * (by the subclass), the legend of the data sets below it and the description in the corner.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<?>>> extends View {
    private T data;
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.rgb(247, 189, 51);
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private boolean touchEnabled = true;
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(dp(10));
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public void setData(T data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public T getData() {
        return data;
    }

    /** Drops the data; the chart shows its no-data text again. */
    public void clear() {
        data = null;
        invalidate();
    }

    /** Reads the data again (its range) and redraws. */
    public void notifyDataSetChanged() {
        if (data != null) data.notifyDataChanged();
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    /**
     * This stub only stores the flag and handles no touches, while MPAndroidChart uses it to
     * switch its gestures on or off.
     */
    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    /** Shows the data at once (the stand-in does not animate). */
    public void animateY(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This stub shows the no-data text for data without entries as well, while MPAndroidChart
        // shows it only when the data is null.
        if (data == null || data.getEntryCount() == 0) {
            paint.setColor(noDataTextColor);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            paint.setTextAlign(Paint.Align.LEFT);
            return;
        }
        boolean legendBelow = legend.isEnabled() && !legend.isDrawInsideEnabled();
        float legendHeight = legendBelow ? Math.max(dp(legend.getFormSize()), paint.getTextSize()) + dp(8) : 0;
        RectF area = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom() - legendHeight);
        drawContent(canvas, area);
        if (legend.isEnabled()) drawLegend(canvas, legendBelow ? area.bottom + dp(4) : area.top);
        if (description.isEnabled() && description.getText() != null) {
            paint.setColor(Color.DKGRAY);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), area.right, area.bottom - dp(2), paint);
            paint.setTextAlign(Paint.Align.LEFT);
        }
    }

    /** One colour key and label per data set, in a row or a column. */
    private void drawLegend(Canvas canvas, float top) {
        float form = dp(legend.getFormSize());
        float x = getPaddingLeft() + dp(4);
        float y = top;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IDataSet<?> set = data.getDataSetByIndex(i);
            String label = set.getLabel() == null ? "" : set.getLabel();
            paint.setColor(set.getColor());
            canvas.drawRect(x, y, x + form, y + form, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(label, x + form + dp(3), y + form, paint);
            if (legend.getOrientation() == Legend.LegendOrientation.HORIZONTAL) {
                x += form + dp(3) + paint.measureText(label) + dp(legend.getXEntrySpace());
            } else {
                y += form + dp(4);
            }
        }
    }

    /** Draws the data inside the area. */
    protected abstract void drawContent(Canvas canvas, RectF area);
}
