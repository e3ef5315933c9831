/*
 * Shows one gas account's use over a day, week, month or year. initView reads the extras, derives
 * the period path segment and label prefixes, and sets up the gas/pressure tabs, the date field,
 * the bar chart and a horizontal meter list. initData and pull-to-refresh call queryBj, which
 * loads the meters and focuses the first. focusDevice fills the meter card and calls
 * analysisRequest, which posts that meter and the chosen date and hands the answer to
 * showAnalysis. Switching tabs or picking a date calls analysisRequest again for the focused
 * meter. The steps share deviceEntityList, currentPosition, isGas and selectData.
 */
package com.jaldebex.huiranyun.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.adapter.DeviceAdapter;
import com.jaldebex.huiranyun.entity.AnalyzeBean;
import com.jaldebex.huiranyun.entity.MeterBasicInfo;
import com.jaldebex.huiranyun.entity.MeterEntity;
import com.jaldebex.huiranyun.http.requestobj.GetAnalysisDataRequestBean;
import com.jaldebex.huiranyun.http.requestobj.GetBJRequestBean;
import com.jaldebex.huiranyun.http.responseobj.GetAnalysisDataResponseBean;
import com.jaldebex.huiranyun.http.responseobj.GetBJResponseBean;
import com.jaldebex.huiranyun.parser.BaseParser2;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.http.NohttpStringRequest;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.utils.SizeUtils;
import com.obvalin.pangpan.frame.utils.ToastUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The gas customer's analysis of one period (extras title, gasUserNumber, queryType "2" week,
 * "3" month, "4" year): the account's meters to choose from, then the chosen meter's gas use
 * (and, by day, its pressure) over the period as bars, with highest, lowest, average and total.
 */
public class AnalysisByTimeActivity extends BaseActivity implements OnDateSetListener,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * One day in milliseconds (86,400,000). It is used to default the date to yesterday.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    /**
     * Up to three decimals with no trailing zeros. For example, 12.5 shows as "12.5" and 3.14159
     * shows as "3.142".
     */
    private final DecimalFormat format = new DecimalFormat("##.###");

    private TextView mTvql;
    private TextView mTvqy;
    private TextView mTvChooseTime;
    private SwipeRefreshLayout refreshLayout;
    private HorizontalBarChart mChart;
    private DeviceAdapter deviceAdapter;
    private List<GetBJResponseBean> deviceEntityList = new ArrayList<>();
    /**
     * Index of the focused meter in deviceEntityList. focusDevice clears the focus here before it
     * moves to a new row.
     */
    private int currentPosition = 0;

    private String gasUserNumber;
    private String queryType;
    /**
     * Last path segment of the analysis request, derived once from queryType.
     */
    private String period;
    /**
     * Chooses both the request path (gas or pressure) and which results panel is visible.
     */
    private boolean isGas = true;
    /**
     * The chosen date, in the format that queryType selects. It is sent as the request date and
     * shown in the date field.
     */
    private String selectData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_analysis_by_time_layout);
    }

    @Override
    protected void initView() {
        gasUserNumber = getIntent().getStringExtra("gasUserNumber");
        queryType = getIntent().getStringExtra("queryType");
        titleViewContraller = new TitleViewContraller(F(R.id.analysis_by_time_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme)
                .setCenterTvText("按" + getIntent().getStringExtra("title"))
                .setTextColor(R.color.white);
        // For example, "3" gives "monthday" and "4" gives "yearmonth". "1", a missing queryType or
        // any other value gives "dayhour".
        period = "2".equals(queryType) ? "weekday" : "3".equals(queryType) ? "monthday"
                : "4".equals(queryType) ? "yearmonth" : "dayhour";
        String timeType = "2".equals(queryType) ? "周" : "3".equals(queryType) ? "月"
                : "4".equals(queryType) ? "年" : "日";
        ((TextView) F(R.id.period_high_gas_use)).setText(timeType + "最高用气时段");
        ((TextView) F(R.id.period_low_gas_use)).setText(timeType + "最低用气时段");
        ((TextView) F(R.id.average_gas_use)).setText(timeType + "平均用气");
        ((TextView) F(R.id.total_gas_use)).setText(timeType + "总用气量");
        ((TextView) F(R.id.period_high_gas_pressure)).setText(timeType + "最高气压");
        ((TextView) F(R.id.period_low_gas_pressure)).setText(timeType + "最低气压");
        ((TextView) F(R.id.average_gas_pressure)).setText(timeType + "平均气压");

        mTvql = (TextView) F(R.id.tv_ql);
        mTvqy = (TextView) F(R.id.tv_qy);
        C(mTvql);
        C(mTvqy);
        // pressure is analysed by day only
        mTvqy.setVisibility("1".equals(queryType) ? View.VISIBLE : View.GONE);
        // Must come after mTvql and mTvqy are found, because switchItem styles both. Gas is the
        // initial tab.
        switchItem(true);

        refreshLayout = (SwipeRefreshLayout) F(R.id.gas_analysis_sw);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_theme));

        // Yesterday, formatted by queryType. For example, "4" gives just the year. The week code
        // "2" has no pattern of its own, so it shows the full date.
        selectData = AppCons.getDateToString(System.currentTimeMillis() - DAY, queryType);
        mTvChooseTime = (TextView) F(R.id.tv_choosetime_analysis);
        mTvChooseTime.setText(selectData);
        C(mTvChooseTime);

        mChart = (HorizontalBarChart) F(R.id.horizontal_bar_chart);
        mChart.setNoDataText("加载中...");
        mChart.setNoDataTextColor(getResources().getColor(R.color.app_theme));
        mChart.getDescription().setEnabled(false);
        mChart.getLegend().setEnabled(false);
        mChart.getAxisRight().setEnabled(false);
        mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        mChart.setTouchEnabled(false);

        RecyclerView devices = (RecyclerView) F(R.id.analysis_device_recycle);
        devices.setVisibility(View.VISIBLE);
        devices.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        deviceAdapter = new DeviceAdapter(R.layout.device_item_layout, deviceEntityList);
        deviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                focusDevice(position);
            }
        });
        deviceAdapter.bindToRecyclerView(devices);
    }

    @Override
    protected void initData() {
        queryBj();
    }

    @Override
    public void onRefresh() {
        queryBj();
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ql:
                switchItem(true);
                analysisRequest();
                break;
            case R.id.tv_qy:
                switchItem(false);
                analysisRequest();
                break;
            case R.id.tv_choosetime_analysis:
                // A month period picks year and month, a year period picks only the year, and the
                // day and week periods pick a full date.
                Type type = "3".equals(queryType) ? Type.YEAR_MONTH : "4".equals(queryType) ? Type.YEAR : Type.YEAR_MONTH_DAY;
                // The picker opens at the current selectData, parsed back to millis, and cannot go
                // past now.
                new TimePickerDialog.Builder().setType(type)
                        .setThemeColor(getResources().getColor(R.color.app_theme))
                        .setTitleStringId("选择查询时间")
                        .setMinMillseconds(0)
                        .setMaxMillseconds(System.currentTimeMillis())
                        .setCurrentMillseconds(stringToLong(selectData))
                        .setCallBack(this)
                        .build()
                        .show(getSupportFragmentManager(), "year年month月day日");
                break;
        }
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // The picked time is formatted the same way, so in week mode the chosen day's date is what
        // gets sent.
        selectData = AppCons.getDateToString(millseconds, queryType);
        mTvChooseTime.setText(selectData);
        analysisRequest();
    }

    private long stringToLong(String text) {
        // The pattern matches AppCons.getDateToString for codes "3" and "4", so selectData parses
        // back. An unparsable text falls back to the current time.
        String pattern = "3".equals(queryType) ? "yyyy-MM" : "4".equals(queryType) ? "yyyy" : "yyyy-MM-dd";
        try {
            return new SimpleDateFormat(pattern).parse(text).getTime();
        } catch (ParseException e) {
            return System.currentTimeMillis();
        }
    }

    private void switchItem(boolean gas) {
        // Selection, text colors and panel visibility all follow one flag, so exactly one tab and
        // one panel show at a time.
        isGas = gas;
        mTvql.setSelected(gas);
        mTvqy.setSelected(!gas);
        mTvql.setTextColor(getResources().getColor(gas ? R.color.white : R.color.gray_text));
        mTvqy.setTextColor(getResources().getColor(gas ? R.color.gray_text : R.color.white));
        F(R.id.ll_qiliang).setVisibility(gas ? View.VISIBLE : View.GONE);
        F(R.id.ll_qiya).setVisibility(gas ? View.GONE : View.VISIBLE);
    }

    /** The account's meters; the first is chosen. */
    private void queryBj() {
        GetBJRequestBean bean = new GetBJRequestBean();
        bean.setGasUserNumber(gasUserNumber);
        // Asks for up to 100 meters in a single request. This screen has no paging.
        bean.getPagination().setCount(100);
        showProgressDialogNew();
        new NohttpStringRequest("http://api.example:3101/gasiot-basic-service/normal/user/gasuser/getmeter", RequestMethod.POST)
                .addHeader("Authorization", AppCons.getUser().getToken())
                .post(bean, new NohttpStringRequest.SuccessCallBack() {
                    @Override
                    public void callBack(String result) {
                        dismissProgressDialogNew();
                        refreshLayout.setRefreshing(false);
                        // Parsed as a list of GetBJResponseBean, which is read from infoList
                        // below.
                        BaseParser2 parser = new BaseParser2(result, GetBJResponseBean.class, true);
                        if (!parser.body.isSuccess()) {
                            ToastUtils.showLongSafe(parser.body.getMessage());
                            return;
                        }
                        // A null list becomes an empty one, so the adapter and the later isEmpty
                        // checks can handle it.
                        deviceEntityList = parser.infoList == null ? new ArrayList<GetBJResponseBean>() : (List<GetBJResponseBean>) parser.infoList;
                        deviceAdapter.setNewData(deviceEntityList);
                        if (deviceEntityList.isEmpty()) {
                            F(R.id.no_data_tv).setVisibility(View.VISIBLE);
                        } else {
                            // The index is reset before focusing. focusDevice first clears the old
                            // index, which must be valid in the new list.
                            currentPosition = 0;
                            focusDevice(0);
                        }
                    }
                }, new NohttpStringRequest.FaileCallBack() {
                    @Override
                    public void callBack(String result) {
                        dismissProgressDialogNew();
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    private void focusDevice(int position) {
        // Clears the old row and highlights the new one, notifying both, so only one meter is
        // highlighted.
        deviceEntityList.get(currentPosition).setFocus(false);
        deviceAdapter.notifyItemChanged(currentPosition);
        currentPosition = position;
        deviceEntityList.get(position).setFocus(true);
        deviceAdapter.notifyItemChanged(position);

        MeterBasicInfo item = deviceEntityList.get(position).getMeterBasicInfo();
        ((TextView) F(R.id.bj_number)).setText(item.getMeterNo());
        ((TextView) F(R.id.bj_address)).setText(item.getParentGasUserInfo().getGasUserAddress());
        ((TextView) F(R.id.bj_current_data)).setText(item.getCurrentData());
        ((TextView) F(R.id.bj_current_pressure)).setText(item.getCurrentPressure());
        ((TextView) F(R.id.bj_current_time)).setText(EmptyUtils.isEmpty(item.getCurrentTime())
                ? "暂无时间" : "截止至" + item.getCurrentTime());
        // Every change of focus reloads the analysis for the newly focused meter.
        analysisRequest();
    }

    /** The chosen meter's gas use (or pressure) in the chosen period. */
    private void analysisRequest() {
        // With no meters loaded there is nothing to analyse, and no request is sent.
        if (deviceEntityList.isEmpty()) {
            return;
        }
        MeterEntity meterEntity = new MeterEntity();
        meterEntity.setGasUserNumber(gasUserNumber);
        // The request carries only the focused meter, which is why showAnalysis reads only the
        // first entry of meterList.
        meterEntity.setMeterId(deviceEntityList.get(currentPosition).getMeterBasicInfo().getMeterId());
        GetAnalysisDataRequestBean bean = new GetAnalysisDataRequestBean();
        bean.getMeterList().add(meterEntity);
        bean.setDate(selectData);
        showProgressDialogNew();
        // For example, the pressure tab with queryType "1" posts to
        // "/cqgasiot-hrtbasic-service/analyze/pressure/dayhour".
        String method = "/cqgasiot-hrtbasic-service/analyze/" + (isGas ? "gas/" : "pressure/") + period;
        new NohttpStringRequest("http://gas-service.example:3101" + method, RequestMethod.POST)
                .addHeader("Authorization", AppCons.getUser().getToken())
                .post(bean, new NohttpStringRequest.SuccessCallBack() {
                    @Override
                    public void callBack(String s) {
                        dismissProgressDialogNew();
                        BaseParser2<GetAnalysisDataResponseBean> parser = new BaseParser2<>(s,
                                GetAnalysisDataResponseBean.class);
                        // A non-success answer is rendered through a new
                        // GetAnalysisDataResponseBean instead of the server's info.
                        showAnalysis(parser.body.isSuccess() ? parser.info : new GetAnalysisDataResponseBean());
                    }
                }, new NohttpStringRequest.FaileCallBack() {
                    @Override
                    public void callBack(String s) {
                        dismissProgressDialogNew();
                    }
                });
    }

    private void showAnalysis(GetAnalysisDataResponseBean bean) {
        AnalyzeBean analyze = bean.getAnalyze();
        // Both tabs fill the highest, lowest and average values. Only the gas tab has a total.
        if (isGas) {
            setText(R.id.period_high_gas_use_value, analyze.getMax().getData());
            setText(R.id.period_high_gas_use_time_value, analyze.getMax().getDate());
            setText(R.id.period_low_gas_use_value, analyze.getMin().getData());
            setText(R.id.period_low_gas_use_time_value, analyze.getMin().getDate());
            setText(R.id.average_gas_use_value, analyze.getAvg());
            setText(R.id.total_gas_use_value, analyze.getSum());
        } else {
            setText(R.id.period_high_gas_pressure_value, analyze.getMax().getData());
            setText(R.id.period_high_gas_pressure_time_value, analyze.getMax().getDate());
            setText(R.id.period_low_gas_pressure_value, analyze.getMin().getData());
            setText(R.id.period_low_gas_pressure_time_value, analyze.getMin().getDate());
            setText(R.id.average_gas_pressure_value, analyze.getAvg());
        }

        // The bar values come from the first meter entry only. No entry gives an empty list.
        List<Float> values = bean.getMeterList().isEmpty() ? new ArrayList<Float>()
                : bean.getMeterList().get(0).getDataList();
        F(R.id.no_data_tv).setVisibility(values.isEmpty() ? View.VISIBLE : View.GONE);
        ArrayList<BarEntry> entries = new ArrayList<>();
        // max starts at 0 and the axis minimum is 0, so bars always grow from zero.
        float max = 0;
        for (int i = 0; i < values.size(); i++) {
            max = Math.max(max, values.get(i));
            entries.add(new BarEntry(i, values.get(i)));
        }
        mChart.getAxisLeft().setAxisMinimum(0f);
        // Leaves 30% headroom above the largest bar. For example, a maximum of 20 sets the axis
        // top to 26.
        mChart.getAxisLeft().setAxisMaximum(max * 1.3f);
        // Bar i is labelled with dateList element i.
        mChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(bean.getDateList()));
        // One axis label per bar, so every period gets a label.
        mChart.getXAxis().setLabelCount(values.size());
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(new BarDataSet(entries, isGas ? "用气量" : "气压"));
        BarData data = new BarData(dataSets);
        data.setValueTextSize(13f);
        data.setValueTextColor(Color.DKGRAY);
        data.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return format.format(value);
            }
        });
        // Null data makes the chart show its no-data text instead of an empty frame.
        mChart.setData(values.isEmpty() ? null : data);
        mChart.setFitBars(true);
        // The chart gets 40dp of minimum height per bar. For example, 24 hourly bars need at least
        // 960dp.
        mChart.setMinimumHeight(SizeUtils.dp2px(40) * values.size());
        mChart.invalidate();
    }

    /**
     * Shorthand that sets the text of the TextView found by id.
     */
    private void setText(int id, String text) {
        ((TextView) F(id)).setText(text);
    }
}
