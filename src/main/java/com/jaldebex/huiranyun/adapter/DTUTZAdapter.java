/*
 * Fills each item_dtutz row from a ManagerDTUEntity with its equipment id, creation time, type,
 * description and install state. The constructor takes an untyped List, so every element must be a
 * ManagerDTUEntity or convert throws ClassCastException.
 */
package com.jaldebex.huiranyun.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.entity.ManagerDTUEntity;

import java.util.List;

public class DTUTZAdapter extends BaseQuickAdapter<ManagerDTUEntity, BaseViewHolder>{
    public DTUTZAdapter(List data) {
        super(R.layout.item_dtutz, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ManagerDTUEntity item) {

        helper.setText(R.id.tv_code_dtutz,item.getEqId())
                .setText(R.id.tv_time_dtutz,item.getCreateTime())
                .setText(R.id.tv_type_dtutz,item.getType())
                .setText(R.id.tv_dec_dtutz,item.getDescription())
               .setText(R.id.tv_flag_dtutz,item.getInstallState());
    }
}
