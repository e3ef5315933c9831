/*
 * Lists the meters linked to a concentrator, one BIAOJUEntity per row: user number, name, install
 * address, meter id, valve state and current reading. Two per-row buttons report clicks through
 * the adapter's child-click listener. Two AppCons flags decide whether those buttons are made
 * visible.
 */
package com.jaldebex.huiranyun.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.entity.BIAOJUEntity;

import java.util.List;

public class JZQAssociativetableAdapter extends BaseQuickAdapter<BIAOJUEntity,BaseViewHolder> {
    public JZQAssociativetableAdapter(int layoutResId, List<BIAOJUEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BIAOJUEntity item) {
        helper.setText(R.id.tv_usercode_jzqglbj,item.getGasUserNumber())
                .setText(R.id.tv_username_jzqglbj,item.getUserName())
                .setText(R.id.tv_useraddr_jzqglbj,item.getInstallAddress())
                .setText(R.id.tv_code_jzqglbj,item.getEqId())
                .setText(R.id.tv_famen_jzqglbj,item.getValveState())
                .setText(R.id.tv_dushu_jzqglbj,item.getCurrentValue())
                .addOnClickListener(R.id.tv_qlfx)
                .addOnClickListener(R.id.tv_caobiao);
        // Visibility is only switched on here, never off. When a flag is false, the view keeps the
        // visibility given by the layout.
        if (AppCons.IS_ALLOW_SHOW_JZQ_QLFX) {
            helper.setVisible(R.id.tv_qlfx, true);
        }
        if (AppCons.IS_ALLOW_SHOW_JZQ_SSCBJL) {
            helper.setVisible(R.id.tv_caobiao, true);
        }
        // The spacer view is shown only when both buttons are shown.
        if (AppCons.IS_ALLOW_SHOW_JZQ_QLFX && AppCons.IS_ALLOW_SHOW_JZQ_SSCBJL) {
            helper.setVisible(R.id.space, true);
        }
    }
}
