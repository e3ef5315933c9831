/*
 * Shows meters as plain navigation rows. It uses the same row layout as the plan-meter list, but
 * the select icon is a fixed right arrow and a tap on the content area is reported as a child
 * click.
 */
package com.jaldebex.huiranyun.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.entity.BIAOJUEntity;

import java.util.List;

public class SingleMeterListAdapter extends BaseQuickAdapter<BIAOJUEntity, BaseViewHolder> {

    public SingleMeterListAdapter(List<BIAOJUEntity> data) {
        super(R.layout.item_plan_meters, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BIAOJUEntity item) {
        // The address comes from the gas-user address field, not from the install address.
        helper.setText(R.id.tv_name, "用气名称：" + item.getUserName())
                .setText(R.id.tv_meter_code, "表具编号：" + item.getEqId())
                .setText(R.id.tv_user_code, "用户号：" + item.getGasUserNumber())
                .setText(R.id.tv_addr, "用气地址：" + item.getGasUserAddress());
        helper.setImageResource(R.id.iv_select, R.mipmap.arrow_right);
        helper.addOnClickListener(R.id.ll_content);
    }
}
