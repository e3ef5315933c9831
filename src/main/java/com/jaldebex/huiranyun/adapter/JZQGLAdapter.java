/*
 * Binds concentrator info into the item_jzqgl layout: id, type, description, creation time and an
 * install-state badge.
 */
package com.jaldebex.huiranyun.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.entity.JZQInfoEntitiy;

import java.util.List;

public class JZQGLAdapter extends BaseQuickAdapter<JZQInfoEntitiy,BaseViewHolder> {
    public JZQGLAdapter( List<JZQInfoEntitiy> data) {
        super(R.layout.item_jzqgl, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JZQInfoEntitiy item) {
        helper.setText(R.id.tv_code_jzqgl,item.getEqId());
        helper.setText(R.id.tv_type_jzqgl,item.getType());
        helper.setText(R.id.tv_dec_jzqgl,item.getDescription());
        helper.setText(R.id.tv_time_jzqgl,item.getCreateTime());
        // The install state is written as text into the badge. The badge is then made invisible,
        // though it still takes space, when that text is null or empty.
        helper.setText(R.id.iv_flag_jzqgl,item.getInstallState());
        helper.setVisible(R.id.iv_flag_jzqgl,!TextUtils.isEmpty(item.getInstallState()));
    }
}
