// Stand-in for FastBle 2.3.x (not served by any registry): scans, connects, writes and subscribes
// through Android's Bluetooth LE API (under Robolectric its shadows stand in for the radio). All
// callbacks come on the main thread; GATT operations of a connection run one after another.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;

public class BleManager {

    private static final int PACKET_SIZE = 20;
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final BleManager INSTANCE = new BleManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Connection> connections = new HashMap<>();
    private Context context;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private ScanCallback activeScan;
    private Runnable scanTimeout;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    /** The app's start: no scan runs and no link is open yet (tests start the app again in one process). */
    public void init(Application application) {
        context = application;
        activeScan = null;
        scanTimeout = null;
        connections.clear();
    }

    private static BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public boolean isSupportBle() {
        return context != null && adapter() != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public void enableBluetooth() {
        if (adapter() != null) {
            adapter().enable();
        }
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    /** Reports each device once, and all of them when the rule's time is up or the scan is cancelled. */
    public void scan(final BleScanCallback callback) {
        BluetoothLeScanner scanner = adapter() == null || !adapter().isEnabled() ? null : adapter().getBluetoothLeScanner();
        if (scanner == null || activeScan != null) {
            callback.onScanStarted(false);
            return;
        }
        final List<BleDevice> found = new ArrayList<>();
        final ScanCallback[] self = new ScanCallback[1];
        final Runnable finish = () -> {
            if (activeScan != self[0]) {
                return;
            }
            stopScan(scanner);
            callback.onScanFinished(found);
        };
        self[0] = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                main.post(() -> {
                    if (activeScan != self[0]) {
                        return;
                    }
                    String mac = result.getDevice().getAddress();
                    for (BleDevice seen : found) {
                        if (seen.getMac().equals(mac)) {
                            return;
                        }
                    }
                    BleDevice device = new BleDevice(result.getDevice());
                    found.add(device);
                    // Only a device's first result reaches onLeScan here; FastBle calls onLeScan
                    // for every result and keeps onScanning to first sightings.
                    callback.onLeScan(device);
                    if (activeScan == self[0]) {
                        callback.onScanning(device);
                    }
                });
            }

            @Override
            public void onScanFailed(int errorCode) {
                main.post(finish);
            }
        };
        activeScan = self[0];
        scanTimeout = finish;
        scanner.startScan(activeScan);
        callback.onScanStarted(true);
        // A time-out of zero or less ends the scan at once here, where FastBle scans until
        // cancelled.
        main.postDelayed(finish, scanRule.getScanTimeOut());
    }

    public void cancelScan() {
        if (scanTimeout != null) {
            Runnable finish = scanTimeout;
            main.removeCallbacks(finish);
            main.post(finish);
        }
    }

    private void stopScan(BluetoothLeScanner scanner) {
        if (activeScan != null && scanner != null && adapter().isEnabled()) {
            scanner.stopScan(activeScan);
        }
        activeScan = null;
        scanTimeout = null;
    }

    public BluetoothGatt connect(BleDevice device, BleGattCallback callback) {
        Connection old = connections.remove(device.getMac());
        if (old != null) {
            old.gatt.close();
        }
        // No check that Bluetooth is on and no connect time-out here: the attempt waits for the
        // stack's callback, where FastBle fails it when Bluetooth is off or its connect time runs
        // out.
        callback.onStartConnect();
        Connection connection = new Connection(device, callback);
        connections.put(device.getMac(), connection);
        connection.gatt = device.getDevice().connectGatt(context, scanRule.isAutoConnect(), connection);
        if (connection.gatt == null) {
            connections.remove(device.getMac());
            callback.onConnectFail(device, new BleException("connectGatt gave no connection"));
        }
        return connection.gatt;
    }

    public boolean isConnected(BleDevice device) {
        Connection connection = device == null ? null : connections.get(device.getMac());
        return connection != null && connection.connected;
    }

    public void disconnect(BleDevice device) {
        Connection connection = device == null ? null : connections.remove(device.getMac());
        if (connection != null) {
            connection.activeDisconnect = true;
            boolean wasConnected = connection.connected;
            connection.connected = false;
            connection.gatt.disconnect();
            connection.gatt.close();
            if (wasConnected) {
                connection.callback.onDisConnected(true, device, connection.gatt, 0);
            }
        }
    }

    /** Writes the data in packets of 20 bytes, telling the callback after each. */
    public void write(BleDevice device, String serviceUuid, String characteristicUuid, byte[] data, BleWriteCallback callback) {
        Connection connection = device == null ? null : connections.get(device.getMac());
        BluetoothGattCharacteristic characteristic = connection == null ? null : connection.find(serviceUuid, characteristicUuid);
        if (characteristic == null || data == null) {
            callback.onWriteFailure(new BleException(characteristic == null ? "characteristic not found" : "no data"));
            return;
        }
        // Empty data still goes out as one empty packet here; FastBle reports empty data as a
        // write failure.
        int total = Math.max(1, (data.length + PACKET_SIZE - 1) / PACKET_SIZE);
        for (int i = 0; i < total; i++) {
            final int current = i + 1;
            final byte[] packet = Arrays.copyOfRange(data, i * PACKET_SIZE, Math.min(data.length, (i + 1) * PACKET_SIZE));
            connection.enqueue(new Op() {
                @Override
                boolean start(BluetoothGatt gatt) {
                    characteristic.setValue(packet);
                    characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                    return gatt.writeCharacteristic(characteristic);
                }

                @Override
                void done(int status) {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        callback.onWriteSuccess(current, total, packet);
                    } else {
                        callback.onWriteFailure(new BleException("write failed, status " + status));
                    }
                }
            });
        }
    }

    /** Subscribes to the characteristic's notifications; they go to the latest callback given for it. */
    public void notify(BleDevice device, String serviceUuid, String characteristicUuid, BleNotifyCallback callback) {
        Connection connection = device == null ? null : connections.get(device.getMac());
        BluetoothGattCharacteristic characteristic = connection == null ? null : connection.find(serviceUuid, characteristicUuid);
        if (characteristic == null) {
            callback.onNotifyFailure(new BleException("characteristic not found"));
            return;
        }
        connection.notifyCallbacks.put(characteristic.getUuid(), callback);
        connection.enqueue(new Op() {
            @Override
            boolean start(BluetoothGatt gatt) {
                if (!gatt.setCharacteristicNotification(characteristic, true)) {
                    return false;
                }
                BluetoothGattDescriptor config = characteristic.getDescriptor(CLIENT_CONFIG);
                // Without the client configuration descriptor this stub reports success; FastBle
                // reports a notify failure.
                if (config == null) {
                    main.post(() -> connection.finished(BluetoothGatt.GATT_SUCCESS));
                    return true;
                }
                config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                return gatt.writeDescriptor(config);
            }

            @Override
            void done(int status) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    callback.onNotifySuccess();
                } else {
                    callback.onNotifyFailure(new BleException("notify failed, status " + status));
                }
            }
        });
    }

    /** One GATT operation: started when the ones before it are done, finished by its callback. */
    private abstract static class Op {
        abstract boolean start(BluetoothGatt gatt);

        abstract void done(int status);
    }

    private final class Connection extends BluetoothGattCallback {
        final BleDevice device;
        final BleGattCallback callback;
        final Map<UUID, BleNotifyCallback> notifyCallbacks = new HashMap<>();
        final Queue<Op> ops = new ArrayDeque<>();
        BluetoothGatt gatt;
        boolean connected;
        boolean activeDisconnect;
        Op running;

        Connection(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        BluetoothGattCharacteristic find(String serviceUuid, String characteristicUuid) {
            BluetoothGattService service = connected ? gatt.getService(UUID.fromString(serviceUuid)) : null;
            return service == null ? null : service.getCharacteristic(UUID.fromString(characteristicUuid));
        }

        void enqueue(Op op) {
            ops.add(op);
            next();
        }

        void next() {
            while (running == null && !ops.isEmpty()) {
                running = ops.poll();
                if (!running.start(gatt)) {
                    Op failed = running;
                    running = null;
                    failed.done(BluetoothGatt.GATT_FAILURE);
                }
            }
        }

        void finished(int status) {
            Op op = running;
            if (op == null) {
                return;
            }
            running = null;
            op.done(status);
            next();
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            main.post(() -> {
                if (connections.get(device.getMac()) != this) {
                    return;
                }
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    connections.remove(device.getMac());
                    gatt.close();
                    ops.clear();
                    running = null;
                    if (connected) {
                        connected = false;
                        callback.onDisConnected(activeDisconnect, device, gatt, status);
                    } else {
                        callback.onConnectFail(device, new BleException("connection failed, status " + status));
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            main.post(() -> {
                if (connections.get(device.getMac()) != this || connected) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    connected = true;
                    callback.onConnectSuccess(device, gatt, status);
                } else {
                    connections.remove(device.getMac());
                    gatt.disconnect();
                    gatt.close();
                    callback.onConnectFail(device, new BleException("service discovery failed, status " + status));
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            main.post(() -> finished(status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            main.post(() -> finished(status));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            final byte[] value = characteristic.getValue() == null ? new byte[0] : characteristic.getValue().clone();
            main.post(() -> {
                BleNotifyCallback notify = notifyCallbacks.get(characteristic.getUuid());
                if (notify != null) {
                    notify.onCharacteristicChanged(value);
                }
            });
        }
    }
}
