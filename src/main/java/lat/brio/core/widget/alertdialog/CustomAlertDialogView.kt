/*
 * Dialog helper built around an inflated layout, where chosen buttons in that layout run a
 * callback and then dismiss the dialog.
 */
package lat.brio.core.widget.alertdialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog

class CustomAlertDialogView(context: Context, @LayoutRes layoutResId: Int) : BaseDialogHelper() {

    private val builder = AlertDialog.Builder(context)
    override fun getBuilder(): AlertDialog.Builder {
        return builder
    }

    /**
     * Inflated once on first access with no parent, so every access returns the same view that is
     * attached to the builder.
     */
    val dialogView: View by lazy {
        LayoutInflater.from(context).inflate(layoutResId, null)
    }

    fun positiveClickListener(resId: Int, func: (() -> Unit)? = null) {
        val target: Button = dialogView.findViewById(resId)
        setClickListener(target, func)
    }

    fun negativeClickListener(resId: Int, func: (() -> Unit)? = null) {
        val target: Button = dialogView.findViewById(resId)
        setClickListener(target, func)
    }

    private fun setClickListener(target: View, func: (() -> Unit)?) {
        target.setOnClickListener {
            func?.invoke()
            // dialog is only set by create(), so a click before that runs func but dismisses
            // nothing.
            this.dialog?.dismiss()
        }
    }
}
