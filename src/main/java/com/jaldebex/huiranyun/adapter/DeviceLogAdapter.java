/*
 * Renders each DeviceLogEntity as a log line: the time followed by " > " goes in one text view and
 * the content in the other.
 */
package com.jaldebex.huiranyun.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.entity.DeviceLogEntity;
import com.tencent.mm.opensdk.utils.Log;

import java.util.List;

public class DeviceLogAdapter extends BaseQuickAdapter<DeviceLogEntity, BaseViewHolder> {
    public DeviceLogAdapter(int layoutResId, List<DeviceLogEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceLogEntity item) {
        // Every bind writes the item's content to the error log, so each row is logged again
        // whenever it is displayed.
        Log.e("1111111","來渲染了------"+item.content);
        helper.setText(R.id.text,item.time+" > ");
        helper.setText(R.id.text2,item.content);
    }
}
