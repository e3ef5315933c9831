/*
 * Runs a meter-reading workflow: it lists locally stored reading plans, collects readings for one
 * plan from a Bluetooth LE reading box, and uploads collected plans to a server. A collect tap
 * loads the plan's meters from greenDAO, scans for and connects to the plan's box address, then
 * sends "0E" to ask the box for its progress. A complete progress reply starts syncData, which
 * sends one "03" request per meter. Each notification reply goes through displayData, which stores
 * the reading and posts a syncHandler message that triggers the next request, while a background
 * thread posts a timeout after ten silent seconds. Plan statuses 11 and 12 are listed under one
 * tab and 13 under the other, where such plans can be submitted or deleted.
 */
package com.jaldebex.huiranyun.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothGatt;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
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
import com.jaldebex.huiranyun.adapter.MeterReadTaskAdapter;
import com.jaldebex.huiranyun.bluetooth.BluetoothLeService;
import com.jaldebex.huiranyun.bluetooth.CharacteristicData;
import com.jaldebex.huiranyun.dao.MeterReadingPlanEntityDao;
import com.jaldebex.huiranyun.dao.ReadingPlanMeterEntityDao;
import com.jaldebex.huiranyun.entity.MeterReadingPlanEntity;
import com.jaldebex.huiranyun.entity.ReadingPlanMeterEntity;
import com.jaldebex.huiranyun.entity.ReadingPlanMeterRequestEntity;
import com.jaldebex.huiranyun.greendao.GreenDaoManager;
import com.jaldebex.huiranyun.http.NohttpStringRequestNew;
import com.jaldebex.huiranyun.parser.BaseParser2;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * The BLE callbacks, the list click handler and syncHandler all work on the shared fields
 * planEntity, meterList, syncIndex, faiildCount and timerCount, so these fields always describe
 * the one plan most recently tapped.
 */
public class MeterReadingTaskActivity2 extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    TextView tvExcuting;
    TextView tvFinished;
    List<MeterReadingPlanEntity> dataList = new ArrayList<>();

    /**
     * True from the moment a collect tap starts a scan until the first connect succeeds or the
     * first disconnect of the chosen device is seen; while it is true, such a disconnect triggers
     * one delayed reconnect.
     */
    boolean firstConnect = false;
    /**
     * Both DAOs are fetched once, at construction, from the greenDAO session; meter rows are
     * linked to a plan through PlanId.
     */
    ReadingPlanMeterEntityDao meterEntityDao = GreenDaoManager.getInstance().getDaoSession().getReadingPlanMeterEntityDao();
    MeterReadingPlanEntityDao planEntityDao = GreenDaoManager.getInstance().getDaoSession().getMeterReadingPlanEntityDao();

    private BleDevice bleDevice;
    /**
     * Registered on the same characteristic the commands are written to, so every reply from the
     * box arrives in onCharacteristicChanged.
     */
    BleNotifyCallback notifyCallback = new BleNotifyCallback() {       //特征值数据返回接口
        @Override
        public void onNotifySuccess() {
            //订阅成功，开始接收数据
        }

        @Override
        public void onNotifyFailure(BleException exception) {
            //订阅失败
        }

        @Override
        public void onCharacteristicChanged(byte[] data) {
            //接收到数据
            String receiveHex = AppCons.bytesToHexString(data);
            CharacteristicData cd = new CharacteristicData();
            Log.i("BleSendReceive:", "Receive:" + receiveHex);
            // The first byte, as two hex characters, is the command code the reply answers ("03"
            // or "0E"), and the rest is its payload, empty for a one-byte reply. Example: bytes 03
            // 01 00 01 23 45 give header "03" and value "0100012345".
            cd.header = receiveHex.substring(0, 2);
            if (receiveHex.length() > 2) {
                cd.value = receiveHex.substring(2, receiveHex.length());
            } else {
                cd.value = "";
            }
            // displayData parses the payload and moves the sync loop on through syncHandler
            // messages.
            MeterReadingTaskActivity2.this.displayData(cd.header, cd.value);
            MeterReadingTaskActivity2.this.dismissProgressDialog();
        }
    };
    BleGattCallback gattCallback = new BleGattCallback() {        //特征值连接相关接口
        @Override
        public void onStartConnect() {

        }

        @Override
        public void onConnectFail(BleDevice bleDevice, BleException exception) {
        }

        @Override
        public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
            if (isDestroyed()) {         //页面已退出，关闭迟到的连接
                BleManager.getInstance().disconnect(bleDevice);
                return;
            }
            // Keeps the device for writeCharacteristic and onDestroy, clears firstConnect so later
            // drops are not retried, then asks for progress with "0E"; the reply, handled in
            // displayData, decides whether collection starts.
            MeterReadingTaskActivity2.this.bleDevice = bleDevice;
            firstConnect = false;
            MeterReadingTaskActivity2.this.showProgressDialogNew("正在获取抄表进度...");
            MeterReadingTaskActivity2.this.writeCharacteristic("0E");
        }

        // A reconnect is attempted only while firstConnect is still true, meaning the link dropped
        // before any connection succeeded in this attempt. It retries once after 5 seconds, if the
        // page is still there. After that firstConnect is false, so a second drop just closes the
        // dialog.
        @Override
        public void onDisConnected(boolean isActiveDisconnect, BleDevice device, BluetoothGatt gatt, int status) {
            // Disconnects of any device other than the one chosen for the current plan are
            // ignored, so dropping a box used for a different plan neither retries nor closes the
            // dialog.
            if (!device.getMac().equals(choosenMacAddr)) return;
            if (firstConnect) {         //连接失败时重连，5秒后开始
                MeterReadingTaskActivity2.this.showProgressDialogNew("正在连接...");
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroyed()) BleManager.getInstance().connect(device, gattCallback);
                    }
                }, 5000);
            } else {
                MeterReadingTaskActivity2.this.dismissProgressDialogNew();
            }
            firstConnect = false;
        }
    };
    private static final String BLE_SERVER_UUID = "8afaa94e-bdab-491e-8bcc-48e011ba98b3";        //表具的特征值
    private static final String BLE_CHARAC_UUID = "a9bdc753-b202-4cc4-add5-a5496b0e64b2";

    /**
     * A successful write only logs. A failed write closes the progress dialog but leaves
     * timerCount unchanged, so during collection the ten-second timeout still runs.
     */
    BleWriteCallback writeCallback = new BleWriteCallback() {       //发送数据后返回结果的接口
        @Override
        public void onWriteSuccess(int current, int total, byte[] justWrite) {
            Log.i("=======", BluetoothLeService.bcd2Str(justWrite));
        }

        @Override
        public void onWriteFailure(BleException exception) {
            MeterReadingTaskActivity2.this.dismissProgressDialog();
            Log.i("=======", exception.getDescription());
        }
    };

    BleScanCallback scanCallback = new BleScanCallback() {        //扫描接口
        // Records whether the chosen MAC was seen in the current scan; onScanStarted resets it so
        // each scan starts from false.
        boolean isFindDevice = false;

        @Override
        public void onScanStarted(boolean success) {          //开始扫描
            isFindDevice = false;
        }

        @Override
        public void onLeScan(BleDevice bleDevice) {
            // Matching is by exact MAC string against choosenMacAddr; on a match the scan is
            // cancelled, and if onScanFinished runs afterwards it sees isFindDevice true and shows
            // no alert.
            if (bleDevice.getMac().equals(choosenMacAddr)) {
                MeterReadingTaskActivity2.this.showProgressDialogNew("正在连接...");
                BleManager.getInstance().connect(bleDevice, gattCallback);         //连接查找到的设备
                isFindDevice = true;
                BleManager.getInstance().cancelScan();
            }
        }

        @Override
        public void onScanning(BleDevice result) {

        }

        // The scan is limited to 10 seconds by the rule set in onCreate.
        @Override
        public void onScanFinished(List<BleDevice> scanResultList) {         //扫描结束，未找到设备时提示
            MeterReadingTaskActivity2.this.dismissProgressDialogNew();
            if (!isFindDevice) {
                MeterReadingTaskActivity2.this.showAlertDialog("没有扫描到设备！", null);
            }
        }
    };

    /**
     * MAC of the box for the plan being collected; it is set before each scan and used to filter
     * both scan results and disconnect events.
     */
    private String choosenMacAddr;

    /**
     * Index of the next meter in meterList to request. A value of 0 means no "03" request is
     * outstanding, and it is set back to 0 when a run finishes or times out.
     */
    private int syncIndex = 0;
    /**
     * Count of meters in the current run whose "03" reply did not start with "01"; at the end of
     * the run, zero sets the plan to status 13 and anything else sets it to 12.
     */
    private int faiildCount = 0;
    /**
     * Seconds since the last "03" request, or -1 while the timeout is stopped. reSetTimer sets it
     * to 0, stopTimer sets it to -1, and timeeThread counts it up.
     */
    private int timerCount = -1;

    /**
     * Cleared in onDestroy so that timeeThread leaves its loop after the one-second sleep it is
     * in.
     */
    private boolean timerRun = true;
    /**
     * Ticks once per second after initData starts it. After a request sets timerCount to 0, the
     * tenth tick with no reply brings it to 10, wraps it to 0 and posts message 3, whose handler
     * then stops the timer.
     */
    private Thread timeeThread = new Thread(new Runnable() {
        @Override
        public void run() {

            while (timerRun) {
                try {
                    Thread.sleep(1000);

                    if (timerCount == -1) continue;
                    timerCount += 1;
                    if (timerCount == 10) {
                        timerCount = 0;
                        syncHandler.sendEmptyMessage(3);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    });
    /**
     * Created during construction on the main thread, so messages posted from timeeThread and from
     * displayData are handled there. Code 1 means request the next meter, 2 means count a failure
     * and then request the next meter, 3 means timeout, and 4 closes the dialog and resets without
     * an alert.
     */
    private Handler syncHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 4) {
                MeterReadingTaskActivity2.this.dismissProgressDialogNew();
                MeterReadingTaskActivity2.this.stopTimer();
                syncIndex = 0;
                return;
            }
            // Resetting syncIndex makes displayData ignore a late reply, and the plan's status is
            // left unchanged.
            if (msg.what == 3) {        //超过10秒钟没有应答时，视为失败
                MeterReadingTaskActivity2.this.dismissProgressDialogNew();
                MeterReadingTaskActivity2.this.showAlertDialog("设备连接超时，采集失败", null);
                MeterReadingTaskActivity2.this.stopTimer();
                syncIndex = 0;
                return;
            }

            // Failure and success both continue with syncData and differ only in the count, so one
            // bad meter does not stop the run.
            if (msg.what == 2) {                      //返回数值失败时，标记
                faiildCount += 1;
                syncData();
            } else if (msg.what == 1) {
                syncData();                       //返回数值正确时，继续下一条抄表
            }

        }
    };

    /**
     * Set on every item tap before the button is identified. The sync loop, the confirm handlers
     * and the completion step all read this field.
     */
    private MeterReadingPlanEntity planEntity;          //点击的抄表任务，执行
    /**
     * Meters to collect for planEntity, in query order; syncData walks through it by syncIndex,
     * and the delete handlers reuse the field.
     */
    private List<ReadingPlanMeterEntity> meterList;
    private BaseQuickAdapter mAdapter;

    @Override
    protected void initView() {
        refreshLayout = ((SwipeRefreshLayout) F(R.id.refresh_layout));
        recyclerView = ((RecyclerView) F(R.id.rv_task_list));
        tvExcuting = (TextView) F(R.id.tv_excuting);
        tvFinished = (TextView) F(R.id.tv_finished);
        C(tvFinished);
        C(tvExcuting);
        TitleViewContraller titleViewContraller = new TitleViewContraller(F(R.id.analysis_by_time_title), this);
        titleViewContraller.setBackgroundColor(R.color.app_theme).setCenterTvText("抄表计划").setLeftTvText("").setTextColor(R.color.white);
    }

    @Override
    protected void initData() {
        // At start, only plans of the logged-in user (matched by phone number) with status 11 or
        // 12 are shown, the same set as the first tab.
        dataList = planEntityDao.queryBuilder().where(MeterReadingPlanEntityDao.Properties.UserId.eq(AppCons.getUser().getPhoneNumber())).where(MeterReadingPlanEntityDao.Properties.Status.in(11, 12)).list();
        setTextValue(R.id.meter_read_plan_total_count, "共计" + dataList.size() + "条");
        mAdapter = new MeterReadTaskAdapter(dataList);
        mAdapter.bindToRecyclerView(recyclerView);
        refreshLayout.setEnabled(false);
        mAdapter.setEnableLoadMore(false);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position comes from the adapter and indexes dataList, which is handed to the
                // adapter each time it is reloaded.
                planEntity = dataList.get(position);
                switch (view.getId()) {
                    case R.id.btn1:
                        // Status 13 plans have already been collected, so for them btn1 uploads
                        // instead of starting a collection.
                        if (planEntity.getStatus() == 13) {         //上传数据
                            submitData(planEntity);
                            break;
                        }
                        //  采集数据
                        if (planEntity.getStatus() == 11) {
                            // Status 11 collects every meter of the plan.
                            meterList = meterEntityDao.queryBuilder().where(ReadingPlanMeterEntityDao.Properties.PlanId.eq(planEntity.getId())).list();
                        } else if (planEntity.getStatus() == 12) {

                            // Status 12 collects only meters with no CurrentValue, since a failed
                            // meter is never updated. Example: if 3 of a plan's 20 meters failed
                            // earlier, 3 rows are queried, and if all 3 now answer, the plan
                            // becomes 13.
                            meterList = meterEntityDao.queryBuilder().where(ReadingPlanMeterEntityDao.Properties.PlanId.eq(planEntity.getId())).where(ReadingPlanMeterEntityDao.Properties.CurrentValue.isNull()).list();
                            faiildCount = 0;
                        }
                        Log.i("sycn", "0-----------");
                        // The current link is reused only when it is still connected and its MAC
                        // equals the plan's BleAddress. Otherwise the old device is dropped and a
                        // fresh scan looks for the plan's box, and collection continues in
                        // onConnectSuccess.
                        if (bleDevice == null || !(BleManager.getInstance().isConnected(bleDevice) && bleDevice.getMac().equals(planEntity.getBleAddress()))) {         //未连接或连接的设备不同
                            if (bleDevice != null) {
                                BleManager.getInstance().disconnect(bleDevice);//断开旧设备
                            }
                            choosenMacAddr = planEntity.getBleAddress();
                            BleManager.getInstance().scan(scanCallback);//重新建立连接
                            MeterReadingTaskActivity2.this.showProgressDialogNew("正在扫描设备...");
                            // Arms the single reconnect in onDisConnected for this attempt.
                            firstConnect = true;
                            break;
                        } else {                      //连接状态中
                            MeterReadingTaskActivity2.this.showProgressDialogNew("正在获取抄表进度");
                            // Follows the same path as onConnectSuccess: the progress reply
                            // decides whether syncData runs.
                            writeCharacteristic("0E");         //  先获取抄表进度
                            break;
                        }

                    case R.id.btn2:
                        if (planEntity.getStatus() == 12) {
                            // The handler runs only on confirm. Force-complete marks the plan 13
                            // even if some meters still have no reading, saves it, and removes it
                            // from the shown list.
                            MeterReadingTaskActivity2.this.showConfirmDialog("是否强制完成该任务？", new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    planEntity.setStatus(13);
                                    planEntityDao.update(planEntity);
                                    super.handleMessage(msg);
                                    dataList.remove(planEntity);
                                    setTextValue(R.id.meter_read_plan_total_count, "共计" + dataList.size() + "条");
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                        } else if (planEntity.getStatus() == 13) {
                            // Deletes the plan's meter rows one by one, then the plan, then the
                            // row at the tapped position, and finally refreshes the count label.
                            MeterReadingTaskActivity2.this.showConfirmDialog("是否确认删除该任务？", new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    meterList = meterEntityDao.queryBuilder().where(ReadingPlanMeterEntityDao.Properties.PlanId.eq(planEntity.getId())).list();
                                    showProgressDialogNew("正在删除...");
                                    for (ReadingPlanMeterEntity meterEntity : meterList) {
                                        meterEntityDao.delete(meterEntity);
                                    }
                                    planEntityDao.delete(planEntity);
                                    dataList.remove(position);
                                    mAdapter.notifyDataSetChanged();
                                    setTextValue(R.id.meter_read_plan_total_count, "共计" + dataList.size() + "条");
                                    super.handleMessage(msg);
                                    dismissProgressDialogNew();
                                }
                            });
                        }
                        break;
                    case R.id.btn3:

                        // btn3 deletes in the same way, whatever the plan's status.
                        MeterReadingTaskActivity2.this.showConfirmDialog("是否确认删除该任务？", new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                meterList = meterEntityDao.queryBuilder().where(ReadingPlanMeterEntityDao.Properties.PlanId.eq(planEntity.getId())).list();
                                showProgressDialogNew("正在删除...");
                                for (ReadingPlanMeterEntity meterEntity : meterList) {
                                    meterEntityDao.delete(meterEntity);
                                }
                                planEntityDao.delete(planEntity);
                                dataList.remove(position);
                                mAdapter.notifyDataSetChanged();
                                super.handleMessage(msg);
                                setTextValue(R.id.meter_read_plan_total_count, "共计" + dataList.size() + "条");
                                dismissProgressDialogNew();
                            }
                        });
                        break;

                }
            }
        });
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_theme));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Starts the timeout thread, which idles while timerCount is -1 and loops until onDestroy
        // clears timerRun.
        timeeThread.start();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//设置保持屏幕常亮，不锁屏
    }

    /**
     * Handles one reply: header "03" carries a single meter reading and header "0E" the box's own
     * reading progress, while other headers are ignored. Results that continue the sync loop are
     * passed on as syncHandler messages instead of calling syncData directly.
     */
    private void displayData(String header, String value) {
        if (header.equals("03")) {
            if (syncIndex == 0) return;
            // A payload beginning "01" marks a valid reading; anything else counts as a failure
            // for that meter.
            if (value.startsWith("01")) {
                // The 8 characters after the flag hold the reading as decimal digits with two
                // implied decimals. Example: value "0100012345" gives "00012345", which parses as
                // 12345 and is stored as "123.45".
                String valueText = value.substring(2, 10);
                // The "03" command for meterList[syncIndex] was sent just before syncIndex was
                // incremented, so the reply belongs to index syncIndex - 1. A reply that arrives
                // when syncIndex is 0 is ignored above.
                ReadingPlanMeterEntity meterEntity = meterList.get(syncIndex - 1);
                meterEntity.setCurrentValue("" + Double.parseDouble(valueText) / 100);
                meterEntityDao.update(meterEntity);
                syncHandler.sendEmptyMessage(1);
            } else {
                syncHandler.sendEmptyMessage(2);
            }
        } else if (header.equals("0E")) {
            // The payload holds three hex fields: 4 characters for the required count, 4 for the
            // success count, and the rest for the failed count. Example: "000A00070003" gives 10,
            // 7 and 3, and since 7 + 3 = 10 the box is idle, so message 1 makes syncData start at
            // syncIndex 0.
            int required = Integer.parseInt(value.substring(0, 4), 16);
            int success = Integer.parseInt(value.substring(4, 8), 16);
            int failed = Integer.parseInt(value.substring(8), 16);
            if (success + failed == required) {
                syncHandler.sendEmptyMessage(1);
            } else {
                MeterReadingTaskActivity2.this.dismissProgressDialogNew();
                showAlertDialog("抄表盒子正在抄表中，请稍后再试！\n共:" + required + "户\n成功：" + success + "户\n失败：" + failed + "户", null);
            }
        }
    }

    /**
     * Puts the timeout into its idle state; called when a run ends or times out.
     */
    private void stopTimer() {
        timerCount = -1;
    }

    /**
     * Restarts the ten-second countdown; called after each "03" request.
     */
    private void reSetTimer() {
        timerCount = 0;
    }

    /**
     * Converts the hex command with str2Bcd and writes it to the box's characteristic, then
     * subscribes to notifications on that same characteristic so replies reach notifyCallback. The
     * subscription is requested again on every write, and bleDevice must already have been set by
     * onConnectSuccess.
     */
    public void writeCharacteristic(String sendData) {
        Log.i("BleSendReceive:", "Send:" + sendData);
        BleManager.getInstance().write(
                bleDevice,
                BLE_SERVER_UUID,             //特征值信息
                BLE_CHARAC_UUID,
                BluetoothLeService.str2Bcd(sendData),
                writeCallback);
        BleManager.getInstance().notify(bleDevice, BLE_SERVER_UUID,
                BLE_CHARAC_UUID, notifyCallback);
    }

    /**
     * Brings a meter number to the 14 characters the "03" request carries: longer numbers keep
     * their last 14 characters and shorter ones are left-padded with zeros. Example: "12345" gets
     * 9 zeros and becomes "00000000012345", while a 16-character number loses its first two.
     */
    String getMeterNo(String meterNo) {
        if (meterNo.length() == 14) return meterNo;
        if (meterNo.length() > 14) return meterNo.substring(meterNo.length() - 14);
        return "00000000000000".substring(0, 14 - meterNo.length()) + meterNo;
    }

    /**
     * Sends the request for the next meter or, once the list is exhausted, finishes the run. It is
     * called first for a complete "0E" reply and then once per "03" reply or failure, so only one
     * request is outstanding at a time.
     */
    void syncData() {
        Log.i("syncIndex", syncIndex + "-----");
        if (syncIndex < meterList.size()) {
            // The progress dialog shows the meter being requested and the failure count so far.
            MeterReadingTaskActivity2.this.showProgressDialogNew("正在回传数据：\n" + meterList.get(syncIndex).getMeterNo() + "\n失败：" + faiildCount);
            String sendData = "03" + getMeterNo(meterList.get(syncIndex).getMeterNo());
            writeCharacteristic(sendData);
            // Incremented after sending, so displayData maps the reply to syncIndex - 1;
            // restarting the timer gives each meter its own ten seconds.
            syncIndex += 1;
            reSetTimer();
        } else {                                                //完成结束
            MeterReadingTaskActivity2.this.dismissProgressDialogNew();
            String alertMsg = "";
            // A run whose meterList is empty comes straight here on the first call. Status 13 is
            // set only when no meter failed in this run; otherwise status 12 makes the next
            // collect tap query just the meters still without a value.
            if (faiildCount == 0) {
                alertMsg = "所有数据采集完成";
                planEntity.setStatus(13);
            } else {
                alertMsg = "采集完成，失败" + faiildCount + "项";
                planEntity.setStatus(12);
            }
            MeterReadingTaskActivity2.this.showAlertDialog(alertMsg, null);
            planEntityDao.update(planEntity);
            syncIndex = 0;
            // The list is reloaded with status 11 and 12 plans, so a plan that reached 13 leaves
            // it.
            dataList = planEntityDao.queryBuilder().where(MeterReadingPlanEntityDao.Properties.Status.in(11, 12)).list();
            mAdapter.setNewData(dataList);
            faiildCount = 0;
            stopTimer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meterreading_task);
        // Without BLE support the page shows an alert whose confirm closes it, and returns before
        // Bluetooth is enabled or a scan rule is set.
        if (!BleManager.getInstance().isSupportBle()) {                         //检查是否支持蓝牙，若不支持提示并关闭页面
            showAlertDialog("当前设备不支持该功能", new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    MeterReadingTaskActivity2.this.finish();
                    super.handleMessage(msg);
                }
            });
            return;
        }
        BleManager.getInstance().enableBluetooth();

        // Scans stop after 10 seconds; onScanFinished then reports a device that was not seen.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setAutoConnect(false)      // 连接时的autoConnect参数
                .setScanTimeOut(10000)              // 扫描超时时间
                .build();

        BleManager.getInstance().initScanRule(scanRuleConfig);
    }

    private void reqProcess() {

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bleDevice != null && BleManager.getInstance().isConnected(bleDevice)) {                        //断开已连接的表具
            BleManager.getInstance().disconnect(bleDevice);
        }
        // Lets timeeThread leave its loop so it does not keep ticking after the page is gone.
        timerRun = false;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//退出页面清除保持屏幕常亮标记
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Switches between the two tabs by swapping text and background colours and reloading
     * dataList: status 11 and 12 for the first tab and 13 for the second, both filtered to the
     * logged-in user's phone number. The count label is updated for either tab.
     */
    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.tv_excuting:
                tvFinished.setTextColor(getResources().getColor(R.color.app_theme));
                tvFinished.setBackgroundColor(getResources().getColor(R.color.white));
                tvExcuting.setTextColor(getResources().getColor(R.color.white));
                tvExcuting.setBackgroundColor(getResources().getColor(R.color.app_theme));
                dataList = planEntityDao.queryBuilder().where(MeterReadingPlanEntityDao.Properties.UserId.eq(AppCons.getUser().getPhoneNumber())).where(MeterReadingPlanEntityDao.Properties.Status.in(11, 12)).list();
                mAdapter.setNewData(dataList);
                break;
            case R.id.tv_finished:
                tvExcuting.setTextColor(getResources().getColor(R.color.app_theme));
                tvExcuting.setBackgroundColor(getResources().getColor(R.color.white));
                tvFinished.setTextColor(getResources().getColor(R.color.white));
                tvFinished.setBackgroundColor(getResources().getColor(R.color.app_theme));
                dataList = planEntityDao.queryBuilder().where(MeterReadingPlanEntityDao.Properties.UserId.eq(AppCons.getUser().getPhoneNumber())).where(MeterReadingPlanEntityDao.Properties.Status.eq(13)).list();
                mAdapter.setNewData(dataList);
                break;
        }
        setTextValue(R.id.meter_read_plan_total_count, "共计" + dataList.size() + "条");
    }

    @Override
    public void onLoadMoreRequested() {
        // Toggles the refresh layout off and back on, leaving it enabled.
        refreshLayout.setEnabled(false);
        refreshLayout.setEnabled(true);
    }

    /**
     * Uploads only meters that have a CurrentValue, together with the plan's identifiers and time,
     * as a POST with the user's token header. On a success body the plan row is deleted locally;
     * on a failure body or a failed request only a toast is shown and the plan stays.
     */
    private void submitData(MeterReadingPlanEntity plan) {
        List<ReadingPlanMeterEntity> meterList = meterEntityDao.queryBuilder().where(ReadingPlanMeterEntityDao.Properties.PlanId.eq(plan.getId())).where(ReadingPlanMeterEntityDao.Properties.CurrentValue.isNotNull()).list();
        ReadingPlanMeterRequestEntity requestEntity = new ReadingPlanMeterRequestEntity(plan.getRhId(), plan.getRhzxId(), plan.getCurrentTime(), meterList);
        MeterReadingTaskActivity2.this.showProgressDialogNew();
        NohttpStringRequestNew request = new NohttpStringRequestNew(AppCons.METERREADING_BASE_URL + "/app/meterReadingApp/postData", RequestMethod.POST);
        request.addHeader("token", AppCons.getUser().getToken());
        request.post(requestEntity, new NohttpStringRequestNew.SuccessCallBack() {
            @Override
            public void callBack(String result) {
                MeterReadingTaskActivity2.this.dismissProgressDialogNew();
                if (new BaseParser2<>(result, null).body.isSuccess()) {
                    planEntityDao.delete(plan);
                    Toast.makeText(MeterReadingTaskActivity2.this, "提交成功", Toast.LENGTH_SHORT).show();
                    // Reloads status 13 plans, which is the content of the tab a submit tap comes
                    // from.
                    dataList = planEntityDao.queryBuilder().where(MeterReadingPlanEntityDao.Properties.Status.eq(13)).list();
                    mAdapter.setNewData(dataList);
                } else {
                    Toast.makeText(MeterReadingTaskActivity2.this, "提交失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, new NohttpStringRequestNew.FaileCallBack() {
            @Override
            public void callBack(String result) {
                MeterReadingTaskActivity2.this.dismissProgressDialogNew();
                Toast.makeText(MeterReadingTaskActivity2.this, "提交失败", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Confirm dismisses the dialog and sends message 0 to handler, while cancel only dismisses;
     * callers therefore put their action in handleMessage, which runs only on confirm.
     */
    public void showConfirmDialog(String msg, final Handler handler) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                if (handler != null) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                dialog.dismiss();
            }
        });

        builder.setMessage(msg);
        builder.create().show();
    }

    public void showAlertDialog(String msg, final Handler handler) {
        // While the page is finishing no dialog is shown, so callbacks that arrive as it closes
        // produce nothing.
        if (isFinishing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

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
