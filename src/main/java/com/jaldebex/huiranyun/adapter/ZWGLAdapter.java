/*
 * Shows selectable meters with meter number, user number, name, address description and address
 * code, where the address code is taken from the remark field. Selection is held in each entity's
 * selected flag rather than in the adapter, so changing it means updating the entity and redrawing
 * its row.
 */
package com.jaldebex.huiranyun.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.entity.BIAOJUEntity;

import java.util.List;

public class ZWGLAdapter extends BaseQuickAdapter<BIAOJUEntity, BaseViewHolder> {

    public ZWGLAdapter(List<BIAOJUEntity> data) {
        super(R.layout.zwgl_rc_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BIAOJUEntity item) {
        //设置选中状态
        if (item.isSelected()) {
            // The icon is set from the flag on every bind, so a recycled row always matches its
            // current entity.
            helper.setImageResource(R.id.zwgl_rc_select_img, R.mipmap.select);
        } else {
            helper.setImageResource(R.id.zwgl_rc_select_img, R.mipmap.unselect);
        }
        helper.setText(R.id.zwgl_item_meter_number_tv, "表具编号:" + item.getEqId())
                .setText(R.id.zwgl_item_user_number_tv, "用户号:" + item.getGasUserNumber())
                .setText(R.id.zwgl_item_user_anme_tv, "用气名称:" + item.getUserName())
                .setText(R.id.zwgl_item_gas_use_address_tv, "用气地址描述:" + item.getGasUserAddress())
                .setText(R.id.zwgl_item_gas_use_address_number_tv, "用气地址编码:" + item.getRemark());
    }
}
