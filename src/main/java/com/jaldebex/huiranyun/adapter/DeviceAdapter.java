/*
 * Shows each GetBJResponseBean as a device cell with its custom meter name and an icon chosen by
 * its focus flag: the bj_focus drawable for focused items and the plain device drawable otherwise.
 * noFade makes Picasso swap the icon without the fade-in animation.
 */
package com.jaldebex.huiranyun.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.http.responseobj.GetBJResponseBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DeviceAdapter extends BaseQuickAdapter<GetBJResponseBean, BaseViewHolder> {
    public DeviceAdapter(int layoutResId, List<GetBJResponseBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetBJResponseBean item) {
        helper.setText(R.id.device_name, item.getMeterCostomInfo().meterName);
        if (item.isFocus()) {
            //已关注，加载Focus图片
            Picasso.with(mContext).load(R.drawable.bj_focus).noFade().into((ImageView) helper.getView(R.id.device_img));
        } else {
            Picasso.with(mContext).load(R.drawable.device).noFade().into((ImageView) helper.getView(R.id.device_img));
        }
    }
}
