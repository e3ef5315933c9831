/*
 * Builds three NumberPickers in one horizontal row, hours 0 to 23 and minutes and seconds 0 to 59;
 * setTime writes all three and the getters read each back.
 */
package com.jaldebex.huiranyun.view.dialog;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/** Hour, minute and second spinners side by side. */
public class TimePicker extends LinearLayout {

    private final NumberPicker mHour;
    private final NumberPicker mMinute;
    private final NumberPicker mSecond;

    public TimePicker(Context context) {
        super(context);
        mHour = spinner(context, 23);
        mMinute = spinner(context, 59);
        mSecond = spinner(context, 59);
    }

    private NumberPicker spinner(Context context, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        // Zero-padded to two digits, so 7 shows as "07".
        picker.setFormatter(value -> String.format("%02d", value));
        // Width 0 with weight 1 makes the three spinners share the row equally, a third each.
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public void setTime(int hourOfDay, int minute, int second) {
        mHour.setValue(hourOfDay);
        mMinute.setValue(minute);
        mSecond.setValue(second);
    }

    public int getCurrentHour() {
        return mHour.getValue();
    }

    public int getCurrentMinute() {
        return mMinute.getValue();
    }

    public int getCurrentSecond() {
        return mSecond.getValue();
    }
}
