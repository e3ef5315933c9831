package com.jaldebex.huiranyun.entity;

/**
 * Description: 菜单功能项. The code gives the item's place in the menu tree: one digit for a
 * bottom menu, two more digits for each level below it.
 */
public class BaBaEntity {
    /**
     * The length gives the depth: 1 digit for a bottom menu, 3 one level below, 5 two levels
     * below.
     */
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
