/*
 * Puts a TimePicker preset to the given time into an alert dialog; the confirm button reads the
 * three spinners and hands them to the listener, and the cancel button only closes the dialog.
 */
package com.jaldebex.huiranyun.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A dialog choosing a time of day to the second (24-hour). */
public class NewTimePickerDialog extends AlertDialog {

    public interface OnTimeSetListener {
        void onTimeSet(TimePicker view, int hourOfDay, int minute, int seconds);
    }

    public NewTimePickerDialog(Context context, final OnTimeSetListener callBack, int hourOfDay, int minute,
                               int seconds, boolean is24HourView) {
        super(context);
        final TimePicker picker = new TimePicker(context);
        picker.setTime(hourOfDay, minute, seconds);
        setView(picker);
        setButton(BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callBack != null) {
                    // The spinners are read at the moment of the click, so the listener gets the
                    // user's choice; with a null listener confirm just closes the dialog.
                    callBack.onTimeSet(picker, picker.getCurrentHour(), picker.getCurrentMinute(),
                            picker.getCurrentSecond());
                }
            }
        });
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
    }
}
