/*
 * Shows the reading records of an IoT meter, one row per record with time, value, signal, voltage,
 * power type, flow, valve and publish state. The meter type set through setType decides whether
 * the valve-state block appears, so it should be set before rows are bound.
 */
package com.jaldebex.huiranyun.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.entity.CAOBIAOEntity;

import java.util.List;

/**
 * 物联网表读取列表的Adapter
 */
public class WLCAOBIAOAdapter extends BaseQuickAdapter<CAOBIAOEntity, BaseViewHolder> {

    /**
     * Compared only against "BK表", so a null or any other value leaves the valve block shown.
     */
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public WLCAOBIAOAdapter(int layoutResId, List<CAOBIAOEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CAOBIAOEntity item) {
        if ("BK表".equals(type)) {//BK表不显示阀门状态
            // setGone with false hides the view as GONE, which removes its space from the row.
            helper.setGone(R.id.famen_status_ll, false);
        } else {
            helper.setGone(R.id.famen_status_ll, true);
        }
        helper.setText(R.id.tv_time_wlwcb, item.getCurrentTime())
                .setText(R.id.tv_dushu_wlwcb, item.getCurrentValue())
                .setText(R.id.tv_sign_wlwcb, item.getSignal())
                .setText(R.id.tv_dianya_wlwcb, item.getVoltage())
                .setText(R.id.tv_dianyuanlx_wlwcb, item.getPowertype())
                .setText(R.id.tv_gongkuang_wlwcb, item.getWorkingFlowRate())
                .setText(R.id.tv_vee_wlwcb, item.getVee())
                .setText(R.id.tv_fmtype_wlwcb, item.getValveState())
                .setText(R.id.tv_flag_wlwcb, item.getPublishState())
                .setVisible(R.id.tv_flag_wlwcb, !TextUtils.isEmpty(item.getPublishState()));
    }
}
