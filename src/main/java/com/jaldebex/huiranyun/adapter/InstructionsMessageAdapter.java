/*
 * Fills six text views of a caller-supplied layout from one instruction record each: command name,
 * device number, function id, time, status and command number. Values are copied as returned, with
 * no formatting or placeholders.
 */
package com.jaldebex.huiranyun.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.entity.InstructionsDetailBean;

import java.util.List;

public class InstructionsMessageAdapter extends BaseQuickAdapter<InstructionsDetailBean,BaseViewHolder> {
    /**
     * The list parameter is raw, so its elements must be InstructionsDetailBean, because convert
     * receives each one as that type.
     */
    public InstructionsMessageAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InstructionsDetailBean item) {
        helper.setText(R.id.tv_zhiling_i,item.getCmdName())
                .setText(R.id.tv_eqnum_i,item.getEqNo())
                .setText(R.id.tv_gongneng_i,item.getFunctionId())
                .setText(R.id.tv_time_i,item.getCmdTime())
                .setText(R.id.tv_type_i,item.getStatus())
                .setText(R.id.tv_bianhao_i,item.getCmdNo());

    }
}
