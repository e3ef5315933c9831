/*
 * Shows the Bluetooth LE devices found by a BleConnectManager scan and lets the user pick one to
 * connect to. Discovered devices come in through bleConnectManagerListener, which adds each new
 * address to deviceList and refreshes the adapter built over that same list. A row's connect
 * button opens BleToolActivity or MeterDetailManageActivity, depending on this screen's
 * "isBleTool" extra, and passes along the device address, the device name and the incoming
 * "bjInfo" extra. Pull-to-refresh and a successful Bluetooth-enable result both start a new scan.
 */
package com.jaldebex.huiranyun.activity;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.adapter.BleDeviceAdapter;
import com.jaldebex.huiranyun.bluetooth.BleConnectManager;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;

import java.util.ArrayList;
import java.util.List;

public class BleConnectActivity extends BaseActivity {


    ProgressDialog progressDialog;


    private ListView listView;
    private SwipeRefreshLayout refreshLayout;

    private BleDeviceAdapter<BluetoothDevice> deviceAdapter;

    /**
     * Shared by reference with deviceAdapter, so adding to it and calling notifyDataSetChanged is
     * enough to update the list.
     */
    private List<BluetoothDevice> deviceList = new ArrayList<>();

    /**
     * Static, so every instance shares one manager; each initData replaces it with one bound to
     * the newest activity.
     */
    public static BleConnectManager bleConnectManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place for anything the
        // superclass does during onCreate.
        setContentView(R.layout.manager_create_task_layout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        titleViewContraller = new TitleViewContraller(F(R.id.create_task_title), this);
        titleViewContraller.setCenterTvText("选择设备").setTextColor(R.color.white).setRightClick(this);
        listView = (ListView) F(R.id.cjq_manager_rc);
        refreshLayout = (SwipeRefreshLayout) F(R.id.create_task_swf);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                bleConnectManager.scanLeDevice();
                // The spinner is cleared after a fixed 1000 ms, whether or not the scan has found
                // anything by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }
        });
    }

    @Override
    protected void initData() {
        bleConnectManager = new BleConnectManager(this);
        bleConnectManager.scanLeDevice();
        // The listener writes to deviceAdapter, which is only assigned by initAdapter on the next
        // line.
        bleConnectManager.setListener(bleConnectManagerListener);
        initAdapter();
        listView.setAdapter(deviceAdapter);
    }


    BleConnectManager.BleConnectManagerListener bleConnectManagerListener = new BleConnectManager.BleConnectManagerListener() {
        @Override
        public void onDeviceDiscover(BluetoothDevice device) {
            // Devices are matched by MAC address, so a repeated report of an already listed device
            // returns here and leaves the list and adapter untouched.
            for (BluetoothDevice device1 : deviceList) {
                if (device1.getAddress().equals(device.getAddress())) {
                    return;
                }
            }
            deviceList.add(device);
            deviceAdapter.notifyDataSetChanged();
        }
    };

    private void initAdapter() {

        if (deviceList == null) deviceList = new ArrayList<>();

        deviceAdapter = new BleDeviceAdapter<BluetoothDevice>(this, R.layout.manager_create_task_rc_item, deviceList) {
            @Override
            public void convert(ViewHolder holder, final BluetoothDevice deviceMap) {

                // Devices that report no name are labelled by their address instead.
                if (deviceMap.getName() != null) {
                    holder.setText(R.id.cjq_name_tv, deviceMap.getName());
                } else {
                    holder.setText(R.id.cjq_name_tv, deviceMap.getAddress());
                }

                holder.setText(R.id.select_btn, "连接");
                holder.setVisible(R.id.sync_btn, View.GONE);
                holder.getView(R.id.select_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The extras are read when the button is clicked. If "isBleTool" is
                        // absent, it defaults to false and MeterDetailManageActivity opens.
                        boolean isbletool = getIntent().getBooleanExtra("isBleTool", false);
                        Intent intent = new Intent(BleConnectActivity.this, isbletool ? BleToolActivity.class : MeterDetailManageActivity.class);
                        intent.putExtra("device_addr", deviceMap.getAddress());
                        // The name may be null for unnamed devices and is passed on as null.
                        intent.putExtra("device_name", deviceMap.getName());
                        intent.putExtra("bjInfo", getIntent().getSerializableExtra("bjInfo"));
                        startActivity(intent);
                    }
                });
            }
        };
    }


    @Override
    protected void processClick(View v) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Bluetooth enable request's result: on RESULT_OK scanning restarts, and any other
        // result shows a toast and closes this screen.
        if (requestCode == BleConnectManager.REQUEST_ENABLE_BT) {
            if (resultCode == RESULT_OK) {
                bleConnectManager.scanLeDevice();
            } else {
                Toast.makeText(this, "蓝牙开启失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showDialog(String msg) {
        // A single dialog is created lazily and reused. Later calls only change its message and
        // show it if it is hidden.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(msg);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

    }

    private void dismissDialog() {
        if (progressDialog == null) {
            return;
        }
        progressDialog.dismiss();
        // Clearing the reference makes the next showDialog build a new dialog rather than reuse
        // the dismissed one.
        progressDialog = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
