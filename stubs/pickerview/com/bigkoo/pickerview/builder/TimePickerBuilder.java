// Stand-in for Android-PickerView 4.1.x (not served by any registry): only the members this app calls.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

public class TimePickerBuilder {
    private final Context context;
    private final OnTimeSelectListener listener;
    private boolean[] type = {true, true, true, true, true, true};

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Which wheels to show, in the order year, month, day, hour, minute, second. */
    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    /** Unit labels; the app always passes empty strings, so the wheels show bare numbers. */
    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        // Ignored here; Android-PickerView shows these labels beside wheel numbers.
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(context, listener, type);
    }
}
