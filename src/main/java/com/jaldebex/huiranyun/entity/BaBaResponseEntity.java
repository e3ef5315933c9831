/*
 * Wraps a list of BaBaEntity items under the functions property, and the list is null until
 * setFunctions is called.
 */
package com.jaldebex.huiranyun.entity;

import java.util.List;

/**
 * Description:菜单实体类
 */

public class BaBaResponseEntity extends BaseEntity {
    private List<BaBaEntity> functions;

    public List<BaBaEntity> getFunctions() {
        return functions;
    }

    public void setFunctions(List<BaBaEntity> functions) {
        this.functions = functions;
    }
}
