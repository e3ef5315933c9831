/*
 * Drives the customer screens through Robolectric against the Backend, which is started once for
 * the class. Before every test the app state is reset and a gas customer signs in. Each test then
 * starts screens, types into fields, clicks, and waits for a toast or a view text. The waits poll
 * through AppDriver.waitUntil, so data that arrives after a Backend reply is still seen. Screens
 * that a click starts are read from the launching activity's shadow rather than opened for real.
 * The tests assume the sign-in leaves one account labelled 家里, account 100001 and one alarm named
 * 厨房, and several of them change those records.
 */
package com.jaldebex.huiranyun;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.jaldebex.huiranyun.activity.BindNumberActivity;
import com.jaldebex.huiranyun.activity.BindingManagementActivity;
import com.jaldebex.huiranyun.activity.GasAnalysisActivity;
import com.jaldebex.huiranyun.activity.MainActivity;
import com.jaldebex.huiranyun.activity.MyAlarmDeviceListAcivity;
import com.jaldebex.huiranyun.activity.X5WebActivity;
import com.jaldebex.huiranyun.activity.ZbarScanActivity;
import com.jaldebex.huiranyun.fragment.IndividualFragment;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The gas customer's accounts and alarms against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CustomerTest {

    /**
     * Runs once before any test of the class, so the Backend is serving before the first sign-in
     * in signIn.
     */
    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    /** Signs in as the gas customer of the stand-in's data file (old platform) and returns the
     *  intent of the main screen that the login opens. */
    @Before
    public void signIn() {
        // The reset comes before the sign-in so the login begins from cleared app state. The
        // login's intent is kept rather than started, so only tests that need the home pay for
        // starting it.
        AppDriver.freshState();
        main = AppDriver.signIn("13800000002", "li123456");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The login stores the user's role in AppCons.isManager as a string. This account must
        // come back as "2", the value every customer screen below is exercised with.
        assertEquals("2", AppCons.isManager);
    }

    /**
     * Set by signIn before each test and read only by home().
     */
    private Intent main;

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Takes a root view so it can reach views outside the activity's window, such as a fragment's
     * popView or a dialog's decor view, which activity.findViewById would not search.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Repeats the search of the whole decor view on every poll, so text filled in after a network
     * reply is found once it appears.
     */
    private static void waitForText(Activity activity, String text) {
        AppDriver.waitUntil(() -> AppDriver.findByText(root(activity), text) != null);
    }

    /**
     * Only the latest toast is compared. A toast shown before the awaited one is never matched,
     * which is why each toast is awaited before the next click.
     */
    private static void waitForToast(String text) {
        AppDriver.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Starts the screen by an explicit intent on the application context, with no extras, so the
     * screen loads its data for the signed-in user on its own.
     */
    private static Activity open(Class<? extends Activity> screen) {
        return AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The main screen that the login opened, its home tab showing the bound accounts. */
    private Activity home() {
        // The bound accounts load after the start, so rows are read only once the label 家里 has
        // appeared.
        Activity home = AppDriver.start(main);
        waitForText(home, "家里");
        return home;
    }

    /**
     * Searches the attached fragments for the home tab because its rename pop-up, popView, belongs
     * to the fragment. If no such fragment is attached, the test fails with a clear AssertionError
     * instead of a null dereference later.
     */
    private static IndividualFragment homeTab(Activity home) {
        for (Fragment fragment : home.getFragmentManager().getFragments()) {
            if (fragment instanceof IndividualFragment) return (IndividualFragment) fragment;
        }
        throw new AssertionError("no home tab");
    }

    @Test
    public void b2HomeShowsTheBoundAccountsAndRenamesOne() {
        Activity home = home();
        // The account number and its address must both be on the home row before anything is
        // changed.
        assertNotNull(AppDriver.findByText(root(home), "100001"));
        assertNotNull(AppDriver.findByText(root(home), "城东路1号1单元101"));

        // A long press on the row, not on its text view, opens the tab's rename pop-up. Its
        // new_name field and confirm button are found in tab.popView.
        row(home, "家里").performLongClick();
        IndividualFragment tab = homeTab(home);
        type(tab.popView, R.id.new_name, "老家");
        tab.popView.findViewById(R.id.confirm).performClick();
        waitForText(home, "老家");

        // The click on the alarm row only records the started intent. Nothing is launched, so the
        // test checks the target class from the shadow.
        row(home, "报警器").performClick();
        assertEquals(MyAlarmDeviceListAcivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void b4BannerOpensItsPageInTheWebView() {
        Activity home = home();
        // The banner view holds its ViewPager as first child. Pages are added only after the
        // banner data loads, hence the wait for a child.
        ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.individual_banner)).getChildAt(0);
        AppDriver.waitUntil(() -> pager.getChildCount() > 0);
        ImageView picture = (ImageView) pager.getChildAt(0);
        // Waiting for a GlideBitmapDrawable means the served image has been decoded. Its top-left
        // pixel then tells it apart from any placeholder.
        AppDriver.waitUntil(() -> picture.getDrawable() instanceof GlideBitmapDrawable);
        // safety.png, in the banner's colour
        assertEquals(Color.parseColor("#1E88E5"), ((GlideBitmapDrawable) picture.getDrawable()).getBitmap().getPixel(0, 0));
        pager.getChildAt(0).performClick(); // the first page, made first

        // The web screen gets its address only through the "url" extra. Starting it checks that
        // the X5 view actually loaded that same address.
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(X5WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://portal.example:8080/banner/safety.html", web.getStringExtra("url"));
        Activity page = AppDriver.start(web);
        assertEquals("http://portal.example:8080/banner/safety.html",
                ((WebView) page.findViewById(R.id.x5_web_view)).getUrl());
    }

    @Test
    public void c1BindsAnAccountNumberAfterCheckingIt() {
        // One button carries the whole flow. A first click with a number looks the account up and
        // relabels the button 确认绑定, and a second click with a nickname binds it.
        Activity bind = open(BindNumberActivity.class);
        View button = bind.findViewById(R.id.bind_bind_btn);

        button.performClick();
        // An empty number is refused on the device before any lookup.
        waitForToast("用户燃气编号不能为空");

        type(bind, R.id.bind_et_user_code, "999999");
        button.performClick();
        // An unknown number gives a toast and leaves the button unrelabelled, so no confirmation
        // step is reached.
        waitForToast("未查询到该燃气用户");
        assertNull(AppDriver.findByText(root(bind), "确认绑定"));

        type(bind, R.id.bind_et_user_code, "100002");
        button.performClick();
        waitForText(bind, "确认绑定");
        assertNotNull(AppDriver.findByText(root(bind), "地址: 城东路8号3单元502"));
        assertNotNull(AppDriver.findByText(root(bind), "用户名称: 李女士"));

        // After a successful lookup the nickname is checked next. An empty nick_name is refused
        // before the bind is sent.
        button.performClick();
        waitForToast("别名不能为空");
        type(bind, R.id.nick_name, "父母家");
        button.performClick();
        waitForToast("绑定成功");

        // A successful bind moves on to the account management screen, which must list the new
        // label beside the old one. The spacing inside 标    签 is part of the expected text.
        Intent next = shadowOf(bind).getNextStartedActivity();
        assertEquals(BindingManagementActivity.class.getName(), next.getComponent().getClassName());
        Activity manage = AppDriver.start(next);
        waitForText(manage, "标    签  父母家");
        assertNotNull(AppDriver.findByText(root(manage), "标    签  家里"));

        // the new account has no meter, so its trend asks for one instead of opening the other account's
        Activity gas = open(GasAnalysisActivity.class);
        waitForText(gas, "10010001");
        // Choosing the new account empties the meter list, which the wait on 10010001 disappearing
        // confirms before the trend tile is clicked.
        AppDriver.click(root(gas), "父母家");
        AppDriver.waitUntil(() -> AppDriver.findByText(root(gas), "10010001") == null);
        AppDriver.click(gas.findViewById(R.id.data_analysis_gridview), "趋势");
        waitForToast("请选中一个表具");
        assertNull(shadowOf(gas).getNextStartedActivity());
    }

    @Test
    public void c2RenamesAndUnbindsAnAccount() {
        // The cast gives access to popView and confirmPopView, the screen's rename and delete
        // pop-ups.
        BindingManagementActivity manage = (BindingManagementActivity) open(BindingManagementActivity.class);
        waitForText(manage, "用户号  100001");

        AppDriver.click(root(manage), "编辑");
        // 城东老房子 has five characters, the most an alias may have. The next try, 城东的老房子, has six and
        // must be refused with 别名最多5个字.
        type(manage.popView, R.id.new_name, "城东老房子");
        manage.popView.findViewById(R.id.confirm).performClick();
        waitForText(manage, "标    签  城东老房子");

        AppDriver.click(root(manage), "编辑");
        type(manage.popView, R.id.new_name, "城东的老房子");
        manage.popView.findViewById(R.id.confirm).performClick();
        waitForToast("别名最多5个字");

        // 删除 only opens confirmPopView. The unbind is sent when delete_confirm is clicked, and
        // with the only account gone the list shows 暂无数据.
        AppDriver.click(root(manage), "删除");
        manage.confirmPopView.findViewById(R.id.delete_confirm).performClick();
        waitForToast("删除成功");
        waitForText(manage, "暂无数据");
        assertNull(AppDriver.findByText(root(manage), "用户号  100001"));
    }

    /** The list row (child of the RecyclerView) that holds the view with this text. */
    private static View row(Activity activity, String text) {
        // The click listeners sit on the list item, so the climb goes from the text view up to the
        // direct child of the RecyclerView. The text must lie inside a RecyclerView; otherwise the
        // climb leaves the view tree and the cast fails.
        View view = AppDriver.findByText(root(activity), text);
        assertNotNull("no view shows \"" + text + "\"", view);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Clicks the view with that id in the shown dialog. */
    private static void clickInDialog(int id) {
        // The dialog opens after asynchronous work, so its presence is awaited before the button
        // is looked up in it.
        AppDriver.waitUntil(() -> AppDriver.dialog() != null);
        AppDriver.dialog().findViewById(id).performClick();
    }

    /** Starts the scanner the list asked for, holds the code up to it and hands its result back. */
    private static void scan(Activity list, String code) {
        // Robolectric only records the started intent. The test therefore starts the scanner
        // itself, waits for it to finish after decoding, and passes its result code and intent
        // back to the list with receiveResult.
        list.findViewById(R.id.bindAlarmDeviceTv).performClick();
        Intent scan = shadowOf(list).getNextStartedActivity();
        assertEquals(ZbarScanActivity.class.getName(), scan.getComponent().getClassName());
        Activity scanner = AppDriver.start(scan);
        CameraFrames.showQrCode(scanner, code);
        AppDriver.waitUntil(scanner::isFinishing);
        shadowOf(list).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    @Test
    public void c4AddsAnAlarmByScanningItsCode() {
        Activity list = open(MyAlarmDeviceListAcivity.class);
        waitForText(list, "报警器：厨房");

        // Three codes cover three outcomes. A code with no ";"-separated model is refused at once
        // and no dialog opens. A well-formed code for device …0009 reaches the dialog, yet its
        // bind fails. The third is accepted under the name typed into the dialog.
        scan(list, "861234567890002");
        waitForToast("扫描失败,二维码信息有误");

        scan(list, "861234567890009;GLA-0009");
        clickInDialog(R.id.tv_sure);
        waitForToast("绑定失败");

        scan(list, "861234567890002;GLA-0002");
        // The dialog's question names the device number taken from before the ";", which shows the
        // code was split as expected.
        AppDriver.waitUntil(() -> AppDriver.findByText(AppDriver.dialog().getWindow().getDecorView(),
                "是否绑定 861234567890002 报警设备") != null);
        type(AppDriver.dialog().getWindow().getDecorView(), R.id.device_name_et, "客厅");
        clickInDialog(R.id.tv_sure);
        waitForToast("绑定成功");
        waitForText(list, "报警器：客厅");
        // Adding the new alarm must keep the existing 厨房 alarm in the list.
        assertNotNull(AppDriver.findByText(root(list), "报警器：厨房"));
    }

    @Test
    public void c5ShowsRenamesAndUnbindsMyAlarm() {
        Activity list = open(MyAlarmDeviceListAcivity.class);
        waitForText(list, "报警器：厨房");
        row(list, "报警器：厨房").performClick();
        // The detail intent is kept so the detail's result can be handed back to the list once it
        // finishes after the unbind.
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        Activity detail = AppDriver.start(detailIntent);

        waitForText(detail, "浓度超限报警");
        // The detail must show the alarm's reading, state and record count as served, before any
        // change is made.
        assertEquals("0%LEL", ((TextView) detail.findViewById(R.id.ch4_tv)).getText().toString());
        assertEquals("在线", ((TextView) detail.findViewById(R.id.netstate_tv)).getText().toString());
        assertEquals("2", ((TextView) detail.findViewById(R.id.record_count_tv)).getText().toString());

        // right_container opens the rename dialog. Confirming with the name field still empty is
        // refused with a toast.
        detail.findViewById(R.id.right_container).performClick();
        clickInDialog(R.id.tv_sure);
        waitForToast("请填写设备名称");
        type(AppDriver.dialog().getWindow().getDecorView(), R.id.device_name_et, "燃气灶");
        clickInDialog(R.id.tv_sure);
        waitForToast("重命名成功");
        waitForText(detail, "燃气灶");

        detail.findViewById(R.id.unbind_tv).performClick();
        waitForToast("解绑成功");
        // A successful unbind closes the detail. Only after its result is passed back does the
        // list reload and show 暂无数据.
        AppDriver.waitUntil(detail::isFinishing);
        shadowOf(list).receiveResult(detailIntent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        waitForText(list, "暂无数据");
    }
}
