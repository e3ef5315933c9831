/*
 * Describes one row of a multi-type list. getItemType returns the type field, which a multi-item
 * adapter from the BaseRecyclerViewAdapterHelper library reads to choose the row's layout. Each
 * constructor fills a different subset of the public title, label and value fields and leaves the
 * rest null. The two-string and nine-string constructors fix the type themselves, while the
 * six-argument and two-argument forms take it from the caller.
 */
package com.jaldebex.huiranyun.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DeviceEntity implements MultiItemEntity {
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_SIX = 6;
    public String title;
    public String value1;
    public String value2;
    public String value3;
    public String value4;
    public String label1;
    public String label2;
    public String label3;
    public String label4;
    public int type;

    @Override
    public int getItemType() {
        return type;
    }

    /**
     * Sets the title, two labels, two values and the caller's type; label3, label4, value3 and
     * value4 stay null.
     */
    public DeviceEntity(String title, String label1, String label2, String value1, String value2, int type) {
        this.title = title;
        this.label1 = label1;
        this.label2 = label2;
        this.value1 = value1;
        this.value2 = value2;
        this.type = type;
    }
    /**
     * The label is also the title, which the adapter matches rows by; the other labels and all
     * values stay null.
     */
    public DeviceEntity(String label1, int type) {
        this.title = label1;
        this.label1 = label1;
        this.type = type;
    }

    /**
     * This two-string constructor always produces a TYPE_SIX row, its label also its title.
     */
    public DeviceEntity(String label1, String value1) {
        this.title = label1;
        this.label1 = label1;
        this.value1 = value1;
        this.type = TYPE_SIX;
    }



    /**
     * Sets all four label/value pairs and always gives TYPE_ONE, whatever the values are.
     */
    public DeviceEntity(String title, String label1, String label2, String label3, String label4, String value1, String value2, String value3, String value4) {
        this.title = title;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.type = TYPE_ONE;
    }

    /**
     * Leaves every string null and type at 0, a value that none of the TYPE_ constants uses.
     */
    public DeviceEntity() {

    }
}
