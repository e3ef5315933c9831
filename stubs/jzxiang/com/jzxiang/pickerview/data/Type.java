// Stand-in for JZXiang TimePickerDialog 1.0.1 (not served by any registry): only the members this app calls.
package com.jzxiang.pickerview.data;

/** Which wheels the dialog shows: ALL is year, month, day, hour, minute. */
public enum Type {
    ALL, YEAR_MONTH_DAY, YEAR_MONTH, YEAR
}
