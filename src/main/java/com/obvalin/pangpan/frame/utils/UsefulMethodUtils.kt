/*
 * Formats epoch milliseconds with a caller-given pattern, and hands an apk file to the system
 * package installer.
 */
package com.obvalin.pangpan.frame.utils

import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.content.FileProvider
import android.net.Uri
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

object UsefulMethodUtils {

    fun getDateToStringByFormat(time: Long, pattern: String): String {
        // Builds a new SimpleDateFormat on each call, using the default locale and time zone.
        return SimpleDateFormat(pattern).format(Date(time))
    }

    /** Opens the system installer for the downloaded apk. */
    fun install(context: Context, apkPath: String?) {
        // A null path returns without doing anything.
        val file = File(apkPath ?: return)
        val intent = Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // From Android N a FileProvider content URI replaces the file URI, and the installer is
        // granted read access to it. getUriForFile needs a provider registered under the package
        // name plus .fileprovider.
        val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        } else {
            Uri.fromFile(file)
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        context.startActivity(intent)
    }
}
