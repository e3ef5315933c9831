/*
 * A GridView that reports its full content height instead of a bounded one, for use inside a
 * scrolling parent.
 */
package com.obvalin.pangpan.frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyGridView extends GridView {
    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the height spec with AT_MOST and a size shifted right by two, because MeasureSpec
     * keeps its mode in the top two bits and the full value would not fit.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //Expand to the full height of the content
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
