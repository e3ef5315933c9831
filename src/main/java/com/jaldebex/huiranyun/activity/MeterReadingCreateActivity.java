/*
 * Lets the user pick a nearby Bluetooth LE collector for a stored reading plan and loads that
 * plan's meters into it. Scan results whose name starts with "SDYXHT" fill a list, and tapping a
 * row connects to that device. A fresh connection first sends the current time, then each meter
 * number in turn, then a start command carrying the task type. Every command is written to one
 * characteristic and the reply arrives as a notification on it, where displayData reads a
 * two-character header to choose the next step. A background thread counts seconds after each
 * command and reports a timeout after ten; a confirmed start saves status 11 and the device
 * address into the plan and closes the screen.
 */
package com.jaldebex.huiranyun.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothGatt;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.adapter.BleDeviceAdapter;
import com.jaldebex.huiranyun.bluetooth.BluetoothLeService;
import com.jaldebex.huiranyun.bluetooth.CharacteristicData;
import com.jaldebex.huiranyun.dao.MeterReadingPlanEntityDao;
import com.jaldebex.huiranyun.dao.ReadingPlanMeterEntityDao;
import com.jaldebex.huiranyun.entity.MeterReadingPlanEntity;
import com.jaldebex.huiranyun.entity.ReadingPlanMeterEntity;
import com.jaldebex.huiranyun.greendao.GreenDaoManager;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.utils.ToastUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.util.TextUtils;

public class MeterReadingCreateActivity extends BaseActivity {


    private static final String TAG = "MeterReadingCreateActivity";

    /**
     * Both UUIDs are used for every write and for the notify subscription, so commands and replies
     * share one characteristic.
     */
    private static final String BLE_CHARAC_UUID = "a9bdc753-b202-4cc4-add5-a5496b0e64b2";

    private static final String BLE_SERVER_UUID = "8afaa94e-bdab-491e-8bcc-48e011ba98b3";

    /**
     * Both DAOs come from the shared greenDAO session; they are read in initData and written when
     * the time sync or the whole sync succeeds.
     */
    ReadingPlanMeterEntityDao meterEntityDao = GreenDaoManager.getInstance().getDaoSession().getReadingPlanMeterEntityDao();
    MeterReadingPlanEntityDao planEntityDao = GreenDaoManager.getInstance().getDaoSession().getMeterReadingPlanEntityDao();
    /**
     * Non-empty while a connection is wanted; onDisConnected uses it to choose between
     * reconnecting and giving up, so a user-chosen disconnect clears it first.
     */
    private String lastConnectedAddr = "";

    /**
     * 计划的id
     */
    private String planId;

    /**
     * 计划中所有的表
     */
    private List<ReadingPlanMeterEntity> meterList;

    /**
     * bluetooth
     */
    private BleDevice bleDevice;
    private List<BleDevice> deviceList;
    private BleDeviceAdapter<BleDevice> deviceAdapter;

    /**
     * ui组件
     */
    private ListView listView;
    private SwipeRefreshLayout refreshLayout;

    /**
     * 需要同步的表的id
     */
    private List<String> sycnMeterIds;
    /**
     * Loaded once in initData and updated in place, so the time-sync write and the final status
     * write both go to this row.
     */
    private MeterReadingPlanEntity planEntity;
    /**
     * Set just before the time command is sent, and stored in the plan only after the device
     * answers header 01 with value 01.
     */
    private String sycnTime;
    /**
     * Task type from the intent, default 1; it becomes the last digit of the start command, so
     * type 1 sends "0F01".
     */
    private int type;

    private ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_create_task_layout);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Without BLE the user is told and the screen closes once they confirm; returning here
        // also skips the scan rule setup.
        if (!BleManager.getInstance().isSupportBle()) {
            showAlertDialog("当前设备不支持该功能", new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    finish();
                    super.handleMessage(msg);
                }
            });
            return;
        } else {
            BleManager.getInstance().enableBluetooth();
        }
        // Scans stop after 10 seconds, which ends the pull-to-refresh spinner through
        // onScanFinished, and the library does not connect automatically.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setAutoConnect(false)
                .setScanTimeOut(10000)
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the address keeps a late disconnect callback from queueing a reconnect, and
        // clearing timerRun ends the timer thread's loop after its current one-second sleep.
        lastConnectedAddr = "";
        timerRun = false;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (bleDevice != null) {
            if (BleManager.getInstance().isConnected(bleDevice)) {
                BleManager.getInstance().disconnect(bleDevice);
            }
        }

    }

    @Override
    protected void initView() {
        titleViewContraller = new TitleViewContraller(F(R.id.create_task_title), this);
        titleViewContraller.setCenterTvText("创建任务").setTextColor(R.color.white).setRightClick(this);
        listView = (ListView) F(R.id.cjq_manager_rc);
        refreshLayout = (SwipeRefreshLayout) F(R.id.create_task_swf);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initData() {
        planId = getIntent().getStringExtra("planId");
        type = getIntent().getIntExtra("type", 1);
        // unique() gives the single plan row for the id; the meter list feeds sortMeters, so both
        // must be loaded before it runs.
        planEntity = planEntityDao.queryBuilder().where(MeterReadingPlanEntityDao.Properties.Id.eq(planId)).unique();
        meterList = meterEntityDao.queryBuilder().where(ReadingPlanMeterEntityDao.Properties.PlanId.eq(planId)).list();
        // Below Android 5.0 the scan waits until the user confirms the warning.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            showAlertDialog("您的手机系统版本过低，抄表过程中可能会出现未知错误", new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    BleManager.getInstance().scan(scanCallback);
                    super.handleMessage(msg);
                }
            });
        } else {
            BleManager.getInstance().scan(scanCallback);
        }
        sycnMeterIds = sortMeters();
        initAdapter();
        listView.setAdapter(deviceAdapter);
        // The thread starts idle, because timerCount stays -1 until the first sync command is
        // sent.
        timeeThread.start();
        // Pull to refresh starts a new scan; devices already in deviceList stay, and onLeScan
        // skips them by MAC.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                BleManager.getInstance().scan(scanCallback);
            }
        });
    }

    private void initAdapter() {
        if (deviceList == null) {
            deviceList = new ArrayList<>();
        }
        deviceAdapter = new BleDeviceAdapter<BleDevice>(this, R.layout.manager_create_task_rc_item, deviceList) {
            @Override
            public void convert(ViewHolder holder, final BleDevice deviceMap) {
                // A device without a name is shown by its MAC.
                if (deviceMap.getName() != null) {
                    holder.setText(R.id.cjq_name_tv, deviceMap.getName());
                } else {
                    holder.setText(R.id.cjq_name_tv, deviceMap.getMac());
                }
                holder.setVisible(R.id.sync_btn, View.GONE);
                holder.getView(R.id.select_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on a row whose device is connected disconnects it, and clearing
                        // lastConnectedAddr makes onDisConnected close the dialog instead of
                        // reconnecting. Any other tap records the row's MAC and connects through
                        // gattCallback.
                        if (bleDevice != null && BleManager.getInstance().isConnected(deviceMap)) {
                            BleManager.getInstance().disconnect(bleDevice);
                            lastConnectedAddr = "";
                            notifyDataSetChanged();
                        } else {
                            lastConnectedAddr = deviceMap.getMac();
                            showProgressDialogNew("正在连接....");
                            BleManager.getInstance().connect(deviceMap, gattCallback);
                        }
                    }
                });
            }
        };
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.right_container:
                // The title's right button opens the QR scanner and asks for its result with
                // request code 0x02.
                startActivityForResult(new Intent(this, QRcodeScanerActivity.class), 0x02);
                break;
        }

    }

    /**
     * 扫描
     */
    BleScanCallback scanCallback = new BleScanCallback() {
        @Override
        public void onScanStarted(boolean success) {
            refreshLayout.setRefreshing(true);
        }

        @Override
        public void onScanning(BleDevice result) {
        }

        @Override
        public void onScanFinished(List<BleDevice> scanResultList) {
            refreshLayout.setRefreshing(false);
        }

        @Override
        public void onLeScan(BleDevice result) {
            // Only names with the "SDYXHT" prefix are listed, and a MAC already present is
            // skipped, so repeated advertisements add one row per device.
            if (result.getName() != null && result.getName().startsWith("SDYXHT")) {
                for (BleDevice mDevice : deviceList) {
                    if (mDevice.getMac().equals(result.getMac())) {
                        return;
                    }
                }
                deviceList.add(result);
                deviceAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * gatt
     */
    BleGattCallback gattCallback = new BleGattCallback() {
        @Override
        public void onStartConnect() {

        }

        @Override
        public void onConnectFail(BleDevice bleDevice, BleException exception) {

        }

        // Time is synced only when the connected device differs from the one already held, so a
        // reconnect to the same device resumes without restarting the time sync. The one-second
        // delay leaves time before the first write. A link that comes up after the screen is gone
        // is closed at once.
        @Override
        public void onConnectSuccess(BleDevice bleDeviceConnected, BluetoothGatt gatt, int status) {
            if (isDestroyed()) {
                BleManager.getInstance().disconnect(bleDeviceConnected);
                return;
            }
            lastConnectedAddr = bleDeviceConnected.getMac();
            dismissProgressDialogNew();
            if (bleDevice == null || (!bleDeviceConnected.getMac().equals(bleDevice.getMac()))) {
                showProgressDialogNew("正在同步时间...");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Two forms of one instant: the 12-digit form follows the "01" header to
                        // the device, the readable form is kept for the plan once the device
                        // confirms.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date time = new Date();
                        sycnTime = sdf1.format(time);
                        writeCharacteristic("01" + sdf.format(time));
                    }
                }, 1000);
                // bleDevice is set right after the delayed write is scheduled and before it runs,
                // so writeCharacteristic targets the newly connected device.
                bleDevice = bleDeviceConnected;
            }
            deviceAdapter.notifyDataSetChanged();
        }

        // If lastConnectedAddr is still set, the drop was not user-initiated, so a reconnect to
        // the same device is tried after 5 seconds, unless the screen is gone by then. Clearing the
        // address afterwards means a second drop before the reconnect succeeds does not queue
        // another attempt.
        @Override
        public void onDisConnected(boolean isActiveDisConnected, final BleDevice bleDeviceDisconnected, BluetoothGatt gatt, int status) {
            if (!TextUtils.isEmpty(lastConnectedAddr)) {
                showProgressDialogNew("正在连接...");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroyed()) BleManager.getInstance().connect(bleDeviceDisconnected, gattCallback);
                    }
                }, 5000);
            } else {
                dismissProgressDialogNew();
            }
            lastConnectedAddr = "";
        }
    };

    BleNotifyCallback notifyCallback = new BleNotifyCallback() {
        @Override
        public void onNotifySuccess() {
        }

        @Override
        public void onNotifyFailure(BleException exception) {
        }

        @Override
        public void onCharacteristicChanged(byte[] data) {
            // The reply is split after its first two characters: "0201" gives header "02" and
            // value "01", and a reply of only two characters gives an empty value.
            String result = AppCons.bytesToHexString(data);
            CharacteristicData characteristicData = new CharacteristicData();
            Log.i("BleSendReceive:", "Receive:" + result);
            characteristicData.header = result.substring(0, 2);
            if (result.length() > 2) {
                characteristicData.value = result.substring(2, result.length());
            } else {
                characteristicData.value = "";
            }
            displayData(characteristicData.header, characteristicData.value);
            dismissProgressDialog();
        }
    };


    BleWriteCallback writeCallback = new BleWriteCallback() {

        @Override
        public void onWriteSuccess(int current, int total, byte[] justWrite) {
            Log.i("=======", BluetoothLeService.bcd2Str(justWrite));
        }

        @Override
        public void onWriteFailure(BleException exception) {
            // On a failed write the sync timer is left running, so a pending sync step still ends
            // with the timeout message about ten seconds later.
            dismissProgressDialog();
            Log.i("=======", exception.getDescription());
        }
    };

    /**
     * Orders meter numbers by their last digit, 0 through 9, keeping list order within each digit;
     * a number ending in any other character is not added. For "123", "450", "78" the result is
     * "450", "123", "78".
     */
    private List<String> sortMeters() {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < meterList.size(); j++) {
                if (meterList.get(j).getMeterNo().substring(meterList.get(j).getMeterNo().length() - 1).equals(i + "")) {
                    ids.add(meterList.get(j).getMeterNo());
                }
            }
        }
        return ids;
    }

    public void writeCharacteristic(String str) {
        Log.i("BleSendReceive:", "send:" + str);
        // The hex-digit string is packed into bytes by str2Bcd before sending.
        byte[] sendByte = BluetoothLeService.str2Bcd(str);
        BleManager.getInstance().write(bleDevice, BLE_SERVER_UUID, BLE_CHARAC_UUID, sendByte, writeCallback);
        // Notify is registered again after each write, on the characteristic just written, so the
        // reply to this command reaches notifyCallback.
        BleManager.getInstance().notify(bleDevice, BLE_SERVER_UUID, BLE_CHARAC_UUID, notifyCallback);
    }


    /**
     * 同步管理
     */
    private void startSycn() {
        // Posted to the UI thread so the dialog and syncHandler1 are used there whatever thread
        // calls it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.show();
                // With no meter to send, it goes straight to the start command, as after the last one.
                syncHandler1.sendEmptyMessage(sycnMeterIds.size() != 0 ? 1 : 4);

            }
        });
    }

    private void stopSycn(final boolean isSuc) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                // The count stops on both outcomes, so no timeout follows a finished or failed
                // sync.
                stopTimer();
                if (isSuc) {
                    // Status 11 and the device address are stored only on success, and confirming
                    // the dialog then closes the screen.
                    planEntity.setStatus(11);
                    planEntity.setBleAddress(bleDevice.getMac());
                    planEntityDao.update(planEntity);

                    showAlertDialog("同步数据完成，开始抄表", new Handler() {
                        @Override
                        public void handleMessage(Message msg) {

                            finish();
                        }
                    });
                } else {

                    showAlertDialog("同步失败", null);
                    stopTimer();
                    // Rebuilding the queue from the full plan lets the next attempt resend every
                    // meter from the first.
                    sycnMeterIds = sortMeters();

                }

            }
        });
    }

    private void displayData(String header, String data) {
        if (header.equals("01")) {
            if (data.equals("01")) {
                planEntity.setCurrentTime(sycnTime);
                planEntityDao.update(planEntity);
                Toast.makeText(this, "同步时间成功", Toast.LENGTH_SHORT).show();
                // After a good time reply the dialog stays up and startSycn runs one second later.
                progressDialog.show();
                progressDialog.setMessage("准备同步抄表数据...");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startSycn();
                    }
                }, 1000);


            } else if (data.equals("00")) {
                Toast.makeText(this, "同步时间失败", Toast.LENGTH_SHORT).show();
            }
        } else if (header.equals("02")) {
            // For a meter reply, value 00 ends the sync as failed; 01 or 02 drops the meter just
            // sent from the head of the queue and sends the next one, or the start command once
            // the queue is empty. Any other value changes nothing and leaves the timer to end the
            // step.
            if (data.equals("00")) {
                syncHandler1.sendEmptyMessage(2);
            } else if (data.equals("01") || data.equals("02")) {
                sycnMeterIds.remove(0);
                if (sycnMeterIds.size() != 0) {
                    syncHandler1.sendEmptyMessage(1);
                } else {
                    syncHandler1.sendEmptyMessage(4);
                }
            }
        } else if (header.equals("0F")) {
            // For the start reply, a value starting with 01 is success, one starting with 00 or
            // equal to 03 is failure, and anything else waits for the timer.
            if (data.startsWith("01")) {
                stopSycn(true);
            } else if (data.startsWith("00") || data.equals("03")) {
                stopSycn(false);
            }
        }
    }

    /**
     * Steps the sync on the main looper: 1 sends the head of sycnMeterIds as "02" plus its
     * 14-digit number, 2 is a refusal, 3 is a timeout from the timer thread, 4 sends the start
     * command. Cases 1 and 4 restart the ten-second count for the reply.
     */
    Handler syncHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Log.i("同步的表", sycnMeterIds.get(0));
                    progressDialog.setMessage("正在同步数据，剩余" + sycnMeterIds.size() + "个");
                    reSetTimer();
                    writeCharacteristic("02" + getMeterNo(sycnMeterIds.get(0)));
                    break;
                case 2:
                    stopSycn(false);
                    break;
                case 3:
                    stopSycn(false);
                    ToastUtils.showShort("同步超时");
                    break;
                case 4:
                    progressDialog.setMessage("同步完成，正在启动抄表...");
                    writeCharacteristic("0F0" + type);
                    reSetTimer();
                    break;

            }
        }
    };
    /**
     * -1 means no reply is awaited; otherwise it is the seconds since the last command, read and
     * written by both the timer thread and the main thread.
     */
    private int timerCount = -1;
    private boolean timerRun = true;
    /**
     * Every second while timerRun holds, a running count is advanced; at 10 it goes back to 0 and
     * message 3 is sent, and the timeout handler then stops the count through stopSycn.
     */
    private Thread timeeThread = new Thread(new Runnable() {
        @Override
        public void run() {
            while (timerRun) {
                try {
                    Thread.sleep(1000);
                    if (timerCount != -1) {
                        timerCount++;
                        Log.i("当前耗时", timerCount + "");
                        if (timerCount == 10) {
                            timerCount = 0;
                            syncHandler1.sendEmptyMessage(3);
                        }
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    });

    private void stopTimer() {
        timerCount = -1;
    }

    private void reSetTimer() {
        timerCount = 0;
    }

    /**
     * Fits a meter number to exactly 14 characters: a longer one keeps its last 14, a shorter one
     * is left-padded with zeros, so "12345" becomes nine zeros followed by "12345".
     */
    String getMeterNo(String no) {
        if (no.length() == 14) {
            return no;
        } else if (no.length() > 14) {
            return no.substring(no.length() - 14);
        }
        return "00000000000000".substring(0, 14 - no.length()) + no;
    }


    /**
     * The optional handler receives message 0 after the confirm button closes the dialog; with
     * null, confirming only closes it. Callers use this to finish the screen or start a scan once
     * the user has read the message.
     */
    public void showAlertDialog(String msg, final Handler handler) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (handler != null) {
                    handler.sendEmptyMessage(0);
                }

            }
        });
        builder.setMessage(msg);
        builder.create().show();
    }
}
