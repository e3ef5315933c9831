/*
 * Builds styled text for a TextView through a chain of calls on one shared singleton. setBaseStr
 * starts a fresh SpannableString. Each setTv method then attaches one kind of span (colour, size,
 * strike, underline, super or subscript, italic, bold, click), either to an explicit index range
 * or to every non-overlapping occurrence of a substring. setSpan finally hands the result to a
 * TextView. Because the state lives in an object, calls must begin with setBaseStr and end with
 * setSpan, and two chains built at once would share and overwrite each other's text.
 */
package com.obvalin.pangpan.frame.utils

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.SubscriptSpan
import android.text.style.SuperscriptSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView

object SpannableStringUtils {


    /**
     * The text being styled. setBaseStr replaces it outright, so spans added before that call are
     * dropped, and any setter called before the first setBaseStr throws because the property is
     * lateinit.
     */
    private lateinit var spannableString: SpannableString
    /**
     * Plain copy of the text, read only by the String overloads to search for occurrences.
     */
    private lateinit var mBaseStr: String

    /**
     * Must be the first call of every chain; it returns the object itself so the styling calls can
     * follow directly.
     */
    fun setBaseStr(baseStr: String): SpannableStringUtils {
        mBaseStr = baseStr
        spannableString = SpannableString(mBaseStr)
        return this
    }

    /**
     * Range overloads take startIndex inclusive and endIndex exclusive, as char offsets into the
     * base string. Android's setSpan throws if the range runs past the text's length or if start
     * is after end.
     */
    fun setTvForegroundColor(fontColor: Int, startIndex: Int, endIndex: Int): SpannableStringUtils {
        spannableString.setSpan(ForegroundColorSpan(fontColor), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        return this
    }

    fun setTvForegroundColor(fontColor: Int, needChangeColorStr: String): SpannableStringUtils {
        // Every substring overload follows this loop. For base "abcab" and "ab", a span goes on
        // 0..2, and the search resumes at 2 and finds 3. A span then goes on 3..5, and the search
        // from 5 returns -1, ending the loop.
        var i = mBaseStr.indexOf(needChangeColorStr, 0)
        // The emptiness check stops an empty search string at once; indexOf of "" would return the
        // start position every time, so with a step of zero the loop would never end.
        while (i != -1 && needChangeColorStr.isNotEmpty()) {
            spannableString.setSpan(ForegroundColorSpan(fontColor), i, i + needChangeColorStr.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            // Resuming after the whole match keeps occurrences from overlapping: in "aaa",
            // searching for "aa" styles only 0..2, not 1..3.
            i = mBaseStr.indexOf(needChangeColorStr, i + needChangeColorStr.length)
        }
        return this
    }

    fun setTvBackgroundColor(fontColor: Int, startIndex: Int, endIndex: Int): SpannableStringUtils {
        val backgroundColorSpan = BackgroundColorSpan(fontColor)
        spannableString.setSpan(backgroundColorSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return this
    }

    fun setTvBackgroundColor(fontColor: Int, needChangeColorStr: String): SpannableStringUtils {
        var i = mBaseStr.indexOf(needChangeColorStr, 0)
        while (i != -1 && needChangeColorStr.isNotEmpty()) {
            spannableString.setSpan(BackgroundColorSpan(fontColor), i, i + needChangeColorStr.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            i = mBaseStr.indexOf(needChangeColorStr, i + needChangeColorStr.length)
        }
        return this
    }

    /**
     * scale multiplies the TextView's current text size, so 1.5f draws the range at 150% and 0.5f
     * at half size.
     */
    fun setTvHighLow(scale: Float, startIndex: Int, endIndex: Int): SpannableStringUtils {
        spannableString.setSpan(RelativeSizeSpan(scale), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return this
    }

    fun setTvHighLow(scale: Float, needChangeStr: String): SpannableStringUtils {
        var i = mBaseStr.indexOf(needChangeStr, 0)
        while (i != -1 && needChangeStr.isNotEmpty()) {
            spannableString.setSpan(RelativeSizeSpan(scale), i, i + needChangeStr.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            i = mBaseStr.indexOf(needChangeStr, i + needChangeStr.length)
        }
        return this
    }

    fun setTvStrikeThrough(startIndex: Int, endIndex: Int): SpannableStringUtils {
        spannableString.setSpan(StrikethroughSpan(), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return this
    }

    fun setTvStrikeThrough(needChangeStr: String): SpannableStringUtils {
        var i = mBaseStr.indexOf(needChangeStr, 0)
        while (i != -1 && needChangeStr.isNotEmpty()) {
            spannableString.setSpan(StrikethroughSpan(), i, i + needChangeStr.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            i = mBaseStr.indexOf(needChangeStr, i + needChangeStr.length)
        }
        return this
    }

    fun setTvUnderLine(startIndex: Int, endIndex: Int): SpannableStringUtils {
        spannableString.setSpan(UnderlineSpan(), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return this
    }

    fun setTvUnderLine(needChangeStr: String): SpannableStringUtils {
        var i = mBaseStr.indexOf(needChangeStr, 0)
        while (i != -1 && needChangeStr.isNotEmpty()) {
            spannableString.setSpan(UnderlineSpan(), i, i + needChangeStr.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            i = mBaseStr.indexOf(needChangeStr, i + needChangeStr.length)
        }
        return this
    }

    fun setTvUpRight(startIndex: Int, endIndex: Int): SpannableStringUtils {
        spannableString.setSpan(SuperscriptSpan(), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return this
    }

    fun setTvUpRight(needChangeStr: String): SpannableStringUtils {
        var i = mBaseStr.indexOf(needChangeStr, 0)
        while (i != -1 && needChangeStr.isNotEmpty()) {
            spannableString.setSpan(SuperscriptSpan(), i, i + needChangeStr.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            i = mBaseStr.indexOf(needChangeStr, i + needChangeStr.length)
        }
        return this
    }

    fun setTvDownRight(startIndex: Int, endIndex: Int): SpannableStringUtils {
        spannableString.setSpan(SubscriptSpan(), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return this
    }

    fun setTvDownRight(needChangeStr: String): SpannableStringUtils {
        var i = mBaseStr.indexOf(needChangeStr, 0)
        while (i != -1 && needChangeStr.isNotEmpty()) {
            spannableString.setSpan(SubscriptSpan(), i, i + needChangeStr.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            i = mBaseStr.indexOf(needChangeStr, i + needChangeStr.length)
        }
        return this
    }

    fun setTvItalic(startIndex: Int, endIndex: Int): SpannableStringUtils {
        spannableString.setSpan(StyleSpan(Typeface.ITALIC), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return this
    }

    fun setTvItalic(needChangeStr: String): SpannableStringUtils {
        var i = mBaseStr.indexOf(needChangeStr, 0)
        while (i != -1 && needChangeStr.isNotEmpty()) {
            spannableString.setSpan(StyleSpan(Typeface.ITALIC), i, i + needChangeStr.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            i = mBaseStr.indexOf(needChangeStr, i + needChangeStr.length)
        }
        return this
    }

    fun setTvBold(startIndex: Int, endIndex: Int): SpannableStringUtils {
        spannableString.setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return this
    }

    fun setTvBold(needChangeStr: String): SpannableStringUtils {
        var i = mBaseStr.indexOf(needChangeStr, 0)
        while (i != -1 && needChangeStr.isNotEmpty()) {
            spannableString.setSpan(StyleSpan(Typeface.BOLD), i, i + needChangeStr.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            i = mBaseStr.indexOf(needChangeStr, i + needChangeStr.length)
        }
        return this
    }


    /**
     * T runs on each tap inside the range, but only once the TextView has a movement method such
     * as the one setSpan installs.
     */
    fun setTvClick(startIndex: Int, endIndex: Int, T: () -> Unit): SpannableStringUtils {
        val click: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                T()
            }

        }
        spannableString.setSpan(click, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return this
    }

    fun setTvClick(needChangeStr: String, T: () -> Unit): SpannableStringUtils {
        var i = mBaseStr.indexOf(needChangeStr, 0)
        while (i != -1 && needChangeStr.isNotEmpty()) {
            // A new span object is made for each occurrence, because attaching the same span
            // object again to one text moves it instead of adding a second range.
            val tempSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    T()
                }

            }
            spannableString.setSpan(tempSpan, i, i + needChangeStr.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            i = mBaseStr.indexOf(needChangeStr, i + needChangeStr.length)
        }
        return this
    }

    fun setSpan(tv: TextView) {
        // LinkMovementMethod passes touches on the TextView to its ClickableSpans; without it,
        // callbacks given to setTvClick never run.
        tv.movementMethod = LinkMovementMethod.getInstance()
        tv.text = spannableString
    }

}
