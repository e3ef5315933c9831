/*
 * Renders each CAOBIAOEntity as a meter-reading record: time, standard and interfered total flow,
 * temperature, pressure, standard and working flow rates, signal, voltage, power type and vee
 * value.
 */
package com.jaldebex.huiranyun.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.entity.CAOBIAOEntity;

import java.util.List;

public class DTUCAOBIAOAdapter extends BaseQuickAdapter<CAOBIAOEntity, BaseViewHolder>{
    public DTUCAOBIAOAdapter(int layoutResId, List<CAOBIAOEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CAOBIAOEntity item) {
        // setGone with false sets vee_ll to GONE, so the vee text is filled but its container
        // stays hidden in every row. The publish-state label is shown only when its text is
        // non-empty. Otherwise setVisible makes it INVISIBLE rather than GONE, so it still takes
        // up space.
        helper.setText(R.id.tv_time_dtucb,item.getCurrentTime())
                .setText(R.id.tv_dtuljdushu_dtucb,item.getStandardTotalFlow())
                .setText(R.id.tv_grdtuljdushu_dtucb,item.getInterfereStandardTotalFlow())
                .setText(R.id.tv_wendu_dtucb,item.getTemperature())
                .setText(R.id.tv_yali_dtucb,item.getPressure())
                .setText(R.id.tv_bkssdushu_dtucb,item.getStandardFlowRate())
                .setText(R.id.tv_gkssdushu_dtucb,item.getWorkingFlowRate())
                .setText(R.id.tv_sign_dtucb,item.getSignal())
                .setText(R.id.tv_dianya_dtucb,item.getVoltage())
                .setText(R.id.tv_dianyuanlx_dtucb,item.getPowertype())
                .setText(R.id.tv_vee_dtucb,item.getVee())
                .setGone(R.id.vee_ll,false)
                .setText(R.id.tv_flag_dtucb,item.getPublishState())
                .setVisible(R.id.tv_flag_dtucb,!TextUtils.isEmpty(item.getPublishState()));
    }
}
