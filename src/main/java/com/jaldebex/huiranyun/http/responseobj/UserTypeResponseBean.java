/*
 * Adds a result list of TypeEntity to BaseEntity; it stays null until setResult is called, so
 * readers must handle null.
 */
package com.jaldebex.huiranyun.http.responseobj;

import com.jaldebex.huiranyun.entity.BaseEntity;
import com.jaldebex.huiranyun.entity.TypeEntity;

import java.util.List;

public class UserTypeResponseBean extends BaseEntity {

    private List<TypeEntity> result;

    public List<TypeEntity> getResult() {
        return result;
    }

    public void setResult(List<TypeEntity> result) {
        this.result = result;
    }
}
