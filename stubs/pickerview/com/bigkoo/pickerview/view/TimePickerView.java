// Stand-in for Android-PickerView 4.1.x (not served by any registry): only the members this app calls.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Date/time picker: one NumberPicker per shown field (year 1900-2100, month, day, hour, minute,
 * second). Fields without a wheel keep their value from setDate.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private Calendar date = Calendar.getInstance();

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type) {
        this.context = context;
        this.listener = listener;
        this.type = type;
    }

    public void setDate(Calendar date) {
        this.date = date == null ? Calendar.getInstance() : (Calendar) date.clone();
    }

    /**
     * This stub builds each shown field as a platform NumberPicker, unlike Android-PickerView,
     * which draws its own WheelViews, and it draws no unit labels whatever setLabel was given,
     * where the library shows them after each number.
     */
    public void show() {
        final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
        LinearLayout row = new LinearLayout(context);
        int year = Math.max(1900, Math.min(2100, date.get(Calendar.YEAR)));
        for (int i = 0; i < FIELDS.length; i++) {
            if (type == null || i >= type.length || !type[i]) continue;
            int min = i == 0 ? 1900 : i == 1 || i == 2 ? 1 : 0;
            int max = i == 0 ? 2100 : i == 1 ? 12 : i == 2 ? 31 : i == 3 ? 23 : 59;
            int value = i == 0 ? year : i == 1 ? date.get(Calendar.MONTH) + 1 : date.get(FIELDS[i]);
            wheels[i] = OptionsPickerView.newWheel(context, min, max, value);
            row.addView(wheels[i]);
        }
        if (wheels[2] != null) {
            NumberPicker.OnValueChangeListener fitDays = (picker, oldVal, newVal) ->
                    wheels[2].setMaxValue(pick(wheels).getActualMaximum(Calendar.DAY_OF_MONTH));
            if (wheels[0] != null) wheels[0].setOnValueChangedListener(fitDays);
            if (wheels[1] != null) wheels[1].setOnValueChangedListener(fitDays);
            fitDays.onValueChange(wheels[2], 0, 0);
        }
        OptionsPickerView.showDialog(context, row, v -> {
            date = pick(wheels);
            if (listener != null) {
                listener.onTimeSelect(date.getTime(), v);
            }
        });
    }

    /** The date made of the wheel values, with the day kept within the picked month. */
    private Calendar pick(NumberPicker[] wheels) {
        Calendar c = (Calendar) date.clone();
        int day = wheels[2] != null ? wheels[2].getValue() : c.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.YEAR, wheels[0] != null ? wheels[0].getValue() : c.get(Calendar.YEAR));
        if (wheels[1] != null) c.set(Calendar.MONTH, wheels[1].getValue() - 1);
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        for (int i = 3; i < FIELDS.length; i++) {
            if (wheels[i] != null) c.set(FIELDS[i], wheels[i].getValue());
        }
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }
}
