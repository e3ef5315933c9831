/*
 * Binds each CreateTaskItemEntitiy to a row holding a name and two buttons. The connect button's
 * label and background follow the selected flag, and the sync button's look follows the can-sync
 * flag. Clicks on both buttons go to the adapter's child-click listener.
 */
package com.jaldebex.huiranyun.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.entity.CreateTaskItemEntitiy;

import java.util.List;

public class CreateTaskAdapter extends BaseQuickAdapter<CreateTaskItemEntitiy, BaseViewHolder>{

    public CreateTaskAdapter(int layoutResId, List<CreateTaskItemEntitiy> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CreateTaskItemEntitiy item) {

        helper.setText(R.id.cjq_name_tv,item.getName())
                .setText(R.id.select_btn,item.isSelected()?"已连接":"连 接")
                .setText(R.id.sync_btn,"同步")
                .addOnClickListener(R.id.select_btn)
                .addOnClickListener(R.id.sync_btn);

        // Both branches set the background because rows are recycled; without the else branch, a
        // selected row could keep the previous item's border.
        if(!item.isSelected()){//未连接
            helper.getView(R.id.select_btn).setBackground(mContext.getResources().getDrawable(R.drawable.border_corner_bg2));
        }else {
            helper.getView(R.id.select_btn).setBackground(null);
        }
        // This branch changes only appearance; the click listener on sync_btn is registered
        // whatever the flag's value.
        if(item.isCanSynced()){
            helper.getView(R.id.sync_btn).setBackground(mContext.getResources().getDrawable(R.drawable.border_corner_bg2));
            helper.setTextColor(R.id.sync_btn,mContext.getResources().getColor(R.color.black));
        }else {
            helper.getView(R.id.sync_btn).setBackground(mContext.getResources().getDrawable(R.drawable.gray2_corner_bg));
            helper.setTextColor(R.id.sync_btn,mContext.getResources().getColor(R.color.white));
        }
    }
}
