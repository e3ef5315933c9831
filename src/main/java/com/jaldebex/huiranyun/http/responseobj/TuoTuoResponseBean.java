/*
 * Adds a result list of ImageTextEntity to BaseEntity; result is null until setResult is called,
 * so readers must check before iterating.
 */
package com.jaldebex.huiranyun.http.responseobj;

import com.jaldebex.huiranyun.entity.BaseEntity;
import com.jaldebex.huiranyun.entity.ImageTextEntity;

import java.util.List;

public class TuoTuoResponseBean extends BaseEntity {

    private List<ImageTextEntity> result;

    public List<ImageTextEntity> getResult() {
        return result;
    }

    public void setResult(List<ImageTextEntity> result) {
        this.result = result;
    }
}
