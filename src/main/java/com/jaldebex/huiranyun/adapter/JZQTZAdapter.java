/*
 * Fills the item_jzqtz row layout from concentrator info: id, type, description, creation time and
 * an install-state badge.
 */
package com.jaldebex.huiranyun.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.entity.JZQInfoEntitiy;

import java.util.List;

public class JZQTZAdapter extends BaseQuickAdapter<JZQInfoEntitiy,BaseViewHolder> {
    public JZQTZAdapter( List<JZQInfoEntitiy> data) {
        super(R.layout.item_jzqtz, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JZQInfoEntitiy item) {
        helper.setText(R.id.tv_code_jzqtz,item.getEqId());
        helper.setText(R.id.tv_type_jzqtz,item.getType());
        helper.setText(R.id.tv_dec_jzqtz,item.getDescription());
        helper.setText(R.id.tv_time_jzqtz,item.getCreateTime());
        // The badge shows the install-state text and is made invisible, keeping its space,
        // whenever that state is null or empty.
        helper.setText(R.id.iv_flag_jzqtz,item.getInstallState());
        helper.setVisible(R.id.iv_flag_jzqtz,!TextUtils.isEmpty(item.getInstallState()));
    }
}
