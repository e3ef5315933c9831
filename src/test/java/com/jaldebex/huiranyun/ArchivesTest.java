/*
 * Walks the implementation-archive screens the way a manufacturer account uses them. Each test
 * signs in through the login screen and gives the device a location fix and a geocoded address
 * through Robolectric's shadows. It then opens lists, forms and choosers and checks both what they
 * show and what the Backend stored in Records. Screens are chained through the intents each one
 * starts, for-result choices are delivered by hand, and photo picks go straight into the album's
 * result callback. Screen data arrives asynchronously, so every check follows a wait on visible
 * text, a toast, or an activity finishing.
 */
package com.jaldebex.huiranyun;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jaldebex.huiranyun.activity.ChooseGasCompanyActivity;
import com.jaldebex.huiranyun.activity.ManagerCreateArchivesActivity;
import com.jaldebex.huiranyun.activity.ManagerCreateArchivesActivity2;
import com.jaldebex.huiranyun.activity.ManagerEditArchivesActivity;
import com.jaldebex.huiranyun.activity.ManagerEditArchivesActivity2;
import com.jaldebex.huiranyun.activity.ManagerImplementArchivesActivity;
import com.jaldebex.huiranyun.activity.ManagerImplementArchivesActivity2;
import com.jaldebex.huiranyun.activity.ManagerImplementArchivesListActivity;
import com.jaldebex.huiranyun.activity.ManagerImplementArchivesListActivity2;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.ui.AlbumActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import standin.Backend;
import standin.Records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Implementation archives through the real screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ArchivesTest {

    @BeforeClass
    public static void backend() {
        // Started once per class; the @Before method resets it for every test.
        Backend.start();
    }

    /** A manufacturer signs in through the login screen. */
    @Before
    public void signIn() {
        // Records go back to their starting state before each test, so archives created by one
        // test never show in another test's lists.
        Backend.reset();
        // Cleared so that the value the home screen assigns, checked as "3" in the first test,
        // cannot be left over from an earlier test.
        AppCons.isManager = "";
        MyPreferences.getInstance(RuntimeEnvironment.getApplication()).setAgreePrivacyAgreement(true);
        // Holds the intent the login screen started next. It is left unstarted, so only the test
        // that needs the home screen starts it.
        main = AppDriver.signIn("13800000003", "wang1234");
        // Primed before any form opens, so the forms' location buttons find a fix and an address.
        placeDevice();
    }

    /** The device knows where it is (Robolectric's location and geocoder shadows). */
    private static void placeDevice() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(29.56);
        here.setLongitude(106.55);
        here.setTime(System.currentTimeMillis());
        // The simulated fix becomes the location manager's latest GPS location.
        shadowOf(manager).simulateLocation(here);
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "城东路20号");
        // Sets the address that the geocoder shadow returns for lookups.
        shadowOf(new Geocoder(RuntimeEnvironment.getApplication())).setFromLocation(Collections.singletonList(address));
    }

    private Intent main;

    /**
     * setText goes through the view's text watchers. The DTU create test relies on this to look up
     * a user by the typed number.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static void waitForText(Activity activity, String text) {
        try {
            AppDriver.waitUntil(() -> AppDriver.findByText(root(activity), text) != null);
        } catch (AssertionError e) {
            // On timeout the error carries every visible text on the screen, which shows what
            // appeared instead.
            throw new AssertionError("no \"" + text + "\" on:\n" + AppDriver.visibleText(root(activity)), e);
        }
    }

    private static void waitForToast(String text) {
        // Only the latest toast is compared, so an older toast with the same text would satisfy
        // the wait. For that reason addPhoto resets the toast history before each upload.
        AppDriver.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Clicks the list row (RecyclerView item) that shows the text. */
    private static void clickRow(Activity activity, String text) {
        waitForText(activity, text);
        View row = AppDriver.findByText(root(activity), text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        // Idles so that anything the click posted runs before the caller looks for the next
        // activity.
        AppDriver.idleFor(10);
    }

    /** The activity started last by this one, started in its turn. */
    private static Activity next(Activity from) {
        // A screen may start the next activity only after an answer arrives, so this waits rather
        // than letting AppDriver.next return null.
        AppDriver.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return AppDriver.next(from);
    }

    /** Picks the row with this text in the chooser the activity started for a result, and hands the result back. */
    private static void choose(Activity from, String text) {
        // Consumes the pending for-result request, so a second choose call needs a new click on
        // the form first.
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        Activity chooser = AppDriver.start(request.intent);
        clickRow(chooser, text);
        // Clicking a chooser row must set a result and finish the chooser; the assertion stops the
        // test if it did not.
        assertTrue(chooser.isFinishing());
        // Hands the chooser's result code and data back to the form the way onActivityResult
        // receives them.
        shadowOf(from).receiveResult(request.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        AppDriver.idleFor(10);
    }

    /** Taps the add tile of a photo grid, picks a picture in the album and waits for its upload. */
    private static void addPhoto(Activity activity, int gridId) throws IOException {
        RecyclerView grid = activity.findViewById(gridId);
        // The add tile is the adapter's last item, so its child index is the item count minus one.
        int count = grid.getAdapter().getItemCount();
        grid.measure(0, 0);
        // Before a layout pass the RecyclerView has no child views. Laying it out in a 1000 by
        // 1000 box creates the tiles so the last one can be clicked.
        grid.layout(0, 0, 1000, 1000);
        grid.getChildAt(count - 1).findViewById(R.id.pic_1_1).performClick();
        // The tile must open the album screen. Its intent is consumed here and never started.
        assertEquals(AlbumActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The picked AlbumFile carries the path of this temporary file.
        File picture = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9});
        }
        AlbumFile file = new AlbumFile();
        file.setPath(picture.getPath());
        ArrayList<AlbumFile> picked = new ArrayList<>();
        picked.add(file);
        ShadowToast.reset();
        // Calls the callback the album holds in sResult directly, as when a selection is
        // confirmed, and that starts the upload.
        AlbumActivity.sResult.onAction(123, picked);
        // Each photo must finish uploading before the next tap.
        waitForToast("图片上传成功");
    }

    private static JSONObject archive(String kind, String field, String value) {
        // Finds the implementArchives record whose kind matches and whose given field holds the
        // value, so tests can check what a save stored.
        return Records.find("implementArchives", a -> kind.equals(a.getString("kind")) && value.equals(a.getString(field)));
    }

    @Test
    public void manufacturerHomeOpensTheArchives() {
        Activity home = AppDriver.start(main);
        // Starting the home screen sets AppCons.isManager to "3" for this account.
        assertEquals("3", AppCons.isManager);
        AppDriver.waitUntil(() -> AppDriver.findByText(root(home), "实施档案") != null);
        home.findViewById(R.id.implement_ll).performClick();
        // getNextStartedActivity consumes this intent, so the next call below starts the intent
        // from the manufacturers tile.
        assertEquals(ManagerImplementArchivesActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.watch_manufacturers_ll).performClick();
        waitForText(AppDriver.next(home), "HX-DTU-2");
    }

    @Test
    public void typeGridOpensCompaniesOrDtuBranches() {
        // The grid screen is built on its own, without going through the home screen.
        Activity grid = Robolectric.buildActivity(ManagerImplementArchivesActivity2.class).setup().get();
        clickRow(grid, "BK表实施档案");
        // Only the intents are inspected; neither target activity is started.
        Intent bk = shadowOf(grid).getNextStartedActivity();
        assertEquals(ChooseGasCompanyActivity.class.getName(), bk.getComponent().getClassName());
        assertEquals("1", bk.getStringExtra("type"));
        clickRow(grid, "dtu实施档案");
        Intent dtu = shadowOf(grid).getNextStartedActivity();
        assertEquals(ManagerImplementArchivesActivity.class.getName(), dtu.getComponent().getClassName());
        assertEquals("4", dtu.getStringExtra("type"));
    }

    @Test
    public void dtuArchivesOfABranchAndSearchByUserNumber() {
        Activity branches = Robolectric.buildActivity(ManagerImplementArchivesActivity.class).setup().get();
        clickRow(branches, "城东第一分公司");
        Activity list = next(branches);
        // The branch path reaches ManagerImplementArchivesListActivity, not the 2 variant that the
        // flow-meter path reaches.
        assertTrue(list instanceof ManagerImplementArchivesListActivity);
        waitForText(list, "用户编号：600101");
        assertNotNull(AppDriver.findByText(root(list), "用户编号：600103"));
        // The list holds only this branch's rows, so another branch's user number is absent.
        assertNull(AppDriver.findByText(root(list), "用户编号：600201"));
        assertEquals("共计2条", ((TextView) list.findViewById(R.id.implement_archives_list_count_tv)).getText().toString());

        type(list, R.id.user_gas_number_et, "600103");
        // Typing alone does not filter the list; the sort_tv click sends the search.
        list.findViewById(R.id.sort_tv).performClick();
        // The other row vanishing marks the arrival of the filtered answer, after which the count
        // drops to one.
        AppDriver.waitUntil(() -> AppDriver.findByText(root(list), "用户编号：600101") == null);
        assertEquals("共计1条", ((TextView) list.findViewById(R.id.implement_archives_list_count_tv)).getText().toString());
    }

    @Test
    public void flowMeterArchivesOfACompanyBranch() {
        Activity grid = Robolectric.buildActivity(ManagerImplementArchivesActivity2.class).setup().get();
        clickRow(grid, "流量计实施档案");
        // Each screen in the chain is started only after its row is clicked, through next, which
        // waits for the intent.
        Activity companies = next(grid);
        clickRow(companies, "城东燃气有限公司");
        Activity branches = next(companies);
        clickRow(branches, "城东第二分公司");
        Activity list = next(branches);
        assertTrue(list instanceof ManagerImplementArchivesListActivity2);
        waitForText(list, "用户编号：200201");
        assertNull(AppDriver.findByText(root(list), "用户编号：200101"));
        assertEquals("共计1条", ((TextView) list.findViewById(R.id.implement_archives_list_count_tv)).getText().toString());
    }

    @Test
    public void createFlowMeterArchiveWithItsLedgerEntry() throws IOException {
        // The type extra "0" opens the flow-meter create form, the same value the flow-meter edit
        // test passes to its list.
        Activity form = Robolectric.buildActivity(ManagerCreateArchivesActivity2.class,
                new Intent().putExtra("type", "0")).setup().get();
        // The form loads its management department by itself, so typing waits until that text has
        // arrived.
        AppDriver.waitUntil(() -> "东一北管理站".contentEquals(((TextView) form.findViewById(R.id.sub_manage_departments)).getText()));
        type(form, R.id.create_archives_et_gas_user_number, "200199");
        type(form, R.id.create_archives_et_meter_no, "LL-0199");
        type(form, R.id.create_archives_et_device_no, "DTU-0199");
        form.findViewById(R.id.meter_type_select_rl).performClick();
        // The meter type comes from a single-wheel picker dialog and is chosen by its displayed
        // label.
        AppDriver.pickOption("LWQ-80涡轮流量计");

        // Asking for the ledger before one exists produces the failure toast, and the test expects
        // it.
        form.findViewById(R.id.tv_cao_before).performClick();
        waitForToast("当前实施档案无台账信息，获取失败");
        form.findViewById(R.id.create_tz_tv).performClick();
        waitForToast("台账创建成功");
        // The ledger record is stored under the meter number typed above.
        JSONObject ledger = Records.find("deviceMeters", "eqId", "LL-0199");
        assertEquals("ft2", ledger.getString("typeId"));
        assertEquals("m111", ledger.getString("managementId"));

        // Relies on the location fix and geocoder result set up in placeDevice.
        form.findViewById(R.id.tv_refresh_gps).performClick();
        waitForToast("定位成功");
        type(form, R.id.manager_implement_address_tv, "城东路20号后院");
        // Two photos go into the first grid and two into the third, and each waits for its upload
        // toast.
        addPhoto(form, R.id.create_archives_img_select_rc1);
        addPhoto(form, R.id.create_archives_img_select_rc1);
        addPhoto(form, R.id.create_archives_img_select_rc3);
        addPhoto(form, R.id.create_archives_img_select_rc3);
        form.findViewById(R.id.manager_crate_archive_btn_tv).performClick();
        // The form finishing is the sign that the save went through.
        AppDriver.waitUntil(form::isFinishing);
        JSONObject saved = archive("flowmeter", "flowmeterNo", "LL-0199");
        // The saved archive points at the ledger just created and at the section s11.
        assertEquals(ledger.getString("id"), saved.getString("flowmeterId"));
        assertEquals("s11", saved.getString("sectionId"));
    }

    @Test
    public void editFlowMeterArchiveAndRemakeItsLedger() {
        // The list is opened directly with company and section ids instead of walking through the
        // choosers.
        Activity list = Robolectric.buildActivity(ManagerImplementArchivesListActivity2.class, new Intent()
                .putExtra("type", "0").putExtra("gascompanyId", "gc1").putExtra("sectionId", "s11")).setup().get();
        clickRow(list, "用户编号：200101");
        Activity form = next(list);
        assertTrue(form instanceof ManagerEditArchivesActivity2);
        // The meter number is already on the form when it starts, so no wait is needed.
        assertEquals("LL-0001", ((TextView) form.findViewById(R.id.create_archives_et_meter_no)).getText().toString());
        // The run status arrives later, so this wait comes before its picker is used.
        waitForText(form, "运行正常");

        form.findViewById(R.id.create_tz_tv).performClick();
        waitForToast("台账创建成功");
        // Once the ledger exists, the same button's label switches to the delete action.
        assertEquals("删除台账", ((TextView) form.findViewById(R.id.create_tz_tv)).getText().toString());
        type(form, R.id.create_archives_remarks_et, "更换后复检正常");
        form.findViewById(R.id.runstatus_select_rl).performClick();
        AppDriver.pickOption("停运");
        form.findViewById(R.id.manager_crate_archive_btn_tv).performClick();
        AppDriver.waitUntil(form::isFinishing);

        // The edited archive is found by recordId 11.
        JSONObject saved = archive("flowmeter", "recordId", "11");
        assertEquals("更换后复检正常", saved.getString("implementation"));
        // rs2 is the id stored for the run status picked above.
        assertEquals("rs2", saved.getString("runConditionId"));
        // The edit links the archive to the ledger created on this form, looked up by its meter
        // number.
        assertEquals(Records.find("deviceMeters", "eqId", "LL-0001").getString("id"), saved.getString("flowmeterId"));
    }

    @Test
    public void editBkArchiveWithNoCheckOrImplementDate() {
        Activity list = Robolectric.buildActivity(ManagerImplementArchivesListActivity2.class, new Intent()
                .putExtra("type", "1").putExtra("gascompanyId", "gc1").putExtra("sectionId", "s11")).setup().get();
        clickRow(list, "用户编号：300101");
        Activity form = next(list);
        assertEquals("BK-0001", ((TextView) form.findViewById(R.id.create_archives_et_meter_no)).getText().toString());
        // The read date text stays blank for this record.
        assertEquals("", ((TextView) form.findViewById(R.id.manager_read_date_tv)).getText().toString());
    }

    @Test
    public void createDtuArchiveWithPhotosAndFindItInTheList() throws IOException {
        // The controller is kept so the list can be paused and resumed after the save.
        ActivityController<ManagerImplementArchivesListActivity> shown = Robolectric.buildActivity(
                ManagerImplementArchivesListActivity.class, new Intent().putExtra("sectionId", "s11").putExtra("type", "4")).setup();
        Activity list = shown.get();
        waitForText(list, "用户编号：600101");
        // right_container opens the create form.
        list.findViewById(R.id.right_container).performClick();
        Activity form = next(list);
        assertTrue(form instanceof ManagerCreateArchivesActivity);
        type(form, R.id.et_user_number, "600102");
        // Typing the user number makes the form fill in the owner and the device number. The
        // owner's text shows that the lookup has arrived.
        waitForText(form, "赵强");
        assertEquals("M0000102", ((TextView) form.findViewById(R.id.tv_device_number)).getText().toString());
        type(form, R.id.et_dtu_no, "DTU-0301");
        form.findViewById(R.id.ll_gas_company).performClick();
        // Company and branch come from for-result choosers, and the station comes from a picker
        // dialog.
        choose(form, "城东燃气有限公司");
        form.findViewById(R.id.ll_company).performClick();
        choose(form, "城东第一分公司");
        form.findViewById(R.id.ll_manage_station).performClick();
        AppDriver.pickOption("东一南管理站");
        form.findViewById(R.id.ll_get_location).performClick();
        waitForToast("定位成功");
        addPhoto(form, R.id.create_archives_img_select_rc1);
        addPhoto(form, R.id.create_archives_img_select_rc1);
        addPhoto(form, R.id.create_archives_img_select_rc3);
        addPhoto(form, R.id.create_archives_img_select_rc3);

        form.findViewById(R.id.manager_crate_archive_btn_tv).performClick();
        // The first save is refused with the required-fields toast because the SIM field is still
        // empty. Typing it lets the second save finish.
        waitForToast("用户号、dtu编号、实施地址、设备号、sim号、实施人员、实施日期为必填字段，请检查是否完善！");
        type(form, R.id.create_sim_et, "1440301");
        form.findViewById(R.id.manager_crate_archive_btn_tv).performClick();
        AppDriver.waitUntil(form::isFinishing);
        JSONObject saved = archive("dtu", "dtuNo", "DTU-0301");
        assertEquals("m112", saved.getString("managementId"));
        // Two photos went into each grid. afterImg holds two entries, and beforeImg holds
        // addresses on the upload server's image path.
        assertEquals(2, saved.getJSONArray("afterImg").size());
        assertTrue(saved.getJSONArray("beforeImg").getString(0).startsWith("http://iot-platform.example:3101/file-upload/img/"));

        // Pausing and resuming the list makes it load again, which is how the new archive appears.
        shown.pause().resume();
        waitForText(list, "用户编号：600102");
    }

    @Test
    public void editDtuArchiveAndSeeTheChangeInTheList() {
        ActivityController<ManagerImplementArchivesListActivity> shown = Robolectric.buildActivity(
                ManagerImplementArchivesListActivity.class, new Intent().putExtra("sectionId", "s11").putExtra("type", "4")).setup();
        Activity list = shown.get();
        // Rows can be picked by device number as well as by user number.
        clickRow(list, "设备编号：M0000101");
        Activity form = next(list);
        assertTrue(form instanceof ManagerEditArchivesActivity);
        waitForText(form, "王芳");
        form.findViewById(R.id.ll_device_number).performClick();
        // The device number is chosen from a picker dialog by its label.
        AppDriver.pickOption("M0000105");
        form.findViewById(R.id.manager_edit_archive_btn_tv).performClick();
        AppDriver.waitUntil(form::isFinishing);
        // After the reload on resume, the row shows the new device number and the old one is gone.
        shown.pause().resume();
        waitForText(list, "设备编号：M0000105");
        assertNull(AppDriver.findByText(root(list), "设备编号：M0000101"));
    }
}
