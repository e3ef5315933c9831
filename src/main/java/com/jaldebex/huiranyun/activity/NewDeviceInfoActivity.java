/*
 * Builds a screen with a scrolling list of device parameter rows and a title bar whose left icon
 * closes the screen and whose right text opens DeviceLogListActivity. initView wires the list to a
 * DeviceInfoAdapter built on the deviceEntityList field and sets the click handlers. initData
 * empties that same list and refills it with a fixed set of rows, each a Chinese label plus a
 * DeviceEntity type constant or sub-labels. mBlueDevice is read from the application instance
 * during initView.
 */
package com.jaldebex.huiranyun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldebex.huiranyun.MyApplication;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.adapter.DeviceInfoAdapter;
import com.jaldebex.huiranyun.entity.DeviceEntity;
import com.obvalin.pangpan.frame.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class NewDeviceInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView centerTV, rightTV;
    private ImageView leftIV;
    private RecyclerView mRecyclerView;
    private DeviceInfoAdapter mAdapter;
    /**
     * Created when the field is declared, so the adapter built in initView and the rows added in
     * initData refer to the same list object; initData changes it in place instead of assigning a
     * new list.
     */
    private List<DeviceEntity> deviceEntityList = new ArrayList<>();

    /**
     * Public and null until initView assigns it from MyApplication.instance; it is also null if
     * the application's field is null then.
     */
    public HZBlueDevice mBlueDevice = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info2);
    }

    @Override
    protected void initView() {
        // Copies the reference the application holds at this moment, so a later change to
        // MyApplication.instance.mBlueDevice is not seen here.
        mBlueDevice = MyApplication.instance.mBlueDevice;
        centerTV = (TextView) F(R.id.center_tv);
        rightTV = (TextView) F(R.id.right_tv);
        leftIV = (ImageView) F(R.id.left_icon);
        mRecyclerView = (RecyclerView) F(R.id.listview);
        mAdapter = new DeviceInfoAdapter(deviceEntityList, this);
        // A RecyclerView lays out no rows without a layout manager; LinearLayoutManager by default
        // stacks them in one vertical list.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        leftIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing removes this activity from the back stack, so the user returns to the
                // previous screen.
                NewDeviceInfoActivity.this.finish();
            }
        });
        rightTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,DeviceLogListActivity.class);
                // The "id" extra is the fixed string "xxx", not a value taken from mBlueDevice or
                // from any row.
                intent.putExtra("id","xxx");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // Clearing first keeps the rows from appearing twice if initData runs more than once on
        // the same instance.
        deviceEntityList.clear();
        // The order of these add calls is the display order. Rows like this one use the
        // nine-argument form: a title, four sub-labels, then four empty strings.
        deviceEntityList.add(new DeviceEntity("设备自醒时间", "时间", "时长", "时间", "时长", "","","",""));
        // Six-argument form: title, two sub-labels, two empty strings, then a type constant that
        // sets how the row is shown.
        deviceEntityList.add(new DeviceEntity("设备ID", "表具ID", "表具ID", "", "",DeviceEntity.TYPE_TWO));
        deviceEntityList.add(new DeviceEntity("IP地址", "IP", "端口", "IP", "端口","","","",""));
        deviceEntityList.add(new DeviceEntity("采集频率和上报频率", "采集", "上报", "采集", "上报","","","",""));
        deviceEntityList.add(new DeviceEntity("进口压力传感器阈值", "欠压阈值", "过压阈值", "欠压阈值", "过压阈值","","","",""));
        deviceEntityList.add(new DeviceEntity("出口压力传感器阈值", "欠压阈值", "过压阈值", "欠压阈值", "过压阈值","","","",""));
        deviceEntityList.add(new DeviceEntity("泄露传感器阈值", "阈值", "阈值", "","", DeviceEntity.TYPE_TWO));
        deviceEntityList.add(new DeviceEntity("三轴传感器阈值", "阈值", "阈值", "","", DeviceEntity.TYPE_TWO));
        // TYPE_THREE and TYPE_FOUR rows pass only a title and the type, with no sub-labels.
        deviceEntityList.add(new DeviceEntity("设置压力传感器零位", DeviceEntity.TYPE_THREE));
        deviceEntityList.add(new DeviceEntity("RS485流量计开关", DeviceEntity.TYPE_FOUR));
        deviceEntityList.add(new DeviceEntity("甲烷传感器开关", DeviceEntity.TYPE_FOUR));
        deviceEntityList.add(new DeviceEntity("日志输出开关", DeviceEntity.TYPE_FOUR));
        deviceEntityList.add(new DeviceEntity("读取压力传感器零点偏移", "进口", "出口", "","",DeviceEntity.TYPE_FIVE));
        // Two-string form: a title with an empty second argument and no type constant.
        deviceEntityList.add(new DeviceEntity("读取电池电压", ""));
        deviceEntityList.add(new DeviceEntity("读取设备IMEI", ""));
        deviceEntityList.add(new DeviceEntity("读取设备ICCID", ""));
        deviceEntityList.add(new DeviceEntity("读取进口压力传感器绝对压力和相对压力值", "绝对压力", "相对压力","","", DeviceEntity.TYPE_FIVE));
        deviceEntityList.add(new DeviceEntity("读取出口压力传感器绝对压力和相对压力值", "绝对压力", "相对压力","","", DeviceEntity.TYPE_FIVE));
        deviceEntityList.add(new DeviceEntity("读取进出口压力传感器温度", "进口温度", "出口温度","","", DeviceEntity.TYPE_FIVE));
        deviceEntityList.add(new DeviceEntity("读取参考压力传感器绝对压力和温度", "绝对压力", "参考温度","","", DeviceEntity.TYPE_FIVE));
        deviceEntityList.add(new DeviceEntity("读取甲烷传感器数据", "浓度", "状态值","","", DeviceEntity.TYPE_FIVE));
        deviceEntityList.add(new DeviceEntity("读取流量计标况流量和标况温度", "标况流量", "标况温度","","", DeviceEntity.TYPE_FIVE));
        deviceEntityList.add(new DeviceEntity("读取流量计工况流量和工况温度", "工况流量", "工况温度","","", DeviceEntity.TYPE_FIVE));
        deviceEntityList.add(new DeviceEntity("读取设备异常状态和信号强度", "异常状态", "信号强度","","", DeviceEntity.TYPE_FIVE));
        deviceEntityList.add(new DeviceEntity("读取设备地理位置", "经度", "纬度","","", DeviceEntity.TYPE_FIVE));
    }

    @Override
    protected void processClick(View v) {

    }
}
