// Stand-in for Android-PickerView 4.1.x (not served by any registry): only the members this app calls.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

/** Single-level options picker: one wheel showing the items' toString(). */
public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private List<? extends T> items = new ArrayList<>();
    private int selected;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setPicker(List<? extends T> options1Items) {
        items = options1Items == null ? new ArrayList<T>() : options1Items;
    }

    public void setSelectOptions(int option1) {
        selected = option1;
    }

    /**
     * This stub shows the items on a platform NumberPicker inside a Dialog, unlike
     * Android-PickerView, which draws them on its own WheelView and by default lays the picker
     * over the activity's decor view rather than in a Dialog.
     */
    public void show() {
        String[] labels = new String[Math.max(1, items.size())];
        labels[0] = "";
        for (int i = 0; i < items.size(); i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        final NumberPicker wheel = newWheel(context, 0, labels.length - 1, Math.max(0, Math.min(selected, labels.length - 1)));
        wheel.setDisplayedValues(labels);
        showDialog(context, wheel, v -> {
            selected = wheel.getValue();
            if (listener != null) {
                listener.onOptionsSelect(selected, 0, 0, v);
            }
        });
    }

    static NumberPicker newWheel(Context context, int min, int max, int value) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(value);
        wheel.setWrapSelectorWheel(false);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /**
     * Shows a bottom dialog with "取消" and "确定" above the wheels (a NumberPicker or a row of them).
     * "确定" runs onConfirm with the button as the view and then dismisses; "取消" only dismisses.
     */
    static Dialog showDialog(Context context, View wheels, final View.OnClickListener onConfirm) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = newButton(context, "取消");
        TextView confirm = newButton(context, "确定");
        View gap = new View(context);
        bar.addView(cancel);
        bar.addView(gap, new LinearLayout.LayoutParams(0, 0, 1));
        bar.addView(confirm);
        cancel.setOnClickListener(v -> dialog.dismiss());
        confirm.setOnClickListener(v -> {
            onConfirm.onClick(v);
            dialog.dismiss();
        });
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(root);
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private static TextView newButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setClickable(true);
        return button;
    }
}
