// Stand-in for com.yanzhenjie:statusview 1.0.3 (not served): a bar as tall as the status bar.
package com.yanzhenjie.statusview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StatusView extends View {

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), StatusUtils.systemDimen(this, "status_bar_height"));
    }
}
