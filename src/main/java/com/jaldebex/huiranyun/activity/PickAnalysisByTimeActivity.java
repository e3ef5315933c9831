/*
 * Shows one gas meter's usage or pressure analysis for a chosen day, week, month or year as a
 * horizontal bar chart plus summary figures. The launching intent supplies the title, queryType
 * and meter entity; setTextViewLabelByType then picks the endpoint pair and labels for that
 * period, and initView parses the shown date to set the picker bounds. Every reload (initial data,
 * swipe refresh, tab switch, date pick) builds a MeterEntity from biaojuEntity and posts
 * selectData to the gas or pressure endpoint chosen by mType. A successful response goes through
 * setHorizenBarData; an authorization failure triggers getTokenReqeust, which logs in again and
 * repeats the query via queryBj.
 */
package com.jaldebex.huiranyun.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.adapter.DeviceAdapter;
import com.jaldebex.huiranyun.entity.BIAOJUEntity;
import com.jaldebex.huiranyun.entity.MeterEntity;
import com.jaldebex.huiranyun.entity.UserEntity;
import com.jaldebex.huiranyun.http.requestobj.GetAnalysisDataRequestBean;
import com.jaldebex.huiranyun.http.responseobj.GetAnalysisDataResponseBean;
import com.jaldebex.huiranyun.http.responseobj.GetBJResponseBean;
import com.jaldebex.huiranyun.parser.BaseParser2;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.http.NohttpStringRequest;
import com.obvalin.pangpan.frame.utils.EmptyUtils;
import com.obvalin.pangpan.frame.utils.SPUtils;
import com.obvalin.pangpan.frame.utils.SizeUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.yanzhenjie.nohttp.RequestMethod;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own date-picker callback and swipe-refresh listener, so both user actions land in
 * methods of this class that reissue the current analysis request.
 */
public class PickAnalysisByTimeActivity extends BaseActivity implements OnDateSetListener,
		SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Rebuilt by initTimepic each time the date label is tapped, so its type and bounds always
	 * follow the current queryType and shown date.
	 */
	private TimePickerDialog mDialogYearMonthDay;
	/**
	 * Formats bar value labels with at most three decimals and no trailing zeros, e.g. 12.34567
	 * becomes "12.346" and 3.0 becomes "3".
	 */
	private DecimalFormat format = new DecimalFormat("##.###");
	/**
	 * Starts as one 365-day year in milliseconds (31,536,000,000); initView multiplies it by the
	 * number of years since 1970, and the picker subtracts it from the shown date to get its
	 * earliest selectable time.
	 */
	long Years = 365 * 24 * 60 * 60 * 1000L;

	private TextView mTvql;
	private TextView mTvqy;
	private TextView mTvChooseTime;

	private LinearLayout llql;
	private LinearLayout llqy;

	private SwipeRefreshLayout refreshLayout;

	private TextView bjNumber;
	private TextView bjAddress;
	private TextView bjCurrentData;
	private TextView bjCurrentPressure;
	private TextView bjCurrentTime;
	private TextView periodHighGasUseValue;
	private TextView periodHighGasUseTimeValue;
	private TextView periodLowGasUseValue;
	private TextView periodLowGasUseTimeValue;
	private TextView averageGasUseValue;
	private TextView totalGasUseValue;
	private TextView periodHighGasPressureValue;
	private TextView periodHighGasPressureTimeValue;
	private TextView periodLowGasPressureValue;
	private TextView periodLowGasPressureTimeValue;
	private TextView averageGasPressure;

	private HorizontalBarChart mChart;
	private BarDataSet barDataSet;

	/**
	 * "1" means the gas-volume tab is active and "2" the pressure tab; switchitem sets it, and
	 * every reload path checks it to choose the endpoint.
	 */
	private String mType = "1"; // 记录气量、 气压标示

	/**
	 * Category labels for the chart's index axis, taken from the response's date list so that bar
	 * i is labelled with entry i.
	 */
	private List<String> yVals = new ArrayList<>();
	/**
	 * Bar entries rebuilt on every response; the same list instance is reused and cleared rather
	 * than replaced.
	 */
	private ArrayList<BarEntry> xVals = new ArrayList<>();

	/**
	 * Day-hour defaults; setTextViewLabelByType overwrites both paths from queryType before any
	 * request is sent.
	 */
	private String gasMethod = "/cqgasiot-hrtbasic-service/analyze/gas" + "/dayhour";
	private String pressureMethod = "/cqgasiot-hrtbasic-service/analyze" + "/pressure/dayhour";

	private String title;
	/**
	 * "1" day, "2" week, "3" month, "4" year; it selects the endpoints, labels, picker type and
	 * the date pattern used by stringToLong.
	 */
	private String queryType = "1"; // 按日、周、月、年 查询
	private String gasUserNumber = "";

	private DeviceAdapter deviceAdapter;

	private BIAOJUEntity biaojuEntity;

	private List<GetBJResponseBean> deviceEntityList = new ArrayList<>();

	/**
	 * Defaults to the date 24 hours before now; initView reformats it with queryType so the
	 * request date matches the period granularity.
	 */
	private String selectData = AppCons.getDateToString(System.currentTimeMillis() -
			24 * 60 * 60 * 1000); // 已选日期

	private int currentBjPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pick_analysis_by_time_layout);
	}

	@Override
	protected void processClick(View v) {
		switch (v.getId()) {


			case R.id.tv_ql:
				switchitem(true);
				MeterEntity meterEntity = new MeterEntity();
				meterEntity.setGasUserNumber(biaojuEntity.getGasUserNumber());
				meterEntity.setMeterId(biaojuEntity.getId());
				gasAnalysisRequestByType(meterEntity);
				break;
			case R.id.tv_qy:
				switchitem(false);
				MeterEntity meterEntityChoose = new MeterEntity();
				meterEntityChoose.setGasUserNumber(biaojuEntity.getGasUserNumber());
				meterEntityChoose.setMeterId(biaojuEntity.getId());
				pressureAnalysisRequestByType(meterEntityChoose);
				break;
			case R.id.tv_choosetime_analysis: // 时间选择
				initTimepic(stringToLong(selectData));
				mDialogYearMonthDay.show(getSupportFragmentManager(), "year年month月day日");
				break;
		}
	}

	/**
	 * Marks the chosen tab selected and unclickable, so tapping the already active tab cannot
	 * resend a request, and shows only the matching summary panel.
	 */
	private void switchitem(boolean isGas) {
		F(R.id.no_data_tv).setVisibility(View.GONE);
		mTvql.setSelected(isGas);
		mTvqy.setSelected(!isGas);
		mTvql.setClickable(!isGas);
		mTvqy.setClickable(isGas);

		if (isGas) {
			mType = "1";
			mTvql.setTextColor(getResources().getColor(R.color.white));
			mTvqy.setTextColor(getResources().getColor(R.color.gray_text));
			llql.setVisibility(View.VISIBLE);
			llqy.setVisibility(View.GONE);
		} else {
			mType = "2";
			mTvql.setTextColor(getResources().getColor(R.color.gray_text));
			mTvqy.setTextColor(getResources().getColor(R.color.white));
			llql.setVisibility(View.GONE);
			llqy.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void initView() {
		// Binds the views, wires the tab and date clicks, then reads the intent.
		// setTextViewLabelByType must run after getDataFromIntent because it depends on the
		// intent's queryType.
		mTvql = (TextView) F(R.id.tv_ql);
		mTvqy = (TextView) F(R.id.tv_qy);
		llql = (LinearLayout) F(R.id.ll_qiliang);
		llqy = (LinearLayout) F(R.id.ll_qiya);
		refreshLayout = (SwipeRefreshLayout) F(R.id.gas_analysis_sw);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_theme));

		bjNumber = (TextView) F(R.id.bj_number);
		bjAddress = (TextView) F(R.id.bj_address);
		bjCurrentData = (TextView) F(R.id.bj_current_data);
		bjCurrentPressure = (TextView) F(R.id.bj_current_pressure);
		bjCurrentTime = (TextView) F(R.id.bj_current_time);

		periodHighGasUseValue = (TextView) F(R.id.period_high_gas_use_value);
		periodHighGasUseTimeValue = (TextView) F(R.id.period_high_gas_use_time_value);
		periodLowGasUseValue = (TextView) F(R.id.period_low_gas_use_value);
		periodLowGasUseTimeValue = (TextView) F(R.id.period_low_gas_use_time_value);
		averageGasUseValue = (TextView) F(R.id.average_gas_use_value);
		totalGasUseValue = (TextView) F(R.id.total_gas_use_value);
		periodHighGasPressureValue = (TextView) F(R.id.period_high_gas_pressure_value);
		periodHighGasPressureTimeValue = (TextView) F(R.id.period_high_gas_pressure_time_value);
		periodLowGasPressureValue = (TextView) F(R.id.period_low_gas_pressure_value);
		periodLowGasPressureTimeValue = (TextView) F(R.id.period_low_gas_pressure_time_value);
		averageGasPressure = (TextView) F(R.id.average_gas_pressure_value);

		C(mTvql);
		C(mTvqy);
		switchitem(true);
		getDataFromIntent();
		setTextViewLabelByType();

		// Recomputed here, not left at the field default, so the text follows the pattern for
		// queryType, which the intent only now supplied.
		selectData = AppCons.getDateToString(System.currentTimeMillis() -
				24 * 60 * 60 * 1000, queryType); // 设置选中时间段

		// The date label is assigned and filled before initTimepic below, because initTimepic and
		// stringToLong read its text to find the minimum bound.
		mTvChooseTime = (TextView) F(R.id.tv_choosetime_analysis);
		mTvChooseTime.setText(selectData);
		C(mTvChooseTime);

		titleViewContraller = new TitleViewContraller(
				F(R.id.analysis_by_time_title), this);
		titleViewContraller.setBackgroundColor(R.color.app_theme)
				.setCenterTvText(title)
				.setTextColor(R.color.white);

		mChart = (HorizontalBarChart) F(R.id.horizontal_bar_chart);
		// Until a response arrives the empty chart shows a loading message in the theme colour.
		mChart.setNoDataText("加载中...");
		mChart.setNoDataTextColor(getResources().getColor(R.color.app_theme));
		mChart.notifyDataSetChanged();
		mChart.invalidate();

		// Must run before initTimepic so the picker's lower bound already covers the full span
		// since 1970.
		Years = Years * (Calendar.getInstance().get(Calendar.YEAR) - 1970);
		initTimepic(stringToLong(mTvChooseTime.getText().toString()));
	}

	/**
	 * Maps queryType to the period word used in labels and to the matching gas and pressure
	 * endpoint pair; an unmatched value leaves the dayhour defaults and the old labels.
	 */
	private void setTextViewLabelByType() {
		if (queryType.equals("1")) {
			setTextViewLabel("日", true);
			gasMethod = "/cqgasiot-hrtbasic-service/analyze/gas/dayhour";
			pressureMethod = "/cqgasiot-hrtbasic-service/analyze/pressure/dayhour";

		} else if (queryType.equals("2")) {
			setTextViewLabel("周", false);
			gasMethod = "/cqgasiot-hrtbasic-service/analyze/gas/weekday";
			pressureMethod = "/cqgasiot-hrtbasic-service/analyze/pressure/weekday";

		} else if (queryType.equals("3")) {
			setTextViewLabel("月", false);
			gasMethod = "/cqgasiot-hrtbasic-service/analyze/gas/monthday";
			pressureMethod = "/cqgasiot-hrtbasic-service/analyze/pressure/monthday";
		} else if (queryType.equals("4")) {
			setTextViewLabel("年", false);
			gasMethod = "/cqgasiot-hrtbasic-service/analyze/gas/yearmonth";
			pressureMethod = "/cqgasiot-hrtbasic-service/analyze/pressure/yearmonth";
		}
	}

	/**
	 * Sets the gas summary captions to the period word followed by a fixed suffix. Pressure
	 * captions are set only for day queries; other periods hide the pressure tab and panel, so
	 * mType stays "1" for them.
	 */
	private void setTextViewLabel(String timeType, boolean isDay) {
		((TextView) F(R.id.period_high_gas_use))
				.setText(timeType + "最高用气时段");
		((TextView) F(R.id.period_low_gas_use))
				.setText(timeType + "最低用气时段");
		((TextView) F(R.id.average_gas_use)).setText(timeType + "平均用气");
		((TextView) F(R.id.total_gas_use)).setText(timeType + "总用气量");

		if (isDay) {
			((TextView) F(R.id.period_high_gas_pressure))
					.setText(timeType + "最高气压");
			((TextView) F(R.id.period_low_gas_pressure))
					.setText(timeType + "最低气压");
			((TextView) F(R.id.average_gas_pressure))
					.setText(timeType + "平均气压");
		} else {
			llqy.setVisibility(View.GONE);
			mTvqy.setVisibility(View.GONE); // 非按日查询时隐藏气压
		}
	}

	/**
	 * Fills the meter header from the entity, showing a placeholder when the reading time is
	 * empty, then reloads the analysis for the active tab.
	 */
	private void refreshCurrentDeviceInfo(BIAOJUEntity biaojuEntity) {
		bjNumber.setText(biaojuEntity.getEqId());
		bjAddress.setText(biaojuEntity.getGasUserAddress());
		bjCurrentData.setText(biaojuEntity.getCurrentValue());
		bjCurrentPressure.setText(biaojuEntity.getCurrentPressure());
		if (EmptyUtils.isEmpty(biaojuEntity.getCurrentTime())) {
			bjCurrentTime.setText("暂无时间");
		} else {
			bjCurrentTime.setText("截止至"+biaojuEntity.getCurrentTime());
		}

		// The request identifies the meter by the entity's gas user number and id; processClick
		// and onDateSet build the same object.
		MeterEntity meterEntity = new MeterEntity();
		meterEntity.setGasUserNumber(biaojuEntity.getGasUserNumber());
		meterEntity.setMeterId(biaojuEntity.getId());
		if (mType.equals("1")) { // 气量
			gasAnalysisRequestByType(meterEntity);
		} else if (mType.equals("2")) { // 气压
			pressureAnalysisRequestByType(meterEntity);
		}
	}


	/**
	 * Prepends "按" to the intent title for the toolbar; the meter entity read here is what every
	 * later request and header refresh uses.
	 */
	private void getDataFromIntent() {
		title = "按" + getIntent().getStringExtra("title");
		gasUserNumber = getIntent().getStringExtra("gasUserNumber");
		queryType = getIntent().getStringExtra("queryType");
		biaojuEntity = (BIAOJUEntity) getIntent().getSerializableExtra("bjBean");
	}

	/**
	 * Each bar gets 40 dp of chart height, converted to pixels once when the activity is created.
	 */
	int itemHeight = SizeUtils.dp2px(40);

	/**
	 * Fills the summary panel for the active tab, then builds one bar per value of the first meter
	 * in the response; any further meters are not shown.
	 */
	private void setHorizenBarData(GetAnalysisDataResponseBean beanToShow) {
		// 赋值
		if (mType.equals("1")) { // 气量
			setGasViewValue(beanToShow);
		} else if (mType.equals("2")) { // 气压
			setPressureViewValue(beanToShow);
		}
		yVals = beanToShow.getDateList();
		xVals.clear();
		int bottomVisibility;
		float maxX = 0;
		int totalHeight = 0;
		// Tracks the largest value for the axis range and adds one entry per index, e.g. 24 hourly
		// values give bars 0 to 23 and a minimum height of 24 times itemHeight.
		for (int i = 0; i < beanToShow.getMeterList().get(0).getDataList().size(); i++) {
			bottomVisibility = beanToShow.getMeterList().get(0).getDataList().get(i)
					< 0 ? -1 : beanToShow.getMeterList().get(0).getDataList().get(i) == 0
					? 0 : 1;
			if (beanToShow.getMeterList().get(0).getDataList().get(i) > maxX) {
				maxX = beanToShow.getMeterList().get(0).getDataList().get(i);
			}
			xVals.add(new BarEntry(i, beanToShow.getMeterList().get(0)
					.getDataList().get(i)));

			totalHeight += itemHeight;
		}

		YAxis leftAxis = mChart.getAxisLeft();
		leftAxis.setDrawAxisLine(true);
		leftAxis.setDrawGridLines(true);
		leftAxis.setAxisMinimum(0f);
		// Leaves 30 percent headroom so value labels drawn above bars fit, e.g. a maximum of 10
		// gives an axis top of 13. With no positive values maxX stays 0 and the axis top is 0.
		leftAxis.setAxisMaximum(maxX * 1.3f);
		mChart.getAxisRight().setAxisMinimum(0f);
		mChart.getAxisRight().setEnabled(false);
		mChart.getAxisRight().setDrawAxisLine(false);


		XAxis mXAxis = mChart.getXAxis();
		// Replaces the index axis labels on every load so the names match the new date list; the
		// label count is set to the bar count so each bar gets its own label.
		mXAxis.setValueFormatter(new IndexAxisValueFormatter(yVals));
		mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
		mChart.getXAxis().setLabelCount(beanToShow.getMeterList().get(0).getDataList().size());
		mChart.getXAxis().setDrawGridLines(true);

		// update the existing data set, or create a new one
		if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {

			((BarDataSet) mChart.getData().getDataSetByIndex(0)).setValues(xVals);
			// The formatter is set again on the reused data so labels keep the three-decimal
			// format.
			mChart.getData().setValueFormatter(new IValueFormatter() {
				@Override
				public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
					return format.format(value);
				}
			});
			// Both notifications are needed: the data object recomputes its bounds from the new
			// entries, and the chart recomputes its axes and layout.
			mChart.getData().notifyDataChanged();
			mChart.notifyDataSetChanged();
		} else {
			// First load: the chart has no data yet, so a single data set is created around xVals
			// with gray 13-point value labels.
			BarDataSet set1;
			set1 = new BarDataSet(xVals, "DataSet 1");

			set1.setDrawIcons(false);

			ArrayList<IBarDataSet> dataSets = new ArrayList<>();

			dataSets.add(set1);

			BarData data = new BarData(dataSets);
			data.setValueTextSize(13f);
			data.setValueFormatter(new IValueFormatter() {
				@Override
				public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
					return format.format(value);
				}
			});
			data.setValueTextColor(Color.DKGRAY);

			mChart.setData(data);

		}

		mChart.setFitBars(true);
		mChart.animateY(2500);


		Legend l = mChart.getLegend();
		l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
		l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
		l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
		l.setDrawInside(false);
		l.setFormSize(8f);
		l.setXEntrySpace(4f);

		// Grows the chart with the bar count so every bar keeps its fixed height instead of being
		// squeezed.
		mChart.setMinimumHeight(totalHeight);
		// Touch, zoom and legend are turned off, so the chart is display only.
		mChart.setTouchEnabled(false);
		mChart.setDrawBarShadow(false);
		mChart.setDoubleTapToZoomEnabled(false); // 双击事件
		mChart.setDrawValueAboveBar(true);
		mChart.getDescription().setEnabled(false);
		mChart.setMaxVisibleValueCount(60);
		mChart.setPinchZoom(false);
		mChart.getLegend().setEnabled(false);
		mChart.setDrawGridBackground(false);
	}


	@Override
	protected void initData() {
		queryBj();
	}

	/**
	 * Posts the selected meter and date to the current gas endpoint with the stored user token,
	 * showing a progress dialog until a callback fires.
	 */
	private void gasAnalysisRequestByType(MeterEntity meterEntity) {
		showProgressDialogNew();
		String base = "http://gas-service.example:3101" + gasMethod;
		GetAnalysisDataRequestBean bean = new GetAnalysisDataRequestBean();
		bean.getMeterList().add(meterEntity);
		bean.setDate(selectData);

		NohttpStringRequest request;
		request = new NohttpStringRequest(base, RequestMethod.POST);
		request.addHeader("Authorization", AppCons.getUser().getToken());

		request.post(bean, new NohttpStringRequest.SuccessCallBack() {
			@Override
			public void callBack(String s) {
				dismissProgressDialogNew();
				BaseParser2<GetAnalysisDataResponseBean> parser = new BaseParser2<>(s,
						GetAnalysisDataResponseBean.class);

				// Status -2 with the "no permission" message is treated as an expired token: it
				// logs in again and returns before the swipe spinner is stopped, and the login
				// success path reruns queryBj.
				if (parser.body.getStatus() == -2) {
					if ("无权限".equals(parser.body.getMessage())) {
						getTokenReqeust();
						return;
					}
				}
				refreshLayout.setRefreshing(false);
				// A failed status clears the chart rather than leaving bars from an earlier query.
				if (parser.body.isSuccess()) {
					setHorizenBarData(parser.info);
				} else {
					mChart.clear();
				}
			}
		}, new NohttpStringRequest.FaileCallBack() {
			@Override
			public void callBack(String s) {
				dismissProgressDialogNew();
				refreshLayout.setRefreshing(false);
			}
		});
	}

	/**
	 * Same flow as the gas request, but it posts to the pressure endpoint and stops the swipe
	 * spinner before checking the token status.
	 */
	private void pressureAnalysisRequestByType(MeterEntity requestBean) {
		showProgressDialogNew();
		String base = "http://gas-service.example:3101" + pressureMethod;
		GetAnalysisDataRequestBean bean = new GetAnalysisDataRequestBean();
		bean.getMeterList().add(requestBean);
		bean.setDate(selectData);

		NohttpStringRequest request;
		request = new NohttpStringRequest(base, RequestMethod.POST);
		request.addHeader("Authorization", AppCons.getUser().getToken());

		request.post(bean, new NohttpStringRequest.SuccessCallBack() {
			@Override
			public void callBack(String s) {
				dismissProgressDialogNew();
				refreshLayout.setRefreshing(false);
				BaseParser2<GetAnalysisDataResponseBean> parser = new BaseParser2<>(s,
						GetAnalysisDataResponseBean.class);
				if (parser.body.getStatus() == -2) {
					if ("无权限".equals(parser.body.getMessage())) {
						getTokenReqeust();
						return;
					}
				}
				if (parser.body.isSuccess()) {
					setHorizenBarData(parser.info);
				} else {
					mChart.clear();
				}
			}
		}, new NohttpStringRequest.FaileCallBack() {
			@Override
			public void callBack(String s) {
				refreshLayout.setRefreshing(false);
				dismissProgressDialogNew();
			}
		});
	}

	/**
	 * Gas summary: maximum and minimum values with their times, the average and the total, all
	 * shown as the strings the response holds.
	 */
	private void setGasViewValue(GetAnalysisDataResponseBean beanToShow) {
		periodHighGasUseValue.setText(beanToShow.getAnalyze().getMax().getData());
		periodHighGasUseTimeValue.setText(beanToShow.getAnalyze().getMax().getDate());
		periodLowGasUseValue.setText(beanToShow.getAnalyze().getMin().getData());
		periodLowGasUseTimeValue.setText(beanToShow.getAnalyze().getMin().getDate());
		averageGasUseValue.setText(beanToShow.getAnalyze().getAvg());
		totalGasUseValue.setText(beanToShow.getAnalyze().getSum());
	}

	/**
	 * Pressure summary has no total; only maximum, minimum and average are shown.
	 */
	private void setPressureViewValue(GetAnalysisDataResponseBean beanToShow) {
		periodHighGasPressureValue.setText(beanToShow.getAnalyze().getMax().getData());
		periodHighGasPressureTimeValue.setText(beanToShow.getAnalyze().getMax().getDate());
		periodLowGasPressureValue.setText(beanToShow.getAnalyze().getMin().getData());
		periodLowGasPressureTimeValue.setText(beanToShow.getAnalyze().getMin().getDate());
		averageGasPressure.setText(beanToShow.getAnalyze().getAvg());
	}

	/**
	 * Single entry point for the initial load, swipe refresh and the retry after login; it always
	 * uses the meter passed in the intent.
	 */
	private void queryBj() {
		refreshCurrentDeviceInfo(biaojuEntity);
	}

	private void initTimepic(long currentTime) {
		// Picker granularity follows queryType: month queries pick year and month, year queries
		// pick a year, and day and week queries pick a full date. All three use the shown date
		// minus Years as the minimum, now as the maximum, and the passed time as the start.
		if ("3".equals(queryType)) {
			mDialogYearMonthDay = new TimePickerDialog.Builder().setType(Type.YEAR_MONTH)
					.setThemeColor(getResources().getColor(R.color.app_theme))
					.setTitleStringId("选择查询时间")
					.setMinMillseconds(stringToLong(mTvChooseTime.getText().toString()) - Years)
					.setMaxMillseconds(System.currentTimeMillis())
					.setCurrentMillseconds(currentTime)
					.setCallBack(this)
					.build();
		} else if ("4".equals(queryType)) {
			mDialogYearMonthDay = new TimePickerDialog.Builder().setType(Type.YEAR)
					.setThemeColor(getResources().getColor(R.color.app_theme))
					.setTitleStringId("选择查询时间")
					.setMinMillseconds(stringToLong(mTvChooseTime.getText().toString()) - Years)
					.setMaxMillseconds(System.currentTimeMillis())
					.setCurrentMillseconds(currentTime)
					.setCallBack(this)
					.build();
		} else {
			mDialogYearMonthDay = new TimePickerDialog.Builder().setType(Type.YEAR_MONTH_DAY)
					.setThemeColor(getResources().getColor(R.color.app_theme))
					.setTitleStringId("选择查询时间")
					.setMinMillseconds(stringToLong(mTvChooseTime.getText().toString()) - Years)
					.setMaxMillseconds(System.currentTimeMillis())
					.setCurrentMillseconds(currentTime)
					.setCallBack(this)
					.build();
		}
	}

	/**
	 * Parses a date label back into epoch milliseconds with the pattern matching queryType, so it
	 * must receive text made with the same granularity.
	 */
	public long stringToLong(String strTime) {
		SimpleDateFormat formatter;
		if ("3".equals(queryType)) {
			formatter = new SimpleDateFormat("yyyy-MM");
		} else if ("4".equals(queryType)) {
			formatter = new SimpleDateFormat("yyyy");
		} else {
			formatter = new SimpleDateFormat("yyyy-MM-dd");
		}

		Date date;
		try {
			date = formatter.parse(strTime);

			// Both a null parse result and a ParseException give 0, the epoch, so a label that
			// does not match the pattern moves the picker's start and lower bound to 1970 minus
			// Years.
			if (date == null) {
				return 0;
			} else {
				return date.getTime();
			}
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}

	}

	@Override
	public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
		selectData = AppCons.getDateToString(millseconds, queryType);
		mTvChooseTime.setText(selectData);
		MeterEntity meterEntity = new MeterEntity();
		meterEntity.setGasUserNumber(biaojuEntity.getGasUserNumber());
		meterEntity.setMeterId(biaojuEntity.getId());
		if (mType.equals("1")) { // 气量
			gasAnalysisRequestByType(meterEntity);
		} else if (mType.equals("2")) { // 气压
			pressureAnalysisRequestByType(meterEntity);
		}
	}

	@Override
	public void onRefresh() {
		queryBj();
	}


	/**
	 * Logs in with the phone number and password kept in the "jaldebex" preferences; on success it
	 * stores the returned user as JSON under "user", with the phone number copied in, and reruns
	 * queryBj. A failed login is ignored.
	 */
	public void getTokenReqeust() {
		NohttpStringRequest request = new NohttpStringRequest("http://gas-service.example:3101/cqgasiot-hrtbasic-service/login", RequestMethod.POST);
		request.addStringParam("phoneNumber", SPUtils.getInstance("jaldebex").getString("phoneNumber"));
		request.addStringParam("password", SPUtils.getInstance("jaldebex").getString("password"));
		request.post(new NohttpStringRequest.SuccessCallBack() {
			@Override
			public void callBack(String s) {
				BaseParser2<UserEntity> parser = new BaseParser2<>(s, UserEntity.class);
				if (parser.body.isSuccess()) {
					UserEntity userEntity = parser.info;
					userEntity.setPhoneNumber(SPUtils.getInstance("jaldebex").getString("phoneNumber"));
					SPUtils.getInstance("jaldebex").put("user", JSON.toJSONString(userEntity));
					queryBj();
				}
			}
		}, new NohttpStringRequest.FaileCallBack() {
			@Override
			public void callBack(String s) {

			}
		});
	}
}
