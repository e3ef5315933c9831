package com.jaldebex.huiranyun;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jaldebex.huiranyun.activity.BleConnectActivity;
import com.jaldebex.huiranyun.activity.MeterReadingPlanManagerActivity;
import com.jaldebex.huiranyun.activity.MeterReadingTaskActivity2;
import com.jaldebex.huiranyun.dao.MeterReadingPlanEntityDao;
import com.jaldebex.huiranyun.entity.MeterReadingPlanEntity;
import com.jaldebex.huiranyun.greendao.GreenDaoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Meter reading (jobs H1–H8) through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class MeterReadingTest {

    private static MeterReadingPlanEntity plan(String rhId, int status) {
        MeterReadingPlanEntity plan = new MeterReadingPlanEntity();
        plan.setRhId(rhId);
        plan.setRhzxId(rhId + "-1");
        plan.setUserId("13800000001");
        plan.setStatus(status);
        return plan;
    }

    @Test
    public void hubCountsPendingAndFinishedPlansAndOpensItsTiles() {
        MeterReadingPlanEntityDao dao = GreenDaoManager.getInstance().getDaoSession().getMeterReadingPlanEntityDao();
        dao.insert(plan("B1", 1));
        dao.insert(plan("B2", 11));
        dao.insert(plan("B3", 2));

        Activity hub = Robolectric.buildActivity(MeterReadingPlanManagerActivity.class).setup().get();
        assertEquals("2", ((TextView) hub.findViewById(R.id.to_copy_the_program)).getText().toString());
        assertEquals("1", ((TextView) hub.findViewById(R.id.have_copied_plan)).getText().toString());

        AppDriver.click(hub.getWindow().getDecorView(), "任务管理");
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(MeterReadingTaskActivity2.class.getName(), next.getComponent().getClassName());
        AppDriver.click(hub.getWindow().getDecorView(), "未编册表具管理");
        next = shadowOf(hub).getNextStartedActivity();
        assertEquals(BleConnectActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isBleTool", false));
    }
}
