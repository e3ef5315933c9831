/*
 * Builds a piece of text underlined by a second TextView, either inflated from border_tv_layout or
 * taken from a given view that holds the same two ids. The constructor finds both TextViews once,
 * and each setter then changes them and returns this, so calls can be chained. The underline's
 * length follows the text because setText fills it with one full-width space per character, and
 * setTextSize gives both views the same size.
 */
package com.obvalin.pangpan.frame.view.controller;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvalin.pangpan.frame.R;
import com.obvalin.pangpan.frame.utils.SizeUtils;

public class BorderView {

    private View borderView;
    private int mBorderWidth = 0;
    private String mBorderColor = "#000000";
    private Context mContext;
    private TextView text;
    private TextView bottomLine;
    LinearLayout.LayoutParams layoutParams;

    /**
     * A null view means the layout is inflated without a parent; a given view must contain
     * R.id.text and R.id.bottom_border, or the lookups in init return null and the setters fail.
     */
    public BorderView(Context context, View view) {
        mContext = context;
        if (view == null) {
            borderView = LayoutInflater.from(context).inflate(R.layout.border_tv_layout, null);
        } else {
            borderView = view;
        }
        init();
    }

    public View getBorderView() {
        return borderView;
    }

    void init() {
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        text = (TextView) borderView.findViewById(R.id.text);
        bottomLine = (TextView) borderView.findViewById(R.id.bottom_border);
    }

    /**
     * Example: "abc" puts three U+3000 characters in the underline. A null str is passed to the
     * text view first and then fails at str.length().
     */
    public BorderView setText(String str) {
        text.setText(str);
        // fill the underline with full-width spaces so it spans the text
        String s = "";
        for (int i = 0; i < str.length(); i++) {
            s += "\u3000";
        }
        bottomLine.setText(s);
        return this;
    }

    /**
     * Color.parseColor throws IllegalArgumentException on a string it does not recognise.
     */
    public BorderView setBottomBorderLineColor(String color) {
        bottomLine.setBackgroundColor(Color.parseColor(color));
        return this;
    }

    /**
     * Height is in dp; 0 hides the line instead of setting it. Otherwise the line's own
     * LinearLayout params replace the field made in init, and a 10dp bottom margin is added.
     */
    public BorderView setBottomBorderLineHeight(int height) {
        if (height == 0) {
            bottomLine.setVisibility(View.GONE);
            return this;
        }
        height = SizeUtils.dp2px(height);
        layoutParams = (LinearLayout.LayoutParams) bottomLine.getLayoutParams();
        layoutParams.height = height;
        layoutParams.bottomMargin = SizeUtils.dp2px(10.0F);
        bottomLine.setLayoutParams(layoutParams);
        return this;
    }

    public BorderView setTextColor(String color) {
        text.setTextColor(Color.parseColor(color));
        return this;
    }

    /**
     * Both views get the same size so the underline's spaces scale along with the text.
     */
    public BorderView setTextSize(int textSize) {
        float size = textSize;
        bottomLine.setTextSize(size);
        text.setTextSize(size);
        return this;
    }
}
