/*
 * Builds an alert dialog styled with alertDialogTheme, with a message and confirm and cancel
 * buttons, and shows it at once.
 */
package com.jaldebex.huiranyun.utils

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

import com.jaldebex.huiranyun.R

object AlertDialogUtils {


    fun showDialog(
        ctx: Context,
        des: String,
        confirmClick: DialogInterface.OnClickListener,
        cancelClick: DialogInterface.OnClickListener? = null
    ){
        val alertDialog = AlertDialog.Builder(ctx, R.style.alertDialogTheme)
        // A null cancelClick is replaced by a listener that only dismisses, so cancel still closes
        // the dialog when no listener is passed.
        alertDialog.setMessage(des)
            .setPositiveButton("确定", confirmClick)
            .setNegativeButton("取消", cancelClick ?: DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss()})
        alertDialog.create().show()
    }

}
