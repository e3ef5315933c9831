/*
 * Lists meters linked to an IoT account, each row showing user, address, meter and valve details
 * with four action buttons. Taps on these buttons go to the adapter's child-click listener. The
 * valve block and the buttons are shown or hidden according to the type set through setType and
 * the feature switches in AppCons, which are read again on every bind.
 */
package com.jaldebex.huiranyun.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.entity.BIAOJUEntity;

import java.util.List;

/**
 * 物联网关联的表
 */
public class WLWAssociativetableAdapter extends BaseQuickAdapter<BIAOJUEntity, BaseViewHolder> {

    /**
     * Matched against "BK表" for the valve block and against "GPRS物联网表" for the open and close
     * buttons, so null matches neither.
     */
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public WLWAssociativetableAdapter(int layoutResId, List<BIAOJUEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BIAOJUEntity item) {
        // For BK meters, both the valve-state block and its divider are removed as GONE.
        if ("BK表".equals(type)) {//BK表不显示阀门状态
            helper.setGone(R.id.famen_status_ll, false);
            helper.setGone(R.id.famen_devider, false);
        } else {
            helper.setGone(R.id.famen_status_ll, true);
            helper.setGone(R.id.famen_devider, true);
        }
        helper.setText(R.id.tv_usercode_wlwgl, item.getGasUserNumber())
                .setText(R.id.tv_username_wlwgl, item.getUserName())
                .setText(R.id.tv_useraddr_wlwgl, item.getInstallAddress())
                .setText(R.id.tv_code_wlwgl, item.getEqId())
                .setText(R.id.tv_type_wlwgl, item.getMeterType())
                .setText(R.id.tv_famen_wlwgl, item.getValveState())
                .setText(R.id.tv_dushu_wlwgl, item.getCurrentValue())
                .setText(R.id.tv_fmtime_wlwgl, item.getCurrentTime())
                .addOnClickListener(R.id.tv_qlfx)
                .addOnClickListener(R.id.tv_open)
                .addOnClickListener(R.id.tv_close)
                .addOnClickListener(R.id.tv_caobiao);
        // The analysis and record buttons use setVisible, so when disabled they turn INVISIBLE and
        // keep their place.
        if (AppCons.IS_ALLOW_SHOW_WLB_QLFX) {
            helper.setVisible(R.id.tv_qlfx, true);
        } else {
            helper.setVisible(R.id.tv_qlfx, false);
        }
        if (AppCons.IS_ALLOW_SHOW_WLB_SSCBJL) {
            helper.setVisible(R.id.tv_caobiao, true);
        } else {
            helper.setVisible(R.id.tv_caobiao, false);
        }
        // The spacer shows only when both buttons are enabled; for example, with analysis on and
        // record off, analysis is shown while record and the spacer are invisible.
        if (AppCons.IS_ALLOW_SHOW_WLB_QLFX && AppCons.IS_ALLOW_SHOW_WLB_SSCBJL) {
            helper.setVisible(R.id.space, true);
        } else {
            helper.setVisible(R.id.space, false);
        }
        // Open and close need both their switch and the GPRS type, and any other type removes them
        // as GONE.
        if (AppCons.IS_ALLOW_SHOW_GPRS_OPEN && "GPRS物联网表".equals(type)) {
            helper.setGone(R.id.tv_open, true);
        } else {
            helper.setGone(R.id.tv_open, false);
        }
        if (AppCons.IS_ALLOW_SHOW_GPRS_CLOSE && "GPRS物联网表".equals(type)) {
            helper.setGone(R.id.tv_close, true);
        } else {
            helper.setGone(R.id.tv_close, false);
        }
        // This spacer depends only on the two switches, not on the type, so it can show while both
        // buttons are gone.
        if (AppCons.IS_ALLOW_SHOW_GPRS_OPEN && AppCons.IS_ALLOW_SHOW_GPRS_CLOSE) {
            helper.setGone(R.id.space2, true);
        } else {
            helper.setGone(R.id.space2, false);
        }
    }
}
