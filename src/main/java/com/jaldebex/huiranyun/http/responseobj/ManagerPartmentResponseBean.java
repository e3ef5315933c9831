/*
 * Adds a list of ManagerPartmentEntity under result to BaseEntity; result has no initializer and
 * stays null until setResult runs.
 */
package com.jaldebex.huiranyun.http.responseobj;

import com.jaldebex.huiranyun.entity.BaseEntity;
import com.jaldebex.huiranyun.entity.ManagerPartmentEntity;

import java.util.List;

public class ManagerPartmentResponseBean extends BaseEntity {

    private List<ManagerPartmentEntity> result;

    public List<ManagerPartmentEntity> getResult() {
        return result;
    }

    public void setResult(List<ManagerPartmentEntity> result) {
        this.result = result;
    }
}
