/*
 * Binds each BIAOJUEntity to a DTU meter row showing user, meter and latest-reading fields. Two
 * action views are shown or hidden by global AppCons flags rather than by the item.
 */
package com.jaldebex.huiranyun.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.entity.BIAOJUEntity;

import java.util.List;

public class DTUAssociativetableAdapter extends BaseQuickAdapter<BIAOJUEntity, BaseViewHolder>{

    public DTUAssociativetableAdapter(int layoutResId, List<BIAOJUEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BIAOJUEntity item) {
        // Click listeners for tv_qlfx and tv_caobiao are registered even when the flags below hide
        // those views.
        helper.setText(R.id.tv_usercode_dtugl,item.getGasUserNumber())
                .setText(R.id.tv_username_dtugl,item.getUserName())
                .setText(R.id.tv_code_dtugl,item.getEqId())
                .setText(R.id.tv_type_dtugl,item.getMeterType())
                .setText(R.id.tv_suoshu_dtugl,item.getDtuName())
                .setText(R.id.tv_dushu_dtugl,item.getCurrentValue())
                .setText(R.id.tv_dushutime_dtugl,item.getCurrentTime())
                .addOnClickListener(R.id.tv_qlfx)
                .addOnClickListener(R.id.tv_caobiao);
        // The flags are global, so every row shows the same set of actions. A change to them takes
        // effect only as rows are bound again.
        if(AppCons.IS_ALLOW_SHOW_DTU_QLFX){
            helper.setVisible(R.id.tv_qlfx,true);
        }else {
            helper.setVisible(R.id.tv_qlfx,false);
        }
        if(AppCons.IS_ALLOW_SHOW_DTU_SSCBJL){
            helper.setVisible(R.id.tv_caobiao,true);
        }else {
            helper.setVisible(R.id.tv_caobiao,false);
        }
        if(AppCons.IS_ALLOW_SHOW_DTU_QLFX&&AppCons.IS_ALLOW_SHOW_DTU_SSCBJL){
            helper.setVisible(R.id.space,true);
        }else {
            helper.setVisible(R.id.space,false);
        }
    }
}
