/*
 * Scans for Bluetooth LE devices, lists them, and connects to the one the user taps. initData
 * checks Bluetooth support through HZBlueDevice.initBlue and then starts a scan, whose callback
 * fills deviceList and attaches DeviceAdapter. Tapping a row's connect text stores the connection
 * in MyApplication.instance.mBlueDevice and opens NewDeviceInfoActivity on success.
 */
package com.jaldebex.huiranyun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.clj.fastble.data.BleDevice;
import com.jaldebex.huiranyun.MyApplication;
import com.jaldebex.huiranyun.R;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.utils.ToastUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;

import java.util.ArrayList;
import java.util.List;

public class DeviceListActivity extends BaseActivity {

    private ListView deviceListView;
    private HZBlueDevice hzBlueDevice = null;
    /**
     * Created in initData, filled by the scan callback, and read live by DeviceAdapter for its
     * count and rows.
     */
    private List<BleDevice> deviceList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);

    }

    @Override
    protected void initView() {
        deviceListView = (ListView) F(R.id.listview);
        titleViewContraller = new TitleViewContraller(F(R.id.manager_jzq_device_detail_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme)
                .setCenterTvText("选择设备")
                .setLeftTvText("")
                .setTextColor(R.color.white);
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void initData() {
        deviceList = new ArrayList<>();
        // A result of -1 means the device has no usable Bluetooth support; then no scan is
        // started.
        int initBlue = HZBlueDevice.initBlue();
        // The progress dialog is shown before the support check, so the unsupported branch has to
        // dismiss it again.
        showProgressDialogNewWithContent("设备扫描中,请稍后...");
        if (initBlue == -1) {
            dismissProgressDialog();
            ToastUtils.showLong("当前设备不支持");
            dismissProgressDialog();
        } else {
            HZBlueDevice.scanDevice(new HZBlueDevice.CallResultBack() {
                @Override
                public void backDevice(List<BleDevice> deviceList) {
                    // The callback parameter shadows the field, so the field is named through
                    // DeviceListActivity.this; found devices are appended to it.
                    DeviceListActivity.this.deviceList.addAll(deviceList);
                    dismissProgressDialogNew();
                    // Each scan callback attaches a fresh adapter over the same deviceList.
                    DeviceAdapter deviceAdapter = new DeviceAdapter();
                    deviceListView.setAdapter(deviceAdapter);
                }
            });
        }

    }


    class DeviceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return deviceList.size();
        }

        @Override
        public Object getItem(int i) {
            return deviceList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A new row view is inflated on every call instead of reusing the passed-in view.
            View inflate = LayoutInflater.from(DeviceListActivity.this).inflate(R.layout.device_list_item, null);
            TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name);
            TextView tv_connect = (TextView) inflate.findViewById(R.id.tv_connect);
            // The label is the 1-based position, then the name, a dash and the device type: a
            // first device named M1 with type 2 shows "1M1-2".
            tv_name.setText((position + 1) + "" + deviceList.get(position).getDevice().getName() + "-" + deviceList.get(position).getDevice().getType());
            tv_connect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProgressDialogNew("设备连接中...");
                    // Whatever connectBlueDevice returns is stored right away, before the success
                    // or failure callback runs.
                    MyApplication.instance.mBlueDevice = HZBlueDevice.connectBlueDevice(DeviceListActivity.this, deviceList.get(position), new HZBlueDevice.ConnectDeviceBack() {
                        @Override
                        public void succ(BleDevice device) {
                            // On success the info screen is opened, and the progress dialog is
                            // closed afterwards.
                            Intent intent = new Intent(DeviceListActivity.this,NewDeviceInfoActivity.class);
                            startActivity(intent);
                            dismissProgressDialogNew();
                            ToastUtils.showLong("设备连接成功!");
                        }

                        @Override
                        public void fail() {
                            dismissProgressDialogNew();
                            ToastUtils.showLong("设备连接失败!");
                        }
                    });
                }
            });
            return inflate;
        }
    }
}
