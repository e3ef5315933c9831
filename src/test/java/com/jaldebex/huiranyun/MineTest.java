package com.jaldebex.huiranyun;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldebex.huiranyun.activity.AboutActivity;
import com.jaldebex.huiranyun.activity.BindingPhoneActivity;
import com.jaldebex.huiranyun.activity.LoginActivity;
import com.jaldebex.huiranyun.activity.MainActivity;
import com.jaldebex.huiranyun.activity.ModifyPwdActivity;
import com.obvalin.pangpan.frame.activity.DownLoadApkFinishActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.Backend;
import standin.Records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me page's jobs (D1–D5), logging out (A6) and the app update (L3), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    @Before
    public void freshState() {
        Backend.reset();
        AppCons.isManager = "";
        AppCons.isH5Menu = false;
        MyPreferences.getInstance(RuntimeEnvironment.getApplication()).setAgreePrivacyAgreement(true);
    }

    /** Signs in on the login screen; the intent it opens the next screen with. */
    private static Intent signIn(String user, String password) {
        return started(login(user, password));
    }

    /** The login screen after its login button was clicked with these. */
    private static LoginActivity login(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppDriver.waitUntil(() -> ((TextView) login.findViewById(R.id.zh)).getText().length() > 0);
        type(login, R.id.phone, user);
        type(login, R.id.password, password);
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static Intent started(Activity from) {
        AppDriver.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    private static void waitForToast(String text) {
        AppDriver.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    @Test
    public void changedPasswordSignsInAndTheOldOneNoLonger() {
        signIn("13800000001", "zhang1234");
        ModifyPwdActivity modify = open(ModifyPwdActivity.class);
        type(modify, R.id.et_phone_regist, "13800000001");
        modify.findViewById(R.id.tv_code).performClick();
        waitForToast("短信已发送,请注意查收");
        type(modify, R.id.et_code_regist, Backend.sentCode("13800000001"));
        type(modify, R.id.et_pwd_regist, "zhang1234");
        type(modify, R.id.et_confirm_regist, "newpass88");
        type(modify, R.id.et_confirm2_regist, "newpass89");
        modify.findViewById(R.id.tv_regist_btn).performClick();
        AppDriver.idleFor(10);
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());

        type(modify, R.id.et_confirm2_regist, "newpass88");
        modify.findViewById(R.id.tv_regist_btn).performClick();
        assertEquals(LoginActivity.class.getName(), started(modify).getComponent().getClassName());
        waitForToast("密码修改成功,请重新登录");

        assertEquals(MainActivity.class.getName(), signIn("13800000001", "newpass88").getComponent().getClassName());
        login("13800000001", "zhang1234");
        waitForToast("用户名或密码错误");
    }

    @Test
    public void bindingPhoneSendsCodeToThatPhone() {
        signIn("13800000002", "li123456");
        BindingPhoneActivity bind = open(BindingPhoneActivity.class);
        bind.findViewById(R.id.get_code_btn).performClick();
        AppDriver.idleFor(10);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());

        type(bind, R.id.et_phone_bind, "13900000077");
        bind.findViewById(R.id.get_code_btn).performClick();
        waitForToast("短信已发送,请注意查收");
        assertTrue(Backend.sentCode("13900000077").matches("\\d{6}"));
        assertTrue(((TextView) bind.findViewById(R.id.get_code_btn)).getText().toString().matches("[1-5]?\\ds"));
    }

    @Test
    public void aboutShowsCompanyDataAndThisVersion() {
        signIn("13800000001", "zhang1234");
        AboutActivity about = open(AboutActivity.class);
        TextView company = about.findViewById(R.id.tv_companyname);
        AppDriver.waitUntil(() -> company.getText().length() > 0);
        assertEquals("城东燃气有限公司", company.getText().toString());
        assertEquals("400-000-0000", ((TextView) about.findViewById(R.id.tv_contactnum)).getText().toString());
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.version_tv)).getText().toString());
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        Records.object("appVersion").put("versionNo", "2");
        Records.object("appVersion").put("versionName", "1.1");
        Activity main = AppDriver.start(signIn("13800000001", "zhang1234"));
        AppDriver.waitUntil(() -> AppDriver.dialog() != null
                && AppDriver.findByText(AppDriver.dialog().getWindow().getDecorView(), "发现新版本 1.1") != null);
        AppDriver.click(AppDriver.dialog().getWindow().getDecorView(), "更新");
        // Robolectric's network is mobile data: the download is confirmed once more.
        AppDriver.click(AppDriver.dialog().getWindow().getDecorView(), "下载");

        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        AppDriver.waitUntil(() -> shadowOf(notifications).size() > 0 && "下载完成".equals(
                shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE)));
        Notification done = shadowOf(notifications).getAllNotifications().get(0);
        Intent finish = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(DownLoadApkFinishActivity.class.getName(), finish.getComponent().getClassName());
        File apk = new File(finish.getStringExtra("apkPath"));
        assertEquals("stand-in update 1.1", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));

        Activity finishing = AppDriver.start(finish);
        Intent install = shadowOf(finishing).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(finishing.isFinishing());
    }

    @Test
    public void currentVersionIsNotOffered() {
        AppDriver.start(signIn("13800000001", "zhang1234"));
        AppDriver.settle();
        assertTrue(AppDriver.dialog() == null
                || AppDriver.findByText(AppDriver.dialog().getWindow().getDecorView(), "更新") == null);
    }
}
