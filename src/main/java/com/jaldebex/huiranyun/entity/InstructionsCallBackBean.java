/*
 * Wraps a list of InstrucionsListBean items in result alongside the int maxrow; both are plain
 * get/set pairs with no defaults, so result stays null until set.
 */
package com.jaldebex.huiranyun.entity;

import java.util.List;

/**
 * <p>Description: 指令回执列表响应实体</p>
 */
public class InstructionsCallBackBean extends BaseEntity {

    private int maxrow;
    private List<InstrucionsListBean> result;

    public int getMaxrow() {
        return maxrow;
    }

    public void setMaxrow(int maxrow) {
        this.maxrow = maxrow;
    }

    public List<InstrucionsListBean> getResult() {
        return result;
    }

    public void setResult(List<InstrucionsListBean> result) {
        this.result = result;
    }
}
