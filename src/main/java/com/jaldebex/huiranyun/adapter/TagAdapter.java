/*
 * Lists bound gas-user accounts as tag labels, each showing the account's number name. Only the
 * row at position 0 gets the focused style, and every other row is blurred.
 */
package com.jaldebex.huiranyun.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.entity.BindUserInfoEntity;
import com.jaldebex.huiranyun.viewholder.TagViewHolder;
import com.obvalin.pangpan.frame.view.BorderTextView;

import java.util.List;

public class TagAdapter extends BaseQuickAdapter<BindUserInfoEntity, TagViewHolder> {

    public TagAdapter(int layoutResId, List<BindUserInfoEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(TagViewHolder helper, BindUserInfoEntity item) {
        helper.setText(R.id.text, item.getGasUserCostomInfo().getGasUserNumberName());
        // Focus follows the row position, not the item, so reordering the data changes which
        // account looks focused.
        if (helper.getPosition() == 0) {
            ((BorderTextView) helper.getView(R.id.text)).focus();
        } else {
            ((BorderTextView) helper.getView(R.id.text)).blur();
        }
    }
}
