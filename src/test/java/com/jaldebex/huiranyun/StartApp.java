package com.jaldebex.huiranyun;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import standin.Backend;

/**
 * The start command (README): with the backend stand-in up, opens the app from its launcher
 * entry and follows the screens it goes to, agreeing to the privacy dialog as a first-time user
 * and signing in when -Duser and -Dpassword are given; prints what each screen shows and draws
 * the last one to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Each pass prints the current screen and its dialog, then follows the next started screen
     * until nothing more is started.
     */
    @Test
    public void start() throws Exception {
        Backend.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = AppDriver.start(launch);
        // Sign-in happens only when -Duser is given.
        boolean signIn = System.getProperty("user") != null;
        while (true) {
            AppDriver.settle();
            if (signIn && screen.findViewById(R.id.login_btn) != null) {
                // Cleared first, so the sign-in is tried on the first login screen only, even if
                // login shows again.
                signIn = false;
                ((EditText) screen.findViewById(R.id.phone)).setText(System.getProperty("user"));
                ((EditText) screen.findViewById(R.id.password)).setText(System.getProperty("password"));
                System.out.println("=== signing in as " + System.getProperty("user"));
                screen.findViewById(R.id.login_btn).performClick();
                AppDriver.settle();
            }
            System.out.println("=== " + screen.getClass().getSimpleName());
            System.out.print(AppDriver.visibleText(screen.getWindow().getDecorView()));
            Dialog dialog = AppDriver.dialog();
            // Only a dialog with "同意" (the privacy one) is answered; continue re-reads the same
            // screen once it is closed.
            if (dialog != null && AppDriver.findByText(dialog.getWindow().getDecorView(), "同意") != null) {
                System.out.println("--- dialog");
                System.out.print(AppDriver.visibleText(dialog.getWindow().getDecorView()));
                AppDriver.click(dialog.getWindow().getDecorView(), "同意");
                continue;
            }
            Activity next = AppDriver.next(screen);
            // Null means the screen started nothing more, so it is the last one.
            if (next == null) {
                break;
            }
            screen = next;
        }
        // The NATIVE graphics mode on the class is what gives this drawing real pixels.
        AppDriver.screenshot(screen, new File("target/start.png"));
        System.out.println("=== drawn to target/start.png");
    }
}
