/*
 * A TextView that draws a coloured line along its bottom edge and switches between a focused and a
 * blurred look. Colours for both states come from the BorderTextView styleable attributes, falling
 * back to the field defaults. focus and blur swap the text and line colours and request a redraw.
 */
package com.obvalin.pangpan.frame.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obvalin.pangpan.frame.R;
import com.obvalin.pangpan.frame.utils.SizeUtils;

public class BorderTextView extends TextView {
    private int borderFocusColor = 0xff000000;
    private int borderBlurColor = 0xffffffff;
    /**
     * The colour onDraw actually paints; focus and blur point it at one of the two border colours.
     */
    private int borderNowColor = 0xff000000;
    private int textFocusColor = 0xff000000;
    private int textBlurColor = 0xff000000;
    private int sroke_width = SizeUtils.dp2px(3);
    Paint paint;

    public BorderTextView(Context context) {
        super(context);
        init(context, null);
    }

    public BorderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BorderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public BorderTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // attrs is null from the one-argument constructor, and every getColor then returns the
        // default passed to it.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BorderTextView);
        borderFocusColor = a.getColor(R.styleable.BorderTextView_focusBorderColor, borderFocusColor);
        borderBlurColor = a.getColor(R.styleable.BorderTextView_blurBorderColor, borderBlurColor);
        textFocusColor = a.getColor(R.styleable.BorderTextView_focusTextColor, textFocusColor);
        textBlurColor = a.getColor(R.styleable.BorderTextView_blurTextColor, textBlurColor);
        // The view starts in the blurred state.
        borderNowColor = borderBlurColor;
        // The TypedArray must be recycled once it has been read.
        a.recycle();
        paint = new Paint();
        setTextColor(textBlurColor);
        paint.setStrokeWidth(sroke_width);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        paint.setColor(borderNowColor);
        paint.setStrokeWidth(sroke_width);
        // Drawn before super.onDraw so the text is painted over the line.
        canvas.drawLine(0, getHeight(), getWidth(), getHeight(), paint);
        super.onDraw(canvas);
    }

    public void focus() {
        setTextColor(textFocusColor);
        borderNowColor = borderFocusColor;
        // borderNowColor is read only in onDraw, so a redraw is needed for the line to change.
        invalidate();
    }

    public void blur() {
        setTextColor(textBlurColor);
        borderNowColor = borderBlurColor;
        invalidate();
    }
}
