/*
 * Application subclass that runs once per process. It publishes itself through the static instance
 * and initializes the shared libraries in onCreate. It also holds per-tenant root paths and the
 * connected Bluetooth device for screens to read, and it shows the privacy consent dialog.
 */
package com.jaldebex.huiranyun;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;

import com.clj.fastble.BleManager;
import com.jaldebex.huiranyun.greendao.GreenDaoManager;
import com.obvalin.pangpan.frame.http.HttpConfig;
import com.obvalin.pangpan.frame.logkit.PLog;
import com.obvalin.pangpan.frame.logkit.inner.LogcatTree;
import com.obvalin.pangpan.frame.utils.Utils;

import org.xutils.x;

public class MyApplication extends Application {

    public static MyApplication instance;
    /** Services of the chosen tenant. */
    public String rootPath = "";
    public String rootPathCHAO = "";
    /** The monitoring device connected in DeviceListActivity. */
    public com.jaldebex.huiranyun.activity.HZBlueDevice mBlueDevice;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the library inits, so anything they or later screens run can reach the
        // application. It stays null until onCreate runs.
        instance = this;
        Utils.init(this);
        PLog.plant(new LogcatTree());
        new HttpConfig(this).init();
        GreenDaoManager.getInstance().init(this);
        BleManager.getInstance().init(this);
        x.Ext.init(this);
    }

    /**
     * Asks for consent to the privacy terms before the first login: agreeing is remembered and
     * shows the layout, declining closes the screen.
     */
    public void popupPermissionsDialog(final Activity activity, final int layoutResId) {
        // The dialog is not cancelable, so back or an outside tap cannot dismiss it, and the two
        // buttons are the only ways out.
        new AlertDialog.Builder(activity)
                .setTitle("隐私政策")
                .setMessage("请阅读并同意《隐私政策》：我们仅为登录、抄表和设备管理使用您的账号、位置、相机和存储权限。")
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Consent goes to the separate "preferences" file through MyPreferences,
                        // so it outlives a logout. The screen's layout is set only after the user
                        // agrees.
                        MyPreferences.getInstance(activity).setAgreePrivacyAgreement(true);
                        activity.setContentView(layoutResId);
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }
}
