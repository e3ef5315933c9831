/*
 * Binds each BindUserInfoEntity to a row, writing the gas user number and address from its basic
 * info and the tag name from its custom info, each after a fixed label. The caller supplies the
 * layout. Taps on the delete and edit views go to the adapter's child-click listener.
 */
package com.jaldebex.huiranyun.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.entity.BindUserInfoEntity;

import java.util.List;

public class BindingManagementAdapter extends BaseQuickAdapter<BindUserInfoEntity, BaseViewHolder> {
    public BindingManagementAdapter(int layoutResId, List<BindUserInfoEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BindUserInfoEntity item) {
        helper.setText(R.id.tv_usernum_bindmanage,"用户号  "+item.getGasUserBasicInfo().getGasUserNumber())
                .setText(R.id.tv_addr_bindmanage,"地    址  "+item.getGasUserBasicInfo().getGasUserAddress())
                .setText(R.id.tv_tag_bindmanage,"标    签  "+item.getGasUserCostomInfo().getGasUserNumberName())
                .addOnClickListener(R.id.tv_delete_bindmanage)
                .addOnClickListener(R.id.tv_edit_bindmanager);
    }
}
