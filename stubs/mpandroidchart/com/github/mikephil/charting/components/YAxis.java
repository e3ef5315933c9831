// Stand-in for MPAndroidChart v3.0.3 (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.components;

/** An axis of the values (left or right). */
public class YAxis extends AxisBase {
}
