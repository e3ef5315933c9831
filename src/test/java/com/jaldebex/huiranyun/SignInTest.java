/*
 * Drives LoginActivity, SplashActivity, ForgetPwdActivity and RegisterActivity against Backend.
 * Each test checks what the screens start or toast and the state left in AppCons and in the
 * jaldebex SPUtils store. Backend starts once per class. Before each test AppDriver.freshState
 * runs and h5Token is emptied. login() waits until the tenant field zh has text before returning.
 * signIn types the user and password and presses login_btn. started() waits for the next started
 * intent and consumes it. Old-system users end with an isManager value, new-system users with the
 * H5 menu and a saved rsToken, and a user with two systems picks one from a dialog.
 */
package com.jaldebex.huiranyun;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldebex.huiranyun.activity.ForgetPwdActivity;
import com.jaldebex.huiranyun.activity.LoginActivity;
import com.jaldebex.huiranyun.activity.MainActivity;
import com.jaldebex.huiranyun.activity.RegisterActivity;
import com.jaldebex.huiranyun.activity.SplashActivity;
import com.obvalin.pangpan.frame.utils.SPUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing in through the real screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    @Before
    public void freshState() {
        AppDriver.freshState();
        // h5Token starts each test empty, so any token seen later was set by that test's own
        // sign-in.
        AppCons.h5Token = "";
    }

    /** The login screen with the tenants loaded. */
    private LoginActivity login() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView tenant = login.findViewById(R.id.zh);
        // zh filling is the sign that the tenants arrived, and callers type only after it.
        AppDriver.waitUntil(() -> tenant.getText().length() > 0);
        return login;
    }

    private static void signIn(LoginActivity login, String user, String password) {
        type(login, R.id.phone, user);
        type(login, R.id.password, password);
        clickId(login, R.id.login_btn);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits for the activity to start another one, and returns its intent. */
    private static Intent started(Activity from) {
        // The peek waits without consuming, and the following get removes the intent, so a later
        // call returns only a newer start.
        AppDriver.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    private static void waitForToast(String text) {
        AppDriver.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String sp(String key) {
        return SPUtils.getInstance("jaldebex").getString(key);
    }

    private static void clickId(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void oldLoginOfManagerOpensMainAndIsRemembered() {
        LoginActivity login = login();
        signIn(login, "13800000001", "zhang1234");

        // Manager 13800000001 uses the old login. The expectations are MainActivity, isManager
        // "1", no H5 menu and autoLogin saved as "true".
        assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
        assertEquals("1", AppCons.isManager);
        assertFalse(AppCons.isH5Menu);
        assertEquals("true", sp("autoLogin"));
        assertEquals("13800000001", AppCons.getUser().getPhoneNumber());
    }

    @Test
    public void wrongPasswordShowsPlatformMessageAndStays() {
        LoginActivity login = login();
        signIn(login, "13800000001", "wrong1234");

        waitForToast("用户名或密码错误");
        // Checked after the toast has appeared, so a start caused by the reply would already be
        // queued.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() {
        LoginActivity login = login();
        type(login, R.id.phone, "13800000001");
        clickId(login, R.id.login_btn);
        // The 10 ms idle lets the toast show. The password field is still empty here.
        AppDriver.idleFor(10);
        assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());

        // message_btn changes to code login. The same click with an empty code field then gives
        // the account-or-code message instead.
        clickId(login, R.id.message_btn);
        clickId(login, R.id.login_btn);
        AppDriver.idleFor(10);
        assertEquals("账户或验证码不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newSystemLoginOpensH5MenuAndAutoLoginUsesItsToken() {
        LoginActivity login = login();
        signIn(login, "chenjing", "chen1234");

        started(login);
        assertTrue(AppCons.isH5Menu);
        // A new-system sign-in saves H5RsToken, which the next start uses.
        String rsToken = sp("H5RsToken");
        assertFalse(rsToken.isEmpty());

        // new system: the next start signs in with the saved rsToken.
        AppCons.isH5Menu = false;
        // isH5Menu was set back to false just above, so the assertTrue further on proves the
        // auto-login set it again. No tenant wait is needed because this start signs in by itself.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), started(again).getComponent().getClassName());
        waitForToast("登录成功!");
        assertTrue(AppCons.isH5Menu);
        assertEquals(AppCons.h5Token, AppCons.getUser().getToken());
    }

    @Test
    public void userWithTwoSystemsChoosesOne() {
        LoginActivity login = login();
        signIn(login, "zhoulei", "zhou1234");

        // The dialog only appears after the server's reply. The wait therefore requires both an
        // AlertDialog and its choice text.
        AppDriver.waitUntil(() -> AppDriver.dialog() instanceof AlertDialog
                && AppDriver.findByText(AppDriver.dialog().getWindow().getDecorView(), "巡检系统") != null);
        View dialog = AppDriver.dialog().getWindow().getDecorView();
        AppDriver.click(dialog, "巡检系统");
        AppDriver.click(dialog, "完成");

        started(login);
        // Picking 巡检系统 and 完成 saves sysId "2".
        assertEquals("2", sp("sysId"));
    }

    @Test
    public void smsCodeLogin() {
        LoginActivity login = login();
        clickId(login, R.id.message_btn);
        type(login, R.id.et_phone_number, "chenjing");
        clickId(login, R.id.get_Code_btn);
        waitForToast("短信已发送,请注意查收!");

        String code = Backend.sentCode("chenjing");
        // The typed code always differs from the sent one: 000000, or 111111 when the sent code is
        // itself 000000.
        type(login, R.id.et_code_regist, code.equals("000000") ? "111111" : "000000");
        clickId(login, R.id.login_btn);
        waitForToast("验证码错误");

        type(login, R.id.et_code_regist, code);
        clickId(login, R.id.login_btn);
        started(login);
        assertTrue(AppCons.isH5Menu);
    }

    @Test
    public void oldAutoLoginFromSplash() {
        // These three entries make splash sign in without the login screen. wang1234 gives
        // isManager "3".
        SPUtils.getInstance("jaldebex").put("autoLogin", "true");
        SPUtils.getInstance("jaldebex").put("phoneNumber", "13800000003");
        SPUtils.getInstance("jaldebex").put("password", "wang1234");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), started(splash).getComponent().getClassName());
        assertEquals("3", AppCons.isManager);

        // Only the saved password changes, so the second splash's sign-in is refused, and it opens
        // LoginActivity with the error toast.
        SPUtils.getInstance("jaldebex").put("password", "changed99");
        SplashActivity refused = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), started(refused).getComponent().getClassName());
        waitForToast("用户名或密码错误");
    }

    @Test
    public void privacyConsentIsAskedOnceAndDecliningLeaves() {
        // Consent is reset so that the privacy dialog is shown on the next start.
        MyPreferences.getInstance(RuntimeEnvironment.getApplication()).setAgreePrivacyAgreement(false);
        LoginActivity declined = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Declining finishes the login screen.
        AppDriver.click(AppDriver.dialog().getWindow().getDecorView(), "不同意");
        assertTrue(declined.isFinishing());

        // Declining stored no consent, so a new start shows the dialog again. Agreeing shows the
        // password field and stores the consent.
        LoginActivity agreed = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppDriver.click(AppDriver.dialog().getWindow().getDecorView(), "同意");
        assertEquals(View.VISIBLE, agreed.findViewById(R.id.password).getVisibility());
        assertTrue(MyPreferences.getInstance(agreed).hasAgreePrivacyAgreement());
    }

    @Test
    public void forgottenPasswordIsResetWithSmsCode() {
        LoginActivity login = login();
        clickId(login, R.id.forget_btn);
        ForgetPwdActivity forget = (ForgetPwdActivity) AppDriver.start(started(login));
        AppDriver.waitUntil(() -> ((TextView) forget.findViewById(R.id.zh)).getText().length() > 0);

        type(forget, R.id.et_phone_regist, "chenjing");
        clickId(forget, R.id.get_Code_btn);
        waitForToast("短信已发送,请注意查收!");
        type(forget, R.id.et_code_regist, Backend.sentCode("chenjing"));
        clickId(forget, R.id.tv_next);
        // The new-password field only appears once the code step has passed.
        AppDriver.waitUntil(() -> forget.findViewById(R.id.et_pwd_regist).isShown());

        // The rules are tried one by one. "short1" has 6 characters, outside 8 to 16.
        // "onlyletters" has no digit. newpass88 with newpass89 is a mismatch.
        type(forget, R.id.et_pwd_regist, "short1");
        clickId(forget, R.id.tv_next);
        assertEquals("密码长度为8到16位", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_pwd_regist, "onlyletters");
        clickId(forget, R.id.tv_next);
        assertEquals("密码由英文字母、数字两种组成", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_pwd_regist, "newpass88");
        type(forget, R.id.et_confirm_regist, "newpass89");
        clickId(forget, R.id.tv_next);
        AppDriver.idleFor(10);
        assertEquals("两次输入的密码不一样", ShadowToast.getTextOfLatestToast());

        type(forget, R.id.et_confirm_regist, "newpass88");
        clickId(forget, R.id.tv_next);
        waitForToast("密码修改成功!");
        assertTrue(forget.isFinishing());

        // Signing in with the new password shows that the reset reached Backend.
        LoginActivity next = login();
        signIn(next, "chenjing", "newpass88");
        started(next);
        assertTrue(AppCons.isH5Menu);
    }

    @Test
    public void registerFromLoginThenSignIn() {
        LoginActivity login = login();
        clickId(login, R.id.register_btn);
        RegisterActivity register = (RegisterActivity) AppDriver.start(started(login));

        type(register, R.id.et_phone_regist, "13900000009");
        clickId(register, R.id.tv_code_regist);
        waitForToast("短信已发送,请注意查收");
        type(register, R.id.et_code_regist, Backend.sentCode("13900000009"));
        type(register, R.id.et_pwd_regist, "mypass123");
        type(register, R.id.et_confirm_regist, "mypass123");
        clickId(register, R.id.tv_regist_btn);
        waitForToast("注册成功");
        assertTrue(register.isFinishing());

        LoginActivity next = login();
        signIn(next, "13900000009", "mypass123");
        started(next);
        // The newly registered phone signs in with isManager "2".
        assertEquals("2", AppCons.isManager);
    }
}
