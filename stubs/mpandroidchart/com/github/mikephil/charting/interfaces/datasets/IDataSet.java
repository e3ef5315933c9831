// Stand-in for MPAndroidChart v3.0.3 (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/** A labelled series of entries drawn in one colour. */
public interface IDataSet<T extends Entry> {
    List<T> getValues();

    String getLabel();

    int getColor();
}
