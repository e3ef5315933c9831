/*
 * getItemOffsets and onDraw share dividerHeight. The first reserves that many pixels below each
 * child and the second fills exactly that strip, so setDividerHeight changes both the space and
 * the drawing.
 */
package com.obvalin.pangpan.frame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A gap of dividerHeight px in dividerColor below each item of a vertical list.
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dividerHeight = 1;

    public RecyclerViewDivider(Context context) {
        paint.setStyle(Paint.Style.FILL);
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    public void setDividerColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom edge is offset, and the last item gets one too, so the list ends with a
        // gap as well.
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        // The strip spans the list's padded width, not the child's own width.
        int right = parent.getWidth() - parent.getPaddingRight();
        // Only attached children are visited, so only rows currently laid out get a strip.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The strip starts below the child's bottom margin. For a child ending at 100 with
            // margin 4 and height 1, the strip runs from 104 to 105.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + dividerHeight, paint);
        }
    }
}
