/*
 * Lists locally stored reading plans and works out each row's read and unread counts from the
 * ReadingPlanMeterEntity table on every bind. Three count queries filter meters by the plan's
 * local id. The plan's status picks the button labels and which counts are shown.
 */
package com.jaldebex.huiranyun.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.dao.ReadingPlanMeterEntityDao;
import com.jaldebex.huiranyun.entity.MeterReadingPlanEntity;
import com.jaldebex.huiranyun.greendao.GreenDaoManager;

import java.util.List;

/**
 * 本地任务列表适配器
 */
public class MeterReadTaskAdapter extends BaseQuickAdapter<MeterReadingPlanEntity, BaseViewHolder> {

    /**
     * Queried synchronously inside convert, so each bind runs three database counts on the thread
     * that binds the row.
     */
    ReadingPlanMeterEntityDao meterEntityDao;

    public MeterReadTaskAdapter(List<MeterReadingPlanEntity> data) {
        super(R.layout.item_meterreading_task_list, data);
        meterEntityDao = GreenDaoManager.getInstance().getDaoSession().getReadingPlanMeterEntityDao();
    }


    @Override
    protected void convert(BaseViewHolder helper, MeterReadingPlanEntity item) {

        helper.setText(R.id.btn1, "开始回传");
        helper.setText(R.id.tv_code, "编号：" + item.getRhId());
        helper.setText(R.id.tv_desc, "计划描述：" + item.getRhzxJhsm());
        helper.setText(R.id.tv_cbqj, "抄表期间：" + item.getRhzxCbqijian());

        // User and meter totals are hidden in this list; only read and unread counts appear.
        helper.setGone(R.id.tv_userCount, false);
        helper.setGone(R.id.tv_meterCount, false);

        // Counts every meter of the plan, read or not, so this is the plan's total. Example: 10
        // meters, 7 with CurrentValue set, gives notFinishCount 10, notGoCount 3 and count 7.
        long notFinishCount = meterEntityDao.queryBuilder()
                .where(ReadingPlanMeterEntityDao.Properties.PlanId.eq(item.getId()))
                .count();

        long notGoCount = meterEntityDao.queryBuilder()
                .where(ReadingPlanMeterEntityDao.Properties.PlanId.eq(item.getId()))
                .where(ReadingPlanMeterEntityDao.Properties.CurrentValue.isNull())
                .count();

        long count = meterEntityDao.queryBuilder()
                .where(ReadingPlanMeterEntityDao.Properties.PlanId.eq(item.getId()))
                .where(ReadingPlanMeterEntityDao.Properties.CurrentValue.isNotNull())
                .count();


        // Status 11 shows nothing as read and the full total (10) as unread, with btn2 hidden.
        // Status 12 shows total minus read, 10 - 7 = 3. Any other status hides btn3, and btn1 ends
        // as "上传抄表册" because its second setText wins.
        if (item.getStatus() == 11) {
            helper.setGone(R.id.btn2, false);
            helper.setText(R.id.btn1, "开始回传");
            helper.setText(R.id.tv_finishCount, "已抄：0");
            helper.setText(R.id.tv_notFinishCount, "未抄：" + notFinishCount);

        } else if (item.getStatus() == 12) {
            helper.setGone(R.id.btn2, true);
            helper.setText(R.id.btn1, "补录抄表数据");
            helper.setText(R.id.btn2, "强制完成");
            helper.setText(R.id.tv_finishCount, "已抄：" + count);
            helper.setText(R.id.tv_notFinishCount, "未抄：" + (notFinishCount - count));
        } else {
            helper.setGone(R.id.btn3, false);
            helper.setText(R.id.btn1, "开始回传");
            helper.setGone(R.id.btn2, true);
            helper.setText(R.id.btn1, "上传抄表册");
            helper.setText(R.id.btn2, "删除数据");
            helper.setText(R.id.tv_finishCount, "已抄：" + count);
            helper.setText(R.id.tv_notFinishCount, "未抄：" + notGoCount);

        }

        // All three buttons register child clicks. btn3's visibility is set only in the last
        // branch; otherwise it comes from the layout.
        helper.addOnClickListener(R.id.btn1);
        helper.addOnClickListener(R.id.btn2);
        helper.addOnClickListener(R.id.btn3);


    }
}
