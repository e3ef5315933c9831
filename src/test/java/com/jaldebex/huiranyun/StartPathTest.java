/*
 * Follows the launcher intent. The first screen must be SplashActivity with splash_img, and after
 * one second it has started LoginActivity and is finishing. Agreeing in the privacy dialog leaves
 * phone and password visible next to a 登录 label. The login screen then starts nothing more.
 */
package com.jaldebex.huiranyun;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jaldebex.huiranyun.activity.LoginActivity;
import com.jaldebex.huiranyun.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Test
    public void launcherShowsSplashThenLoginFields() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = AppDriver.start(launch);
        assertTrue(splash instanceof SplashActivity);
        assertNotNull(splash.findViewById(R.id.splash_img));

        // One second of idle lets the splash move on to the next screen.
        AppDriver.idleFor(1000);
        Activity login = AppDriver.next(splash);
        assertTrue(login instanceof LoginActivity);
        assertTrue(splash.isFinishing());

        AppDriver.click(AppDriver.dialog().getWindow().getDecorView(), "同意");
        assertEquals(View.VISIBLE, login.findViewById(R.id.phone).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.password).getVisibility());
        assertNotNull(AppDriver.findByText(login.getWindow().getDecorView(), "登录"));
        // No sign-in was typed, so the login screen must not have started any other screen.
        assertNull(AppDriver.next(login));
    }
}
