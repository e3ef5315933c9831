package com.jaldebex.huiranyun;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): opens the app from its launcher entry, follows the screens it
 * goes to, agrees to the privacy dialog as a first-time user, prints what each screen shows and
 * draws the last one to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = AppDriver.start(launch);
        while (true) {
            AppDriver.settle();
            System.out.println("=== " + screen.getClass().getSimpleName());
            System.out.print(AppDriver.visibleText(screen.getWindow().getDecorView()));
            Dialog dialog = AppDriver.dialog();
            if (dialog != null && AppDriver.findByText(dialog.getWindow().getDecorView(), "同意") != null) {
                System.out.println("--- dialog");
                System.out.print(AppDriver.visibleText(dialog.getWindow().getDecorView()));
                AppDriver.click(dialog.getWindow().getDecorView(), "同意");
                continue;
            }
            Activity next = AppDriver.next(screen);
            if (next == null) {
                break;
            }
            screen = next;
        }
        AppDriver.screenshot(screen, new File("target/start.png"));
        System.out.println("=== drawn to target/start.png");
    }
}
