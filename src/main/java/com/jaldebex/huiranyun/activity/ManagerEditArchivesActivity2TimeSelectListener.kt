/*
 * Time picker listener that writes the chosen date into the given TextView, showing it formatted
 * by AppCons.getDateToString and keeping the raw value.
 */
package com.jaldebex.huiranyun.activity

import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.jaldebex.huiranyun.AppCons
import java.util.Date

class ManagerEditArchivesActivity2TimeSelectListener( val tv:TextView): OnTimeSelectListener {
    override fun onTimeSelect(date: Date, v: View?) {
        tv.text =""+ AppCons.getDateToString(date.time)
        // The tag holds epoch milliseconds as a string, so readers parse it back rather than the
        // displayed text.
        tv.tag=date.time.toString()
    }
}
