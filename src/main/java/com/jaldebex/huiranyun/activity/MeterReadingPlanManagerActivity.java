/*
 * Hub screen for meter-reading management, showing a four-cell grid of icon and label entries and
 * two plan counters. initView looks up the grid and the counters that initData and onResume use.
 * onResume recounts plans in the local greenDAO store each time the screen becomes visible,
 * splitting them into status 2 and any other status. Grid positions map to target screens in
 * gridViewItemClick, so the order of entries added in initData must match its cases.
 */
package com.jaldebex.huiranyun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.adapter.DataAnalysisAdapter;
import com.jaldebex.huiranyun.dao.MeterReadingPlanEntityDao;
import com.jaldebex.huiranyun.entity.ImageTextEntity;
import com.jaldebex.huiranyun.greendao.GreenDaoManager;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;

import java.util.ArrayList;
import java.util.List;

public class MeterReadingPlanManagerActivity extends BaseActivity {

    /**
     * List order sets the grid positions; the click listener's cases 0 to 3 assume this order.
     */
    private List<ImageTextEntity> dataList = new ArrayList<>();
    private GridView mGridView;
    private DataAnalysisAdapter adapter;


    private TextView mTvNotFinishedCount;//未完成抄表计数
    /**
     * Shows the number of plans whose status equals 2.
     */
    private TextView mTvFinishCount;//以抄表计数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meter_reading_plan_manager);
    }

    /**
     * Recounts on every resume, so the totals reflect changes made in screens opened from this
     * hub. Each count is a separate query.
     */
    @Override
    protected void onResume() {
        MeterReadingPlanEntityDao dao = GreenDaoManager.getInstance().getDaoSession().getMeterReadingPlanEntityDao();

        // Any status other than 2 counts as not finished. For stored statuses 0, 1, 2 and 2, both
        // counters show 2.
        mTvNotFinishedCount.setText(dao.queryBuilder().where(MeterReadingPlanEntityDao.Properties.Status.notEq(2)).count()+"");
        mTvFinishCount.setText(dao.queryBuilder().where(MeterReadingPlanEntityDao.Properties.Status.eq(2)).count()+"");
        super.onResume();
    }

    private TitleViewContraller titleViewContraller;

    @Override
    protected void initData() {
        // A new list is created on each call, so running initData again does not duplicate the
        // cells.
        dataList = new ArrayList<>();

        dataList.add(new ImageTextEntity(R.drawable.jizhongqi, "抄表册",""));
        dataList.add(new ImageTextEntity(R.drawable.dtu, "任务管理",""));
        dataList.add(new ImageTextEntity(R.drawable.dtu, "单表管理",""));
        dataList.add(new ImageTextEntity(R.drawable.ble_tool, "未编册表具管理",""));



        adapter = new DataAnalysisAdapter(dataList, this,true);
        mGridView.setAdapter(adapter);
    }


    /**
     * Maps a grid position to a screen. Only the fourth cell passes an extra: isBleTool=true to
     * BleConnectActivity.
     */
    private AdapterView.OnItemClickListener gridViewItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent;
            switch (position) {
                case 0:
                    intent = new Intent(MeterReadingPlanManagerActivity.this, MeterReadingPlanActivity.class);
                    startActivity(intent);
                    break;
                case 1:
                    intent = new Intent(MeterReadingPlanManagerActivity.this, MeterReadingTaskActivity2.class);
                    startActivity(intent);
                    break;
                case 2:
                    intent = new Intent(MeterReadingPlanManagerActivity.this, SingleMeterManageActivity.class);
                    startActivity(intent);
                    break;
                case 3:
                    intent = new Intent();
                    intent.setClass(MeterReadingPlanManagerActivity.this, BleConnectActivity.class);
                    intent.putExtra("isBleTool", true);
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        mGridView = (GridView) F(R.id.meter_reading_plan_manager_gridview);
        mGridView.setOnItemClickListener(gridViewItemClick);
        mTvNotFinishedCount = (TextView) F(R.id.to_copy_the_program);
        mTvFinishCount = (TextView) F(R.id.have_copied_plan);
        titleViewContraller = new TitleViewContraller(F(R.id.meter_reading_plan_manager_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme)
                .setCenterTvText("抄表管理")
                .setLeftTvText("")
                .setTextColor(R.color.white);
    }

    /**
     * Grid taps go through the item listener, so no view-id clicks are handled here.
     */
    @Override
    protected void processClick(View view) {

    }
}
