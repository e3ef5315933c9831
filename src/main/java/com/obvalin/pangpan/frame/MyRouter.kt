/*
 * Builds an Intent for a target activity class through chained put calls, each returning the same
 * router. The Intent is then started with go, or with goWithRequestCode when a result is needed.
 */
package com.obvalin.pangpan.frame

import android.content.Context
import android.content.Intent

import com.obvalin.pangpan.frame.base.BaseFrameActivity

import java.io.Serializable

class MyRouter constructor(
        var context: Context,
        var cls: Class<*>
) {
    var intent: Intent? = Intent(context, cls)

    fun putString(infoKey: String, infoValue: String): MyRouter {
        intent?.putExtra(infoKey, infoValue)
        return this
    }

    fun putInt(infoKey: String, infoValue: Int): MyRouter {
        intent?.putExtra(infoKey, infoValue)
        return this
    }

    fun putBoolean(key: String, boolValue: Boolean): MyRouter {
        intent?.putExtra(key, boolValue)
        return this
    }

    fun putObject(key: String, obj: Serializable): MyRouter {
        intent?.putExtra(key, obj)
        return this
    }

    fun putStringList(key: String, list: List<String> = ArrayList()): MyRouter {
        // The extra needs an ArrayList, so the list is reused when it already is one and copied
        // otherwise. Omitting the list stores an empty one.
        intent?.putStringArrayListExtra(key, list as? ArrayList<String> ?: ArrayList(list))
        return this
    }

    fun go() {
        context.startActivity(intent)
    }

    /**
     * The context must be a BaseFrameActivity, or the cast throws ClassCastException.
     */
    fun goWithRequestCode(reqeustCode: Int) {
        (context as BaseFrameActivity).startActivityForResult(intent, reqeustCode)
    }
}
