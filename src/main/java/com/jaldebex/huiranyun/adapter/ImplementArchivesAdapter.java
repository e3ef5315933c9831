/*
 * Binds implementation-archive records into one fixed list-item layout, filling archive number,
 * user number, device number, user name and an implementation time for each row. Whichever
 * constructor is used sets only its own flag, and the other keeps its default ("0" for type, false
 * for isNew). Empty text fields show the placeholder "暂无" instead of an empty value.
 */
package com.jaldebex.huiranyun.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.entity.ImplementArchivesEntity;
import com.obvalin.pangpan.frame.utils.EmptyUtils;

import java.util.List;

public class ImplementArchivesAdapter extends BaseQuickAdapter<ImplementArchivesEntity,BaseViewHolder > {
    /**
     * Chooses the meter-number field that convert reads: "0" flowmeter, "1" bkmeter, "3" pressure
     * meter, "4" eq number. Any other value leaves the number empty.
     */
    private String type="0";
    private boolean isNew=false;


    public ImplementArchivesAdapter(List<ImplementArchivesEntity> data, String type) {
        super(R.layout.manager_implement_archives_list_tc_item, data);
        this.type = type;
    }

    public ImplementArchivesAdapter(List<ImplementArchivesEntity> data, boolean isNew) {
        super(R.layout.manager_implement_archives_list_tc_item, data);
        this.isNew = isNew;
    }

    @Override
    protected void convert(BaseViewHolder holder, ImplementArchivesEntity item) {
        String mterNo = "";
        if ("0".equals(type)) {
            if(!EmptyUtils.isEmpty(item.getFlowmeterNo())){
                mterNo = item.getFlowmeterNo();
            }
        } else if ("1".equals(type)) {
            if(!EmptyUtils.isEmpty(item.getBkmeterNo())){
                mterNo = item.getBkmeterNo();
            }
        } else if ("3".equals(type)) {
            if(!EmptyUtils.isEmpty(item.getPressuremeterNo())){
                mterNo = item.getPressuremeterNo();
            }
        } else if ("4".equals(type)) {
            if(!EmptyUtils.isEmpty(item.getEqNo())){
                mterNo = item.getEqNo();
            }
        }
        // The device line always uses getEqNo, whatever type is, and unlike the other labels it
        // gets no placeholder check.
        String num = item.getEqNo();
        try {
            // 时间为空或为"请选择"时显示"暂无"，时间戳转换为日期文本
            String t = "";
            String implementDate = item.getImplementDate();
            if(EmptyUtils.isNotEmpty(implementDate)){
                if(implementDate.contains("-") || "请选择".equals(implementDate)){
                    if("请选择".equals(implementDate)){
                        t = "暂无";
                    }else{
                        t = implementDate;
                    }
                }else{
                    // Any other value is parsed as a long timestamp. If it does not parse, the
                    // NumberFormatException goes to the catch below, and this call sets none of
                    // the row's labels.
                    t = AppCons.getDateToString(Long.parseLong(item.getImplementDate()));
                }
            }else{
                t = "暂无";
            }
            holder.setText(R.id.implement_archives_list_tc_item_archives_number_tv, "档案编号：" + (EmptyUtils.isEmpty(item.getRecordId()) ? "暂无" : item.getRecordId())).
                    setText(R.id.implement_archives_list_tc_item_user_number_tv, "用户编号：" + (EmptyUtils.isEmpty(item.getGasUserNo()) ? "暂无" : item.getGasUserNo())).
                    setText(R.id.implement_archives_list_tc_item_device_number_tv, "设备编号：" + num).
                    setText(R.id.implement_archives_list_tc_item_time_tv, t).
                    setText(R.id.implement_archives_list_tc_item_user_name_tv, "用户名称：" + (EmptyUtils.isEmpty(item.getGasUserName()) ? "暂无" : item.getGasUserName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        }
}
