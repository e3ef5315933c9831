/*
 * Fills each legend row with a color swatch and its label text. The item's color string goes
 * through Color.parseColor, so it must be in a form that method accepts, such as "#RRGGBB";
 * otherwise binding throws IllegalArgumentException.
 */
package com.jaldebex.huiranyun.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.entity.ChartItemBean;

import java.util.List;

public class ChartItemAdapter extends BaseQuickAdapter<ChartItemBean, BaseViewHolder> {
    public ChartItemAdapter(int layoutResId, List<ChartItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChartItemBean item) {
        helper.setBackgroundColor(R.id.view_color, Color.parseColor(item.getItemColor()))
                .setText(R.id.tv_tuli,item.getItemcontent());
    }
}
