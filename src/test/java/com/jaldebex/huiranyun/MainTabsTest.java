package com.jaldebex.huiranyun;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldebex.huiranyun.activity.LoginActivity;
import com.jaldebex.huiranyun.activity.MainActivity;
import com.jaldebex.huiranyun.utils.BABAUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Backend;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity after login: the user's permission tree, its flags and the bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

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

    /** Signs in on the login screen and opens the screen it goes to. */
    static Activity signIn(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppDriver.waitUntil(() -> ((TextView) login.findViewById(R.id.zh)).getText().length() > 0);
        ((EditText) login.findViewById(R.id.phone)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        AppDriver.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return AppDriver.next(login);
    }

    @Test
    public void managersTreeGrantsTheLedgerAndValveActions() {
        MainActivity main = (MainActivity) signIn("13800000001", "zhang1234");
        AppDriver.waitUntil(() -> BABAUtils.getInstance().isPermissionOnByCode("101011"));

        assertTrue(AppCons.IS_ALLOW_SHOW_EDIT_JZQTZ);
        assertTrue(AppCons.IS_ALLOW_SHOW_GPRS_CLOSE);
        assertFalse(AppCons.ALLOW_MODIFY_METER_NAME);
        assertTrue(BABAUtils.getInstance().getFirstLevelBaBa().contains("设备管理"));
    }
}
