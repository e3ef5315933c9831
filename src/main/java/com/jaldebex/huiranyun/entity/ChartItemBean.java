/*
 * Pairs a color string with a content string for one chart item. The no-argument constructor
 * leaves both null, while the two-argument constructor sets both at once.
 */
package com.jaldebex.huiranyun.entity;

import java.io.Serializable;

public class ChartItemBean extends BaseEntity implements Serializable {
    public ChartItemBean() {
    }

    public ChartItemBean(String itemColor, String itemcontent) {
        this.itemColor = itemColor;
        this.itemcontent = itemcontent;
    }

    private String itemColor;

    public String getItemColor() {
        return itemColor;
    }

    public void setItemColor(String itemColor) {
        this.itemColor = itemColor;
    }

    public String getItemcontent() {
        return itemcontent;
    }

    public void setItemcontent(String itemcontent) {
        this.itemcontent = itemcontent;
    }

    /**
     * Declared below the accessors; like itemColor, it has no initializer.
     */
    private String itemcontent;
}
