/*
 * Shared dialog setup for subclasses that supply one AlertDialog builder. Button and cancel
 * helpers register on that builder, and create() builds the dialog, applies the cancelable and
 * transparent-background flags, and stores it in dialog. Settings must come before create(),
 * because later builder or flag changes do not reach a dialog that is already built.
 */
package lat.brio.core.widget.alertdialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.appcompat.app.AlertDialog

abstract class BaseDialogHelper {

    open var cancelable = false

    /**
     * The setter gets another JVM name so it does not clash with the explicit
     * setBackgroundTransparent method.
     */
    @set:JvmName("assignBackgroundTransparent")
    var backgroundTransparent = false

    fun setBackgroundTransparent(transparent: Boolean) {
        backgroundTransparent = transparent
    }

    abstract fun getBuilder(): AlertDialog.Builder

    open var dialog: AlertDialog? = null

    open fun create(): AlertDialog {
        dialog = getBuilder().setCancelable(cancelable).create()
        if (backgroundTransparent) dialog?.window?.setBackgroundDrawable(
            ColorDrawable(
                Color.TRANSPARENT
            )
        )
        return dialog!!
    }

    open fun onCancelListener(func: () -> Unit) =
        getBuilder().setOnCancelListener { func() }

    open fun onPositiveButton(text: String, func: (() -> Unit)? = null) =
        getBuilder().setPositiveButton(text) { di, _ ->
            func?.invoke()
            di?.dismiss()
        }

    open fun onNegativeButton(text: String, func: (() -> Unit)? = null) =
        getBuilder().setNegativeButton(text) { di, _ ->
            func?.invoke()
            di?.dismiss()
        }
}
