/*
 * Drives the meter-reading screens under Robolectric: the hub's plan counts, downloading reading
 * books into the local GreenDAO database, choosing meters for a task, loading a group task into a
 * simulated CollectorBox over BLE, collecting and uploading its readings, and the BLE tool and
 * test screens. Backend is started once and reset before each test, and freshState also declares
 * the BLE feature and enables the default adapter. A box advertises under a name and an address so
 * that the screens' scans list it; a test then taps 连接 in that row and waits on dialogs, toasts or
 * a plan's status in the database. Several tests idle for many seconds or use waitSeconds, because
 * the screens time their scans, watchdogs and reconnects.
 */
package com.jaldebex.huiranyun;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.jaldebex.huiranyun.activity.BleConnectActivity;
import com.jaldebex.huiranyun.activity.BleToolActivity;
import com.jaldebex.huiranyun.activity.ChooseMeterActivity;
import com.jaldebex.huiranyun.activity.MainActivity;
import com.jaldebex.huiranyun.activity.MeterDetailManageActivity;
import com.jaldebex.huiranyun.activity.MeterReadingPlanActivity;
import com.jaldebex.huiranyun.activity.MeterReadingPlanEnquiryActivity;
import com.jaldebex.huiranyun.activity.MeterReadingPlanManagerActivity;
import com.jaldebex.huiranyun.activity.MeterReadingCreateActivity;
import com.jaldebex.huiranyun.activity.MeterReadingTaskActivity2;
import com.jaldebex.huiranyun.activity.SingleMeterManageActivity;
import com.jaldebex.huiranyun.activity.TestBlueToothActivity;
import com.jaldebex.huiranyun.dao.MeterReadingPlanEntityDao;
import com.jaldebex.huiranyun.dao.ReadingPlanMeterEntityDao;
import com.jaldebex.huiranyun.entity.MeterReadPlanRequestEntity;
import com.jaldebex.huiranyun.entity.MeterReadingPlanEntity;
import com.jaldebex.huiranyun.entity.ReadingPlanMeterEntity;
import com.jaldebex.huiranyun.greendao.GreenDaoManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;
import standin.CollectorBox;
import standin.Records;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Meter reading through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class MeterReadingTest {

    @BeforeClass
    public static void backend() {
        // Started once for the whole class; freshState resets its data before each test.
        Backend.start();
    }

    @Before
    public void freshState() {
        Backend.reset();
        MyPreferences.getInstance(RuntimeEnvironment.getApplication()).setAgreePrivacyAgreement(true);
        // BLE is declared as a system feature and the default adapter is enabled before any screen
        // starts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter.getDefaultAdapter().enable();
    }

    /** Signs in through the login screen as the stand-in's manager, who reads books CB2026001 and CB2026002. */
    private static void signInAsManager() {
        // signIn returns the intent that follows login, and for this manager it must target
        // MainActivity.
        assertEquals(MainActivity.class.getName(), AppDriver.signIn("13800000001", "zhang1234").getComponent().getClassName());
    }

    /**
     * Builds a local plan for the signed-in user, with rhzxId derived as rhId plus "-1" (B1 gives
     * B1-1); insert fills in the id.
     */
    private static MeterReadingPlanEntity plan(String rhId, int status) {
        MeterReadingPlanEntity plan = new MeterReadingPlanEntity();
        plan.setRhId(rhId);
        plan.setRhzxId(rhId + "-1");
        plan.setUserId("13800000001");
        plan.setStatus(status);
        return plan;
    }

    @Test
    public void hubCountsPendingAndFinishedPlansAndOpensItsTiles() {
        MeterReadingPlanEntityDao dao = GreenDaoManager.getInstance().getDaoSession().getMeterReadingPlanEntityDao();
        // Statuses 1 and 11 both count as plans to read and status 2 as read, so the hub must show
        // 2 and 1.
        dao.insert(plan("B1", 1));
        dao.insert(plan("B2", 11));
        dao.insert(plan("B3", 2));

        Activity hub = Robolectric.buildActivity(MeterReadingPlanManagerActivity.class).setup().get();
        assertEquals("2", ((TextView) hub.findViewById(R.id.to_copy_the_program)).getText().toString());
        assertEquals("1", ((TextView) hub.findViewById(R.id.have_copied_plan)).getText().toString());

        // Each tile click is checked through the next started intent, in the order of the clicks.
        AppDriver.click(hub.getWindow().getDecorView(), "任务管理");
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(MeterReadingTaskActivity2.class.getName(), next.getComponent().getClassName());
        AppDriver.click(hub.getWindow().getDecorView(), "未编册表具管理");
        next = shadowOf(hub).getNextStartedActivity();
        assertEquals(BleConnectActivity.class.getName(), next.getComponent().getClassName());
        // The unregistered-meter tile opens the device chooser with isBleTool set, and connecting
        // there leads on to BleToolActivity.
        assertTrue(next.getBooleanExtra("isBleTool", false));
    }

    @Test
    public void booksAreDownloadedAndTheirMetersChosenForATask() {
        signInAsManager();
        Activity books = Robolectric.buildActivity(MeterReadingPlanActivity.class).setup().get();
        View root = books.getWindow().getDecorView();
        // 共计2条 shows that both of the manager's books arrived, and a 城西一区 plan must not be listed.
        AppDriver.waitUntil(() -> AppDriver.findByText(root, "共计2条") != null);
        String text = AppDriver.visibleText(root);
        assertTrue(text, text.contains("计划描述：城东一区十二月抄表"));
        assertTrue(text, text.contains("未抄：3"));
        assertFalse(text, text.contains("城西一区"));

        // The downloaded book is found by rhId in the local database; its generated id is what
        // ChooseMeterActivity takes as planId.
        MeterReadingPlanEntity first = GreenDaoManager.getInstance().getDaoSession().getMeterReadingPlanEntityDao()
                .queryBuilder().where(MeterReadingPlanEntityDao.Properties.RhId.eq("CB2026001")).unique();
        Intent choose = new Intent(books, ChooseMeterActivity.class).putExtra("planId", first.getId()).putExtra("type", 1);
        Activity chooser = AppDriver.start(choose);
        View list = chooser.getWindow().getDecorView();
        AppDriver.waitUntil(() -> AppDriver.findByText(list, "共计3个") != null);
        assertTrue(AppDriver.visibleText(list).contains("表具编号：20260000000011"));

        ((TextView) chooser.findViewById(R.id.et_user_no)).setText("999999");
        // A user number that matches nothing filters the list down to 共计0个.
        chooser.findViewById(R.id.tv_screen_btn).performClick();
        AppDriver.waitUntil(() -> AppDriver.findByText(list, "共计0个") != null);
        assertFalse(AppDriver.visibleText(list).contains("表具编号："));

        // With no meter chosen, the create button is refused with a toast instead of opening a
        // screen.
        chooser.findViewById(R.id.tv_create_task).performClick();
        assertEquals("请至少选择一个表具", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChosenMeterKeepsTheCreateButtonWhileTheNextPageLoads() {
        // Thirty extra meters for CB2026001 make 3 + 30 = 33, more than a first page of 30 rows,
        // so a second page has to load.
        for (int i = 0; i < 30; i++) {
            JSONObject meter = new JSONObject();
            meter.put("rhId", "CB2026001");
            // The two-digit index gives the numbers 20260000000100 to 20260000000129, none of
            // which clashes with the book's own three meters.
            meter.put("meterNo", String.format("202600000001%02d", i));
            Records.list("readingMeters").add(meter);
        }
        Activity chooser = chooserOfFirstBook();
        View list = chooser.getWindow().getDecorView();
        AppDriver.waitUntil(() -> AppDriver.findByText(list, "共计33个") != null);
        View row = AppDriver.findByText(list, "表具编号：20260000000011");
        // Climbs from the text to the ll_content row, the view that takes the click which chooses
        // a meter.
        while (row.getId() != R.id.ll_content) {
            row = (View) row.getParent();
        }
        row.performClick();
        RecyclerView meters = chooser.findViewById(R.id.rv_meter_list);
        meters.scrollToPosition(29); // the last row of the first page
        // Loading is done once the adapter holds all 33 rows, and the meter chosen earlier must
        // still keep tv_create_task enabled.
        AppDriver.waitUntil(() -> ((BaseQuickAdapter<?, ?>) meters.getAdapter()).getData().size() == 33);
        assertTrue(chooser.findViewById(R.id.tv_create_task).isEnabled());
    }

    @Test
    public void planSearchFormOpensTheBooksWithItsCriteria() {
        // nothing opens the search form in the code: started directly
        Activity form = Robolectric.buildActivity(MeterReadingPlanEnquiryActivity.class).setup().get();
        ((TextView) form.findViewById(R.id.et_plan_number)).setText("CB2026001");
        ((TextView) form.findViewById(R.id.et_plan_des)).setText("十二月");
        ((TextView) form.findViewById(R.id.et_dtu)).setText("城东一区");
        form.findViewById(R.id.plan_search_btn_tv).performClick();
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(MeterReadingPlanActivity.class.getName(), next.getComponent().getClassName());
        MeterReadPlanRequestEntity criteria = (MeterReadPlanRequestEntity) next.getSerializableExtra("requestEntity");
        assertEquals("CB2026001", criteria.getPlanId());
        assertEquals("十二月", criteria.getPlanDes());
        assertEquals("城东一区", criteria.getAddress());
    }

    /** The shown dialog's text, or "" when none shows. */
    private static String dialogText() {
        // Returns "" while no dialog shows, so callers' contains checks simply stay false until
        // one appears.
        return AppDriver.dialog() == null ? "" : AppDriver.visibleText(AppDriver.dialog().getWindow().getDecorView());
    }

    private static MeterReadingPlanEntity book(String rhId) {
        // unique() returns null when no plan has the rhId and throws if more than one does, so
        // each test keeps one plan per rhId.
        return GreenDaoManager.getInstance().getDaoSession().getMeterReadingPlanEntityDao()
                .queryBuilder().where(MeterReadingPlanEntityDao.Properties.RhId.eq(rhId)).unique();
    }

    /** Taps 连接 in the row of the listed device. */
    private static void connect(Activity screen, String deviceName) {
        // The name's parent is taken as the row, so the name and its select_btn must be siblings
        // in the device list.
        View name = AppDriver.findByText(screen.getWindow().getDecorView(), deviceName);
        ((View) name.getParent()).findViewById(R.id.select_btn).performClick();
    }

    /** Signs in, downloads the books and opens the meter chooser of CB2026001. */
    private static Activity chooserOfFirstBook() {
        signInAsManager();
        Activity books = Robolectric.buildActivity(MeterReadingPlanActivity.class).setup().get();
        AppDriver.waitUntil(() -> AppDriver.findByText(books.getWindow().getDecorView(), "共计2条") != null);
        // planId goes in here as the Long id, whereas createScreenOfAnEmptyPlan passes it as a
        // String.
        Intent choose = new Intent(books, ChooseMeterActivity.class).putExtra("planId", book("CB2026001").getId()).putExtra("type", 1);
        return AppDriver.start(choose);
    }

    /**
     * Signs in, downloads the books, chooses all meters of CB2026001 for a group task and opens the
     * create-task screen with the box in range; returns that screen.
     */
    private static Activity createGroupTask() {
        Activity chooser = chooserOfFirstBook();
        AppDriver.waitUntil(() -> AppDriver.findByText(chooser.getWindow().getDecorView(), "共计3个") != null);
        // ll_all chooses every listed meter, and settle lets that choice apply before the create
        // button is tapped.
        chooser.findViewById(R.id.ll_all).performClick();
        AppDriver.settle();
        chooser.findViewById(R.id.tv_create_task).performClick();
        // The confirmation names a group task, and confirming starts MeterReadingCreateActivity.
        AppDriver.waitUntil(() -> dialogText().contains("确认创建组抄任务吗？"));
        AppDriver.click(AppDriver.dialog().getWindow().getDecorView(), "确认");
        Activity create = AppDriver.next(chooser);
        assertEquals(MeterReadingCreateActivity.class, create.getClass());
        // The create screen scans for boxes, and SDYXHT0001 appearing means the advertised box was
        // found.
        AppDriver.waitUntil(() -> AppDriver.findByText(create.getWindow().getDecorView(), "SDYXHT0001") != null);
        return create;
    }

    @Test
    public void groupTaskIsLoadedIntoTheCollectorBox() {
        // The box advertises before the screen starts, so the screen's first scan already lists
        // it.
        CollectorBox box = new CollectorBox("SDYXHT0001", "00:11:22:33:44:01");
        box.advertise();
        Activity create = createGroupTask();

        connect(create, "SDYXHT0001");
        AppDriver.waitUntil(() -> dialogText().contains("同步数据完成，开始抄表"));
        // The box must hold the three meters of CB2026001 in this order.
        assertEquals(Arrays.asList("20260000000011", "20260000000022", "20260000000033"), box.loaded());
        MeterReadingPlanEntity plan = book("CB2026001");
        // Loading moves the plan to status 11 and records the box's address on it.
        assertEquals(11, (int) plan.getStatus());
        assertEquals("00:11:22:33:44:01", plan.getBleAddress());
        // The stored time, with '-', ' ' and ':' removed and its first two characters dropped,
        // must equal the box clock; a value of the form yyyy-MM-dd HH:mm:ss becomes yyMMddHHmmss.
        assertEquals(box.clock(), plan.getCurrentTime().replaceAll("[- :]", "").substring(2));
    }

    /** Stores plan B1, which has no meters, and returns the intent of its create-task screen. */
    private static Intent createScreenOfAnEmptyPlan() {
        MeterReadingPlanEntity empty = plan("B1", 1);
        GreenDaoManager.getInstance().getDaoSession().getMeterReadingPlanEntityDao().insert(empty);
        // planId is passed as a String here, not as a Long.
        return new Intent(RuntimeEnvironment.getApplication(), MeterReadingCreateActivity.class)
                .putExtra("planId", empty.getId() + "").putExtra("type", 1);
    }

    @Test
    public void aPlanWithoutMetersFailsToLoadWithoutCrashing() {
        new CollectorBox("SDYXHT0001", "00:11:22:33:44:01").advertise();
        Activity create = AppDriver.start(createScreenOfAnEmptyPlan());
        AppDriver.waitUntil(() -> AppDriver.findByText(create.getWindow().getDecorView(), "SDYXHT0001") != null);
        connect(create, "SDYXHT0001");
        // With nothing to load, the screen shows 同步失败 and the plan stays at status 1.
        AppDriver.waitUntil(() -> dialogText().contains("同步失败"));
        assertEquals(1, (int) book("B1").getStatus());
    }

    /** Runs the main thread until the condition holds, for up to the given real seconds (the box screens' watchdogs count real time). */
    private static void waitSeconds(int seconds, BooleanSupplier condition) {
        // Each round idles the looper 10 ms and then sleeps 10 ms of wall time, so real-time
        // timers also move on; 15 seconds gives a 15000 ms deadline, after which the assertion
        // fails.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            AppDriver.idleFor(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void readingsAreCollectedFromTheBoxAndUploaded() {
        // The box holds raw values 12345, 6789 and 100000, which must come back as 123.45, 67.89
        // and 1000.0, that is divided by 100.
        CollectorBox box = new CollectorBox("SDYXHT0001", "00:11:22:33:44:01")
                .wire("20260000000011", 12345).wire("20260000000022", 6789).wire("20260000000033", 100000);
        box.advertise();
        connect(createGroupTask(), "SDYXHT0001");
        AppDriver.waitUntil(() -> dialogText().contains("同步数据完成，开始抄表"));
        AppDriver.idleFor(10_000); // the box reads its meters while the reader walks on

        Activity hub = Robolectric.buildActivity(MeterReadingPlanManagerActivity.class).setup().get();
        AppDriver.click(hub.getWindow().getDecorView(), "任务管理");
        Activity tasks = AppDriver.next(hub);
        View screen = tasks.getWindow().getDecorView();
        // 开始回传 on the task screen asks the box for the readings of the loaded plan.
        AppDriver.click(screen, "开始回传");
        AppDriver.waitUntil(() -> dialogText().contains("所有数据采集完成"));
        List<ReadingPlanMeterEntity> meters = GreenDaoManager.getInstance().getDaoSession().getReadingPlanMeterEntityDao()
                .queryBuilder().where(ReadingPlanMeterEntityDao.Properties.PlanId.eq("" + book("CB2026001").getId())).list();
        assertEquals(3, meters.size());
        for (ReadingPlanMeterEntity meter : meters) {
            assertEquals(meter.getMeterNo().endsWith("11") ? "123.45" : meter.getMeterNo().endsWith("22") ? "67.89" : "1000.0",
                    meter.getCurrentValue());
        }
        // Once every reading is collected, the plan moves to status 13.
        assertEquals(13, (int) book("CB2026001").getStatus());

        // tv_finished switches the task screen to finished tasks, where 上传抄表册 appears.
        tasks.findViewById(R.id.tv_finished).performClick();
        AppDriver.waitUntil(() -> AppDriver.findByText(screen, "上传抄表册") != null);
        AppDriver.click(screen, "上传抄表册");
        AppDriver.waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The upload is checked in Records, where the meter now carries its reading.
        assertEquals("123.45", Records.find("readingMeters", "meterNo", "20260000000011").getString("currentValue"));
        Activity books = Robolectric.buildActivity(MeterReadingPlanActivity.class).setup().get();
        AppDriver.waitUntil(() -> AppDriver.findByText(books.getWindow().getDecorView(), "共计2条") != null);
        // Downloading the books again sets the uploaded plan to status 2, the value the hub counts
        // as read.
        assertEquals(2, (int) book("CB2026001").getStatus());
    }

    @Test
    public void aBoxOutOfRangeIsNotFound() {
        signInAsManager();
        // A plan at status 11 points at 00:11:22:33:44:09, and no box in this test advertises that
        // address.
        MeterReadingPlanEntity plan = plan("CB2026001", 11);
        plan.setBleAddress("00:11:22:33:44:09");
        GreenDaoManager.getInstance().getDaoSession().getMeterReadingPlanEntityDao().insert(plan);
        Activity tasks = Robolectric.buildActivity(MeterReadingTaskActivity2.class).setup().get();
        AppDriver.click(tasks.getWindow().getDecorView(), "开始回传");
        // Idles past the scan, so the screen gives up and reports 没有扫描到设备！.
        AppDriver.idleFor(10_000);
        assertTrue(dialogText().contains("没有扫描到设备！"));
    }

    @Test
    public void loadingStopsWhenTheBoxStopsAnswering() {
        CollectorBox box = new CollectorBox("SDYXHT0001", "00:11:22:33:44:01");
        box.advertise();
        connect(createGroupTask(), "SDYXHT0001");
        // Waits for the time sync first, so the box falls silent while the meters are being
        // loaded.
        AppDriver.waitUntil(() -> "同步时间成功".equals(ShadowToast.getTextOfLatestToast()));
        box.stopAnswering();
        // The watchdog counts real time, so waitSeconds allows up to 15 real seconds; then 同步失败
        // must show and the plan must stay at status 1.
        waitSeconds(15, () -> "同步超时".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialogText().contains("同步失败"));
        assertEquals(1, (int) book("CB2026001").getStatus());
    }

    @Test
    public void aLedgerMeterIsManagedOverTheDeviceChosen() {
        signInAsManager();
        new CollectorBox("SDYXHT0001", "00:11:22:33:44:01").advertise();
        Activity meters = Robolectric.buildActivity(SingleMeterManageActivity.class).setup().get();
        AppDriver.waitUntil(() -> AppDriver.findByText(meters.getWindow().getDecorView(), "表具编号：M0000101") != null);
        View row = AppDriver.findByText(meters.getWindow().getDecorView(), "表具编号：M0000101");
        while (row.getId() != R.id.ll_content) row = (View) row.getParent();
        // Choosing a ledger meter opens BleConnectActivity, and connecting there opens
        // MeterDetailManageActivity, which shows the device name above its address and the meter
        // number from bjInfo.
        row.performClick();
        Activity choose = AppDriver.next(meters);
        assertEquals(BleConnectActivity.class, choose.getClass());
        AppDriver.waitUntil(() -> AppDriver.findByText(choose.getWindow().getDecorView(), "SDYXHT0001") != null);
        connect(choose, "SDYXHT0001");
        Activity detail = AppDriver.next(choose);
        assertEquals(MeterDetailManageActivity.class, detail.getClass());
        AppDriver.waitUntil(() -> AppDriver.findByText(detail.getWindow().getDecorView(), "已连接") != null);
        String text = AppDriver.visibleText(detail.getWindow().getDecorView());
        assertTrue(text, text.contains("SDYXHT0001\n00:11:22:33:44:01") && text.contains("表号：M0000101"));
    }

    @Test
    public void theBoxTestPageListsABoxInRange() {
        Activity test = Robolectric.buildActivity(TestBlueToothActivity.class).setup().get();
        List<String> commands = new ArrayList<>();
        // This box records the first byte of each frame it receives, the command code, as two hex
        // digits.
        new CollectorBox("SDYXHT0001", "00:11:22:33:44:01") {
            @Override
            protected void onFrame(byte[] frame) {
                commands.add(String.format("%02X", frame[0]));
            }
        }.advertise();
        AppDriver.waitUntil(() -> AppDriver.findByText(test.getWindow().getDecorView(), "SDYXHT0001") != null);
        connect(test, "SDYXHT0001");
        // scroll becomes visible once the link is up, and only then do the command buttons have a
        // device to talk to.
        AppDriver.waitUntil(() -> test.findViewById(R.id.scroll).getVisibility() == View.VISIBLE);
        ((TextView) test.findViewById(R.id.meterNo)).setText("20260000000011");
        AppDriver.click(test.getWindow().getDecorView(), "设置时钟");
        AppDriver.click(test.getWindow().getDecorView(), "读取时钟");
        // The frames arrive asynchronously, so the test waits for both before it checks their
        // order.
        AppDriver.waitUntil(() -> commands.size() == 2);
        assertEquals(Arrays.asList("0B", "0C"), commands);
        // a command code followed by an odd-length meter number keeps its code byte
        assertArrayEquals(new byte[]{0x02, 0x01, 0x23}, TestBlueToothActivity.str2Bcd("02" + "123"));
    }

    @Test
    public void anUnregisteredMeterIsWorkedOnWithTheBleTool() {
        new CollectorBox("SDYXHT0001", "00:11:22:33:44:01").advertise();
        Activity hub = Robolectric.buildActivity(MeterReadingPlanManagerActivity.class).setup().get();
        AppDriver.click(hub.getWindow().getDecorView(), "未编册表具管理");
        Activity choose = AppDriver.next(hub);
        AppDriver.waitUntil(() -> AppDriver.findByText(choose.getWindow().getDecorView(), "SDYXHT0001") != null);
        connect(choose, "SDYXHT0001");
        Activity tool = AppDriver.next(choose);
        assertEquals(BleToolActivity.class, tool.getClass());
        // Waits for 已连接, which the tool screen shows once the link comes up.
        AppDriver.waitUntil(() -> AppDriver.findByText(tool.getWindow().getDecorView(), "已连接") != null);
        assertTrue(AppDriver.visibleText(tool.getWindow().getDecorView()).contains("表具工具"));
    }

    @Test
    public void aBoxScreenLeftWhileItsLinkComesUpLeavesTheLinkClosed() {
        CollectorBox box = new CollectorBox("SDYXHT0001", "00:11:22:33:44:01");
        box.advertise();
        // device wraps the box's address so that BleManager can be asked whether a link to it is
        // up.
        BleDevice device = new BleDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(box.address()));
        // The tool screen is created and destroyed at once, before its connection completes; its
        // callback must then close the late link itself.
        Robolectric.buildActivity(BleToolActivity.class, new Intent(RuntimeEnvironment.getApplication(), BleToolActivity.class)
                .putExtra("device_addr", box.address())).create().destroy();
        AppDriver.settle();
        // After settle no link to the box may remain.
        assertFalse(BleManager.getInstance().isConnected(device));

        // the link drops, and the create screen is left before its reconnect is due
        Intent toCreate = createScreenOfAnEmptyPlan();
        ActivityController<MeterReadingCreateActivity> create = Robolectric.buildActivity(MeterReadingCreateActivity.class, toCreate).setup();
        AppDriver.waitUntil(() -> AppDriver.findByText(create.get().getWindow().getDecorView(), "SDYXHT0001") != null);
        connect(create.get(), "SDYXHT0001");
        AppDriver.waitUntil(() -> BleManager.getInstance().isConnected(device));
        // Robolectric keeps every BluetoothGatt opened for the device; the last one is the live
        // link, whose drop is simulated here.
        List<BluetoothGatt> opened = shadowOf(device.getDevice()).getBluetoothGatts();
        shadowOf(opened.get(opened.size() - 1)).notifyDisconnection(box.address());
        AppDriver.idleFor(1000);
        // The count after the drop is the baseline: a reconnect or new scan after the screen is
        // destroyed would open one more gatt.
        int links = opened.size();
        create.pause().stop().destroy();
        AppDriver.idleFor(10_000); // past the reconnect's five seconds and the screen's ten-second scan
        // An unchanged count shows that no link was opened after the screen was destroyed.
        assertEquals(links, shadowOf(device.getDevice()).getBluetoothGatts().size());

        // the create screen is left right after 连接 is tapped
        ActivityController<MeterReadingCreateActivity> again = Robolectric.buildActivity(MeterReadingCreateActivity.class, toCreate).setup();
        AppDriver.waitUntil(() -> AppDriver.findByText(again.get().getWindow().getDecorView(), "SDYXHT0001") != null);
        connect(again.get(), "SDYXHT0001");
        // Destroyed right after the tap, before the link is up; once it comes up, the screen's
        // callback must close it.
        again.destroy();
        AppDriver.settle();
        assertFalse(BleManager.getInstance().isConnected(device));
    }
}
