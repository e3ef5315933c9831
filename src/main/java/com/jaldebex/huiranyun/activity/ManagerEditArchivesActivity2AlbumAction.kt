/*
 * Singleton Album action that ignores both requestCode and result and shows a long toast saying
 * the image selection was cancelled.
 */
package com.jaldebex.huiranyun.activity

import com.obvalin.pangpan.frame.utils.ToastUtils
import com.yanzhenjie.album.Action

object ManagerEditArchivesActivity2AlbumAction: Action<String> {

    override fun onAction(requestCode: Int, result: String) {
        ToastUtils.showLongSafe("您取消的图片选择")
    }
}
