package com.jaldebex.huiranyun;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.ChartData;
import com.jaldebex.huiranyun.activity.AnalysisByTimeActivity;
import com.jaldebex.huiranyun.activity.GasUseTrendActivity;
import com.jaldebex.huiranyun.activity.LoginActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.Backend;

import static org.junit.Assert.assertEquals;

/** Gas-use analysis and trends (jobs C3, G10), through the real screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisTest {

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    @Before
    public void signedIn() {
        Backend.reset();
        signIn("13800000002", "li123456");
    }

    /** Signs in on the login screen and waits for the saved token. */
    static void signIn(String user, String password) {
        MyPreferences.getInstance(RuntimeEnvironment.getApplication()).setAgreePrivacyAgreement(true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView tenant = login.findViewById(R.id.zh);
        AppDriver.waitUntil(() -> tenant.getText().length() > 0);
        ((EditText) login.findViewById(R.id.phone)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        AppDriver.waitUntil(() -> AppCons.getUser().getToken() != null && !AppCons.getUser().getToken().isEmpty());
    }

    /** Opens the date picker by clicking the view, sets its wheels (year, month, day...) and confirms. */
    static void pick(View opener, int... values) {
        opener.performClick();
        AppDriver.idleFor(10);
        Dialog dialog = AppDriver.dialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collectWheels(dialog.getWindow().getDecorView(), wheels);
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        AppDriver.click(dialog.getWindow().getDecorView(), "确定");
    }

    private static void collectWheels(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWheels(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static ChartData<?> chartData(Activity activity, int id) {
        return ((Chart<?>) activity.findViewById(id)).getData();
    }

    @Test
    public void householdWeekAndMonthAnalysisAddsUpTheReadings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnalysisByTimeActivity.class)
                .putExtra("title", "周—日数据分析").putExtra("gasUserNumber", "G0001").putExtra("queryType", "2");
        Activity week = AppDriver.start(intent);
        AppDriver.waitUntil(() -> "10010001".equals(text(week, R.id.bj_number)));
        pick(week.findViewById(R.id.tv_choosetime_analysis), 2026, 12, 8);
        AppDriver.waitUntil(() -> "2026-12-08".equals(text(week, R.id.period_high_gas_use_time_value)));
        assertEquals("38", text(week, R.id.total_gas_use_value));
        assertEquals("12", text(week, R.id.period_high_gas_use_value));
        assertEquals("3", text(week, R.id.period_low_gas_use_value));
        assertEquals("5.429", text(week, R.id.average_gas_use_value));
        assertEquals(7, chartData(week, R.id.horizontal_bar_chart).getEntryCount());

        Activity month = AppDriver.start(intent.putExtra("title", "月—日数据分析").putExtra("queryType", "3"));
        AppDriver.waitUntil(() -> "10010001".equals(text(month, R.id.bj_number)));
        pick(month.findViewById(R.id.tv_choosetime_analysis), 2026, 12);
        AppDriver.waitUntil(() -> "69".equals(text(month, R.id.total_gas_use_value)));
        assertEquals(31, chartData(month, R.id.horizontal_bar_chart).getEntryCount());
    }

    @Test
    public void meterTrendShowsGasUsedBetweenReadingsAndPressure() {
        Activity trend = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), GasUseTrendActivity.class)
                .putExtra("title", "用气趋势").putExtra("type", "0")
                .putExtra("gasUserNumber", "G0001").putExtra("meterId", "M1001"));
        pick(trend.findViewById(R.id.tv_start_time), 2026, 12, 7);
        pick(trend.findViewById(R.id.tv_end_time), 2026, 12, 9);
        AppDriver.waitUntil(() -> "共计4条".equals(text(trend, R.id.trend_count_tv)));
        ChartData<?> data = chartData(trend, R.id.trend_chart);
        assertEquals(2, data.getDataSetCount());
        assertEquals("用气量", data.getDataSetByIndex(0).getLabel());
        assertEquals(7f, data.getDataSetByIndex(0).getValues().get(0).getY(), 0.001);
        assertEquals(2.4f, data.getDataSetByIndex(1).getValues().get(1).getY(), 0.001);
        assertEquals(7f, data.getYMax(), 0.001);
    }
}
