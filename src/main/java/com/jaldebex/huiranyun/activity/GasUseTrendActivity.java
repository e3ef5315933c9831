/*
 * Draws one or more line series over a date range, with a legend of colour and name beside the
 * chart. initView reads the extras, fixes the names in typeList and sets the range to the seven
 * days ending today. initData then calls request, which shows the progress dialog and picks one of
 * three sources by the extras. Each source fetches up to 1000 records in one call and orders them
 * oldest first. It builds one Entry list per name, with x as the record's position, and hands
 * dates, names and lists to showSeries. Picking either bound in the date dialog updates the range,
 * its labels and the chart.
 */
package com.jaldebex.huiranyun.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.adapter.ChartItemAdapter;
import com.jaldebex.huiranyun.entity.CAOBIAOEntity;
import com.jaldebex.huiranyun.entity.CAOBIAOsearchBean;
import com.jaldebex.huiranyun.entity.ChartItemBean;
import com.jaldebex.huiranyun.entity.InstructionNewEntity;
import com.jaldebex.huiranyun.entity.PressureMonitorDetailEntity;
import com.jaldebex.huiranyun.entity.PressureMonitorDetailRequestBean;
import com.jaldebex.huiranyun.http.NohttpStringRequestNew;
import com.jaldebex.huiranyun.http.PressureBoxBaseResponse;
import com.jaldebex.huiranyun.parser.BaseParser2;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.http.HttpCallback;
import com.obvalin.pangpan.frame.http.NohttpStringRequest;
import com.obvalin.pangpan.frame.http.OkHttpHelper;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Trend lines over a time range (default the last 7 days), with a colour legend.
 * A meter (extras type "0", gasUserNumber, meterId): the gas used between its readings and their
 * pressure, from its reading history. A pressure monitor (extras deviceId, deviceNo, and typeList,
 * the names of the values to draw, by default 压力 and 温度): its collection data. A monitor of a
 * regulator box (extras type "1" DTU / "2" pressure monitor, id of the box, monitorId): its run data.
 */
public class GasUseTrendActivity extends BaseActivity implements OnDateSetListener {
    /**
     * Series i is drawn in COLORS[i % 3]. The legend gets the same colour string, so each swatch
     * matches its line, and a fourth series reuses the first colour.
     */
    private static final String[] COLORS = {"#3F7FD0", "#E5533D", "#3DAE5C"};
    /**
     * One day in milliseconds. It is used to move between a shown day and the exclusive end of the
     * range.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private TextView tvStartTime;
    private TextView tvEndTime;
    private TextView countTv;
    private LineChart chart;
    private final List<ChartItemBean> legendList = new ArrayList<>();
    private ChartItemAdapter legendAdapter;

    private String meterId;
    private String deviceId;
    private String deviceNo;
    private String type;
    private String boxId;
    private String monitorId;
    private List<String> typeList;
    /**
     * The inclusive start of the range, in epoch milliseconds.
     */
    private long startMillis;
    /**
     * The exclusive end of the range: midnight after the last day shown, which is why labels and
     * pickers subtract DAY.
     */
    private long endMillis;
    /**
     * Set by processClick and read by onDateSet to know which bound the picked date replaces.
     */
    private boolean pickingStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gas_use_trend_layout);
    }

    @Override
    protected void initView() {
        String title = getIntent().getStringExtra("title");
        titleViewContraller = new TitleViewContraller(F(R.id.trend_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme)
                .setCenterTvText(title == null ? "趋势" : title)
                .setTextColor(R.color.white);
        meterId = getIntent().getStringExtra("meterId");
        deviceId = getIntent().getStringExtra("deviceId");
        deviceNo = getIntent().getStringExtra("deviceNo");
        type = getIntent().getStringExtra("type");
        boxId = getIntent().getStringExtra("id");
        monitorId = getIntent().getStringExtra("monitorId");
        typeList = getIntent().getStringArrayListExtra("typeList");
        // Type "1" always draws inlet pressure and outlet pressure 1, ignoring any typeList extra.
        // For other types the extra is used, and the default of pressure and temperature applies
        // only when it is missing.
        if ("1".equals(type)) {
            typeList = new ArrayList<>();
            typeList.add("进口压力");
            typeList.add("出口压力1");
        } else if (typeList == null) {
            typeList = new ArrayList<>();
            typeList.add("压力");
            typeList.add("温度");
        }

        tvStartTime = (TextView) F(R.id.tv_start_time);
        tvEndTime = (TextView) F(R.id.tv_end_time);
        countTv = (TextView) F(R.id.trend_count_tv);
        C(tvStartTime);
        C(tvEndTime);
        // Midnight today plus one day makes the end exclusive. With today at midnight T, the end
        // is T + 1 day and the start is T − 6 days, so the range covers seven calendar days
        // including today.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        endMillis = today.getTimeInMillis() + DAY;
        startMillis = endMillis - 7 * DAY;
        showRange();

        chart = (LineChart) F(R.id.trend_chart);
        chart.setNoDataText("暂无数据");
        chart.setNoDataTextColor(getResources().getColor(R.color.app_theme));
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        RecyclerView legend = (RecyclerView) F(R.id.trend_legend_rc);
        legend.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        legendAdapter = new ChartItemAdapter(R.layout.chart_item_layout, legendList);
        legend.setAdapter(legendAdapter);
    }

    @Override
    protected void initData() {
        request();
    }

    @Override
    protected void processClick(View v) {
        // Any view other than tv_start_time is treated as the end picker.
        pickingStart = v.getId() == R.id.tv_start_time;
        // the start stays before the end: each picker is bounded by the other end of the range
        new TimePickerDialog.Builder().setType(Type.YEAR_MONTH_DAY)
                .setThemeColor(getResources().getColor(R.color.app_theme))
                .setTitleStringId(pickingStart ? "开始时间" : "结束时间")
                .setMinMillseconds(pickingStart ? endMillis - 3650 * DAY : startMillis)
                .setMaxMillseconds(pickingStart ? endMillis - DAY : System.currentTimeMillis())
                .setCurrentMillseconds(pickingStart ? startMillis : endMillis - DAY)
                .setCallBack(this)
                .build()
                .show(getSupportFragmentManager(), "trend_time");
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        if (pickingStart) {
            // The picked value is taken as is for the inclusive start.
            startMillis = millseconds;
        } else {
            endMillis = millseconds + DAY; // to the end of the chosen day
        }
        // Both bound changes relabel the range and fetch again with the new bounds.
        showRange();
        request();
    }

    private void showRange() {
        // The end label shows endMillis − DAY, so the last included day is shown, not the
        // exclusive midnight after it.
        tvStartTime.setText(AppCons.getDateToString(startMillis));
        tvEndTime.setText(AppCons.getDateToString(endMillis - DAY));
    }

    private void request() {
        // Each of the three requests dismisses this dialog in both its success and failure
        // callbacks.
        showProgressDialogNew();
        // Types "1" and "2" take priority over deviceId and deviceNo. Without them, either device
        // extra selects the monitor source, and the meter source is the fallback.
        if ("1".equals(type) || "2".equals(type)) {
            regulatorRequest();
        } else if (deviceId != null || deviceNo != null) {
            monitorRequest();
        } else {
            meterRequest();
        }
    }

    /** The meter's readings in the range, oldest first: gas used since the previous one, and pressure. */
    private void meterRequest() {
        CAOBIAOsearchBean bean = new CAOBIAOsearchBean();
        // One page of up to 1000 readings is all the chart uses.
        bean.getPagination().setCount(1000);
        bean.setId(meterId);
        bean.setCdTimeStart(AppCons.getDateToString(startMillis, "5"));
        // Both bounds are sent as text formatted with AppCons pattern "5"; the end is the
        // exclusive midnight after the last shown day.
        bean.setCdTimeEnd(AppCons.getDateToString(endMillis, "5"));
        new NohttpStringRequest("http://api.example:3101/cqgasiot-hrtbasic-service/manager/collection/getmeter", RequestMethod.POST)
                .addHeader("Authorization", AppCons.getUser().getToken())
                .post(bean, new NohttpStringRequest.SuccessCallBack() {
                    @Override
                    public void callBack(String response) {
                        dismissProgressDialogNew();
                        BaseParser2<CAOBIAOEntity> parser = new BaseParser2<>(response, CAOBIAOEntity.class, true);
                        // A response without a list is treated as no readings, so the chart shows
                        // its empty state.
                        List<CAOBIAOEntity> readings = parser.infoList == null ? new ArrayList<CAOBIAOEntity>() : parser.infoList;
                        // Readings are ordered by comparing the text of currentTime.
                        Collections.sort(readings, (a, b) -> String.valueOf(a.getCurrentTime()).compareTo(String.valueOf(b.getCurrentTime())));
                        List<String> dates = new ArrayList<>();
                        List<Entry> used = new ArrayList<>();
                        List<Entry> pressure = new ArrayList<>();
                        // Starting at 1 pairs each reading with the one before it, so n readings
                        // give n − 1 points and a single reading gives none. With values 100.5,
                        // 102 and 105.5, the gas used is 1.5 at x 0 and 3.5 at x 1, labelled with
                        // the dates of the second and third readings.
                        for (int i = 1; i < readings.size(); i++) {
                            dates.add(readings.get(i).getCurrentTime());
                            used.add(new Entry(i - 1, number(readings.get(i).getCurrentValue()) - number(readings.get(i - 1).getCurrentValue())));
                            // Pressure is taken from the later reading of each pair, so it lines
                            // up with its gas-used point.
                            pressure.add(new Entry(i - 1, number(readings.get(i).getPressure())));
                        }
                        List<List<Entry>> series = new ArrayList<>();
                        series.add(used);
                        series.add(pressure);
                        List<String> names = new ArrayList<>();
                        names.add("用气量");
                        names.add("压力");
                        showSeries(dates, names, series);
                    }
                }, new NohttpStringRequest.FaileCallBack() {
                    @Override
                    public void callBack(String exception) {
                        dismissProgressDialogNew();
                    }
                });
    }

    /** The monitor's collection data in the range, oldest first, one line per name of typeList. */
    private void monitorRequest() {
        PressureMonitorDetailRequestBean bean = new PressureMonitorDetailRequestBean();
        bean.getPagination().setCount(1000);
        bean.setEQUAL_deivceId(deviceId);
        bean.setEQUAL_deviceNo(deviceNo);
        // Bounds are epoch milliseconds as text: collectTime at least the start and below the
        // exclusive end.
        bean.setGREATERTHANOREQUAL_collectTime(String.valueOf(startMillis));
        bean.setLESSTHAN_collectTime(String.valueOf(endMillis));
        new NohttpStringRequestNew(AppCons.NEW_BASE_URL + "/cqgasiot-hrtbasic-service/manager/collection/getpressuremeter", RequestMethod.POST)
                .addHeader("Authorization", AppCons.getUser().getToken())
                .post(bean, new NohttpStringRequestNew.SuccessCallBack() {
                    @Override
                    public void callBack(String json) {
                        dismissProgressDialogNew();
                        BaseParser2<PressureMonitorDetailEntity> parser = new BaseParser2<>(json, PressureMonitorDetailEntity.class, true);
                        // A response without a list is treated as no records.
                        List<PressureMonitorDetailEntity> records = parser.infoList == null ? new ArrayList<PressureMonitorDetailEntity>() : parser.infoList;
                        Collections.sort(records, (a, b) -> String.valueOf(a.getCollectTime()).compareTo(String.valueOf(b.getCollectTime())));
                        List<String> dates = new ArrayList<>();
                        List<List<Entry>> series = new ArrayList<>();
                        // Each series is created before the loop, one per name, so series t always
                        // matches typeList.get(t) in showSeries.
                        for (int t = 0; t < typeList.size(); t++) {
                            series.add(new ArrayList<Entry>());
                        }
                        for (int i = 0; i < records.size(); i++) {
                            PressureMonitorDetailEntity record = records.get(i);
                            dates.add(record.getCollectTime());
                            for (int t = 0; t < typeList.size(); t++) {
                                // 温度 reads temperature and 电量 reads battery power. Any other name,
                                // including 压力, reads pressure.
                                String value = "温度".equals(typeList.get(t)) ? record.getTemperature()
                                        : "电量".equals(typeList.get(t)) ? record.getButteryPower() : record.getPressure();
                                series.get(t).add(new Entry(i, number(value)));
                            }
                        }
                        showSeries(dates, typeList, series);
                    }
                }, new NohttpStringRequestNew.FaileCallBack() {
                    @Override
                    public void callBack(String json) {
                        dismissProgressDialogNew();
                    }
                });
    }

    /** The run data of the box's monitor in the range, oldest first, one line per name of typeList. */
    private void regulatorRequest() {
        Map<String, Object> params = new HashMap<>();
        params.put("show", "list");
        params.put("show_info", true);
        params.put("show_total", true);
        params.put("page", 1);
        // The count is sent as the string "1000", and only page 1 is fetched.
        params.put("count", "1000");
        // Sent as epoch milliseconds: collectTime at least the start and below the exclusive end.
        params.put("greaterthanorequal_collectTime", startMillis);
        params.put("lessthan_collectTime", endMillis);
        OkHttpHelper.getInstance("http://iot.example:3101/device-service/")
                .addHeader("token", AppCons.getUser().getToken())
                .sendGetRequest(AppCons.GET_PRESSURE_DEVICE_COLLECT_DATA(boxId, monitorId), params, new HttpCallback() {
                    @Override
                    public void success(String response) {
                        dismissProgressDialogNew();
                        PressureBoxBaseResponse<InstructionNewEntity> entity = AppCons.getResponseEntity(response, InstructionNewEntity.class);
                        // A null response becomes an empty list. Otherwise modelList is copied
                        // into a new list before it is sorted.
                        List<InstructionNewEntity> records = entity == null ? new ArrayList<InstructionNewEntity>() : new ArrayList<>(entity.getModelList());
                        // collectTime is parsed as a number, so records are ordered by time value
                        // and not by text.
                        Collections.sort(records, (a, b) -> Long.compare(Long.parseLong(a.getCollectTime()), Long.parseLong(b.getCollectTime())));
                        List<String> dates = new ArrayList<>();
                        List<List<Entry>> series = new ArrayList<>();
                        for (int t = 0; t < typeList.size(); t++) {
                            series.add(new ArrayList<Entry>());
                        }
                        for (int i = 0; i < records.size(); i++) {
                            InstructionNewEntity record = records.get(i);
                            // Labels are the collect times formatted with AppCons pattern "5".
                            dates.add(AppCons.getDateToString(Long.parseLong(record.getCollectTime()), "5"));
                            for (int t = 0; t < typeList.size(); t++) {
                                String name = typeList.get(t);
                                // 进口压力 reads inlet pressure, 出口压力1 reads outlet pressure 1 and 温度
                                // reads the environment temperature. Any other name reads
                                // pressure.
                                String value = "进口压力".equals(name) ? record.getInPressure()
                                        : "出口压力1".equals(name) ? record.getOutPressure1()
                                        : "温度".equals(name) ? record.getEnvTemperature() : record.getPressure();
                                series.get(t).add(new Entry(i, number(value)));
                            }
                        }
                        showSeries(dates, typeList, series);
                    }

                    @Override
                    public void error(String error) {
                        dismissProgressDialogNew();
                    }
                });
    }

    /**
     * Null or unparseable text gives 0, so a bad value plots as zero instead of stopping the
     * chart.
     */
    private static float number(String text) {
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException | NullPointerException e) {
            return 0f;
        }
    }

    /**
     * dates, names and series are read by index: names.get(i) labels series.get(i), and each
     * entry's x indexes into dates for its axis label.
     */
    private void showSeries(List<String> dates, List<String> names, List<List<Entry>> series) {
        // The count is the number of x positions. For a meter that is one fewer than the readings
        // fetched.
        countTv.setText("共计" + dates.size() + "条");
        // legendList is the list the legend adapter shows, so it is cleared in place and the
        // adapter is notified on both paths.
        legendList.clear();
        if (dates.isEmpty()) {
            // Clearing the data makes the chart show its no-data text instead of the previous
            // lines.
            chart.setData(null);
            chart.invalidate();
            legendAdapter.notifyDataSetChanged();
            return;
        }
        ArrayList<ILineDataSet> sets = new ArrayList<>();
        for (int i = 0; i < series.size(); i++) {
            String color = COLORS[i % COLORS.length];
            LineDataSet set = new LineDataSet(series.get(i), names.get(i));
            set.setColor(Color.parseColor(color));
            sets.add(set);
            legendList.add(new ChartItemBean(color, names.get(i)));
        }
        // IndexAxisValueFormatter labels x value k with dates.get(k), which is why every source
        // uses the record position as x.
        chart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(dates));
        // Four labels are requested, so long ranges do not crowd the axis.
        chart.getXAxis().setLabelCount(4);
        chart.setData(new LineData(sets));
        chart.invalidate();
        legendAdapter.notifyDataSetChanged();
    }
}
