package com.jaldebex.huiranyun;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldebex.huiranyun.activity.BindNumberActivity;
import com.jaldebex.huiranyun.activity.BindingManagementActivity;
import com.jaldebex.huiranyun.activity.LoginActivity;
import com.jaldebex.huiranyun.activity.MainActivity;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The gas customer's accounts and alarms (jobs B2, B4, C1, C2, C4, C5) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CustomerTest {

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    /** Signs in as the gas customer of the stand-in's data file (old platform) and returns the
     *  intent of the main screen that the login opens. */
    @Before
    public void signIn() {
        Backend.reset();
        AppCons.isManager = "";
        AppCons.isH5Menu = false;
        MyPreferences.getInstance(RuntimeEnvironment.getApplication()).setAgreePrivacyAgreement(true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppDriver.waitUntil(() -> ((TextView) login.findViewById(R.id.zh)).getText().length() > 0);
        type(login, R.id.phone, "13800000002");
        type(login, R.id.password, "li123456");
        login.findViewById(R.id.login_btn).performClick();
        AppDriver.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("2", AppCons.isManager);
    }

    private Intent main;

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static void waitForText(Activity activity, String text) {
        AppDriver.waitUntil(() -> AppDriver.findByText(root(activity), text) != null);
    }

    private static void waitForToast(String text) {
        AppDriver.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Activity open(Class<? extends Activity> screen) {
        return AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    @Test
    public void c1BindsAnAccountNumberAfterCheckingIt() {
        Activity bind = open(BindNumberActivity.class);
        View button = bind.findViewById(R.id.bind_bind_btn);

        button.performClick();
        waitForToast("用户燃气编号不能为空");

        type(bind, R.id.bind_et_user_code, "999999");
        button.performClick();
        waitForToast("未查询到该燃气用户");
        assertNull(AppDriver.findByText(root(bind), "确认绑定"));

        type(bind, R.id.bind_et_user_code, "100002");
        button.performClick();
        waitForText(bind, "确认绑定");
        assertNotNull(AppDriver.findByText(root(bind), "地址: 城东路8号3单元502"));
        assertNotNull(AppDriver.findByText(root(bind), "用户名称: 李女士"));

        button.performClick();
        waitForToast("别名不能为空");
        type(bind, R.id.nick_name, "父母家");
        button.performClick();
        waitForToast("绑定成功");

        Intent next = shadowOf(bind).getNextStartedActivity();
        assertEquals(BindingManagementActivity.class.getName(), next.getComponent().getClassName());
        Activity manage = AppDriver.start(next);
        waitForText(manage, "标    签  父母家");
        assertNotNull(AppDriver.findByText(root(manage), "标    签  家里"));
    }

    @Test
    public void c2RenamesAndUnbindsAnAccount() {
        BindingManagementActivity manage = (BindingManagementActivity) open(BindingManagementActivity.class);
        waitForText(manage, "用户号  100001");

        AppDriver.click(root(manage), "编辑");
        type(manage.popView, R.id.new_name, "城东老房子");
        manage.popView.findViewById(R.id.confirm).performClick();
        waitForText(manage, "标    签  城东老房子");

        AppDriver.click(root(manage), "编辑");
        type(manage.popView, R.id.new_name, "城东的老房子");
        manage.popView.findViewById(R.id.confirm).performClick();
        waitForToast("别名最多5个字");

        AppDriver.click(root(manage), "删除");
        manage.confirmPopView.findViewById(R.id.delete_confirm).performClick();
        waitForToast("删除成功");
        waitForText(manage, "暂无数据");
        assertNull(AppDriver.findByText(root(manage), "用户号  100001"));
    }
}
