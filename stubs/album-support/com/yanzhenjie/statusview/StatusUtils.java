// Stand-in for com.yanzhenjie:statusview 1.0.3 (not served), used by Album 2.0.2: window colours and
// drawing under the system bars, through Android's Window API.
package com.yanzhenjie.statusview;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

public final class StatusUtils {

    private StatusUtils() {
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }

    public static void setNavigationBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setNavigationBarColor(color);
        }
    }

    /** The content goes under the status bar (a StatusView fills its place). */
    public static void setFullToStatusBar(Activity activity) {
        addUiFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /** The content goes under the navigation bar (a NavigationView fills its place). */
    public static void setFullToNavigationBar(Activity activity) {
        addUiFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    /** Dark status bar icons; false where the system has none. */
    public static boolean setStatusBarDarkFont(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT < 23) return false;
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }

    private static void addUiFlags(Activity activity, int flags) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | flags);
    }

    static int systemDimen(View view, String name) {
        int id = view.getResources().getIdentifier(name, "dimen", "android");
        return id == 0 ? 0 : view.getResources().getDimensionPixelSize(id);
    }
}
