// Stand-in for a Bluetooth LE device's radio (not rebuilt): the bridge that lets a device stand-in
// be found and talked to under Robolectric's Bluetooth shadows. Each device stand-in extends it.
package standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * A peripheral with one service and one characteristic that the app writes its frames to and gets
 * the device's frames from as notifications. {@link #advertise()} puts it in range, where scans
 * find it by its name and address, and a connection the app opens to that address gets
 * the service. Frames written reach {@link #onFrame} on the main thread, after the app's write has
 * completed; {@link #send} notifies the app. A connection is one at a time, the latest. The phone
 * (the test's setup) has Bluetooth LE and Bluetooth on.
 */
public abstract class BlePeripheral {

    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    protected final Handler main = new Handler(Looper.getMainLooper());
    private final BluetoothDevice device;
    private final BluetoothGattCharacteristic characteristic;
    private final BluetoothGattService service;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private boolean answering = true;

    protected BlePeripheral(String name, String address, String serviceUuid, String characteristicUuid) {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        service = new BluetoothGattService(UUID.fromString(serviceUuid), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        characteristic = new BluetoothGattCharacteristic(UUID.fromString(characteristicUuid),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(characteristic);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    public String address() {
        return device.getAddress();
    }

    /** Comes in range: every scan of the LE scanner, running or to come, finds it, and so does
     *  every running scan of the adapter's startLeScan. */
    public void advertise() {
        ScanResult result = new ScanResult(device, null, -60, SystemClock.elapsedRealtimeNanos());
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(result);
        for (ScanCallback scan : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        for (BluetoothAdapter.LeScanCallback scan : shadowOf(adapter).getLeScanCallbacks()) {
            scan.onLeScan(device, -60, new byte[0]);
        }
    }

    /** From now on frames written to it are taken but go unanswered (the device hangs). */
    public void stopAnswering() {
        answering = false;
    }

    /** A frame the app wrote, on the main thread. */
    protected abstract void onFrame(byte[] frame);

    /** Notifies the connected app of a frame, if it is connected. */
    protected void send(byte[] frame) {
        if (gatt == null || !shadowOf(gatt).isConnected()) return;
        characteristic.setValue(frame);
        app.onCharacteristicChanged(gatt, characteristic);
    }

    /** The app opened a connection: it gets the service, and the link comes up a moment later. */
    private void accept(BluetoothGatt opened) {
        gatt = opened;
        app = shadowOf(opened).getGattCallback();
        shadowOf(opened).setGattCallback(new Link(app));
        shadowOf(opened).addDiscoverableService(service);
        shadowOf(opened).allowCharacteristicNotification(characteristic);
        main.post(() -> {
            if (gatt == opened && !shadowOf(opened).isClosed()) shadowOf(opened).notifyConnection(address());
        });
    }

    /** Hands every event on to the app's callback and the app's writes to the device. */
    private final class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback to;

        Link(BluetoothGattCallback to) {
            this.to = to;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            to.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            to.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            to.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            to.onCharacteristicChanged(g, c);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] frame = c.getValue() == null ? new byte[0] : c.getValue().clone();
            to.onCharacteristicWrite(g, c, status);
            if (answering && c.getUuid().equals(characteristic.getUuid())) main.post(() -> onFrame(frame));
        }
    }
}
