package com.jaldebex.huiranyun.entity;

/**
 * An instruction tile: its name and its background colour, a Color.parseColor string such as
 * "#2FB9F5".
 */
public class InstrucionsBean {
    private String name;
    /**
     * Passed to Color.parseColor, which throws on a string it cannot parse, such as one without
     * the leading '#'.
     */
    private String color;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
