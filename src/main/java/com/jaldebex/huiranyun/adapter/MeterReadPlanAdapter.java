/*
 * Shows meter-reading plans and fetches each plan's counts from the server the first time its row
 * binds. convert fills labels from the entity, then calls getMeterCount for any plan id not yet in
 * countGettedIds. getMeterCount posts the id, copies four counts from the first returned record
 * into the entity, saves it through the GreenDAO plan DAO and redraws the list. countGettedIds is
 * shared by binding and the callbacks: it marks a plan as fetched or in flight, and a failure
 * removes that plan's id so a later bind retries.
 */
package com.jaldebex.huiranyun.adapter;

import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.dao.MeterReadingPlanEntityDao;
import com.jaldebex.huiranyun.entity.MeterReadPlanCountResponseEntity;
import com.jaldebex.huiranyun.entity.MeterReadingPlanEntity;
import com.jaldebex.huiranyun.greendao.GreenDaoManager;
import com.jaldebex.huiranyun.http.NohttpStringRequestNew;
import com.jaldebex.huiranyun.parser.BaseParser2;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 抄表计划列表的适配器
 */
public class MeterReadPlanAdapter extends BaseQuickAdapter<MeterReadingPlanEntity, BaseViewHolder> {
    /**
     * Picks the btn1 label: true gives "集抄", false gives "组抄".
     */
    boolean isOld = false;
    /**
     * Ids of plans whose count request has been sent or has succeeded; an id leaves only when a
     * request fails. The list lives in memory only, so a new adapter instance fetches again.
     */
    private List<String> countGettedIds = new ArrayList<>();
    MeterReadingPlanEntityDao planDao;

    public MeterReadPlanAdapter(List<MeterReadingPlanEntity> data) {
        super(R.layout.item_meterreading_task_list, data);
        // Used by the success callback to write the fetched counts back into the local plan table.
        planDao = GreenDaoManager.getInstance().getDaoSession().getMeterReadingPlanEntityDao();
        countGettedIds = new ArrayList<>();
    }

    public MeterReadPlanAdapter(List<MeterReadingPlanEntity> data, boolean isOld) {
        super(R.layout.item_meterreading_task_list, data);
        this.isOld = isOld;
        planDao = GreenDaoManager.getInstance().getDaoSession().getMeterReadingPlanEntityDao();
        countGettedIds = new ArrayList<>();
    }

    @Override
    protected void convert(BaseViewHolder helper, MeterReadingPlanEntity item) {
        helper.setGone(R.id.btn3, false);

        // Status 2 hides btn1 and leaves btn2's text unchanged. Any other status shows btn1 and
        // labels btn2 "单抄".
        if (item.getStatus() == 2) {
            helper.setGone(R.id.btn1, false);
        } else {
            helper.setGone(R.id.btn1, true);
            helper.setText(R.id.btn2, "单抄");
        }

        helper.setText(R.id.btn1, isOld ? "集抄" : "组抄");

        helper.setText(R.id.tv_code, "编号：" + item.getRhId());

        helper.setText(R.id.tv_desc, "计划描述：" + item.getRhzxJhsm());

        helper.setText(R.id.tv_cbqj, "抄表期间：" + item.getRhzxCbqijian());

        // These four counts come from the entity, so until the first fetch succeeds they show
        // whatever it currently holds.
        helper.setText(R.id.tv_userCount, "用户数：" + item.getUserCount());

        helper.setText(R.id.tv_meterCount, "表具数：" + item.getMeterCount());

        helper.setText(R.id.tv_finishCount, "已抄：" + item.getCompletedCount());

        helper.setText(R.id.tv_notFinishCount, "未抄：" + item.getInCompletedCount());

        helper.addOnClickListener(R.id.btn1);
        helper.addOnClickListener(R.id.btn2);

        // If the id is already present, the counts were fetched or are in flight, so no request is
        // sent. Otherwise getMeterCount starts one.
        if (countGettedIds.contains(item.getRhId())) {
            helper.setText(R.id.tv_userCount, "用户数：" + item.getUserCount());
            helper.setText(R.id.tv_meterCount, "表具数：" + item.getMeterCount());
            helper.setText(R.id.tv_finishCount, "已抄：" + item.getCompletedCount());
            helper.setText(R.id.tv_notFinishCount, "未抄：" + item.getInCompletedCount());
        } else {
            getMeterCount(item);
        }


    }

    //获取抄表册数量
    private void getMeterCount(MeterReadingPlanEntity item) {
        Log.i("getMeterCount", "正在获取抄表册：" + item.getRhId() + "数量");
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("rhId", item.getRhId());
        // The id is recorded before the request goes out. Rows rebound while the request is in
        // flight, for example by another plan's notifyDataSetChanged, therefore send no duplicate
        // request.
        countGettedIds.add(item.getRhId());
        // The token is read from AppCons.getUser() at call time, and the endpoint path is appended
        // to METERREADING_BASE_URL.
        NohttpStringRequestNew request = new NohttpStringRequestNew(AppCons.METERREADING_BASE_URL + "/app/meterReadingApp/getMeterBookExtInfo", RequestMethod.POST).addHeader("token", AppCons.getUser().getToken());
        request.post(paramMap, new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                BaseParser2<MeterReadPlanCountResponseEntity> parser = new BaseParser2(result, MeterReadPlanCountResponseEntity.class);
                // An unsuccessful body is handled the same way as a transport failure: the mark is
                // removed.
                if (parser.body.isSuccess()) {
                    // Only the first element of dataList is used. A successful response with a
                    // null or empty list leaves the entity unchanged and keeps the mark, so that
                    // plan is not requested again.
                    if (parser.info != null && parser.info.getDataList() != null && parser.info.getDataList().size() > 0) {
                        // Re-adds the id only if a failure removed it meanwhile, so the list holds
                        // it at most once.
                        if(!countGettedIds.contains(item.getRhId())){
                            countGettedIds.add(item.getRhId());
                        }
                        item.setCompletedCount(parser.info.getDataList().get(0).getCompletedCount());
                        item.setInCompletedCount(parser.info.getDataList().get(0).getInCompletedCount());
                        item.setMeterCount(parser.info.getDataList().get(0).getMeterCount());
                        item.setUserCount(parser.info.getDataList().get(0).getUserCount());
                        // update writes the whole entity back by its key. notifyDataSetChanged
                        // then rebinds every row, and marked rows skip new requests.
                        planDao.update(item);
                        notifyDataSetChanged();

                    }

                }else{
                    //失败时，删除标记，重新获取
                    if(countGettedIds.contains(item.getRhId())){
                        countGettedIds.remove(item.getRhId());
                    }
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String result) {
                //失败时，删除标记，重新获取
                if(countGettedIds.contains(item.getRhId())){
                    countGettedIds.remove(item.getRhId());
                }
            }
        });
    }
}
