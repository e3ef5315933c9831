/*
 * Exercises the gas-use analysis, trend and reading-history screens by starting them under
 * Robolectric, driving their pickers and grid tiles through AppDriver, and checking the figures
 * and chart entry counts they show. The Backend is started once per class and reset before each
 * test, then a user signs in so AppCons holds a token. Answers arrive from worker threads and are
 * only handled when the main looper runs. For that reason every test waits on a visible text
 * before it asserts anything.
 */
package com.jaldebex.huiranyun;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.ChartData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldebex.huiranyun.activity.ALLCAOBIAOActivity;
import com.jaldebex.huiranyun.activity.GasAnalysisActivity;
import com.jaldebex.huiranyun.activity.GasUseTrendActivity;
import com.jaldebex.huiranyun.activity.PickAnalysisByTimeActivity;
import com.jaldebex.huiranyun.activity.PickGasAnalysisActivity;
import com.jaldebex.huiranyun.entity.BIAOJUEntity;
import com.jaldebex.huiranyun.entity.CAOBIAOEntity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.Backend;

import static org.junit.Assert.assertEquals;

/** Gas-use analysis, trends and reading history, through the real screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisTest {

    @BeforeClass
    public static void backend() {
        // Started once for the whole class; each test only resets it.
        Backend.start();
    }

    @Before
    public void signedIn() {
        // Restores the records before every test, so the totals asserted below do not depend on
        // the order the tests run in.
        Backend.reset();
        signIn("13800000002", "li123456");
    }

    /** Signs in on the login screen and waits for the saved token. */
    static void signIn(String user, String password) {
        // The same privacy setting that AppDriver.freshState applies before a test.
        MyPreferences.getInstance(RuntimeEnvironment.getApplication()).setAgreePrivacyAgreement(true);
        AppDriver.signIn(user, password);
        // The token appears only after the login answer is handled on the main thread, which
        // waitUntil keeps running.
        AppDriver.waitUntil(() -> AppCons.getUser().getToken() != null && !AppCons.getUser().getToken().isEmpty());
    }

    /** Opens the date picker by clicking the view, sets its wheels (year, month, day...) and confirms. */
    static void pick(View opener, int... values) {
        // The click runs the handler that shows the dialog. Idling 10 ms lets anything it posted
        // run before AppDriver.dialog picks the newest dialog still showing; a null dialog there
        // would fail at getWindow.
        opener.performClick();
        AppDriver.idleFor(10);
        Dialog dialog = AppDriver.dialog();
        // Wheels come back in child order and values are matched to them by position. Fewer values
        // leave the remaining wheels unchanged, and more values than wheels throw from wheels.get.
        List<NumberPicker> wheels = AppDriver.findAll(dialog.getWindow().getDecorView(), NumberPicker.class);
        for (int i = 0; i < values.length; i++) {
            // NumberPicker.setValue does not notify the wheel's value-change listener, so only the
            // confirm click below acts on the new values.
            wheels.get(i).setValue(values[i]);
        }
        // AppDriver.click finds the confirm label inside the dialog, clicks it and idles 10 ms for
        // its handler.
        AppDriver.click(dialog.getWindow().getDecorView(), "确定");
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The records the list shows. */
    static List<?> rows(Activity activity, int id) {
        // Reads the adapter's backing list rather than the attached views, so rows scrolled out of
        // sight still count.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(id)).getAdapter()).getData();
    }

    static ChartData<?> chartData(Activity activity, int id) {
        // Null until the screen has set data on the chart.
        return ((Chart<?>) activity.findViewById(id)).getData();
    }

    @Test
    public void householdWeekAndMonthAnalysisAddsUpTheReadings() {
        // Household analysis started without extras. The meter number text shows that its first
        // load has landed.
        Activity gas = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), GasAnalysisActivity.class));
        AppDriver.waitUntil(() -> "10010001".equals(text(gas, R.id.bj_number)));
        assertEquals("23.5", text(gas, R.id.gas_use_month_total));

        // AppDriver.click finds the label inside the grid and performs an item click on the row
        // that holds it.
        AppDriver.click(gas.findViewById(R.id.data_analysis_gridview), "周—日数据分析");
        // next consumes the intent the gas screen started, so when the month tile is clicked
        // later, its intent is the only one pending.
        Activity week = AppDriver.next(gas);
        AppDriver.waitUntil(() -> "10010001".equals(text(week, R.id.bj_number)));
        pick(week.findViewById(R.id.tv_choosetime_analysis), 2026, 12, 8);
        // Waiting on the peak-day text ties the asserts below to the answer for the picked week
        // rather than to the screen's first load.
        AppDriver.waitUntil(() -> "2026-12-08".equals(text(week, R.id.period_high_gas_use_time_value)));
        assertEquals("38", text(week, R.id.total_gas_use_value));
        assertEquals("12", text(week, R.id.period_high_gas_use_value));
        assertEquals("3", text(week, R.id.period_low_gas_use_value));
        // The average is the total over seven days: 38 / 7 = 5.4286, shown to three decimals as
        // 5.429.
        assertEquals("5.429", text(week, R.id.average_gas_use_value));
        // One bar per day of the week.
        assertEquals(7, chartData(week, R.id.horizontal_bar_chart).getEntryCount());

        AppDriver.click(gas.findViewById(R.id.data_analysis_gridview), "月—日数据分析");
        Activity month = AppDriver.next(gas);
        AppDriver.waitUntil(() -> "10010001".equals(text(month, R.id.bj_number)));
        // The monthly picker only gets a year and a month.
        pick(month.findViewById(R.id.tv_choosetime_analysis), 2026, 12);
        AppDriver.waitUntil(() -> "69".equals(text(month, R.id.total_gas_use_value)));
        // One bar per day, and the picked month has 31 days.
        assertEquals(31, chartData(month, R.id.horizontal_bar_chart).getEntryCount());
    }

    /** The meter's analysis screen, as a system message about the meter opens it. */
    private static Activity meterAnalysis() {
        // The meter the screen is opened for, carried in the bjBean extra. Its eqId is the same
        // number the household screen shows as its meter number.
        BIAOJUEntity meter = new BIAOJUEntity();
        meter.setId("M1001");
        meter.setEqId("10010001");
        meter.setGasUserNumber("100001");
        Activity analysis = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), PickGasAnalysisActivity.class)
                .putExtra("bjBean", meter));
        // The tiles fill in after the activity starts, so this wait keeps callers from clicking a
        // label that is not there yet.
        AppDriver.waitUntil(() -> AppDriver.findByText(analysis.getWindow().getDecorView(), "用气趋势") != null);
        return analysis;
    }

    @Test
    public void meterTrendShowsGasUsedBetweenReadingsAndPressure() {
        Activity analysis = meterAnalysis();
        AppDriver.click(analysis.findViewById(R.id.data_analysis_gridview), "用气趋势");
        Activity trend = AppDriver.next(analysis);
        // next starts whatever intent the tile produced, so the class is checked before any of its
        // views are read.
        assertEquals(GasUseTrendActivity.class, trend.getClass());
        pick(trend.findViewById(R.id.tv_start_time), 2026, 12, 7);
        pick(trend.findViewById(R.id.tv_end_time), 2026, 12, 9);
        // The count text changes only once the ranged query's answer has been shown, so the chart
        // is read after it.
        AppDriver.waitUntil(() -> "共计4条".equals(text(trend, R.id.trend_count_tv)));
        ChartData<?> data = chartData(trend, R.id.trend_chart);
        // Two data sets, gas use first and pressure second. The chart's maximum is the 7 of gas
        // use, which lies above every pressure value.
        assertEquals(2, data.getDataSetCount());
        assertEquals("用气量", data.getDataSetByIndex(0).getLabel());
        assertEquals(7f, data.getDataSetByIndex(0).getValues().get(0).getY(), 0.001);
        assertEquals(2.4f, data.getDataSetByIndex(1).getValues().get(1).getY(), 0.001);
        assertEquals(7f, data.getYMax(), 0.001);
    }

    /**
     * Opens the day screen directly with a fixed title, user number and meter, so across the two
     * calls below only queryType varies.
     */
    private static Activity dayAnalysis(String queryType) {
        BIAOJUEntity meter = new BIAOJUEntity();
        meter.setId("M1001");
        meter.setEqId("10010001");
        meter.setGasUserNumber("100001");
        return AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), PickAnalysisByTimeActivity.class)
                .putExtra("title", "日—时数据分析").putExtra("gasUserNumber", "100001")
                .putExtra("queryType", queryType).putExtra("bjBean", meter));
    }

    @Test
    public void meterDayAnalysisGivesGasUseAndPressureByHour() {
        Activity analysis = meterAnalysis();
        AppDriver.click(analysis.findViewById(R.id.data_analysis_gridview), "日—时数据分析");
        Activity day = AppDriver.next(analysis);
        pick(day.findViewById(R.id.tv_choosetime_analysis), 2026, 12, 8);
        // 12 equals the peak day's use in the household week test, because both come from the same
        // reset records.
        AppDriver.waitUntil(() -> "12".equals(text(day, R.id.total_gas_use_value)));
        assertEquals("08:00", text(day, R.id.period_high_gas_use_time_value));

        // tv_qy switches the figures from gas use to pressure. The wait below covers the answer to
        // that switch.
        day.findViewById(R.id.tv_qy).performClick();
        AppDriver.waitUntil(() -> "2.4".equals(text(day, R.id.period_high_gas_pressure_value)));
        assertEquals("12:00", text(day, R.id.period_high_gas_pressure_time_value));
        assertEquals("1.9", text(day, R.id.period_low_gas_pressure_value));
        assertEquals("2.167", text(day, R.id.average_gas_pressure_value));
        // One bar per hour of the day.
        assertEquals(24, chartData(day, R.id.horizontal_bar_chart).getEntryCount());
    }

    @Test
    public void pressureIsOfferedForTheDayAnalysisOnly() {
        // queryType "1" shows the pressure switch, while "2" hides it with GONE, so it takes no
        // space at all.
        assertEquals(View.VISIBLE, dayAnalysis("1").findViewById(R.id.tv_qy).getVisibility());
        assertEquals(View.GONE, dayAnalysis("2").findViewById(R.id.tv_qy).getVisibility());
    }

    private static Activity history() {
        // Opens the history screen directly for meter id M1001, the same meter the analysis tests
        // use.
        return AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ALLCAOBIAOActivity.class)
                .putExtra("type", "3").putExtra("id", "M1001").putExtra("wlwType", "NB物联网表")
                .putExtra("message1", "10010001").putExtra("message2", "李女士")
                .putExtra("message3", "100001").putExtra("message4", "NB物联网表"));
    }

    @Test
    public void meterReadingHistoryInATimeRangeAndAnEmptyOne() {
        Activity history = history();
        // Before any filter is applied, the list loads exactly ten rows.
        AppDriver.waitUntil(() -> rows(history, R.id.caobiao_recycleview).size() == 10);
        assertEquals("2026-12-13 08:00:00", ((CAOBIAOEntity) rows(history, R.id.caobiao_recycleview).get(0)).getCurrentTime());

        // Five values set the date, hour and minute, so the two picks cover one whole day from
        // 00:00 to 23:59.
        pick(history.findViewById(R.id.tv_start_time), 2026, 12, 8, 0, 0);
        pick(history.findViewById(R.id.tv_end_time), 2026, 12, 8, 23, 59);
        // The picks only set the texts; the filter button sends the ranged query.
        history.findViewById(R.id.tv_screen_btn).performClick();
        AppDriver.waitUntil(() -> rows(history, R.id.caobiao_recycleview).size() == 3);
        assertEquals("1579", ((CAOBIAOEntity) rows(history, R.id.caobiao_recycleview).get(0)).getCurrentValue());

        pick(history.findViewById(R.id.tv_start_time), 2026, 1, 1, 0, 0);
        pick(history.findViewById(R.id.tv_end_time), 2026, 1, 2, 0, 0);
        history.findViewById(R.id.tv_screen_btn).performClick();
        // An empty answer both clears the adapter and shows the empty-state text, so each of the
        // two is waited for.
        AppDriver.waitUntil(() -> rows(history, R.id.caobiao_recycleview).isEmpty());
        AppDriver.waitUntil(() -> AppDriver.findByText(history.getWindow().getDecorView(), "暂无数据") != null);
    }

    @Test
    public void historyRangeEndsBoundEachOther() {
        Activity history = history();
        // The end is picked first, so the later start pick has an end to be held against.
        pick(history.findViewById(R.id.tv_end_time), 2026, 12, 8, 12, 0);
        // A start later than the end is replaced by the end, so the start text shows the end's
        // value.
        pick(history.findViewById(R.id.tv_start_time), 2026, 12, 10, 0, 0);
        assertEquals("2026-12-08 12:00", text(history, R.id.tv_start_time));
        // Likewise, an end earlier than the start is raised to the start.
        pick(history.findViewById(R.id.tv_end_time), 2026, 12, 1, 0, 0);
        assertEquals("2026-12-08 12:00", text(history, R.id.tv_end_time));
    }
}
