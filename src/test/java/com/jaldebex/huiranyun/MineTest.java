/*
 * Covers the Me tab's rows against the Backend started once per class, with app state reset before
 * each test. mine() signs a user in, switches to the 我的 tab and waits for the user's name. The
 * tests then open each row's screen, cover password change, phone binding, the about page, message
 * filtering, shop links, logout and the update check. Screens started by a click are taken from
 * the launching activity through started(), which waits for the intent and then consumes it. Some
 * tests change Backend records or shared preferences before signing in so the login sees them.
 */
package com.jaldebex.huiranyun;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldebex.huiranyun.activity.AboutActivity;
import com.jaldebex.huiranyun.activity.BindingPhoneActivity;
import com.jaldebex.huiranyun.activity.LoginActivity;
import com.jaldebex.huiranyun.activity.MainActivity;
import com.jaldebex.huiranyun.activity.ModifyPwdActivity;
import com.jaldebex.huiranyun.activity.PressureMonitorDetailActivity;
import com.jaldebex.huiranyun.activity.ShopWebActivity;
import com.jaldebex.huiranyun.activity.SystemMessageActivity;
import com.jaldebex.huiranyun.activity.SystemMessageDetailActivity;
import com.jaldebex.huiranyun.entity.PressureMonitorEntity;
import com.obvalin.pangpan.frame.activity.DownLoadApkFinishActivity;
import com.obvalin.pangpan.frame.utils.SPUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.Backend;
import standin.Records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab's jobs, logging out and the app update, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    @Before
    public void freshState() {
        AppDriver.freshState();
    }

    /** Signs in and opens the 我的 tab of the main screen. */
    private static MainActivity mine(String user, String password) {
        // The bottom bar is built after the start, so the 我的 text is awaited before it is tapped.
        // The user name passed in appearing then shows the tab has loaded this account.
        MainActivity main = (MainActivity) AppDriver.start(AppDriver.signIn(user, password));
        AppDriver.waitUntil(() -> AppDriver.findByText(root(main), "我的") != null);
        tap(root(main), "我的");
        AppDriver.waitUntil(() -> AppDriver.findByText(root(main), user) != null);
        return main;
    }

    /** Opens the screen a row of the 我的 tab starts. */
    private static Activity row(MainActivity main, String text) {
        // Taps the row, then starts the intent it recorded, so the returned activity is the row's
        // screen, already created.
        tap(root(main), text);
        return AppDriver.start(started(main));
    }

    /** Clicks the shown view with this text, or the row or button that holds it. */
    private static void tap(View root, String text) {
        // Text views often have no listener of their own, so the climb goes up to the nearest view
        // that has one. If no ancestor has a listener, the climb stops at the top view and clicks
        // that.
        View view = AppDriver.findByText(root, text);
        assertNotNull("no view shows \"" + text + "\"", view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppDriver.idleFor(10);
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static Intent started(Activity from) {
        // peek leaves the intent in place while polling, and get then removes it, so the next call
        // sees only a later start.
        AppDriver.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    private static void waitForToast(String text) {
        AppDriver.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void waitForText(Activity activity, String text) {
        AppDriver.waitUntil(() -> AppDriver.findByText(root(activity), text) != null);
    }

    @Test
    public void d1ChangedPasswordSignsInAndTheOldOneNoLonger() {
        // The first field is the phone the code is sent to. et_pwd_regist takes the current
        // password and the two confirm fields take the new one.
        ModifyPwdActivity modify = (ModifyPwdActivity) row(mine("13800000001", "zhang1234"), "修改密码");
        type(modify, R.id.et_phone_regist, "13800000001");
        modify.findViewById(R.id.tv_code).performClick();
        waitForToast("短信已发送,请注意查收");
        // Backend.sentCode reads back the SMS code the Backend issued for that phone, so the test
        // can type a code that will be accepted.
        type(modify, R.id.et_code_regist, Backend.sentCode("13800000001"));
        type(modify, R.id.et_pwd_regist, "zhang1234");
        type(modify, R.id.et_confirm_regist, "newpass88");
        type(modify, R.id.et_confirm2_regist, "newpass89");
        modify.findViewById(R.id.tv_regist_btn).performClick();
        AppDriver.idleFor(10);
        // The two new passwords differ, so the form must refuse before sending.
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());

        type(modify, R.id.et_confirm2_regist, "newpass88");
        modify.findViewById(R.id.tv_regist_btn).performClick();
        assertEquals(LoginActivity.class.getName(), started(modify).getComponent().getClassName());
        waitForToast("密码修改成功,请重新登录");

        // After the change the new password must sign in, and the old one must be refused with
        // 用户名或密码错误.
        assertEquals(MainActivity.class.getName(), AppDriver.signIn("13800000001", "newpass88").getComponent().getClassName());
        AppDriver.login("13800000001", "zhang1234");
        waitForToast("用户名或密码错误");
    }

    @Test
    public void d2BindingPhoneSendsCodeToThatPhone() {
        BindingPhoneActivity bind = (BindingPhoneActivity) row(mine("13800000002", "li123456"), "手机绑定");
        // The button is pressed with the phone field empty first, which must be refused with a
        // toast.
        bind.findViewById(R.id.get_code_btn).performClick();
        AppDriver.idleFor(10);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());

        type(bind, R.id.et_phone_bind, "13900000077");
        bind.findViewById(R.id.get_code_btn).performClick();
        waitForToast("短信已发送,请注意查收");
        assertTrue(Backend.sentCode("13900000077").matches("\\d{6}"));
        // The button turns into a countdown. The pattern allows an optional digit 1 to 5 before a
        // digit and "s", so any value from 0s to 59s passes.
        assertTrue(((TextView) bind.findViewById(R.id.get_code_btn)).getText().toString().matches("[1-5]?\\ds"));
    }

    @Test
    public void d3AboutShowsCompanyDataAndThisVersion() {
        AboutActivity about = (AboutActivity) row(mine("13800000001", "zhang1234"), "关于");
        // The company text comes from the Backend, while the version shown must be the app's own
        // V1.0.
        waitForText(about, "城东燃气有限公司");
        assertEquals("400-000-0000", ((TextView) about.findViewById(R.id.tv_contactnum)).getText().toString());
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.version_tv)).getText().toString());
    }

    @Test
    public void d4MessagesFilteredByTitleAndTimeAndOneOpensItsDevice() {
        SystemMessageActivity messages = (SystemMessageActivity) row(mine("13800000001", "zhang1234"), "系统消息");
        waitForText(messages, "系统维护通知");
        // Only this user's messages are counted, through the adapter's data rather than visible
        // views.
        assertEquals(4, shown(messages)); // the other user's note is not among them

        type(messages, R.id.title_et, "表具离线");
        tap(root(messages), "开始时间");
        View picker = AppDriver.dialog().getWindow().getDecorView();
        int[] values = {2026, 3, 1, 0, 0, 0};
        int i = 0;
        // The values are assigned to the wheels in the order findAll returns them. The array must
        // hold at least as many entries as the picker has wheels.
        for (NumberPicker wheel : AppDriver.findAll(picker, NumberPicker.class)) {
            wheel.setValue(values[i++]);
        }
        tap(picker, "确定");
        tap(root(messages), "查询");
        // The unfiltered message must disappear before counting, otherwise the count could still
        // be the old list.
        AppDriver.waitUntil(() -> AppDriver.findByText(root(messages), "系统维护通知") == null);
        waitForText(messages, "LORA物联网表 M0000102 已离线超过24小时");
        assertEquals(1, shown(messages));
        tap(root(messages), "LORA物联网表 M0000102 已离线超过24小时");
        SystemMessageDetailActivity offline = (SystemMessageDetailActivity) AppDriver.start(started(messages));
        waitForText(offline, "LORA物联网表 M0000102 已离线超过24小时");
        offline.findViewById(R.id.goto_module_tv).performClick();
        // The offline message's module link opens the meter's analysis, which must load its
        // readings.
        Activity analysis = AppDriver.start(started(offline)); // the meter's 气量分析, with its readings
        waitForText(analysis, "日—时数据分析");

        // 清空 resets the filters and reloads, so the pressure alarm is back in the list.
        tap(root(messages), "清空");
        waitForText(messages, "压力超限告警");
        tap(root(messages), "压力超限告警");
        SystemMessageDetailActivity detail = (SystemMessageDetailActivity) AppDriver.start(started(messages));
        waitForText(detail, "压力监测仪 YL0001 出口压力超过上限");
        detail.findViewById(R.id.goto_module_tv).performClick();
        Intent device = started(detail);
        assertEquals(PressureMonitorDetailActivity.class.getName(), device.getComponent().getClassName());
        // The pressure alarm's link starts the device detail with the device passed as a
        // serializable "entity" extra.
        assertEquals("YL0001", ((PressureMonitorEntity) device.getSerializableExtra("entity")).getDeviceNo());
    }

    /** The number of messages in the list. */
    private static int shown(Activity messages) {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) messages.findViewById(R.id.mainRc)).getAdapter()).getData().size();
    }

    @Test
    public void d5MineRowsFollowTheTreeAndOpenShopPagesWithTheToken() {
        MainActivity main = mine("13800000001", "zhang1234");
        // The tree decides the rows: this manager has no 绑定管理 row but has 我的订单, whose page must
        // open with the signed-in user's token appended to its query.
        assertNull(AppDriver.findByText(root(main), "绑定管理"));
        Intent order = tapStarted(main, "我的订单");
        assertEquals(ShopWebActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("我的订单", order.getStringExtra("title"));
        Activity shop = AppDriver.start(order);
        WebView web = AppDriver.find(root(shop), WebView.class);
        AppDriver.waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("http://portal.example:8080/shop/my/order?fr=-2&token=" + AppCons.getUser().getToken(),
                shadowOf(web).getLastLoadedUrl());

        // A second sign-in in the same test replaces the user. This account must lack 我的订单 yet
        // still see 系统消息.
        MainActivity maker = mine("13800000003", "wang1234");
        assertNull(AppDriver.findByText(root(maker), "我的订单"));
        assertNotNull(AppDriver.findByText(root(maker), "系统消息"));
    }

    private static Intent tapStarted(Activity activity, String text) {
        tap(root(activity), text);
        return started(activity);
    }

    @Test
    public void a6LogoutReturnsToLoginAndKeepsTheTenant() {
        // The tenant is written to preferences before the sign-in, so logging out can be checked
        // against a tenant the login did not set.
        SPUtils.getInstance("jaldebex").put("rentId", "2");
        SPUtils.getInstance("jaldebex").put("rentName", "城西燃气");
        MainActivity main = mine("13800000001", "zhang1234");
        tap(root(main), "退出登录");
        Intent next = started(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Logout clears the stored user and auto-login to empty strings but must leave rentId. The
        // login screen then shows the kept tenant's name in its zh field.
        assertEquals("", SPUtils.getInstance("jaldebex").getString("user"));
        assertEquals("", SPUtils.getInstance("jaldebex").getString("autoLogin"));
        assertEquals("2", SPUtils.getInstance("jaldebex").getString("rentId"));

        Activity login = AppDriver.start(next);
        AppDriver.waitUntil(() -> "城西燃气".contentEquals(((TextView) login.findViewById(R.id.zh)).getText()));
    }

    @Test
    public void l3NewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // Raising the served versionNo and name is what makes the login's update check offer 1.1.
        Records.object("appVersion").put("versionNo", "2");
        Records.object("appVersion").put("versionName", "1.1");
        Activity main = AppDriver.start(AppDriver.signIn("13800000001", "zhang1234"));
        AppDriver.waitUntil(() -> AppDriver.dialog() != null
                && AppDriver.findByText(AppDriver.dialog().getWindow().getDecorView(), "发现新版本 1.1") != null);
        AppDriver.click(AppDriver.dialog().getWindow().getDecorView(), "更新");
        // Robolectric's network is mobile data: the download is confirmed once more.
        AppDriver.click(AppDriver.dialog().getWindow().getDecorView(), "下载");

        // The download reports through a notification. Its title turning to 下载完成 marks the end,
        // and its content intent leads to the finish screen with the file's path.
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        AppDriver.waitUntil(() -> shadowOf(notifications).size() > 0 && "下载完成".equals(
                shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE)));
        Notification done = shadowOf(notifications).getAllNotifications().get(0);
        Intent finish = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(DownLoadApkFinishActivity.class.getName(), finish.getComponent().getClassName());
        File apk = new File(finish.getStringExtra("apkPath"));
        // The saved file must hold exactly the bytes the Backend served for the update.
        assertEquals("stand-in update 1.1", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));

        Activity finishing = AppDriver.start(finish);
        // The finish screen hands the file to the installer with ACTION_VIEW and the package
        // archive type, then finishes itself.
        Intent install = shadowOf(finishing).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(finishing.isFinishing());
    }

    @Test
    public void l3CurrentVersionIsNotOffered() {
        AppDriver.start(AppDriver.signIn("13800000001", "zhang1234"));
        // settle lets all pending work run, so an update dialog, if one were coming, would already
        // be shown. The test passes when there is no dialog or a dialog with no 更新 button.
        AppDriver.settle();
        assertTrue(AppDriver.dialog() == null
                || AppDriver.findByText(AppDriver.dialog().getWindow().getDecorView(), "更新") == null);
    }
}
