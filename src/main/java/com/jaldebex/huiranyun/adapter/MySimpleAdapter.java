/*
 * Binds TypeEntity names into a layout chosen by the caller, but writes text only when that layout
 * is simple_view_layout.
 */
package com.jaldebex.huiranyun.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.entity.TypeEntity;

import java.util.List;

public class MySimpleAdapter extends BaseQuickAdapter<TypeEntity, BaseViewHolder> {
    private int layoutId;
    public MySimpleAdapter(List<TypeEntity> data, int layoutId) {
        super(layoutId, data);
        this.layoutId = layoutId;
    }

    @Override
    protected void convert(BaseViewHolder helper, TypeEntity item) {
        // With any other layout, convert sets nothing, so rows show only the layout's own content.
        if (layoutId == R.layout.simple_view_layout) {
            helper.setText(R.id.simple_layout_tv, item.getName());
        }
    }
}
