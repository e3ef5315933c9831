package com.jaldebex.huiranyun.http.responseobj;

import com.jaldebex.huiranyun.entity.BaseEntity;
import com.jaldebex.huiranyun.entity.BindUserInfoEntity;

import java.util.List;

/**
 * One page of the gas-user numbers bound to the account and the total count.
 */
public class BindUserListResponse extends BaseEntity {
    /**
     * total is the count over all pages, so it can exceed the size of dataList. dataList stays
     * null if absent.
     */
    private int total;
    private List<BindUserInfoEntity> dataList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<BindUserInfoEntity> getDataList() {
        return dataList;
    }

    public void setDataList(List<BindUserInfoEntity> dataList) {
        this.dataList = dataList;
    }
}
