/*
 * Drives the device-management screens under Robolectric against Backend: the overview, the
 * concentrator and DTU ledgers (search, list, detail, create, edit), networking meters to a
 * concentrator, and meter ledger searches. Backend is started once for the class and reset before
 * each test, and signedInManager builds a signed-in session by posting a login and storing the
 * returned user and the dictionaries where the screens read them. Tests move between screens
 * through AppDriver: they start an activity, act on views by text or id, take the activity it
 * launched with AppDriver.next, and wait for asynchronous loads with AppDriver.waitUntil. The
 * static permission flags are reset to false before each test, and tests that need edit or
 * networking actions turn them on first.
 */
package com.jaldebex.huiranyun;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaldebex.huiranyun.activity.ALLAssociativetableActivity;
import com.jaldebex.huiranyun.activity.ManagerBJSearchActivity;
import com.jaldebex.huiranyun.activity.ManagerBJTZActivity;
import com.jaldebex.huiranyun.activity.ManagerBJTZRCActivity;
import com.jaldebex.huiranyun.activity.ManagerDTUDeviceDetailActivity;
import com.jaldebex.huiranyun.activity.ManagerDTUTZActivity;
import com.jaldebex.huiranyun.activity.ManagerDTUTZRCActivity;
import com.jaldebex.huiranyun.activity.ManagerDeviceMangerActivity;
import com.jaldebex.huiranyun.activity.ManagerJZQTZActivity;
import com.jaldebex.huiranyun.activity.ManagerJZQTZRCActivity;
import com.jaldebex.huiranyun.activity.ManagerZWGLActivity;
import com.jaldebex.huiranyun.activity.MangerCreateDTUTZActivity;
import com.jaldebex.huiranyun.activity.MangerCreateJZQTZActivity;
import com.jaldebex.huiranyun.activity.MangerEditDTUTZActivity;
import com.jaldebex.huiranyun.activity.MangerEditJZQTZActivity;
import com.jaldebex.huiranyun.entity.BaBaEntity;
import com.jaldebex.huiranyun.http.requestobj.GetBJInfoRequestBean;
import com.jaldebex.huiranyun.http.requestobj.GetJZQInfoRequestBean;
import com.jaldebex.huiranyun.utils.BABAUtils;
import com.obvalin.pangpan.frame.utils.SPUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.Backend;
import standin.Records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Device management through the real screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagementTest {

    /**
     * Started once for the whole class; each test only resets its data.
     */
    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    /** A manager signed in, with what the manager's home would have loaded: the dictionaries. */
    @Before
    public void signedInManager() throws Exception {
        // Clears what earlier tests changed, such as created devices, edited fields and networked
        // meters, so each test sees the same starting records.
        Backend.reset();
        MyPreferences.getInstance(RuntimeEnvironment.getApplication()).setAgreePrivacyAgreement(true);
        JSONObject login = new JSONObject();
        login.put("phoneNumber", "13800000001");
        login.put("password", "zhang1234");
        // The login goes out as a direct HTTP POST, not through the login screen; the returned
        // user JSON is kept under "user" in the "jaldebex" preferences next to the credentials.
        JSONObject user = post("http://login.example:3101/basic-service/login", login);
        SPUtils sp = SPUtils.getInstance("jaldebex");
        sp.put("phoneNumber", "13800000001");
        sp.put("password", "zhang1234");
        sp.put("user", user.toJSONString());
        // Six dictionaries are copied from Records under their own names, while the operator and
        // section dictionaries below are saved under keys that differ from their record names.
        for (String dict : new String[]{"jzqxhDict", "dtuxhDict", "azztDict", "operatorManagerDict", "znbcjDict", "bjztDict"}) {
            AppCons.saveDict(dict, Records.dictionary(dict).toJSONString());
        }
        AppCons.saveDict("operatorDict", Records.of("implementDicts", "dict", "mobile-operators").toJSONString());
        AppCons.saveDict("gxbmDict", Records.list("sections").toJSONString());
        // The flags are static and outlive a test, so without this reset a test that set them true
        // would grant the next test editing and networking.
        permissions(false);
    }

    /** The IS_ALLOW_* flags as MainActivity sets them from the tree. */
    private static void permissions(boolean allowed) {
        // All five flags always take the same value, so a test gets either every permission or
        // none.
        AppCons.IS_ALLOW_SHOW_EDIT_JZQTZ = allowed;
        AppCons.IS_ALLOW_JZQTZ_ZW = allowed;
        AppCons.IS_ALLOW_SHOW_EDIT_DTUTZ = allowed;
        AppCons.IS_ALLOW_DTUTZ_ZW = allowed;
        AppCons.IS_ALLOW_SHOW_CREATE_DTUTZ = allowed;
    }

    @Test
    public void overviewShowsCountsAndTheTilesOfTheTree() {
        // BABAUtils.getInstance receives a tree of only the codes 10, 1010, 1011 and 1012, and the
        // assertions below expect the concentrator, DTU and meter tiles but no alarm tile.
        List<BaBaEntity> tree = new ArrayList<>();
        for (String code : new String[]{"10", "1010", "1011", "1012"}) {
            BaBaEntity entity = new BaBaEntity();
            entity.setCode(code);
            tree.add(entity);
        }
        BABAUtils.getInstance(tree);
        Activity overview = start(new Intent().setClassName(RuntimeEnvironment.getApplication(), ManagerDeviceMangerActivity.class.getName()));
        TextView lora = overview.findViewById(R.id.lora_tv);
        // The counts arrive asynchronously, so the test waits for lora_tv to read 4 before it
        // reads gprs_wlw_bj_count.
        AppDriver.waitUntil(() -> "4".contentEquals(lora.getText()));
        assertEquals("1", text(overview, R.id.gprs_wlw_bj_count));
        String screen = AppDriver.visibleText(root(overview));
        assertTrue(screen.contains("集中器管理") && screen.contains("DTU管理") && screen.contains("表具管理"));
        assertFalse(screen.contains("远传报警器"));

        AppDriver.click(root(overview), "DTU管理");
        // The tile click is not followed into the next screen; Robolectric only records the
        // started intent, whose target class is compared.
        assertEquals(ManagerDTUTZActivity.class.getName(), shadowOf(overview).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void findConcentratorsByTypeAndOpenOne() {
        Activity search = start(intent(ManagerJZQTZActivity.class).putExtra("innerType", 0));
        // The first option of the type wheel matches a single concentrator, so the total is 1 and
        // JZQ1002 must not be listed.
        pick(search, R.id.ll_type_id, 0);
        AppDriver.click(root(search), "搜索");
        Activity list = AppDriver.next(search);
        assertTrue(list instanceof ManagerJZQTZRCActivity);
        TextView total = list.findViewById(R.id.tv_totalnum);
        // tv_totalnum is filled only after the list loads, so the check waits for it instead of
        // reading it at once.
        AppDriver.waitUntil(() -> "1".contentEquals(total.getText()));
        assertNull(AppDriver.findByText(root(list), "JZQ1002"));

        clickRow(list, "JZQ1001");
        Activity detail = AppDriver.next(list);
        String shown = AppDriver.visibleText(root(detail));
        assertTrue(shown.contains("和平小区集中器") && shown.contains("中国移动") && shown.contains("暂无"));
        // without the permissions: no editing, no networking
        assertNull(AppDriver.findByText(root(detail), "编辑台账"));
        assertNull(AppDriver.findByText(root(detail), "组网管理"));
    }

    @Test
    public void createConcentratorNeedsTypeStateAndNumber() {
        Activity create = start(intent(MangerCreateJZQTZActivity.class));
        // setup_time_tv reaches ten characters once the screen has filled in its default date in
        // the form yyyy-MM-dd, so the first click below fails only on the other required fields.
        AppDriver.waitUntil(() -> text(create, R.id.setup_time_tv).length() == 10);
        // Nothing is picked yet, so the click must be refused with the required-fields toast and
        // create nothing.
        AppDriver.click(root(create), "创建台账");
        assertEquals("集中器类型、安装状态、设备号为必填字段，请检查是否完善！", ShadowToast.getTextOfLatestToast());

        // Typing a gas user number makes the screen fill tv_setup_location with that user's
        // address, which the detail screen later shows.
        type(create, R.id.et_gas_user_number, "600201");
        AppDriver.waitUntil(() -> "建设路8号3-301".equals(text(create, R.id.tv_setup_location)));
        // The wheel indexes are type 1, install state 0 and operator 2; the detail check below
        // shows which labels these resolve to.
        pick(create, R.id.ll_jzq_type, 1);
        pick(create, R.id.ll_install_state_id, 0);
        pick(create, R.id.ll_yys, 2);
        type(create, R.id.et_eqid, "JZQ1003");
        type(create, R.id.et_jzq_description, "建设路二号集中器");
        AppDriver.click(root(create), "创建台账");
        MangerCreateJZQTZActivity created = (MangerCreateJZQTZActivity) create;
        // Success shows as the screen's popWindow, not as a toast, so the test waits for it and
        // then checks the stored record through its detail screen.
        AppDriver.waitUntil(() -> created.popWindow != null && created.popWindow.isShowing());

        Activity detail = openConcentrator("JZQ1003");
        String shown = AppDriver.visibleText(root(detail));
        assertTrue(shown.contains("M-BUS集中器") && shown.contains("已安装") && shown.contains("中国电信")
                && shown.contains("建设路8号3-301") && shown.contains("张工"));
    }

    @Test
    public void editConcentrator() {
        // Turns on the flags so the detail screen offers 编辑台账.
        permissions(true);
        Activity detail = openConcentrator("JZQ1001");
        clickTitleRight(detail, "编辑台账");
        Activity edit = AppDriver.next(detail);
        assertTrue(edit instanceof MangerEditJZQTZActivity);
        // The edit screen opens prefilled from the record, so JZQ1001's type already reads as a
        // LORA concentrator.
        assertEquals("LORA集中器", text(edit, R.id.tv_jzq_type));
        AppDriver.waitUntil(() -> text(edit, R.id.setup_time_tv).length() == 10);
        // Clearing only the number must trigger the edit screen's toast, which, unlike the create
        // screen's, also lists the date among the required fields.
        type(edit, R.id.et_eqid, "");
        AppDriver.click(root(edit), "保存");
        assertEquals("集中器类型、设备号、实施日期、安装状态为必填字段，请检查是否完善！", ShadowToast.getTextOfLatestToast());

        type(edit, R.id.et_eqid, "JZQ1001");
        type(edit, R.id.et_jzq_description, "和平小区一号集中器");
        // Install-state index 1 must read as 未安装 when the record is reopened.
        pick(edit, R.id.ll_install_state_id, 1);
        AppDriver.click(root(edit), "保存");
        AppDriver.waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        // Reopening through the ledger reads what Backend stored, not what the edit screen still
        // holds in its fields.
        String shown = AppDriver.visibleText(root(openConcentrator("JZQ1001")));
        assertTrue(shown.contains("和平小区一号集中器") && shown.contains("未安装") && shown.contains("中国移动"));
    }

    @Test
    public void findDtusAndOpenOne() {
        Activity search = start(intent(ManagerDTUTZActivity.class).putExtra("innerType", 0));
        // Without the create permission, the search screen shows no 创建台账 action.
        assertNull(AppDriver.findByText(root(search), "创建台账"));
        type(search, R.id.et_dtu, "DTU2001");
        AppDriver.click(root(search), "搜索");
        Activity list = AppDriver.next(search);
        assertTrue(list instanceof ManagerDTUTZRCActivity);
        AppDriver.waitUntil(() -> "1".contentEquals(text(list, R.id.tv_totalnum)));
        clickRow(list, "DTU2001");
        Activity detail = AppDriver.next(list);
        assertTrue(detail instanceof ManagerDTUDeviceDetailActivity);
        assertTrue(AppDriver.visibleText(root(detail)).contains("和平路工商户DTU"));
    }

    @Test
    public void createDtuNeedsTypeStateAndNumber() {
        permissions(true);
        Activity search = start(intent(ManagerDTUTZActivity.class).putExtra("innerType", 0));
        // right_container is clicked by id, so clickTitleRight first asserts that the expected
        // action text is on screen.
        clickTitleRight(search, "创建台账");
        Activity create = AppDriver.next(search);
        assertTrue(create instanceof MangerCreateDTUTZActivity);
        AppDriver.waitUntil(() -> text(create, R.id.setup_time_tv).length() == 10);
        type(create, R.id.et_eqid, "DTU2002");
        AppDriver.click(root(create), "创建台账");
        // The number alone is not enough: type and install state are still required.
        assertEquals("DTU类型、安装状态、设备号为必填字段，请检查是否完善！", ShadowToast.getTextOfLatestToast());

        pick(create, R.id.ll_dtu_type, 1);
        pick(create, R.id.ll_install_state_id, 0);
        pick(create, R.id.ll_yys, 0);
        type(create, R.id.et_dtu_description, "建设路DTU");
        AppDriver.click(root(create), "创建台账");
        MangerCreateDTUTZActivity created = (MangerCreateDTUTZActivity) create;
        // As with concentrators, success shows as the popWindow, and the new DTU is checked
        // through its detail screen.
        AppDriver.waitUntil(() -> created.popWindow != null && created.popWindow.isShowing());

        String shown = AppDriver.visibleText(root(openDtu("DTU2002")));
        assertTrue(shown.contains("NB-DTU") && shown.contains("建设路DTU"));
    }

    @Test
    public void editDtu() {
        permissions(true);
        Activity detail = openDtu("DTU2001");
        clickTitleRight(detail, "编辑台账");
        Activity edit = AppDriver.next(detail);
        assertTrue(edit instanceof MangerEditDTUTZActivity);
        // The edit screen opens prefilled with the DTU's current type.
        assertEquals("GPRS-DTU", text(edit, R.id.tv_dtu_type));
        AppDriver.waitUntil(() -> text(edit, R.id.setup_time_tv).length() == 10);
        pick(edit, R.id.ll_dtu_type, 1);
        type(edit, R.id.et_beizhu, "换装NB");
        AppDriver.click(root(edit), "保存");
        // This screen finishes itself after saving, so the wait is on isFinishing, and the toast
        // is read only after that.
        AppDriver.waitUntil(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        String shown = AppDriver.visibleText(root(openDtu("DTU2001")));
        assertTrue(shown.contains("NB-DTU") && shown.contains("换装NB"));
    }

    @Test
    public void networkTwoMetersToAConcentratorAndRemoveOne() {
        permissions(true);
        Activity detail = openConcentrator("JZQ1001");
        AppDriver.click(root(detail), "组网管理");
        Activity zwgl = AppDriver.next(detail);
        assertTrue(zwgl instanceof ManagerZWGLActivity);
        // The networking screen opens on the 已组网 tab with JZQ1001's two meters; atTop scrolls up
        // because the count line sits above the rows.
        AppDriver.waitUntil(() -> atTop(zwgl).contains("共计2条"));

        AppDriver.click(root(zwgl), "离网表");
        // The 离网表 tab lists four meters that are not networked to this concentrator.
        AppDriver.waitUntil(() -> atTop(zwgl).contains("共计4条"));
        // a row chosen before a pull to refresh is unchosen in the reloaded list
        clickRow(zwgl, "表具编号:M0000103");
        ((ManagerZWGLActivity) zwgl).onRefresh();
        // settle lets the reload finish before the next clicks, so M0000103 and M0000104 are
        // chosen in the reloaded rows.
        AppDriver.settle();
        clickRow(zwgl, "表具编号:M0000103");
        clickRow(zwgl, "表具编号:M0000104");
        AppDriver.click(root(zwgl), "组网");
        // Networking two of the four meters leaves 4 - 2 = 2 in the 离网表 tab, and M0000103 must be
        // gone from it.
        AppDriver.waitUntil(() -> atTop(zwgl).contains("共计2条"));
        assertNull(findRow(zwgl, "表具编号:M0000103"));

        AppDriver.click(root(zwgl), "已组网");
        // The 已组网 tab now holds the original two plus the two just added: 2 + 2 = 4.
        AppDriver.waitUntil(() -> atTop(zwgl).contains("共计4条"));
        clickRow(zwgl, "表具编号:M0000101");
        AppDriver.click(root(zwgl), "拆网");
        // Removing M0000101 leaves 4 - 1 = 3 networked, and M0000104 from the earlier step is
        // still among them.
        AppDriver.waitUntil(() -> atTop(zwgl).contains("共计3条"));
        assertNull(findRow(zwgl, "表具编号:M0000101"));
        assertNotNull(findRow(zwgl, "表具编号:M0000104"));
        AppDriver.click(root(zwgl), "离网表");
        // The tab loads asynchronously, so the test waits for the removed meter's row before
        // reading the count, which is 2 + 1 = 3.
        AppDriver.waitUntil(() -> findRow(zwgl, "表具编号:M0000101") != null);
        assertTrue(atTop(zwgl).contains("共计3条"));
    }

    @Test
    public void metersOfAConcentrator() {
        Activity detail = openConcentrator("JZQ1001");
        // 关联表具 opens the meter search with the concentrator's number already filled in.
        AppDriver.click(root(detail), "关联表具");
        Activity search = AppDriver.next(detail);
        assertTrue(search instanceof ManagerBJSearchActivity);
        assertEquals("JZQ1001", text(search, R.id.jzq_eq_id));
        AppDriver.click(root(search), "搜索");
        Activity list = AppDriver.next(search);
        assertTrue(list instanceof ManagerBJTZRCActivity);
        AppDriver.waitUntil(() -> "2".contentEquals(text(list, R.id.tv_totalnum)));
        String shown = AppDriver.visibleText(root(list));
        // Only the two meters networked to JZQ1001 in Backend's starting data appear; M0000103 is
        // not one of them.
        assertTrue(shown.contains("M0000101") && shown.contains("M0000102") && !shown.contains("M0000103"));

        // The filters are set on the search screen, which is still alive behind the list, and the
        // options are chosen by their text through AppDriver.pickOption rather than by wheel
        // index.
        search.findViewById(R.id.ll_section_id).performClick();
        AppDriver.pickOption("城东分公司");
        search.findViewById(R.id.ll_management_id).performClick();
        AppDriver.pickOption("城东管理站");
        search.findViewById(R.id.ll_meter_state_id).performClick();
        AppDriver.pickOption("正常");
        AppDriver.click(root(search), "搜索");
        Activity filtered = AppDriver.next(search);
        // With section, management station and state narrowed, the same two meters still match.
        AppDriver.waitUntil(() -> "2".contentEquals(text(filtered, R.id.tv_totalnum)));
    }

    @Test
    public void meterLedgerSearch() {
        Activity search = start(intent(ManagerBJTZActivity.class).putExtra("innerType", 0));
        // The name search is expected to match two meters, M0000101 and M0000105.
        type(search, R.id.et_user_name, "王芳");
        AppDriver.click(root(search), "搜索");
        Activity list = AppDriver.next(search);
        AppDriver.waitUntil(() -> "2".contentEquals(text(list, R.id.tv_totalnum)));
        String shown = AppDriver.visibleText(root(list));
        assertTrue(shown.contains("M0000101") && shown.contains("M0000105"));

        // The name is cleared so that the second search filters on install state alone, where
        // index 1 gives the two uninstalled meters.
        type(search, R.id.et_user_name, "");
        pick(search, R.id.ll_install_state_id, 1);
        AppDriver.click(root(search), "搜索");
        Activity uninstalled = AppDriver.next(search);
        AppDriver.waitUntil(() -> "2".contentEquals(text(uninstalled, R.id.tv_totalnum)));
        shown = AppDriver.visibleText(root(uninstalled));
        assertTrue(shown.contains("M0000103") && shown.contains("M0000104") && !shown.contains("M0000101"));
    }

    /** Callers put "type" as an int or as a String: both open a concentrator's LORA meters. */
    @Test
    public void associativeTableReadsTypeEitherWay() {
        // Both starts reuse one bean for concentrator id 1, and each run must list the same two
        // meters.
        GetBJInfoRequestBean bean = new GetBJInfoRequestBean();
        bean.getSearchForm().setConcentratorId("1");
        for (Intent intent : new Intent[]{intent(ALLAssociativetableActivity.class).putExtra("type", 1).putExtra("bean", bean),
                intent(ALLAssociativetableActivity.class).putExtra("type", "1").putExtra("bean", bean)}) {
            Activity table = start(intent);
            AppDriver.waitUntil(() -> "2".contentEquals(text(table, R.id.tv_totalnum)));
            assertNotNull(AppDriver.findByText(root(table), "M0000102"));
        }
    }

    // ---- steps --------------------------------------------------------------------------------

    /** The concentrator's detail, found by its number in the ledger. */
    private static Activity openConcentrator(String eqId) {
        // Skips the search form: the list screen is started with a request bean that holds the
        // number, so only that concentrator loads.
        GetJZQInfoRequestBean bean = new GetJZQInfoRequestBean();
        bean.getSearchForm().setCcrNo(eqId);
        Activity list = start(intent(ManagerJZQTZRCActivity.class).putExtra("innerType", 0).putExtra("requestBean", bean));
        AppDriver.waitUntil(() -> AppDriver.findByText(root(list), eqId) != null);
        clickRow(list, eqId);
        // The row click starts the detail screen, and AppDriver.next returns it as a running
        // activity.
        return AppDriver.next(list);
    }

    private static Activity openDtu(String eqId) {
        // Unlike openConcentrator, this goes through the DTU search form and types the number into
        // et_dtu.
        Activity search = start(intent(ManagerDTUTZActivity.class).putExtra("innerType", 0));
        type(search, R.id.et_dtu, eqId);
        AppDriver.click(root(search), "搜索");
        Activity list = AppDriver.next(search);
        AppDriver.waitUntil(() -> AppDriver.findByText(root(list), eqId) != null);
        clickRow(list, eqId);
        return AppDriver.next(list);
    }

    /** The visible text with the list scrolled back to its top (where its count shows). */
    private static String atTop(Activity activity) {
        // The short idle after scrollToPosition(0) lets the list lay out its first rows before the
        // screen text is read.
        AppDriver.find(root(activity), RecyclerView.class).scrollToPosition(0);
        AppDriver.idleFor(50);
        return AppDriver.visibleText(root(activity));
    }

    /** Clicks the title bar's right action, after checking that it shows the text. */
    private static void clickTitleRight(Activity activity, String text) {
        assertNotNull(AppDriver.findByText(root(activity), text));
        activity.findViewById(R.id.right_container).performClick();
        AppDriver.idleFor(10);
    }

    /** Chooses the option at index in the picker that the row opens. */
    private static void pick(Activity activity, int rowId, int index) {
        activity.findViewById(rowId).performClick();
        // The row click must open a dialog holding a NumberPicker, whose value is the option
        // index, 0 being the first.
        Dialog dialog = AppDriver.dialog();
        assertNotNull(dialog);
        NumberPicker wheel = AppDriver.find(dialog.getWindow().getDecorView(), NumberPicker.class);
        wheel.setValue(index);
        AppDriver.click(dialog.getWindow().getDecorView(), "确定");
    }

    /** The view of the list row that shows the text, scrolling the list to it; null if none. */
    private static View findRow(Activity activity, String text) {
        View view = AppDriver.findByText(root(activity), text);
        RecyclerView list = AppDriver.find(root(activity), RecyclerView.class);
        // Rows off screen are not laid out, so on a miss the list is scrolled to each position in
        // turn, idling after each, until the text appears or every position has been tried; the
        // method then returns null.
        for (int i = 0; view == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppDriver.idleFor(50);
            view = AppDriver.findByText(root(activity), text);
        }
        return view;
    }

    /** Clicks the list row (RecyclerView item) that shows the text. */
    private static void clickRow(Activity activity, String text) {
        View view = findRow(activity, text);
        // The assertion message names the missing text, so a failed lookup says which row was
        // expected.
        assertNotNull("no row shows " + text, view);
        // Climbs from the matching TextView to the direct child of the RecyclerView, so the click
        // lands on the row rather than on the inner text view.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppDriver.idleFor(10);
    }

    private static Intent intent(Class<? extends Activity> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    private static Activity start(Intent intent) {
        return AppDriver.start(intent);
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Posts the body as UTF-8 JSON and parses the reply into a JSONObject; a non-2xx reply makes
     * getInputStream throw IOException, which fails the set-up.
     */
    private static JSONObject post(String url, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        // The body must be written and its stream closed before getInputStream, which completes
        // the request and reads the reply.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
