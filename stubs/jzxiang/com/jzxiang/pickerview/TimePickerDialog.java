// Stand-in for JZXiang TimePickerDialog 1.0.1 (not served by any registry): only the members this app calls.
package com.jzxiang.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

/**
 * Bottom dialog with "取消", the title and "确定" above one NumberPicker per field of the Type.
 * "确定" reports the picked time (fields below the Type's smallest one at their start, e.g. day 1
 * and 00:00 for YEAR_MONTH), kept within the min/max bounds, and dismisses.
 */
public class TimePickerDialog extends DialogFragment {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE};

    private Type type = Type.ALL;
    private int themeColor;
    private String title;
    private long minMillseconds;
    private long maxMillseconds;
    private long currentMillseconds;
    private OnDateSetListener callBack;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        int count = type == Type.ALL ? 5 : type == Type.YEAR_MONTH_DAY ? 3 : type == Type.YEAR_MONTH ? 2 : 1;
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(clamp(currentMillseconds > 0 ? currentMillseconds : System.currentTimeMillis()));
        Calendar bound = Calendar.getInstance();
        bound.setTimeInMillis(minMillseconds);
        int minYear = minMillseconds > 0 ? bound.get(Calendar.YEAR) : 1900;
        bound.setTimeInMillis(maxMillseconds);
        int maxYear = maxMillseconds > 0 ? bound.get(Calendar.YEAR) : 2100;

        final NumberPicker[] wheels = new NumberPicker[count];
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < count; i++) {
            // Only the year wheel follows the min/max bounds here. The other wheels always span
            // their full range, and the picked time is clamped on 确定. The library's own wheels
            // instead narrow months, days, hours and minutes near the bounds.
            int min = i == 0 ? minYear : i == 1 || i == 2 ? 1 : 0;
            int max = i == 0 ? maxYear : i == 1 ? 12 : i == 2 ? 31 : i == 3 ? 23 : 59;
            int value = i == 1 ? current.get(Calendar.MONTH) + 1 : current.get(FIELDS[i]);
            NumberPicker wheel = new NumberPicker(context);
            wheel.setMinValue(min);
            wheel.setMaxValue(Math.max(min, max));
            wheel.setValue(value);
            wheel.setWrapSelectorWheel(false);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            wheels[i] = wheel;
        }
        if (count >= 3) {
            NumberPicker.OnValueChangeListener fitDays = (picker, oldVal, newVal) ->
                    wheels[2].setMaxValue(monthStart(wheels).getActualMaximum(Calendar.DAY_OF_MONTH));
            wheels[0].setOnValueChangedListener(fitDays);
            wheels[1].setOnValueChangedListener(fitDays);
            fitDays.onValueChange(wheels[2], 0, 0);
        }

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = newText(context, "取消");
        TextView titleView = newText(context, title);
        titleView.setGravity(Gravity.CENTER);
        TextView sure = newText(context, "确定");
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sure);
        cancel.setOnClickListener(v -> dismiss());
        sure.setOnClickListener(v -> {
            Calendar picked = monthStart(wheels);
            for (int i = 2; i < count; i++) {
                picked.set(FIELDS[i], wheels[i].getValue());
            }
            if (callBack != null) {
                callBack.onDateSet(this, clamp(picked.getTimeInMillis()));
            }
            dismiss();
        });
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Day 1, 00:00:00.000 of the year and month on the wheels (January when there is no month wheel). */
    private static Calendar monthStart(NumberPicker[] wheels) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(wheels[0].getValue(), wheels.length > 1 ? wheels[1].getValue() - 1 : Calendar.JANUARY, 1);
        return c;
    }

    private long clamp(long millis) {
        if (minMillseconds > 0) millis = Math.max(minMillseconds, millis);
        if (maxMillseconds > 0) millis = Math.min(maxMillseconds, millis);
        return millis;
    }

    private TextView newText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        if (themeColor != 0) view.setTextColor(themeColor);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    public static class Builder {
        private final TimePickerDialog dialog = new TimePickerDialog();

        public Builder setType(Type type) {
            dialog.type = type;
            return this;
        }

        public Builder setThemeColor(int color) {
            dialog.themeColor = color;
            return this;
        }

        public Builder setTitleStringId(String title) {
            dialog.title = title;
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            dialog.minMillseconds = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            dialog.maxMillseconds = millseconds;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            dialog.currentMillseconds = millseconds;
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            dialog.callBack = listener;
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }
}
