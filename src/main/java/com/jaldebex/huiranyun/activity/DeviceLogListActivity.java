/*
 * Shows a running list of device log entries in a RecyclerView. initView first seeds the backing
 * list through getData, then hands that same list to DeviceLogAdapter, so the seed entry appears
 * on first draw. Tapping the title's center text calls addData, which appends an entry through the
 * adapter and scrolls to it. The layout manager stacks from the end, so the newest entries sit at
 * the bottom of the screen.
 */
package com.jaldebex.huiranyun.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.adapter.DeviceLogAdapter;
import com.jaldebex.huiranyun.entity.DeviceLogEntity;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;

import java.util.ArrayList;
import java.util.List;

public class DeviceLogListActivity extends BaseActivity {
    /**
     * Backing list shared with mAdapter; it must be filled before the adapter is built in
     * initView.
     */
    private List<DeviceLogEntity>  deviceLogEntityList=new ArrayList<>();
    private RecyclerView mRecyclerView;
    private DeviceLogAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_log_list);


    }

    @Override
    protected void initView() {
        //----添加虚拟数据------------
        getData();
        // The center-text click is the only trigger for adding entries in this screen.
        titleViewContraller = new TitleViewContraller(
                F(R.id.analysis_by_time_title), this);
        titleViewContraller
                .setBackgroundColor(R.color.app_theme)
                .setCenterTvText("日志记录")
                .setCenterClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addData("","");
                    }
                })
                .setTextColor(R.color.white);

        mRecyclerView=(RecyclerView) F(R.id.listview);
        mAdapter   = new DeviceLogAdapter(R.layout.device_log_item, deviceLogEntityList);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        // Stacking from the end keeps a short list pinned to the bottom, the same edge where
        // addData scrolls new entries into view.
        layoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }
    public void getData(){
        deviceLogEntityList.add(new DeviceLogEntity("2023.2.28 17:29","连接成功..."));
    }
    public void addData(String  data,String  desc){
        // The appended text includes the list size at the time of the call, so successive entries
        // carry increasing numbers.
        mAdapter.addData(new DeviceLogEntity("2023.2.28 17:29","不晓得啥子内容..."+deviceLogEntityList.size()));
        //将列表显示在最新的位置
        ((LinearLayoutManager)mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(mAdapter.getItemCount() -1, Integer.MIN_VALUE);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View view) {

    }
}
