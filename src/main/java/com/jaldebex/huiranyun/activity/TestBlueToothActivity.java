/*
 * Scans for nearby Bluetooth LE devices whose advertised name starts with a fixed prefix, lists
 * them, and lets the user connect to one and send it command packets. Scan results arrive through
 * mLeScanCallback into deviceList, which deviceAdapter renders, and a row's connect button hands
 * the device address to mBLE. When mBLE reports discovered services, displayGattServices picks the
 * characteristic matching BLE_UUID into mGattCharacteristic and swaps the device list for the
 * command panel. Each command button builds a hex string from a two-digit code, optionally the
 * typed meter number and a suffix, packs it with str2Bcd and writes it. The reply reported to
 * mOnDataAvailable is unpacked by bcd2Str and shown in an alert, and every button needs
 * mGattCharacteristic to have been set by discovery first.
 */
package com.jaldebex.huiranyun.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.adapter.BleDeviceAdapter;
import com.jaldebex.huiranyun.bluetooth.BluetoothLeClass;
import com.obvalin.pangpan.frame.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 蓝牙模块测试页
 */
public class TestBlueToothActivity extends BaseActivity {
    //搜索时长
    private static final long SCAN_PERIOD = 10000;
    /**
     * Compared as text against each discovered characteristic's UUID string, and UUID.toString
     * yields lowercase hex, so this value must stay lowercase to match.
     */
    private static final String BLE_UUID="a9bdc753-b202-4cc4-add5-a5496b0e64b2";//盒子的UUID
    /**
     * Set true when scanLeDevice starts a scan and false whenever it stops one.
     */
    private boolean mScanning;

    /**
     * Created in initData on the main thread; carries the delayed scan stop and the list refresh
     * posted from the service discovery listener.
     */
    private Handler mHandler;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeClass mBLE;
    /**
     * Set by displayGattServices after discovery and replaced in the write callback; every command
     * button writes through it.
     */
    private BluetoothGattCharacteristic mGattCharacteristic;

    private ListView listView;
    EditText etMeterNo;
    private BleDeviceAdapter<DeviceEntity> deviceAdapter;

    private ProgressDialog progressDialog;
    /**
     * Shared by the scan callback, which appends to it, and deviceAdapter, which renders it;
     * entries are unique by device address.
     */
    private List<DeviceEntity> deviceList;


    /**
     * Pairs a scanned device with the connected flag that drives its row; the flag is set true in
     * mOnServiceDiscover for the matching address and false when the user disconnects.
     */
    class DeviceEntity{
        public boolean connected=false;
        public BluetoothDevice device;
        public DeviceEntity(BluetoothDevice d){
            device=d;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }

    @Override
    protected void onResume() {
        // A scan starts on every resume, and each call schedules its own stop after SCAN_PERIOD
        // (10 s); it relies on initData having created mHandler and mBluetoothAdapter.
        scanLeDevice(true);
        super.onResume();
    }

    @Override
    protected void initView() {
        listView = (ListView) F(R.id.list);
        etMeterNo= (EditText) F(R.id.meterNo);
        F(R.id.hqdy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner stays up until the write callback dismisses it; code "00" alone
                // packs to the single byte 0x00.
                showDialog("正在等待盒子响应....");
                mGattCharacteristic.setValue(str2Bcd("00"));
                mBLE.writeCharacteristic(mGattCharacteristic);
            }
        });
        F(R.id.cbsj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
                SimpleDateFormat mSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date d=new Date();
                // "01" plus the 12-digit yyMMddHHmmss time gives 14 hex digits, packed into 7
                // bytes with one two-digit field per byte.
                mGattCharacteristic.setValue(str2Bcd("01"+sdf.format(d)));
                mBLE.writeCharacteristic(mGattCharacteristic);
            }
        });

        F(R.id.kscb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commands that carry a meter number refuse an empty field with a toast and send
                // nothing; each character of the number becomes one nibble of the packet.
                if(TextUtils.isEmpty(etMeterNo.getText().toString())){
                    Toast.makeText(TestBlueToothActivity.this,"请输入表具编号",Toast.LENGTH_SHORT).show();
                    return;
                }
                showDialog("正在等待盒子响应....");
                // For example "02" + "12345" is seven characters, so str2Bcd pads it to "0201
                // 2345" and sends {0x02, 0x01, 0x23, 0x45}.
                mGattCharacteristic.setValue(str2Bcd("02"+etMeterNo.getText().toString()));
                mBLE.writeCharacteristic(mGattCharacteristic);
            }
        });
        F(R.id.dqsj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(etMeterNo.getText().toString())){
                    Toast.makeText(TestBlueToothActivity.this,"请输入表具编号",Toast.LENGTH_SHORT).show();
                    return;
                }
                showDialog("正在等待盒子响应....");
                mGattCharacteristic.setValue(str2Bcd("03"+etMeterNo.getText().toString()));
                mBLE.writeCharacteristic(mGattCharacteristic);
            }
        });
        F(R.id.kf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(etMeterNo.getText().toString())){
                    Toast.makeText(TestBlueToothActivity.this,"请输入表具编号",Toast.LENGTH_SHORT).show();
                    return;
                }
                showDialog("正在等待盒子响应....");
                // Example: "04" + "12345" + "55" is nine characters, padded after the code to
                // "0401234555", giving {0x04, 0x01, 0x23, 0x45, 0x55}.
                mGattCharacteristic.setValue(str2Bcd("04"+etMeterNo.getText().toString()+"55"));
                mBLE.writeCharacteristic(mGattCharacteristic);
            }
        });
        F(R.id.gf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(etMeterNo.getText().toString())){
                    Toast.makeText(TestBlueToothActivity.this,"请输入表具编号",Toast.LENGTH_SHORT).show();
                    return;
                }
                showDialog("正在等待盒子响应....");
                // Same code as the previous button with suffix "AA"; str2Bcd maps each A to nibble
                // 10, so the last byte is 0xAA.
                mGattCharacteristic.setValue(str2Bcd("04"+etMeterNo.getText().toString()+"AA"));
                mBLE.writeCharacteristic(mGattCharacteristic);
            }
        });
        F(R.id.szdjr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(etMeterNo.getText().toString())){
                    Toast.makeText(TestBlueToothActivity.this,"请输入表具编号",Toast.LENGTH_SHORT).show();
                    return;
                }
                showDialog("正在等待盒子响应....");
                mGattCharacteristic.setValue(str2Bcd("07"+etMeterNo.getText().toString()+"03"));
                mBLE.writeCharacteristic(mGattCharacteristic);
            }
        });
        F(R.id.dqdjr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(etMeterNo.getText().toString())){
                    Toast.makeText(TestBlueToothActivity.this,"请输入表具编号",Toast.LENGTH_SHORT).show();
                    return;
                }
                showDialog("正在等待盒子响应....");
                mGattCharacteristic.setValue(str2Bcd("08"+etMeterNo.getText().toString()));
                mBLE.writeCharacteristic(mGattCharacteristic);
            }
        });
        F(R.id.szscpl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(etMeterNo.getText().toString())){
                    Toast.makeText(TestBlueToothActivity.this,"请输入表具编号",Toast.LENGTH_SHORT).show();
                    return;
                }
                showDialog("正在等待盒子响应....");
                // Padding goes right after the code, so a fixed suffix stays byte-aligned: "09" +
                // "123" + "0102" becomes "0901230102", giving {0x09, 0x01, 0x23, 0x01, 0x02}.
                mGattCharacteristic.setValue(str2Bcd("09"+etMeterNo.getText().toString()+"0102"));
                mBLE.writeCharacteristic(mGattCharacteristic);
            }
        });
        F(R.id.dqscpl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(etMeterNo.getText().toString())){
                    Toast.makeText(TestBlueToothActivity.this,"请输入表具编号",Toast.LENGTH_SHORT).show();
                    return;
                }
                showDialog("正在等待盒子响应....");
                // The code "0A" packs to the byte 0x0A because str2Bcd maps the letter A to 10.
                mGattCharacteristic.setValue(str2Bcd("0A"+etMeterNo.getText().toString()));
                mBLE.writeCharacteristic(mGattCharacteristic);
            }
        });
        F(R.id.szsz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(etMeterNo.getText().toString())){
                    Toast.makeText(TestBlueToothActivity.this,"请输入表具编号",Toast.LENGTH_SHORT).show();
                    return;
                }
                showDialog("正在等待盒子响应....");
                SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
                // The meter number is followed by the current 12-digit yyMMddHHmmss time, six more
                // bytes.
                mGattCharacteristic.setValue(str2Bcd("0B"+etMeterNo.getText().toString()+sdf.format(new Date())));
                mBLE.writeCharacteristic(mGattCharacteristic);
            }
        });
        F(R.id.dqsz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(etMeterNo.getText().toString())){
                    Toast.makeText(TestBlueToothActivity.this,"请输入表具编号",Toast.LENGTH_SHORT).show();
                    return;
                }
                showDialog("正在等待盒子响应....");
                SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
                mGattCharacteristic.setValue(str2Bcd("0C"+etMeterNo.getText().toString()));
                mBLE.writeCharacteristic(mGattCharacteristic);
            }
        });
        F(R.id.dqrjbb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("正在等待盒子响应....");
                SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
                // Codes "0D" and "0E" carry no meter number, so these two buttons skip the
                // empty-field check.
                mGattCharacteristic.setValue(str2Bcd("0D"));
                mBLE.writeCharacteristic(mGattCharacteristic);
            }
        });
        F(R.id.dqcbjd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("正在等待盒子响应....");
                SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
                mGattCharacteristic.setValue(str2Bcd("0E"));
                mBLE.writeCharacteristic(mGattCharacteristic);
            }
        });

    }

    @Override
    protected void initData() {
        mHandler = new Handler();
        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        mBLE = new BluetoothLeClass(this);
        // finish() does not return from this method, so the listeners and the adapter below are
        // still set up after a failed initialize.
        if (!mBLE.initialize()) {
            finish();
        }
        // These listeners route service discovery and characteristic data from mBLE back into this
        // activity.
        mBLE.setOnServiceDiscoverListener(mOnServiceDiscover);
        mBLE.setOnDataAvailableListener(mOnDataAvailable);
        initAdapter();
        // Needs listView, which initView looks up, to exist before this runs.
        listView.setAdapter(deviceAdapter);
    }
    private void initAdapter() {
        // The list is created only once, so calling initAdapter again keeps the devices already
        // scanned.
        if (deviceList == null) {
            deviceList = new ArrayList<>();
        }
        deviceAdapter = new BleDeviceAdapter<DeviceEntity>(this, R.layout.manager_create_task_rc_item, deviceList) {
            @Override
            public void convert(final ViewHolder holder, final DeviceEntity deviceMap) {
                // A device with no name is shown by its address instead.
                if(deviceMap.device.getName()!=null){
                    holder.setText(R.id.cjq_name_tv, deviceMap.device.getName());
                }else{
                    holder.setText(R.id.cjq_name_tv, deviceMap.device.getAddress());
                }
                // A connected row shows 断开 on the select button and switches the sync button's
                // background and text color; otherwise it shows 连接.
                holder.setText(R.id.select_btn, deviceMap.connected ? "断开" : "连接");
                holder.setBackground(R.id.sync_btn, deviceMap.connected ? R.drawable.border_corner_bg2 : R.drawable.gray2_corner_bg);
                holder.setTextColor(R.id.sync_btn, deviceMap.connected ? R.color.gray_888 : R.color.white);
                //连接或断开设备
                holder.getView(R.id.select_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Disconnect clears the flag and refreshes at once, while connect only
                        // shows the spinner; the flag turns true later in mOnServiceDiscover,
                        // which also dismisses the spinner.
                        if (deviceMap.connected) {
                            mBLE.disconnect();
                            deviceMap.connected = false;
                            notifyDataSetChanged();
                        }else {
                            showDialog("正在连接....");
                            mBLE.connect(deviceMap.device.getAddress());
                        }
                    }
                });
                //设备不可测试时给出提示
                holder.getView(R.id.sync_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sync button only explains why testing is unavailable: connected
                        // without a matching characteristic, or not connected; when both
                        // conditions are met the click does nothing.
                        if (!deviceMap.connected||mGattCharacteristic==null) {
                            if(deviceMap.connected&&mGattCharacteristic==null){
                                Toast.makeText(TestBlueToothActivity.this,"当前设备无法测试",Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(TestBlueToothActivity.this,"设备未连接",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        };
    }

    private BluetoothLeClass.OnServiceDiscoverListener mOnServiceDiscover=new BluetoothLeClass.OnServiceDiscoverListener() {
        @Override
        public void onServiceDiscover(BluetoothGatt gatt) {
            dismissDialog();
            // Every entity whose address equals the GATT device's address is marked connected.
            for(DeviceEntity device:deviceList){
                if(device.device.getAddress().equals(gatt.getDevice().getAddress())){
                    device.connected=true;
                }
            }
            displayGattServices(mBLE.getSupportedGattServices());
            // Posted through mHandler, which belongs to the main thread, so the list refresh runs
            // there.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    deviceAdapter.notifyDataSetChanged();
                }
            });
        }
    };

    private BluetoothLeClass.OnDataAvailableListener mOnDataAvailable=new BluetoothLeClass.OnDataAvailableListener() {
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            // Dialogs are touched inside runOnUiThread so the reply is handled on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                        // The shared characteristic is replaced by the reported one, and its
                        // current value is read as the box's reply.
                        mGattCharacteristic=characteristic;
                        byte[] bytes = characteristic.getValue();
                    // Example: {0x02, 0x01, 0x23} becomes "020123" and then "20123" once the
                    // leading zero is dropped.
                    String r = bcd2Str(bytes);
                    dismissDialog();
                    showAlertDialog("接收到盒子返回数据：\n"+r);
                }
            });

        }
    };

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void onDestroy() {
        scanLeDevice(false);
        // onDestroy and finish both stop the scan and disconnect and close mBLE.
        mBLE.disconnect();
        mBLE.close();
        super.onDestroy();
    }

    @Override
    public void finish() {
        scanLeDevice(false);
        mBLE.disconnect();
        mBLE.close();
        super.finish();
    }

    /**
     * Walks every characteristic of every service; each one whose UUID matches becomes
     * mGattCharacteristic with notifications enabled, so with several matches the last wins. A
     * null list does nothing.
     */
    private void displayGattServices(List<BluetoothGattService> gattServices) {
        if (gattServices == null) return;
        for (BluetoothGattService gattService : gattServices) {
            List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                if(gattCharacteristic.getUuid().toString().equals(BLE_UUID)){
                    mGattCharacteristic=gattCharacteristic;
                    mBLE.setCharacteristicNotification(gattCharacteristic,true);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Hides the device list and shows the scroll panel that holds the
                            // command buttons.
                            listView.setVisibility(View.GONE);
                            findViewById(R.id.scroll).setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }
    }

    public void showAlertDialog(String msg){
        // Each call builds and shows a new one-button alert that closes on 确认.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               dialog.dismiss();
            }
        });
        builder.setMessage(msg);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void showDialog(String message) {
        // The dialog is reused while it exists: a second call only swaps the message and does not
        // show it twice.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCanceledOnTouchOutside(false); // 点击旁边不消失
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void dismissDialog() {
        if (progressDialog == null) return;
        progressDialog.dismiss();
        // Clearing the field makes the next showDialog build a fresh dialog; with no dialog this
        // method does nothing.
        progressDialog = null;
    }

    private void scanLeDevice(final boolean enable) {
        if (enable) {
            // The stop runs after SCAN_PERIOD milliseconds on mHandler and also refreshes the
            // options menu; passing false stops the scan at once.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScanning = false;
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    invalidateOptionsMenu();
                }
            }, SCAN_PERIOD);
            mScanning = true;
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only devices whose advertised name begins with "SDYXHT" are kept; the early
                    // return drops repeat advertisements of an address already listed.
                    if(device.getName()!=null&&device.getName().startsWith("SDYXHT")){
                        for(DeviceEntity entity:deviceList){
                            if(entity.device.getAddress().equals(device.getAddress())){
                                return;
                            }
                        }
                        deviceList.add(new DeviceEntity(device));
                        deviceAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    };

    /**
     * Each byte's high nibble and then its low nibble are appended as decimal numbers, so digit
     * nibbles give one character each.
     */
    public static String bcd2Str(byte[] bytes) {
        StringBuffer temp = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            temp.append((byte) ((bytes[i] & 0xf0) >>> 4));
            temp.append((byte) (bytes[i] & 0x0f));
        }
        // Only the first character is checked, so at most one zero is removed: "0012" becomes
        // "012".
        return temp.toString().substring(0, 1).equalsIgnoreCase("0") ? temp.toString()
                .substring(1) : temp.toString();
    }

    /**
     * Packs two characters per byte with the first as the high nibble; digits map to 0-9 and
     * letters from a or A upward map to 10 upward, so "ab" and "AB" both give 0xAB.
     */
    public static byte[] str2Bcd(String asc) {
        int len = asc.length();
        int mod = len % 2;

        // Odd-length input gets a '0' after the two-character command code, so the meter number
        // is padded and the code stays whole: "02"+"123" gives {0x02,0x01,0x23}. A single
        // character is padded in front, so "1" gives {0x01}.
        if (mod != 0) {
            asc = len > 2 ? asc.substring(0, 2) + "0" + asc.substring(2) : "0" + asc;
            len = asc.length();
        }

        byte abt[] = new byte[len];
        // Padding above has made any length of at least two even, so the output holds len / 2
        // bytes; empty input gives an empty array.
        if (len >= 2) {
            len = len / 2;
        }

        byte bbt[] = new byte[len];
        // The loop reads characters as bytes, so each nibble is found by subtracting the character
        // code of '0', 'a' or 'A'.
        abt = asc.getBytes();
        int j, k;

        for (int p = 0; p < asc.length()/2; p++) {
            if ( (abt[2*p] >= '0') && (abt[2*p] <= '9')) {
                j = abt[2*p] - '0';
            } else if ( (abt[2*p] >= 'a') && (abt[2*p] <= 'z')) {
                j = abt[2*p] - 'a' + 0x0a;
            } else {
                j = abt[2*p] - 'A' + 0x0a;
            }

            if ( (abt[2*p+1] >= '0') && (abt[2*p+1] <= '9')) {
                k = abt[2*p+1] - '0';
            } else if ( (abt[2*p+1] >= 'a') && (abt[2*p+1] <= 'z')) {
                k = abt[2*p+1] - 'a' + 0x0a;
            } else {
                k = abt[2*p+1] - 'A' + 0x0a;
            }

            // High nibble shifted four bits plus low nibble: '4','5' gives 0x45. The byte cast
            // keeps the low eight bits, so 0xAA is stored as -86 with the same bits.
            int a = (j << 4) + k;
            byte b = (byte) a;
            bbt[p] = b;
        }
        return bbt;
    }

}
