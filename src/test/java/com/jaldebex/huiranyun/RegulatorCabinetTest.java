/*
 * Exercises regulator-cabinet search, QR scanning, the cabinet detail, maintenance records and the
 * implementation-management tiles, against the Backend and the Records it keeps. Before each test
 * the Backend is reset, local run-check drafts are deleted, the privacy agreement is set and a
 * manager signs in through the login screen. The queue of started activities is then drained, so
 * that `started` returns only activities the test itself causes. Views are found by text from each
 * window's decor view, rows are tapped inside RecyclerViews, and NumberPicker options are read
 * from whatever dialog is showing.
 */
package com.jaldebex.huiranyun;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.jaldebex.huiranyun.activity.AddRunProtectRecordActivity;
import com.jaldebex.huiranyun.activity.DtuEntranceActivity;
import com.jaldebex.huiranyun.activity.DtuSearchActivity;
import com.jaldebex.huiranyun.activity.ImplementManageActivty;
import com.jaldebex.huiranyun.activity.PressureChangeBoxActivity;
import com.jaldebex.huiranyun.activity.PressureChangeBoxDetailActivity;
import com.jaldebex.huiranyun.activity.PressureChangeBoxListActivity;
import com.jaldebex.huiranyun.activity.QRcodeScanerActivity;
import com.jaldebex.huiranyun.entity.BaBaEntity;
import com.jaldebex.huiranyun.greendao.GreenDaoManager;
import com.jaldebex.huiranyun.utils.BABAUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Backend;
import standin.Records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Regulator cabinets and implementation management, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegulatorCabinetTest {

    @BeforeClass
    public static void backend() {
        // Started once for the class; each test resets it instead of restarting it.
        Backend.start();
    }

    /** A manager signed in through the login screen (the device API wants the token). */
    @Before
    public void signIn() {
        Backend.reset();
        // Drafts are stored locally and survive between tests, so they are cleared here; the draft
        // test asserts a count of zero at its end.
        GreenDaoManager.getInstance().getDaoSession().getRunCheckEntityDao().deleteAll();
        // Set before AppDriver.signIn, which drives the login screen itself.
        MyPreferences.getInstance(RuntimeEnvironment.getApplication()).setAgreePrivacyAgreement(true);
        AppDriver.signIn("13800000001", "zhang1234"); // the hub that the login opens is not used here
        // Each call removes one recorded start, so the empty loop stops once the queue returns
        // null.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // nor anything else it started
        }
    }

    private static View root(Activity activity) {
        // The decor view spans the whole window, so text searches also reach views outside the
        // content area.
        return activity.getWindow().getDecorView();
    }

    private static void waitForText(View root, String text) {
        try {
            AppDriver.waitUntil(() -> AppDriver.findByText(root, text) != null);
        } catch (AssertionError e) {
            // On timeout the failure is rethrown with the latest toast and all visible text, so a
            // failed wait shows what the screen held instead.
            throw new AssertionError("no \"" + text + "\" on the screen (last toast: " + ShadowToast.getTextOfLatestToast() + "):\n" + AppDriver.visibleText(root));
        }
    }

    private static void waitForToast(String text) {
        // Only the latest toast is compared, so a toast followed by another one is missed.
        AppDriver.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The activity that this one started last, waited for and started. */
    private static Activity started(Activity from) {
        // Peeking leaves the intent queued, and AppDriver.next then consumes and starts it.
        AppDriver.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return AppDriver.next(from);
    }


    private static List<String> options() {
        // Reads the first NumberPicker in the dialog that is currently showing, so a picker dialog
        // must already be open.
        return Arrays.asList(AppDriver.find(AppDriver.dialog().getWindow().getDecorView(), NumberPicker.class).getDisplayedValues());
    }

    /** Every list on the screen scrolled to its last row. */
    private static void scrollToEnd(View root) {
        // A RecyclerView with an adapter is scrolled and its children are not visited, since
        // RecyclerView lays out only rows near the visible area; other groups are searched
        // recursively.
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() != null) {
            ((RecyclerView) root).scrollToPosition(((RecyclerView) root).getAdapter().getItemCount() - 1);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                scrollToEnd(((ViewGroup) root).getChildAt(i));
            }
        }
        // Idles at every level of the recursion, so a deeper view tree waits longer in total.
        AppDriver.idleFor(100);
    }

    /** The row holding this text in a shown list, clicked. */
    private static void tapRow(View root, String text) {
        // Only attached children are examined, so the row must already be laid out; scroll first
        // if it may be further down.
        if (root instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (AppDriver.findByText(row, text) != null) {
                    row.performClick();
                    AppDriver.idleFor(10);
                    return;
                }
            }
        } else if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            // Not finding the row is signalled by an AssertionError, which this loop catches to
            // try the next child; the first child that finds the row ends the search.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                try {
                    tapRow(((ViewGroup) root).getChildAt(i), text);
                    return;
                } catch (AssertionError notHere) {
                    // look further
                }
            }
        }
        // Reached for a RecyclerView without a matching row, for a hidden group, and for any leaf
        // view.
        throw new AssertionError("no row shows " + text);
    }

    private static PressureChangeBoxActivity searchScreen() {
        // setup() runs the activity through create, start and resume, and the type label is filled
        // once the categories load.
        PressureChangeBoxActivity search = Robolectric.buildActivity(PressureChangeBoxActivity.class).setup().get();
        TextView type = search.findViewById(R.id.pressure_change_box_type_tv);
        AppDriver.waitUntil(() -> type.getText().length() > 0);
        return search;
    }

    @Test
    public void j1FindsCabinetsByTypeAndCode() {
        PressureChangeBoxActivity search = searchScreen();
        assertEquals("用户调压柜", ((TextView) search.findViewById(R.id.pressure_change_box_type_tv)).getText().toString());

        // only the regulator categories are offered
        search.findViewById(R.id.pressure_change_box_type_ll).performClick();
        // The picker offers the three regulator categories in this order, and the first one is the
        // default label checked just above.
        assertEquals(Arrays.asList("用户调压柜", "气源调压柜", "调压箱"), options());
        AppDriver.pickOption("气源调压柜");
        search.findViewById(R.id.sort_pressure_box_tv).performClick();
        // The search screen opens a new list activity on each query, so every query is followed by
        // started(search).
        Activity list = started(search);
        waitForText(root(list), "TYG-101 【气源调压柜】");
        assertNull(AppDriver.findByText(root(list), "TYG-001 【用户调压柜】"));

        search.findViewById(R.id.pressure_change_box_type_ll).performClick();
        AppDriver.pickOption("用户调压柜");
        ((EditText) search.findViewById(R.id.eq_number_et)).setText("TYG-002");
        search.findViewById(R.id.sort_pressure_box_tv).performClick();
        Activity byCode = started(search);
        waitForText(root(byCode), "TYG-002 【用户调压柜】");
        assertEquals(1, ((RecyclerView) byCode.findViewById(R.id.pressure_change_box_list_rc)).getAdapter().getItemCount());

        // running since a day of 2019 on: TYG-001, in use from 2019-01-01, is left out
        ((EditText) search.findViewById(R.id.eq_number_et)).setText("");
        search.findViewById(R.id.device_running_start_time_ll).performClick();
        AppDriver.waitUntil(() -> AppDriver.dialog() != null);
        // The year picker is set to 2019 and confirmed; the other fields of the date are left as
        // the dialog had them.
        AppDriver.find(AppDriver.dialog().getWindow().getDecorView(), NumberPicker.class).setValue(2019);
        AppDriver.click(AppDriver.dialog().getWindow().getDecorView(), "确定");
        search.findViewById(R.id.sort_pressure_box_tv).performClick();
        Activity byTime = started(search);
        waitForText(root(byTime), "TYG-002 【用户调压柜】");
        assertNull(AppDriver.findByText(root(byTime), "TYG-001 【用户调压柜】"));
    }

    /** Scans with the camera: the code opens the list and the cabinet's detail at once. */
    private static Activity scan(PressureChangeBoxActivity search, String text) {
        // The camera permission is granted before the tap, so the scanner is opened instead of a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        search.findViewById(R.id.right_container).performClick();
        Intent scanIntent = shadowOf(search).getNextStartedActivityForResult().intent;
        // The scanner start is recorded in both the for-result queue and the plain queue, so it is
        // removed from the plain one too; otherwise started(search) would later return the scanner
        // instead of the list.
        shadowOf(search).getNextStartedActivity();
        assertEquals(QRcodeScanerActivity.class.getName(), scanIntent.getComponent().getClassName());
        Activity scanner = AppDriver.start(scanIntent);
        CameraFrames.showQrCode(scanner, text);
        AppDriver.waitUntil(scanner::isFinishing);
        // The scanner's result is delivered by hand to the search screen's onActivityResult, the
        // step that opens the list.
        shadowOf(search).receiveResult(scanIntent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        return scanner;
    }

    @Test
    public void j1ScannedQrCodeOpensTheCabinet() {
        PressureChangeBoxActivity search = searchScreen();
        // A JSON code with code and categoryCode fields opens the list, which then opens the
        // detail itself, and the code is copied into the search field.
        scan(search, "{\"code\":\"TYG-101\",\"categoryCode\":\"9\"}");
        Activity list = started(search);
        assertTrue(list instanceof PressureChangeBoxListActivity);
        assertEquals("TYG-101", ((EditText) search.findViewById(R.id.eq_number_et)).getText().toString());

        Activity detail = started(list);
        assertTrue(detail instanceof PressureChangeBoxDetailActivity);
        waitForText(root(detail), "TYG-101");

        PressureChangeBoxActivity again = searchScreen();
        // Plain text is not JSON, so a toast quotes the scanned text after a newline and no
        // activity is started.
        scan(again, "TYG-101");
        waitForToast("二维码扫描结果格式不符合json格式\nTYG-101");
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /** The detail screen of cabinet TYG-001, opened from its list row. */
    private static PressureChangeBoxDetailActivity detailOfFirstCabinet() {
        // Unlike the scan flow, the detail is reached here by tapping the list row.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PressureChangeBoxListActivity.class)
                .putExtra("deviceCode", "TYG-001").putExtra("deviceType", "8").putExtra("isFromQr", false);
        Activity list = AppDriver.start(intent);
        waitForText(root(list), "TYG-001 【用户调压柜】");
        tapRow(root(list), "TYG-001 【用户调压柜】");
        return (PressureChangeBoxDetailActivity) started(list);
    }

    @Test
    public void j2ShowsBasicDataCheckYearsAndRecords() {
        PressureChangeBoxDetailActivity detail = detailOfFirstCabinet();
        View screen = root(detail);
        waitForText(screen, "城东分公司");
        assertNotNull(AppDriver.findByText(screen, "管理科室(管理站)"));
        assertNotNull(AppDriver.findByText(screen, "城东管理站"));

        ((ViewPager) detail.findViewById(R.id.pressure_change_box_detail_vp)).setCurrentItem(1);
        AppDriver.idleFor(100);
        waitForText(screen, "维护项目：月度维护");
        assertNotNull(AppDriver.findByText(screen, "当前维护年度:    2026"));
        assertNotNull(AppDriver.findByText(screen, "维护人员：张工"));

        AppDriver.click(screen, "当前维护年度:    2026");
        // The year picker lists 2026 then 2025; picking 2025 replaces the shown records with that
        // year's.
        assertEquals(Arrays.asList("2026", "2025"), options());
        AppDriver.pickOption("2025");
        waitForText(screen, "维护项目：年度维护");
        assertNull(AppDriver.findByText(screen, "维护项目：月度维护"));

        // Brings the rows at the bottom into layout, so that text searches can reach them.
        scrollToEnd(screen);
        waitForText(screen, "民用320户 商用12户 工业1户 集体2户 其他0户");
        // the cabinet's QR code, drawn from its text
        AppDriver.waitUntil(() -> ((ImageView) detail.findViewById(R.id.img_value_img)).getDrawable() != null);
    }

    private static void fill(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * Fills five pressure fields with valid values; single tests overwrite some of them
     * afterwards.
     */
    private static void fillPressures(Activity form) {
        fill(form, R.id.run_pressure_et, "3.3");
        fill(form, R.id.close_main_pressure_et, "3.6");
        fill(form, R.id.close_simple_pressure_et, "3.7");
        fill(form, R.id.cut_pressure_et, "4.5");
        fill(form, R.id.release_pressure_main_et, "4.1");
    }

    @Test
    public void j3DraftIsSavedThenSubmittedAndListed() {
        PressureChangeBoxDetailActivity detail = detailOfFirstCabinet();
        View screen = root(detail);
        ((ViewPager) detail.findViewById(R.id.pressure_change_box_detail_vp)).setCurrentItem(1);
        AppDriver.idleFor(100);
        waitForText(screen, "维护项目：月度维护");

        // a new record, saved as a draft: listed as "待提交" beside the server's
        assertNotNull(AppDriver.findByText(screen, "新增维护记录"));
        detail.findViewById(R.id.right_container).performClick();
        Activity form = started(detail);
        assertTrue(form instanceof AddRunProtectRecordActivity);
        waitForText(root(form), "月度维护");
        AppDriver.click(root(form), "月度维护");
        AppDriver.pickOption("季度维护");
        fillPressures(form);
        // Saving stores a draft locally, shows a toast and closes the form, after which the detail
        // lists the draft marked 待提交 beside the server's records.
        AppDriver.click(root(form), "保存");
        assertEquals("已成功存储到本地", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        waitForText(screen, "维护项目：季度维护");
        assertNotNull(AppDriver.findByText(screen, "待提交"));

        // the draft, opened and submitted: kept by the server, gone from the drafts
        tapRow(screen, "维护项目：季度维护");
        // Tapping the draft reopens the form with its saved values, shown by the 3.3 run pressure.
        Activity edit = started(detail);
        assertEquals("3.3", ((EditText) edit.findViewById(R.id.run_pressure_et)).getText().toString());
        AppDriver.idleFor(200);
        AppDriver.click(root(edit), "提交");
        waitForToast("创建成功");
        assertTrue(edit.isFinishing());
        // The draft's marker disappears once the submit succeeds, and the local store ends up
        // empty.
        AppDriver.waitUntil(() -> AppDriver.findByText(screen, "待提交") == null);
        scrollToEnd(screen);
        waitForText(screen, "维护项目：季度维护");
        assertEquals(0, GreenDaoManager.getInstance().getDaoSession().getRunCheckEntityDao().count());
    }

    @Test
    public void j3RecordWithAnEmptyOrQuotedFieldIsSent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddRunProtectRecordActivity.class)
                .putExtra("regulatorDeviceId", "101").putExtra("yearId", "201");
        Activity form = AppDriver.start(intent);
        waitForText(root(form), "月度维护");
        fillPressures(form);
        // An empty release pressure and a run pressure containing a double quote still reach the
        // server, and the quote is kept as typed.
        fill(form, R.id.release_pressure_main_et, "");
        fill(form, R.id.run_pressure_et, "3.3\"");
        AppDriver.click(root(form), "提交");
        waitForToast("创建成功");
        assertTrue(form.isFinishing());
        // The newest record is the last one in the Records list, so that is where the sent value
        // is read.
        JSONArray checks = Records.list("regulatorRunChecks");
        assertEquals("3.3\"", checks.getJSONObject(checks.size() - 1).getString("runingPressure"));
    }

    @Test
    public void j3RecordWithoutItsIdsIsNotSent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddRunProtectRecordActivity.class)
                .putExtra("regulatorDeviceId", "101");
        Activity form = AppDriver.start(intent);
        waitForText(root(form), "月度维护");
        fillPressures(form);
        AppDriver.click(root(form), "提交");
        assertEquals("参数有误", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void i8InstallGoesToTheDeviceSearchOrToTheCabinets() {
        // Codes are passed to BABAUtils before the management screen is built, so its tiles are
        // set up from them.
        List<BaBaEntity> tree = new ArrayList<>();
        for (String code : new String[]{"16", "1610", "1611", "1612", "1613", "1614"}) {
            BaBaEntity entity = new BaBaEntity();
            entity.setCode(code);
            tree.add(entity);
        }
        BABAUtils.getInstance(tree);
        Activity manage = Robolectric.buildActivity(ImplementManageActivty.class).setup().get();

        View tiles = root(manage);
        // Each tile opens an entrance screen, whose install entry leads to a search screen for
        // that device kind.
        tapRow(tiles, "压力监测仪");
        Activity entrance = started(manage);
        assertTrue(entrance instanceof DtuEntranceActivity);
        entrance.findViewById(R.id.llInstall).performClick();
        Activity search = started(entrance);
        assertTrue(search instanceof DtuSearchActivity);
        assertNotNull(AppDriver.findByText(root(search), "压力监测仪"));
        AppDriver.click(root(search), "查询");
        waitForText(root(search), "设备编号：YL-0001");
        assertNotNull(AppDriver.findByText(root(search), "共计1条"));

        // The management screen's views are reused for each later tile, as the screens it started
        // are separate activities.
        tapRow(tiles, "DTU");
        Activity dtuEntrance = started(manage);
        dtuEntrance.findViewById(R.id.llInstall).performClick();
        Activity dtu = started(dtuEntrance);
        ((EditText) dtu.findViewById(R.id.device_no_et)).setText("0002");
        AppDriver.click(root(dtu), "查询");
        waitForText(root(dtu), "设备编号：DTU-0002");
        assertNull(AppDriver.findByText(root(dtu), "设备编号：DTU-0001"));

        tapRow(tiles, "调压设备");
        Activity cabinetEntrance = started(manage);
        cabinetEntrance.findViewById(R.id.llInstall).performClick();
        Activity cabinets = started(cabinetEntrance);
        // The install entry for regulator equipment leads to the same cabinet search screen that
        // the j1 tests use.
        assertTrue(cabinets instanceof PressureChangeBoxActivity);
    }
}
