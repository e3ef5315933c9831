/*
 * Checks a server-reported version against the installed one and picks a response: a toast, an
 * install prompt for an APK already in the cache, a silent download on Wi-Fi, or an update dialog.
 * When the forced version is above the installed one, the dialogs can't be dismissed and a popup
 * shows progress, with a button that retries or installs. `downLoad` saves to the external cache
 * as package_version.apk and drives both the notification and the popup. `checkUpdate` must run
 * first, since `downLoad` reads the URL and version it stores, and `context` must be an Activity,
 * because the callbacks cast it.
 */
package com.obvalin.androidframe.utils

import android.app.Activity
import android.app.AlertDialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.obvalin.pangpan.frame.R
import com.obvalin.pangpan.frame.activity.DownLoadApkFinishActivity
import com.obvalin.pangpan.frame.base.ActivityManager
import com.obvalin.pangpan.frame.http.HttpCallback
import com.obvalin.pangpan.frame.http.OkHttpHelper
import com.obvalin.pangpan.frame.utils.AppUtils
import com.obvalin.pangpan.frame.utils.FileUtils
import com.obvalin.pangpan.frame.utils.NetworkUtils
import com.obvalin.pangpan.frame.utils.ToastUtils
import com.obvalin.pangpan.frame.utils.UsefulMethodUtils
import com.obvalin.pangpan.frame.utils.Utils

import java.io.File

/**
 * Also serves as the click listener for the install button in the forced-update popup.
 */
class UpdateAppUtils(context: Context) : View.OnClickListener {

    var context: Context

    private var apkUrl: String = ""
    private var versionCode: Int = 0
    /**
     * Set once from the external cache directory and created at construction; every download is
     * written here.
     */
    private var apkFolderPath: String
    /**
     * Holds whatever path the download callback reports, and is later handed to the installer and
     * to the finish-notification intent.
     */
    internal var apkPath: String = ""
    /**
     * Recomputed on every `checkUpdate` call; it controls whether dialogs can be cancelled and
     * whether the progress popup is shown.
     */
    private var isForce: Boolean = false
    private var description: String = ""
    /**
     * These stay null until `alertForceUpdatePop` inflates its layout, so the download callbacks
     * update them only through safe calls.
     */
    var forceDescriptionTv: TextView? = null
    var installBtn: Button? = null

    init {
        this.context = context
        this.apkFolderPath = (Utils.getApp().externalCacheDir.absolutePath)
        FileUtils.makeDir(apkFolderPath)
    }


    /**
     * After a successful download the button installs the saved file; otherwise, for example after
     * a failure, it restarts the download with the default notification and auto-install settings.
     */
    override fun onClick(v: View?) {
        if (v == installBtn) {
            if (hasDownloadSuccess) {
                UsefulMethodUtils.install(context, this.apkPath)
            } else {
                downLoad()
            }
        }
    }

    private var hasDownloadSuccess = false


    //此处写服务器返回的数据最新版本号
    fun checkUpdate(versionCode: Int, forceVersionCode: Int, apkUrl: String, title: String, des: String, isShowToast: Boolean) {
        this.apkUrl = apkUrl
        this.versionCode = versionCode
        isForce = false
        // Example: force 9, latest 12, installed 10 gives no forced update, since 9 ≤ 10; 12 > 10,
        // so the cached-file branch runs.
        if (forceVersionCode > AppUtils.getAppVersionCode()) {
            isForce = true
            updateDialog("请升级到最新版本", des)
        } else {
            isForce = false
            if (versionCode <= AppUtils.getAppVersionCode()) {
                if (isShowToast) {
                    ToastUtils.showLongSafe("当前版本是最新版本")
                }
            } else {
                // Builds the same path that `downLoad` writes to (cache folder plus
                // package_versionCode.apk), so a file left by an earlier Wi-Fi download is found
                // here.
                val apkPath = Utils.getApp().externalCacheDir?.absolutePath + File.separator + Utils.getApp().packageName + "_" + versionCode + ".apk"
                val file = File(apkPath)
                if (file.exists()) {
                    if (AppUtils.getAppVersionCode() != versionCode) {
                        //证明已经下载过了 已经下载到指定路径中了，显示安装的
                        showInstallDialog(apkPath)
                    }
                } else {
                    if (NetworkUtils.isWifiConnected()) {
                        // Downloads quietly, with no notification and no auto-install, so that a
                        // later check finds the file and offers the install prompt.
                        downLoad(false, false)
                    } else {
                        updateDialog(title, des)
                    }
                }
            }
        }
    }


    private fun showInstallDialog(apkName: String) {
        AlertDialog.Builder(context).setTitle("发现新版本").setMessage("已经通过wifi下载最近版本，是否愿意免流量安装")
                .setPositiveButton("立刻安装") { dialog, which ->
                    dialog.dismiss()
                    UsefulMethodUtils.install(context, apkName)
                }
                .setNegativeButton("取消") { dialog, which -> dialog.dismiss() }.create().show()
    }


    //更新弹出框
    fun updateDialog(title: String, updateDes: String) {
        val dialog = AlertDialog.Builder(context).create()
        dialog.setTitle(title)
        // A forced update can't be dismissed by touching outside or pressing back.
        dialog.setCanceledOnTouchOutside(!isForce)
        dialog.setCancelable(!isForce)
        dialog.setMessage(updateDes)
        dialog?.setButton(AlertDialog.BUTTON_POSITIVE, "更新") { dialog, _ ->
            dialog.dismiss()
            // On mobile data the download waits for confirmation in `netWarnDialog`; otherwise a
            // forced update opens the progress popup before downloading, so the callbacks have
            // views to update.
            if (NetworkUtils.is4G()) {
                //当前为用流量,提示用户是否更新
                netWarnDialog()
            } else {
                if (isForce) {
                    alertForceUpdatePop()
                }
                downLoad()
            }
        }
        // Only optional updates get a cancel button.
        if (!isForce) {
            dialog?.setButton(AlertDialog.BUTTON_NEGATIVE, "取消") { dialog, which ->
                dialog?.dismiss()
            }
        }
        dialog?.show()
    }

    //app强制更新弹出框
    private fun alertForceUpdatePop() {
        val builder = AlertDialog.Builder(context)
        val v = View.inflate(context, R.layout.force_download_layout, null)
        forceDescriptionTv = v.findViewById<TextView>(R.id.percentTv)
        installBtn = v.findViewById<Button>(R.id.installBtn)
        // Routes button taps to `onClick`, which installs or retries depending on
        // `hasDownloadSuccess`.
        installBtn?.setOnClickListener(this)
        builder.setView(v)
        // The popup can't be dismissed, so during a forced update the user stays on it until the
        // install.
        builder.setCancelable(false)
        builder.create().show()
    }

    //流量提示弹出框
    private fun netWarnDialog() {
        val dialog = AlertDialog.Builder(context).create()
        dialog.setTitle("当前网络未连接wifi")
        dialog.setMessage("是否下载?")
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "下载") { dialog, which ->
            if (isForce) {
                alertForceUpdatePop()
            }
            this@UpdateAppUtils.downLoad()
            dialog.dismiss()
        }
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消") { dialog, which ->
            if (isForce) {
                // Refusing a forced update on mobile data exits the app.
                ActivityManager.getInstance().appExit(false)
            }
            dialog.dismiss()
        }
        dialog.show()
    }

    //检查下载
    fun downLoad(isShowNotification: Boolean? = true, isAutoToInstall: Boolean? = true) {
        // The Boolean? parameters are unwrapped with `!!`, so an explicit null argument throws.
        if (isShowNotification!!) {
            createNotification("下载中...", "0%", 0, true)
        }
        val fileName = Utils.getApp().packageName + "_" + versionCode + ".apk"
        OkHttpHelper.getInstance().downLoadFile(apkUrl, object : HttpCallback {
            override fun onProgress(progress: Int) {
                super.onProgress(progress)
                if (isShowNotification) {
                    // Values 1 to 99 show as percentages; values above 100 show without a percent
                    // sign and only on multiples of 100. Because these calls don't force creation,
                    // they are also throttled.
                    if (progress in 1..99) {
                        createNotification("下载中...", "$progress%", progress)
                    } else if (progress > 100 && progress % 100 == 0) {
                        createNotification("下载中...", "$progress", progress)
                    }
                }
                (context as Activity).runOnUiThread {
                    installBtn?.visibility = View.GONE
                    forceDescriptionTv?.visibility = View.VISIBLE
                    // The popup text adds a percent sign only for values up to 100.
                    if (progress > 100) {
                        forceDescriptionTv?.text = "正在下载，请稍等 $progress"

                    } else if (progress <= 100) {
                        forceDescriptionTv?.text = "正在下载，请稍等 $progress%"
                    }

                }
            }

            override fun success(response: String?) {
                if (response != null) {
                    // A non-null response is taken as the saved file path; a null response counts
                    // as a failure.
                    hasDownloadSuccess = true
                    apkPath = response
                    if (isShowNotification) {
                        ToastUtils.showLongSafe("下载完成")
                        createNotification("下载完成", "下载完成", 100, true)
                    }
                    // With auto-install on, the installer opens as soon as the download finishes,
                    // and the popup button is still switched to install as well.
                    if (isAutoToInstall!!) {
                        UsefulMethodUtils.install(context, apkPath)
                    }
                    (context as Activity).runOnUiThread {
                        forceDescriptionTv?.visibility = View.GONE
                        installBtn?.visibility = View.VISIBLE
                        installBtn?.text = "下载完成，点击安装"
                    }
                } else {
                    hasDownloadSuccess = false
                    if (isShowNotification) {
                        ToastUtils.showLongSafe("下载失败")
                        createNotification("下载失败", "下载失败", 0, true)
                    }
                    (context as Activity).runOnUiThread {
                        forceDescriptionTv?.visibility = View.GONE
                        installBtn?.visibility = View.VISIBLE
                        installBtn?.text = "下载失败，点击重试"
                    }
                }
            }

            // Resets the popup to a retry button, so a tap goes back through `onClick` into a new
            // download.
            override fun error(message: String?) {
                if (isShowNotification) {
                    ToastUtils.showLongSafe("下载失败")
                }
                hasDownloadSuccess = false
                if (isShowNotification) {
                    createNotification("下载失败", "下载失败", 0, true)
                }

                (context as Activity).runOnUiThread {
                    forceDescriptionTv?.text = "下载失败"
                    forceDescriptionTv?.visibility = View.GONE
                    installBtn?.visibility = View.VISIBLE
                    installBtn?.text = "下载失败，点击重试"
                }
            }
        }, apkFolderPath + File.separator + fileName)
    }

    /**
     * Time of the last posted notification, used by `createNotification` to throttle updates.
     */
    var lastNoticeTime: Long = 0L

    /**
     * Kept between calls so every update changes one builder, and so the same notification.
     */
    private var notificationBuild: NotificationCompat.Builder? = null
    internal fun createNotification(title: String, des: String, progress: Int, isForceCreate: Boolean? = false) {
        // Unforced updates within 2000 ms are dropped. For example, with a last post at 3500 and a
        // call at 5000, the gap is 1500, so the call returns early.
        if (!isForceCreate!! && Math.abs(System.currentTimeMillis() - lastNoticeTime) < 2000) {
            return
        }
        lastNoticeTime = System.currentTimeMillis()
        notificationBuild = if (notificationBuild == null) {
            NotificationCompat.Builder(context, "123")
        } else {
            notificationBuild!!
        }
        notificationBuild!!.setSmallIcon(R.drawable.download_apk).setContentTitle(title).setContentText(des).setProgress(100, progress, false)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // From Android O onward a notification needs a channel, and this one uses the same id as
        // the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel("123", "apk_download", NotificationManager.IMPORTANCE_LOW)
            notificationChannel.enableVibration(false)
            notificationChannel.vibrationPattern = longArrayOf(0)
            notificationChannel.enableLights(false)
            notificationManager?.createNotificationChannel(notificationChannel)
        }
        // Only progress 100 adds a tap action that opens the finish activity with the current
        // `apkPath`, and the notification then clears itself when tapped.
        if (progress == 100) {
            val intent = Intent(context, DownLoadApkFinishActivity::class.java)
            intent.putExtra("apkPath", apkPath)
            val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            notificationBuild!!.setContentIntent(pendingIntent).setAutoCancel(true)
        }

        // Posting under one fixed id each time replaces the earlier notification instead of adding
        // a new one.
        notificationManager?.notify(123, notificationBuild!!.build())
    }
}
