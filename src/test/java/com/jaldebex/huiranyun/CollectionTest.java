/*
 * Drives the app's collection-management screens under Robolectric, using the real activities
 * against a backend that is started once for the class and reset before each test with a manager
 * signed in. Each test reaches a screen either through a built Intent or by tapping from the
 * manager's home, then fills fields or pickers and presses search. It follows AppDriver.next to
 * the activity that was launched, waits for a count text or list rows, and then asserts. The
 * helpers rowOf, text and root read views by id from an activity's content. The expected counts,
 * codes and names depend on the records the backend holds after reset.
 */
package com.jaldebex.huiranyun;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mikephil.charting.data.ChartData;
import com.jaldebex.huiranyun.activity.ALLAssociativetableActivity;
import com.jaldebex.huiranyun.activity.DTUListActivity;
import com.jaldebex.huiranyun.activity.DTUNewSearchActivity;
import com.jaldebex.huiranyun.activity.GasLeakAlarmDeviceListActivity;
import com.jaldebex.huiranyun.activity.GasLeakAlarmDeviceSearchActivity;
import com.jaldebex.huiranyun.activity.GasLeakAlarmListActivity;
import com.jaldebex.huiranyun.activity.GasUseTrendActivity;
import com.jaldebex.huiranyun.activity.InstructionActivity;
import com.jaldebex.huiranyun.activity.InstructionDetailActivity;
import com.jaldebex.huiranyun.activity.LiveCBJLListActivity;
import com.jaldebex.huiranyun.activity.ManagerBJTZActivity;
import com.jaldebex.huiranyun.activity.ManagerPickLoraActivity;
import com.jaldebex.huiranyun.activity.ManagerPickMangerActivity;
import com.jaldebex.huiranyun.activity.TYXDetailActivity;
import com.jaldebex.huiranyun.activity.TYXListActivity;
import com.jaldebex.huiranyun.activity.TYXSearchActivity;
import com.jaldebex.huiranyun.entity.BaBaEntity;
import com.jaldebex.huiranyun.utils.BABAUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.Backend;
import standin.Records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Collection management through the real screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    /**
     * Static, so the backend starts once for the whole class rather than before every test.
     */
    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    @Before
    public void signedInManager() {
        // Reset runs before signing in, so the sign-in and every test start from the same records,
        // and changes such as a closed valve do not carry over to the next test.
        Backend.reset();
        AnalysisTest.signIn("13800000001", "zhang1234");
    }

    @Test
    public void overviewShowsCountsAndRoutesTheTiles() {
        // Five entities with only their codes set, handed to BABAUtils as a tree.
        List<BaBaEntity> tree = new ArrayList<>();
        for (String code : new String[]{"11", "1110", "1118", "1119", "1121"}) {
            BaBaEntity entity = new BaBaEntity();
            entity.setCode(code);
            tree.add(entity);
        }
        // The tree is handed over before the overview starts, and the returned instance is not
        // used.
        BABAUtils.getInstance(tree);
        Activity overview = start(ManagerPickMangerActivity.class);
        // Waiting for the GPRS count is the signal that the counts have arrived. The next asserts
        // read without waiting, so they expect the other counts to be filled by then.
        AppDriver.waitUntil(() -> "1".contentEquals(text(overview, R.id.gprs_wlw_bj_count)));
        assertEquals("1", text(overview, R.id.pressure_count)); // 调压箱
        assertEquals("3", text(overview, R.id.alarm_count)); // 调压柜
        assertEquals("城东片区", text(overview, R.id.manager_pick_manager_address_tv));
        String screen = AppDriver.visibleText(root(overview));
        assertTrue(screen.contains("LORA无线远传表") && screen.contains("DTU"));

        AppDriver.click(root(overview), "DTU");
        // getNextStartedActivity only reads the Intent the tile sent, without launching it, so the
        // target class and its extras can be checked directly.
        Intent next = shadowOf(overview).getNextStartedActivity();
        assertEquals(DTUNewSearchActivity.class.getName(), next.getComponent().getClassName());
        // The default of -1 makes a missing "type" extra fail, rather than reading as 0.
        assertEquals(0, next.getIntExtra("type", -1));
    }

    @Test
    public void loraSearchReachesTheAssociativeTable() {
        Activity overview = overviewFromHome();
        AppDriver.click(root(overview), "LORA无线远传表");
        // AppDriver.next yields the activity launched from the given one, here the LORA search
        // screen.
        Activity lora = AppDriver.next(overview);
        assertTrue(lora instanceof ManagerPickLoraActivity);
        ((EditText) lora.findViewById(R.id.user_name_et)).setText("赵强");
        lora.findViewById(R.id.shimmer_search_btn).performClick();
        Activity table = AppDriver.next(lora);
        assertTrue(table instanceof ALLAssociativetableActivity);
        AppDriver.waitUntil(() -> "1".contentEquals(text(table, R.id.tv_totalnum)));
        assertNotNull(AppDriver.findByText(root(table), "M0000102"));

        table.findViewById(R.id.tv_caobiao).performClick();
        Activity history = AppDriver.next(table);
        // Five rows in the history list of the meter found by the name search.
        AppDriver.waitUntil(() -> AnalysisTest.rows(history, R.id.caobiao_recycleview).size() == 5);

        // the install state and the creation date are searched too
        ((EditText) lora.findViewById(R.id.user_name_et)).setText("");
        // The same search screen is reused after the table has opened, and the name field is
        // cleared first. That leaves only the install state and the creation start date as
        // filters, which should give two meters, one of them M0000103.
        lora.findViewById(R.id.ll_install_state_id).performClick();
        AppDriver.pickOption("未安装");
        AnalysisTest.pick(lora.findViewById(R.id.ll_create_time_start_id), 2022, 7, 8);
        lora.findViewById(R.id.shimmer_search_btn).performClick();
        // Each press of search launches a fresh table, so the earlier table is left as it was.
        Activity unInstalled = AppDriver.next(lora);
        AppDriver.waitUntil(() -> "2".contentEquals(text(unInstalled, R.id.tv_totalnum)));
        assertNotNull(AppDriver.findByText(root(unInstalled), "M0000103"));
    }

    @Test
    public void gprsMetersListedAndTheValveClosed() {
        Activity overview = overviewFromHome();
        AppDriver.click(root(overview), "GPRS物联网表");
        Activity search = AppDriver.next(overview);
        assertTrue(search instanceof ManagerBJTZActivity);
        AppDriver.click(root(search), "搜索");
        Activity table = AppDriver.next(search);
        AppDriver.waitUntil(() -> "1".contentEquals(text(table, R.id.tv_totalnum)));
        assertEquals("M0000106", text(table, R.id.tv_code_wlwgl));
        assertEquals("开阀", text(table, R.id.tv_famen_wlwgl));
        // Closing is checked twice: first the toast, then the valve column turning from 开阀 to 关阀,
        // which shows that the row was refreshed after the close.
        table.findViewById(R.id.tv_close).performClick();
        AppDriver.waitUntil(() -> "关阀成功".equals(ShadowToast.getTextOfLatestToast()));
        AppDriver.waitUntil(() -> "关阀".equals(text(table, R.id.tv_famen_wlwgl)));
    }

    /** The manager's home after signing in, and its 采集管理 tile. */
    private static Activity overviewFromHome() {
        // The result of signIn is what gets started, so the home screen is the first activity of
        // this flow.
        Activity main = AppDriver.start(AppDriver.signIn("13800000001", "zhang1234"));
        AppDriver.waitUntil(() -> AppDriver.findByText(root(main), "采集管理") != null);
        // The tile is clicked through the same row helper that the manager-home tests use.
        ManagerHomeTest.clickRow(root(main), "采集管理");
        Activity overview = AppDriver.next(main);
        assertTrue(overview instanceof ManagerPickMangerActivity);
        // The GPRS tile appearing marks the overview as loaded before any tile is clicked.
        AppDriver.waitUntil(() -> AppDriver.findByText(root(overview), "GPRS物联网表") != null);
        return overview;
    }

    @Test
    public void dtusFoundByNumberAndProductionTime() {
        // Type 0 is the value the overview's DTU tile sends, as the first test shows.
        Activity search = start(new Intent(RuntimeEnvironment.getApplication(), DTUNewSearchActivity.class).putExtra("type", 0));
        ((EditText) search.findViewById(R.id.dtu_num_et)).setText("DTU");
        // Production time from 2024-01-15 to 2024-03-01, both at midnight. Combined with the "DTU"
        // number this should leave only DTU-0002 and drop DTU-0001.
        AnalysisTest.pick(search.findViewById(R.id.start_time_tips_view), 2024, 1, 15, 0, 0, 0);
        AnalysisTest.pick(search.findViewById(R.id.dead_line_time_tips_view), 2024, 3, 1, 0, 0, 0);
        AppDriver.click(root(search), "查询");
        Activity list = AppDriver.next(search);
        assertTrue(list instanceof DTUListActivity);
        AppDriver.waitUntil(() -> text(list, R.id.countTv).equals("共计1条"));
        String shown = AppDriver.visibleText(root(list));
        assertTrue(shown.contains("DTU-0002") && !shown.contains("DTU-0001"));

        ((EditText) search.findViewById(R.id.dtu_num_et)).setText("NB");
        AppDriver.click(root(search), "查询");
        Activity none = AppDriver.next(search);
        AppDriver.waitUntil(() -> text(none, R.id.countTv).equals("共计0条"));
    }

    @Test
    public void nbMetersFoundByGasCompanyAndPlatform() {
        Activity search = start(new Intent(RuntimeEnvironment.getApplication(), DTUNewSearchActivity.class).putExtra("type", 2));
        // Lets pending work finish before the company and platform pickers are opened.
        AppDriver.settle();
        search.findViewById(R.id.gas_company_tips_view).performClick();
        AppDriver.pickOption("城东燃气");
        search.findViewById(R.id.platform_tips_view).performClick();
        AppDriver.pickOption("电信IoT");
        AppDriver.click(root(search), "查询");
        Activity list = AppDriver.next(search);
        AppDriver.waitUntil(() -> text(list, R.id.countTv).equals("共计1条"));
        assertTrue(AppDriver.visibleText(root(list)).contains("NB-0001"));
    }

    @Test
    public void liveReadingsOfADeviceInATimeRange() {
        // Opens the reading list of the one DTU-0001 row through its current-log button.
        Activity readings = fromDtuRow("DTU-0001", R.id.check_current_log_tv);
        assertTrue(readings instanceof LiveCBJLListActivity);
        AppDriver.waitUntil(() -> text(readings, R.id.countTv).equals("共计3条"));
        assertEquals("编号：DTU-0001", text(readings, R.id.dtu_num_tv));

        // A one-day range, set with date and time, narrows the three readings to one. Pressing
        // sort_tv is what runs the search again with the new range.
        AnalysisTest.pick(readings.findViewById(R.id.start_time_tv), 2025, 12, 1, 12, 0, 0);
        AnalysisTest.pick(readings.findViewById(R.id.end_time_tv), 2025, 12, 2, 12, 0, 0);
        readings.findViewById(R.id.sort_tv).performClick();
        AppDriver.waitUntil(() -> text(readings, R.id.countTv).equals("共计1条"));
    }

    @Test
    public void instructionLogFilteredByFunctionCode() {
        Activity log = fromDtuRow("DTU-0001", R.id.check_log_tv);
        assertTrue(log instanceof InstructionActivity);
        AppDriver.waitUntil(() -> text(log, R.id.countTv).equals("共计3条"));
        ((EditText) log.findViewById(R.id.funtion_num_et)).setText("0x05");
        // sort_tv runs the query again with the function code filled in, which leaves one of the
        // three instructions.
        log.findViewById(R.id.sort_tv).performClick();
        AppDriver.waitUntil(() -> text(log, R.id.countTv).equals("共计1条"));

        // The one remaining row opens its detail, which should mention "period".
        rowOf(log, 0).performClick();
        Activity detail = AppDriver.next(log);
        assertTrue(detail instanceof InstructionDetailActivity);
        assertTrue(AppDriver.visibleText(root(detail)).contains("period"));
    }

    @Test
    public void gasLeakAlarmsByImeiAndTheirAlarms() {
        Activity search = start(GasLeakAlarmDeviceSearchActivity.class);
        ((EditText) search.findViewById(R.id.device_imei_num_et)).setText("861234567890001");
        AppDriver.click(root(search), "查询");
        Activity devices = AppDriver.next(search);
        assertTrue(devices instanceof GasLeakAlarmDeviceListActivity);
        AppDriver.waitUntil(() -> text(devices, R.id.countTv).equals("共计1条"));

        // The alarm button sits inside the device's row, so it is found in the row view rather
        // than in the activity.
        rowOf(devices, 0).findViewById(R.id.check_alarm_tv).performClick();
        Activity alarms = AppDriver.next(devices);
        assertTrue(alarms instanceof GasLeakAlarmListActivity);
        AppDriver.waitUntil(() -> text(alarms, R.id.countTv).equals("共计2条"));
        assertTrue(AppDriver.visibleText(root(alarms)).contains("浓度超限报警"));

        // A one-day range that keeps one of the device's two alarms.
        AnalysisTest.pick(alarms.findViewById(R.id.start_time_tv), 2025, 12, 12, 0, 0, 0);
        AnalysisTest.pick(alarms.findViewById(R.id.end_time_tv), 2025, 12, 13, 0, 0, 0);
        alarms.findViewById(R.id.sort_tv).performClick();
        AppDriver.waitUntil(() -> text(alarms, R.id.countTv).equals("共计1条"));

        // the alarm state is offered and searched
        ((EditText) search.findViewById(R.id.device_imei_num_et)).setText("");
        // The IMEI is cleared first, so only the alarm state filters the search. It should match
        // the one device with IMEI 861234567890002.
        search.findViewById(R.id.alarm_status_tv).performClick();
        AppDriver.pickOption("报警");
        AppDriver.click(root(search), "查询");
        Activity alarming = AppDriver.next(search);
        AppDriver.waitUntil(() -> text(alarming, R.id.countTv).equals("共计1条"));
        assertTrue(AppDriver.visibleText(root(alarming)).contains("IMEI号：861234567890002"));
    }

    @Test
    public void regulatorCabinetMonitorsAndRunData() {
        // Type 1 opens the search for regulator cabinets, the mode this test searches by device
        // number.
        Activity search = start(new Intent(RuntimeEnvironment.getApplication(), TYXSearchActivity.class).putExtra("type", 1));
        ((EditText) search.findViewById(R.id.device_num_et)).setText("TYG-001");
        AppDriver.click(root(search), "查询");
        Activity boxes = AppDriver.next(search);
        assertTrue(boxes instanceof TYXListActivity);
        AppDriver.waitUntil(() -> text(boxes, R.id.countTv).equals("共计1条"));

        // Opens the cabinet's detail, which lists its three monitors.
        rowOf(boxes, 0).performClick();
        Activity detail = AppDriver.next(boxes);
        assertTrue(detail instanceof TYXDetailActivity);
        AppDriver.waitUntil(() -> text(detail, R.id.countTv).equals("共计3条"));
        AppDriver.waitUntil(() -> AppDriver.visibleText(root(detail)).contains("设备类型：DTU"));
        // the leak alarm in the cabinet is neither a DTU nor a pressure monitor: no data buttons
        assertEquals(View.GONE, rowOf(detail, 2).findViewById(R.id.check_run_data_tv).getVisibility());

        // Row 0 is the DTU. Its run data opens GasLeakAlarmListActivity with two entries.
        rowOf(detail, 0).findViewById(R.id.check_run_data_tv).performClick();
        Activity run = AppDriver.next(detail);
        assertTrue(run instanceof GasLeakAlarmListActivity);
        AppDriver.waitUntil(() -> text(run, R.id.countTv).equals("共计2条"));
        assertTrue(AppDriver.visibleText(root(run)).contains("出口压力1：3220"));

        // Row 1 is the pressure monitor, with one alarm.
        rowOf(detail, 1).findViewById(R.id.check_alarm_tv).performClick();
        Activity alarms = AppDriver.next(detail);
        AppDriver.waitUntil(() -> text(alarms, R.id.countTv).equals("共计1条"));
        assertTrue(AppDriver.visibleText(root(alarms)).contains("出口压力超高"));

        // the trend of each: the DTU's inlet and outlet pressure, the pressure monitor's pressure
        ChartData<?> dtu = trendOf(detail, 0);
        // Data set 0 of the DTU's chart is labelled 进口压力.
        assertEquals("进口压力", dtu.getDataSetByIndex(0).getLabel());
        // The second point of data set 1 is 3220, the same figure the run data showed as 出口压力1.
        assertEquals(3220f, dtu.getDataSetByIndex(1).getValues().get(1).getY(), 0.001);
        // The pressure monitor's chart has a single data set, whose first point is 3190.
        assertEquals(3190f, trendOf(detail, 1).getDataSetByIndex(0).getValues().get(0).getY(), 0.001);
    }

    @Test
    public void regulatorCabinetsOfAStation() {
        AppCons.saveDict("gxbmDict", Records.list("sections").toJSONString()); // as the manager's home loads it
        // The dictionary saved just above is what the subcompany and station pickers offer here.
        Activity search = start(new Intent(RuntimeEnvironment.getApplication(), TYXSearchActivity.class).putExtra("type", 1));
        search.findViewById(R.id.subcompany_tv).performClick();
        AppDriver.pickOption("城东分公司");
        search.findViewById(R.id.manager_station_tv).performClick();
        AppDriver.pickOption("城南管理站");
        AppDriver.click(root(search), "查询");
        Activity boxes = AppDriver.next(search);
        AppDriver.waitUntil(() -> text(boxes, R.id.countTv).equals("共计1条"));
        assertTrue(AppDriver.visibleText(root(boxes)).contains("TYG-002"));
    }

    /** Presses the trend button of the monitor's row and sets the range to the first days of December 2025. */
    private static ChartData<?> trendOf(Activity detail, int position) {
        // Each call launches a new trend screen from the same detail, so it can be called once per
        // monitor.
        rowOf(detail, position).findViewById(R.id.check_trend_tv).performClick();
        Activity trend = AppDriver.next(detail);
        assertTrue(trend instanceof GasUseTrendActivity);
        // Picked with date only, from 2025-11-30 to 2025-12-03.
        AnalysisTest.pick(trend.findViewById(R.id.tv_start_time), 2025, 11, 30);
        AnalysisTest.pick(trend.findViewById(R.id.tv_end_time), 2025, 12, 3);
        // Waits until the chart holds data, then reads it again to return it.
        AppDriver.waitUntil(() -> AnalysisTest.chartData(trend, R.id.trend_chart) != null);
        return AnalysisTest.chartData(trend, R.id.trend_chart);
    }

    /** Lists the DTUs and presses the button of the device's row. */
    private static Activity fromDtuRow(String deviceNo, int button) {
        // The deviceNum extra limits the list to one device, and type 0 selects DTUs.
        Activity list = start(new Intent(RuntimeEnvironment.getApplication(), DTUListActivity.class)
                .putExtra("type", 0).putExtra("deviceNum", deviceNo));
        // Exactly one row is expected, so row 0 is the named device.
        AppDriver.waitUntil(() -> text(list, R.id.countTv).equals("共计1条"));
        // The caller chooses which button of that row to press by its view id.
        rowOf(list, 0).findViewById(button).performClick();
        return AppDriver.next(list);
    }

    private static Activity start(Class<? extends Activity> type) {
        return start(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /**
     * Every start in this class goes through AppDriver.start, whether it is given a class or a
     * prepared Intent.
     */
    private static Activity start(Intent intent) {
        return AppDriver.start(intent);
    }

    /** The list's row at the position, once shown. */
    private static View rowOf(Activity activity, int position) {
        // Each list screen used here holds its rows in a RecyclerView with the same id, mainRc.
        RecyclerView list = activity.findViewById(R.id.mainRc);
        // A view holder exists only for a position that has been laid out. Scrolling first brings
        // far rows into view, and the wait covers the layout pass.
        list.scrollToPosition(position);
        AppDriver.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the current text as a String. It fails if the id is missing or is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View root(Activity activity) {
        // Child 0 of the content frame is the root of the activity's own layout, where text and
        // click searches start.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }
}
