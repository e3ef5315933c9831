// Stand-in for MPAndroidChart v3.0.3 (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/** Each data set as a line through its entries, with a dot at each. */
public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawSeries(Canvas canvas) {
        LineData data = getData();
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            PointF previous = null;
            for (Entry entry : set.getValues()) {
                PointF at = point(entry.getX(), entry.getY());
                paint.setColor(set.getColor());
                // Line width and dot radius are fixed here, unlike MPAndroidChart, which takes
                // them from each data set.
                paint.setStrokeWidth(dp(1.5f));
                if (previous != null) canvas.drawLine(previous.x, previous.y, at.x, at.y, paint);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(at.x, at.y, dp(2.5f), paint);
                if (drawValues()) {
                    String text = valueText(entry, s);
                    canvas.drawText(text, at.x - valuePaint().measureText(text) / 2, at.y - dp(4), valuePaint());
                }
                previous = at;
            }
        }
        paint.setStrokeWidth(1f);
    }
}
