/*
 * Renders a concentrator's meter-reading records, one CAOBIAOEntity per row, with reading time,
 * current value, valve state and a publish-state label.
 */
package com.jaldebex.huiranyun.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.entity.CAOBIAOEntity;

import java.util.List;

public class JZQCAOBIAOAdapter  extends BaseQuickAdapter<CAOBIAOEntity,BaseViewHolder> {
    public JZQCAOBIAOAdapter(int layoutResId, List<CAOBIAOEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CAOBIAOEntity item) {
        // The publish-state label is made invisible when the state is null or empty. setVisible
        // keeps the view's space in the row, unlike setGone.
        helper.setText(R.id.tv_time_jzqcb,item.getCurrentTime())
                .setText(R.id.tv_type_jzqcb,item.getCurrentValue())
                .setText(R.id.tv_dec_jzqcb,item.getValveState())
                .setText(R.id.tv_flag_jzqcb,item.getPublishState())
                .setVisible(R.id.tv_flag_jzqcb,!TextUtils.isEmpty(item.getPublishState()));
    }
}
