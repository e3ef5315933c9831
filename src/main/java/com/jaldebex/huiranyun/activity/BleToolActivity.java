/*
 * Opens a BLE link to the device whose address arrives in the intent and shows the link's state in
 * tv_status, beside the device name and, when a serialized meter record is passed, that meter's
 * details. initData checks the address and starts the connection through BleManager. The callback
 * keeps the connected device in bleDevice and clears it on disconnection, and onDestroy closes any
 * link still held. A link that comes up only after the screen is destroyed is closed in the
 * callback itself, because onDestroy ran too early to see it.
 */
package com.jaldebex.huiranyun.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.os.Bundle;
import android.view.View;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.entity.BIAOJUEntity;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;

/**
 * 表具工具: connects to the meter device chosen in BleConnectActivity (extras "device_addr",
 * "device_name") and shows the link's state. MeterDetailManageActivity does the same for a meter
 * of the ledger (extra "bjInfo").
 */
public class BleToolActivity extends BaseActivity {

    /**
     * Set only while a link is up and read by onDestroy to close it; it stays null if the
     * connection never succeeds.
     */
    protected BleDevice bleDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_tool);
    }

    /**
     * Read by initView for the title bar; being protected, a subclass can override it to retitle
     * the screen.
     */
    protected String title() {
        return "表具工具";
    }

    @Override
    protected void initView() {
        new TitleViewContraller(F(R.id.ble_tool_title), this).setBackgroundColor(R.color.app_theme)
                .setCenterTvText(title()).setLeftTvText("").setTextColor(R.color.white);
    }

    @Override
    protected void initData() {
        String address = getIntent().getStringExtra("device_addr");
        String name = getIntent().getStringExtra("device_name");
        // With no name the box shows the address alone; with both, the name sits on the first line
        // and the address on the second.
        setTextValue(R.id.tv_device, name != null ? name + "\n" + address : address);
        BIAOJUEntity meter = (BIAOJUEntity) getIntent().getSerializableExtra("bjInfo");
        setTextValue(R.id.tv_meter, meter == null ? "" : "表号：" + meter.getEqId() + "\n户号：" + meter.getGasUserNumber()
                + "\n户名：" + meter.getUserName() + "\n地址：" + meter.getGasUserAddress());
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A missing adapter, a missing extra or a malformed address all end here as a failure,
        // before getRemoteDevice, which throws IllegalArgumentException on an invalid address.
        if (address == null || adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            setTextValue(R.id.tv_status, "连接失败");
            return;
        }
        setTextValue(R.id.tv_status, "正在连接...");
        BleManager.getInstance().connect(new BleDevice(adapter.getRemoteDevice(address)), new BleGattCallback() {
            @Override
            public void onStartConnect() {
            }

            @Override
            public void onConnectFail(BleDevice device, BleException exception) {
                setTextValue(R.id.tv_status, "连接失败");
            }

            @Override
            public void onConnectSuccess(BleDevice device, BluetoothGatt gatt, int status) {
                // The callback can arrive after the screen is gone, when onDestroy saw bleDevice
                // as null, so the link is closed here instead of being kept open with no owner.
                if (isDestroyed()) {
                    BleManager.getInstance().disconnect(device);
                    return;
                }
                bleDevice = device;
                setTextValue(R.id.tv_status, "已连接");
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                bleDevice = null;
                // Once the screen is finishing, the disconnection still clears bleDevice but no
                // longer touches the views.
                if (!isFinishing()) {
                    setTextValue(R.id.tv_status, "已断开");
                }
            }
        });
    }

    @Override
    protected void processClick(View v) {
    }

    @Override
    protected void onDestroy() {
        // Only a link that reached onConnectSuccess is closed here; one still pending is closed by
        // that callback when it arrives.
        if (bleDevice != null) {
            BleManager.getInstance().disconnect(bleDevice);
        }
        super.onDestroy();
    }
}
