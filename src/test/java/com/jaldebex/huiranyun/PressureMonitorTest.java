/*
 * Drives the pressure-monitor screens under Robolectric against the Backend, which is started once
 * for the class and reset before every test, followed by a fresh sign-in so each test sees the
 * same data. One test goes from the monitor list through number and address filtering to one
 * monitor's detail, its collection rows and then its alarm rows. The other opens the trend screen,
 * narrows its date range and checks the drawn chart. Screens fill their lists after they are
 * built, so each read is guarded by AppDriver.waitUntil on the AnalysisTest row and text helpers.
 */
package com.jaldebex.huiranyun;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.github.mikephil.charting.data.ChartData;
import com.jaldebex.huiranyun.activity.PressureMonitorActivity;
import com.jaldebex.huiranyun.activity.PressureMonitorDetailActivity;
import com.jaldebex.huiranyun.activity.TrendActivity;
import com.jaldebex.huiranyun.entity.PressureMonitorDetailEntity;
import com.jaldebex.huiranyun.entity.PressureMonitorEntity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Backend;

import static com.jaldebex.huiranyun.AnalysisTest.chartData;
import static com.jaldebex.huiranyun.AnalysisTest.pick;
import static com.jaldebex.huiranyun.AnalysisTest.rows;
import static com.jaldebex.huiranyun.AnalysisTest.text;
import static org.junit.Assert.assertEquals;

/** Pressure monitors: the list, one's collection data and alarms, its trend. */
@RunWith(RobolectricTestRunner.class)
public class PressureMonitorTest {

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    @Before
    public void signedIn() {
        // Reset comes first, so the session that the sign-in creates is part of the state each
        // test starts from.
        Backend.reset();
        AnalysisTest.signIn("13800000001", "zhang1234");
    }

    /**
     * Reads the device number of the adapter's first row, so the rows must be
     * PressureMonitorEntity; callers wait for a known row count first.
     */
    private static String firstDeviceNo(Activity list) {
        return ((PressureMonitorEntity) rows(list, R.id.pressure_monitor_rc).get(0)).getDeviceNo();
    }

    /**
     * Both fields are written on every search, and an empty string clears the other filter, so
     * each search is filtered only by what it passes.
     */
    private static void search(Activity list, String number, String address) {
        ((EditText) list.findViewById(R.id.et_equipment_number)).setText(number);
        ((EditText) list.findViewById(R.id.et_install_address)).setText(address);
        list.findViewById(R.id.sort_btn).performClick();
    }

    @Test
    public void monitorsByNumberAndAddressThenOnesCollectionAndAlarms() {
        Activity list = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), PressureMonitorActivity.class)
                .putExtra("type", 0));
        // The total label is checked only after the two rows arrive, so it is not read before the
        // list loads.
        AppDriver.waitUntil(() -> rows(list, R.id.pressure_monitor_rc).size() == 2);
        assertEquals("共计2条", text(list, R.id.total_count));

        search(list, "YL0002", "");
        AppDriver.waitUntil(() -> rows(list, R.id.pressure_monitor_rc).size() == 1);
        assertEquals("YL0002", firstDeviceNo(list));

        // Waiting on a row count would not work here, because the previous search also left one
        // row; the device number changing from YL0002 to YL0001 shows the new answer has arrived.
        search(list, "", "管网");
        AppDriver.waitUntil(() -> "YL0001".equals(firstDeviceNo(list)));
        assertEquals(1, rows(list, R.id.pressure_monitor_rc).size());

        // Waits for a laid-out child view rather than adapter rows, because the click needs a real
        // row view.
        RecyclerView rc = list.findViewById(R.id.pressure_monitor_rc);
        AppDriver.waitUntil(() -> rc.getChildCount() == 1);
        rc.getChildAt(0).performClick();
        // Starts the activity that the row click requested, which must be the detail screen.
        Activity detail = AppDriver.next(list);
        assertEquals(PressureMonitorDetailActivity.class, detail.getClass());
        assertEquals("设备号: YL0001", text(detail, R.id.tv_eq_number));
        AppDriver.waitUntil(() -> rows(detail, R.id.pressure_monitor_detail_rc).size() == 6);
        assertEquals("3.5", ((PressureMonitorDetailEntity) rows(detail, R.id.pressure_monitor_detail_rc).get(0)).getPressure());

        // The alarm tab refills the same RecyclerView, so the wait is for its count to change from
        // 6 to 2.
        detail.findViewById(R.id.tv_warn_info).performClick();
        AppDriver.waitUntil(() -> rows(detail, R.id.pressure_monitor_detail_rc).size() == 2);
        assertEquals("电量低", ((PressureMonitorDetailEntity) rows(detail, R.id.pressure_monitor_detail_rc).get(0)).getAlarmType());
    }

    @Test
    public void monitorTrendDrawsPressureAndTemperature() {
        Activity trend = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), TrendActivity.class)
                .putExtra("deviceId", "P01").putExtra("deviceNo", "YL0001"));
        // each range's answer is waited for before the next pick: the requests run side by side,
        // and the one answered last is drawn
        AppDriver.waitUntil(() -> text(trend, R.id.trend_count_tv).length() > 0);
        // Each pick changes the range and triggers a new request; the count label moving to the
        // expected total shows that answer was drawn.
        pick(trend.findViewById(R.id.tv_start_time), 2026, 12, 9);
        AppDriver.waitUntil(() -> "共计5条".equals(text(trend, R.id.trend_count_tv)));
        pick(trend.findViewById(R.id.tv_end_time), 2026, 12, 12);
        AppDriver.waitUntil(() -> "共计4条".equals(text(trend, R.id.trend_count_tv)));
        // Data set 0 holds pressure and set 1 temperature, and the YMax of 11 is taken over both
        // sets; the legend has one entry per set.
        ChartData<?> data = chartData(trend, R.id.trend_chart);
        assertEquals("压力", data.getDataSetByIndex(0).getLabel());
        assertEquals("温度", data.getDataSetByIndex(1).getLabel());
        assertEquals(3.1f, data.getDataSetByIndex(0).getValues().get(0).getY(), 0.001);
        assertEquals(11f, data.getYMax(), 0.001);
        assertEquals(2, ((RecyclerView) trend.findViewById(R.id.trend_legend_rc)).getAdapter().getItemCount());
    }
}
