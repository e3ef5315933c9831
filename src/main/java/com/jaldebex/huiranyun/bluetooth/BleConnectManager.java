package com.jaldebex.huiranyun.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Finds Bluetooth LE devices for a screen: asks for Bluetooth to be switched on (request code 170)
 * when it is off, scans for ten seconds and tells the listener of each device seen, on the main
 * thread.
 */
public class BleConnectManager {

    public static final int REQUEST_ENABLE_BT = 170;
    /**
     * In milliseconds: each scan stops ten seconds after it starts.
     */
    private static final long SCAN_PERIOD = 10000;

    public interface BleConnectManagerListener {
        void onDeviceDiscover(BluetoothDevice device);
    }

    private final Activity activity;
    /**
     * This handler runs on the main thread, so listener calls and the stop timer always run there
     * too.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BleConnectManagerListener listener;
    private BluetoothLeScanner scanner;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The listener is checked when the post runs, so results that arrive after
                    // setListener(null) are dropped. The same device can be reported more than
                    // once.
                    if (listener != null) {
                        listener.onDeviceDiscover(result.getDevice());
                    }
                }
            });
        }
    };

    private final Runnable stopScan = new Runnable() {
        @Override
        public void run() {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // The scan is only stopped while Bluetooth is on. The scanner is cleared either way,
            // so running this again does nothing.
            if (scanner != null && adapter != null && adapter.isEnabled()) {
                scanner.stopScan(scanCallback);
            }
            scanner = null;
        }
    };

    public BleConnectManager(Activity activity) {
        this.activity = activity;
    }

    public void setListener(BleConnectManagerListener listener) {
        this.listener = listener;
    }

    /** Scans for ten seconds, first asking for Bluetooth when it is off. */
    public void scanLeDevice() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        if (!adapter.isEnabled()) {
            // No scan starts on this call. The user's answer arrives in the activity's
            // onActivityResult with REQUEST_ENABLE_BT, and scanning needs another call.
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
            return;
        }
        // Cancels the pending timer and any running scan, so a repeat call restarts the ten-second
        // window instead of stacking scans and timers.
        handler.removeCallbacks(stopScan);
        stopScan.run();
        scanner = adapter.getBluetoothLeScanner();
        // With a null scanner nothing scans and no timer is set.
        if (scanner != null) {
            scanner.startScan(scanCallback);
            handler.postDelayed(stopScan, SCAN_PERIOD);
        }
    }

    /** True when location is on (GPS or network): Android finds no LE devices without it. */
    public static boolean isGpsEnable(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // False when the location service is unavailable.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
