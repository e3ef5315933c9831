/*
 * Shows each instruction's name in one text view and takes that view's background from the item's
 * color string; the caller supplies the layout.
 */
package com.jaldebex.huiranyun.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.entity.InstrucionsBean;

import java.util.List;

public class InstrucionsAdapter extends BaseQuickAdapter<InstrucionsBean,BaseViewHolder> {

    public InstrucionsAdapter(int layoutResId, List<InstrucionsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InstrucionsBean item) {
        // A null or empty name hides the view, but the color is still parsed, and Color.parseColor
        // throws IllegalArgumentException for a string it does not recognise.
        helper.setText(R.id.tv_instructionname,item.getName())
                .setVisible(R.id.tv_instructionname,!TextUtils.isEmpty(item.getName()))
                .setBackgroundColor(R.id.tv_instructionname, Color.parseColor(item.getColor()));

    }
}
