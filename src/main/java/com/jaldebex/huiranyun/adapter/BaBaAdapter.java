/*
 * Renders each ImageTextEntity into a device_item_layout3 cell. Picasso loads the image at imgPath
 * into device_img, then the name is written to device_name. Both fields are read directly from the
 * entity rather than through getters.
 */
package com.jaldebex.huiranyun.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.entity.ImageTextEntity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BaBaAdapter extends BaseQuickAdapter<ImageTextEntity, BaseViewHolder> {

    public BaBaAdapter(List<ImageTextEntity> dataList) {
        super(R.layout.device_item_layout3, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageTextEntity item) {
        //图片加载
        Picasso.with(mContext).load(item.imgPath).into((ImageView) helper.getView(R.id.device_img));
        helper.setText(R.id.device_name, item.name);
    }
}
