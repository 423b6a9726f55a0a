/*
 * Themed dialog helper that sets a title and a plain or styled message on its builder, with title
 * and message properties forwarding to the same setters.
 */
package lat.brio.core.widget.alertdialog

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog

class CustomAlertDialog(context: Context, @StyleRes themeResId: Int) : BaseDialogHelper() {

    private val builder = AlertDialog.Builder(context, themeResId)
    override fun getBuilder(): AlertDialog.Builder {
        return builder
    }

    fun setTitle(title: String) {
        // The span runs from 0 to the title's length, so every character of the title is drawn
        // black.
        val color: ForegroundColorSpan = ForegroundColorSpan(Color.BLACK)
        val titleStyle: Spannable = SpannableStringBuilder(title)
        titleStyle.setSpan(color, 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setTitle(titleStyle)
    }

    fun setMessage(message: String) {
        builder.setMessage(message)
    }

    /** Property forms of [setTitle] and [setMessage], for callers that assign them. */
    var title: String = ""
        /**
         * The JVM name keeps this setter from clashing with setTitle(String), whose JVM signature
         * it would share; the backing field only records the last value.
         */
        @JvmName("assignTitle") set(value) {
            field = value
            setTitle(value)
        }

    var message: String = ""
        @JvmName("assignMessage") set(value) {
            field = value
            setMessage(value)
        }

    fun setMessage(message: Spanned) {
        builder.setMessage(message)
    }
}
