// Stand-in for com.yanzhenjie:statusview 1.0.3 (not served): a bar as tall as the navigation bar.
package com.yanzhenjie.statusview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NavigationView extends View {

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), StatusUtils.systemDimen(this, "navigation_bar_height"));
    }
}
