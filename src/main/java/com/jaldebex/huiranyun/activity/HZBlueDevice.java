/*
 * Wraps one BLE peripheral through the fastble BleManager. Static helpers check BLE support, set
 * the scan rule and scan, then hand back the device list when the scan finishes. connectBlueDevice
 * stores a static connect callback shared by all instances before starting the connection, and
 * gattCallback records the connected device. sendData then enables notifications on one fixed
 * service and characteristic pair, and writes the pending command only once notify succeeds. Each
 * notification is parsed by the latest HzDataImp, and its values, minus the leading status, are
 * posted to the latest HZBlueCmdCall on the Activity's UI thread.
 */
package com.jaldebex.huiranyun.activity;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.util.Log;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.bluetooth.BluetoothLeService;

import java.util.List;

public class HZBlueDevice {
    /**
     * Device given by the caller and used only to start the connection; mBlueDevice below is the
     * object the library returns on success.
     */
    private BleDevice mDevConnect = null;
    /**
     * Target of every notify and write. It stays null until onConnectSuccess and is reset to null
     * on disconnect, so a sendData made before connecting passes null to the library.
     */
    private BleDevice mBlueDevice = null;
    private Activity mContext = null;
    private HZBlueProtocal.HzDataImp mImp = null;
    private HZBlueProtocal.HZBlueCmdCall mCall = null;
    /**
     * Command bytes kept between sendData and onNotifySuccess, because the write happens only
     * after notify is enabled; the next sendData replaces them.
     */
    private byte[] mPendingData = null;

    private static String TAG ="HZBlue";
    /**
     * Notify and write both use this single service and characteristic pair.
     */
    private static  final String  BLE_SERVER_UUID ="8afaa94e-bdab-491e-8bcc-48e011ba98b3";
    private static  final String  BLE_CHARAC_UUID ="a9bdc753-b202-4cc4-add5-a5496b0e64b2";

    /**
     * Connecting starts at once; the outcome arrives later through gattCallback, not from the
     * constructor.
     */
    public HZBlueDevice(Activity activity, BleDevice device)
    {
        mDevConnect = device;
        mContext = activity;
        connectDevice();
    }

    /**
     * Returns -1 when the phone has no BLE support and 0 otherwise. The rule it sets (autoConnect
     * off, 10,000 ms scan timeout) applies to later scans and connects.
     */
    public static int initBlue(){
        if(!BleManager.getInstance().isSupportBle())
        {
            return  -1;
        }
        BleManager.getInstance().enableBluetooth();

        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setAutoConnect(false)      // 连接时的autoConnect参数
                .setScanTimeOut(10000)// 扫描超时时间，10秒
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
        return  0;
    }

    /**
     * Only onScanFinished forwards anything: the whole list found during the scan goes to
     * callResultBack once the scan ends or times out. The return value is always 0 and does not
     * report whether scanning started.
     */
    public static int scanDevice(final CallResultBack callResultBack){
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                Log.e("开始扫描","-----------1111111-");
            }

            @Override
            public void onScanning(BleDevice result) {

            }

            @Override
            public void onLeScan(BleDevice bleDevice) {
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                if(callResultBack != null)callResultBack.backDevice(scanResultList);
            }
        });
        return 0;
    }

    /**
     * The callback is stored before the constructor starts connecting, so even a connect result
     * that arrives very quickly reaches this caller's callback.
     */
    public static HZBlueDevice connectBlueDevice(Activity activity,BleDevice device,ConnectDeviceBack connectDeviceBack){
        // The callback is static and shared by every HZBlueDevice, so connecting a second device
        // sends the first device's later fail and succ events to this new callback.
        HZBlueDevice.connectDeviceBack = connectDeviceBack;
        HZBlueDevice blueDevice=  new HZBlueDevice(activity,device);
        return blueDevice;
    }

    /**
     * Turns on notify on the characteristic and writes the command once notify is on; the reply comes back
     * through notifyCallback. mImp and mCall are replaced on each call, so only the latest
     * command's reply is parsed and delivered. Call this only after onConnectSuccess has set
     * mBlueDevice.
     */
    public int sendData(HZBlueProtocal.HzDataImp imp ,HZBlueProtocal.HZBlueCmdCall call)
    {
        mImp=imp;
        mCall=call;
        byte[] data= imp.getSendCmd();
        // On a null command the method returns -1, but mImp and mCall have already been replaced,
        // so a late reply to an earlier command is parsed and delivered with the new objects.
        if(data == null)
        {
            Log.e(TAG, "Send data param is error !  please check it");
            return -1;
        }
        Log.i(TAG, "Send:"+ BluetoothLeService.bytesToHexString(data));
        mPendingData = data;
        // Notify is requested again on each send, and the write is deferred to onNotifySuccess, so
        // a return of 0 only means the notify request was issued.
        BleManager.getInstance().notify(
                mBlueDevice,
                BLE_SERVER_UUID,
                BLE_CHARAC_UUID,
                notifyCallback);
        return 0;
    }


    private void connectDevice(){
        BleManager.getInstance().connect(mDevConnect, gattCallback);
    }

    BleWriteCallback writeCallback=new BleWriteCallback() {
        @Override
        public void onWriteSuccess(int current, int total, byte[] justWrite) {
            Log.i(TAG, "send success :"+BluetoothLeService.bcd2Str(justWrite));
        }

        @Override
        public void onWriteFailure(BleException exception) {
            Log.e(TAG, "send failed:" +exception.getDescription());
        }
    };
    /**
     * If notify fails, nothing is written and mCall receives nothing for this command.
     */
    BleNotifyCallback notifyCallback= new BleNotifyCallback() {
        @Override
        public void onNotifySuccess() {
            BleManager.getInstance().write(
                    mBlueDevice,
                    BLE_SERVER_UUID,
                    BLE_CHARAC_UUID,
                    mPendingData,
                    writeCallback);
        }

        @Override
        public void onNotifyFailure(BleException exception) {

        }

        @Override
        public void onCharacteristicChanged(final byte[] data) {
            final String date= AppCons.bytesToHexString(data);
            Log.i(TAG,"Receive:"+date);
            if(mImp == null) return ;

            // parseCmd puts OK or FAILED first; the callbacks read the returned values from index 0.
            final List<String> parsed= mImp.parseCmd(data);
            // Because element 0 is dropped, a rejected reply that parses to ["0"] reaches the
            // callback as an empty list, while ["1","12.50","3.00"] arrives as ["12.50","3.00"].
            final List<String> result= parsed.subList(1, parsed.size());
            // Parsing runs where the notification arrives; only the delivery to mCall moves to the
            // UI thread of the Activity given at construction.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mCall != null) mCall.receiveBlueData(result);
                }
            });
        }
    };
    BleGattCallback gattCallback= new BleGattCallback() {
        @Override
        public void onStartConnect() {
        }

        @Override
        public void onConnectFail(BleDevice bleDevice, BleException exception) {
            // A failed connect and a later disconnect both call fail(), so the callback alone
            // cannot tell them apart.
            if (connectDeviceBack!= null){
                connectDeviceBack.fail();
            }
        }

        @Override
        public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
            // Set before succ is called, so the caller may call sendData from inside succ.
            mBlueDevice=bleDevice;
            if (connectDeviceBack!= null){
                connectDeviceBack.succ(mBlueDevice);
            }
        }

        @Override
        public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
            // Cleared on every disconnect, active or not. Connecting again means building a new
            // HZBlueDevice, because connectDevice runs only from the constructor.
            mBlueDevice=null;
            if (connectDeviceBack!= null){
                connectDeviceBack.fail();
            }
        }
    };

    public interface CallResultBack{
        void backDevice(List<BleDevice> deviceList);
    }

    public interface ConnectDeviceBack{
        void succ(BleDevice device);
        void fail();
    }

    /**
     * Written by connectBlueDevice and read by every instance's gattCallback; when it is null,
     * connect results are dropped.
     */
    public static ConnectDeviceBack connectDeviceBack =null;


}
