/*
 * Drives the monitoring-device screens under Robolectric against an advertising MonitoringDevice.
 * connectedDeviceScreen enables Bluetooth LE, starts the scan list, clicks 连接 and returns the
 * NewDeviceInfoActivity that the click started. row scrolls the parameter RecyclerView one
 * position at a time until a view with the title appears, and takes that view's parent as the row.
 * Each test builds its own connected screen. It types into a row's tv_value3 and tv_value4,
 * presses btn_2 to write or btn_1 to read, and then checks the toast or the tv_value1 and
 * tv_value2 fields.
 */
package com.jaldebex.huiranyun;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jaldebex.huiranyun.activity.DeviceListActivity;
import com.jaldebex.huiranyun.activity.NewDeviceInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.MonitoringDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The monitoring-device tool through its screens, against the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MonitoringDeviceTest {

    /**
     * On a phone with Bluetooth LE, scans in DeviceListActivity (started directly: nothing opens it),
     * connects to the device and returns the parameter screen.
     */
    private static Activity connectedDeviceScreen() {
        // The feature is switched on before the device advertises and the list activity is built,
        // so the list starts with Bluetooth LE reported as present.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        AppDriver.idleFor(10);
        new MonitoringDevice("JCY-0001", "00:11:22:33:44:21").advertise();
        Activity list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        // The long idle gives the scan time to pick up the advertising device before the list's
        // text is read.
        AppDriver.idleFor(10_000);
        View root = list.getWindow().getDecorView();
        // The screen's visible text is the failure message, so a miss shows what the list did
        // contain. The expected entry is "1" followed directly by the device name.
        assertTrue(AppDriver.visibleText(root), AppDriver.visibleText(root).contains("1JCY-0001"));
        AppDriver.findByText(root, "连接").performClick();
        // The click does not start the next screen at once, so the test waits until an intent is
        // queued before taking it.
        AppDriver.waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        Activity info = AppDriver.next(list);
        assertEquals(NewDeviceInfoActivity.class, info.getClass());
        return info;
    }

    /** The row of the parameter list with that title, scrolled into view. */
    private static View row(Activity info, String title) {
        // A RecyclerView only binds rows near its viewport, so every adapter position is scrolled
        // to in turn and searched after a short idle lets the scroll lay out.
        RecyclerView list = info.findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppDriver.idleFor(50);
            View found = AppDriver.findByText(list, title);
            // The title is a child of its row, so its parent is the view on which the callers look
            // up tv_value and btn ids.
            if (found != null) return (View) found.getParent();
        }
        // Reached when no position up to getItemCount bound a view with that title text.
        throw new AssertionError("no row " + title);
    }

    @Test
    public void frequenciesWrittenToTheDeviceAreReadBack() {
        Activity info = connectedDeviceScreen();
        View row = row(info, "采集频率和上报频率");
        ((TextView) row.findViewById(R.id.tv_value3)).setText("30");
        ((TextView) row.findViewById(R.id.tv_value4)).setText("120");
        // btn_2 writes the typed 30 and 120. The 2.5 s idle lets the device answer before the
        // toast is read.
        row.findViewById(R.id.btn_2).performClick();
        AppDriver.idleFor(2500);
        assertEquals("设置成功!", ShadowToast.getTextOfLatestToast());

        // btn_1 reads the values back. The row is looked up again afterwards because the list may
        // rebind it, and the old view would then show stale values.
        row.findViewById(R.id.btn_1).performClick();
        AppDriver.idleFor(2500);
        row = row(info, "采集频率和上报频率");
        assertEquals("30", ((TextView) row.findViewById(R.id.tv_value1)).getText().toString());
        assertEquals("120", ((TextView) row.findViewById(R.id.tv_value2)).getText().toString());
    }

    @Test
    public void anIpAddressWrittenIsReadBackWithItsDots() {
        Activity info = connectedDeviceScreen();
        View row = row(info, "IP地址");
        ((TextView) row.findViewById(R.id.tv_value3)).setText("10.20.30.40");
        ((TextView) row.findViewById(R.id.tv_value4)).setText("5683");
        row.findViewById(R.id.btn_2).performClick();
        AppDriver.idleFor(2500);
        row.findViewById(R.id.btn_1).performClick();
        AppDriver.idleFor(2500);
        assertEquals("10.20.30.40", ((TextView) row(info, "IP地址").findViewById(R.id.tv_value1)).getText().toString());
    }

    @Test
    public void aValueTypedKeepsItsDigitsWhenItsRowIsRedrawn() {
        // The second row() call scrolls away, so the first row's view can be recycled and rebound.
        // The typed 350 must still be there when that row is found again.
        Activity info = connectedDeviceScreen();
        ((TextView) row(info, "进口压力传感器阈值").findViewById(R.id.tv_value4)).setText("350");
        row(info, "读取设备地理位置");
        assertEquals("350", ((TextView) row(info, "进口压力传感器阈值").findViewById(R.id.tv_value4)).getText().toString());
    }

    @Test
    public void anEmptyDeviceIdIsNotSent() {
        Activity info = connectedDeviceScreen();
        // btn_2 is pressed with the fields left empty. The toast and the absence of any dialog
        // show that the empty ID was refused before sending.
        row(info, "设备ID").findViewById(R.id.btn_2).performClick();
        assertEquals("请输入设备ID!", ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.dialog());
    }
}
