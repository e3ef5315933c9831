/*
 * Fills each item_bjtz row from a BIAOJUEntity with its equipment id, creation time, gas user
 * number, user name and install state. The constructor accepts an untyped List, so every element
 * must be a BIAOJUEntity or convert throws ClassCastException.
 */
package com.jaldebex.huiranyun.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.entity.BIAOJUEntity;

import java.util.List;

public class BJTZAdapter extends BaseQuickAdapter<BIAOJUEntity, BaseViewHolder>{

    public BJTZAdapter(List data) {
        super(R.layout.item_bjtz, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BIAOJUEntity item) {
        helper.setText(R.id.tv_code_bjtz,item.getEqId())
                .setText(R.id.tv_time_bjtz,item.getCreateTime())
                .setText(R.id.tv_type_bjtz,item.getGasUserNumber())
                .setText(R.id.tv_dec_bjtz,item.getUserName())
                .setText(R.id.tv_flag_bjtz,item.getInstallState());
    }
}
