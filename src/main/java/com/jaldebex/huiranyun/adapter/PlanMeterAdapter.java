/*
 * Lists reading-plan meters as selectable rows and keeps the chosen entities in a list owned by
 * the adapter. A row is marked as selected when its entity is found in that list, so membership
 * depends on the entity's equals. select toggles one entry and then redraws the rows. selectAll
 * and clearSelected change the list without redrawing, so the rows show the change only after the
 * next refresh.
 */
package com.jaldebex.huiranyun.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.entity.ReadingPlanMeterEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择表具的Adapter
 */
public class PlanMeterAdapter extends BaseQuickAdapter<ReadingPlanMeterEntity, BaseViewHolder> {

    /**
     * Read only by setNewData; setting it does not change the current selection by itself.
     */
    private boolean selectAll = false;
    private List<ReadingPlanMeterEntity> selectedList = new ArrayList<>();

    public PlanMeterAdapter(List<ReadingPlanMeterEntity> data) {
        super(R.layout.item_plan_meters, data);
    }

    /**
     * Returns the field itself, so the caller's changes to it affect which rows are marked.
     */
    public List<ReadingPlanMeterEntity> getSelectedList() {
        return selectedList;
    }

    public boolean isSelectAll() {
        return selectAll;
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReadingPlanMeterEntity item) {
        helper.setText(R.id.tv_name, "用气名称：" + item.getUserName())
                .setText(R.id.tv_meter_code, "表具编号：" + item.getMeterNo())
                .setText(R.id.tv_user_code, "用户号：" + item.getGasUserNumber())
                .setText(R.id.tv_addr, "用气地址：" + item.getAddress());
        if (selectedList.indexOf(item) >= 0) {
            helper.setImageResource(R.id.iv_select, R.mipmap.selected);
        } else {
            helper.setImageResource(R.id.iv_select, R.mipmap.unselect);
        }
        helper.addOnClickListener(R.id.ll_content);
    }

    public void select(ReadingPlanMeterEntity entity) {
        // Toggle: an entity that is already present is removed, otherwise it is appended, so
        // calling this twice on one entity leaves the selection unchanged.
        if (selectedList.indexOf(entity) >= 0) {
            selectedList.remove(entity);
        } else {
            selectedList.add(entity);
        }
        notifyDataSetChanged();
    }

    public void selectAll() {
        selectedList.clear();
        selectedList.addAll(getData());
    }

    public void clearSelected() {
        selectedList.clear();
    }

    @Override
    public void setNewData(List<ReadingPlanMeterEntity> data) {
        // The new rows must be stored first, because selectAll copies getData().
        super.setNewData(data);
        if (selectAll) {
            selectAll();
        }
    }
}
