/*
 * Builds an AlertDialog from a layout resource, with a context-first form alongside the extension.
 */
@file:JvmName("CustomAlertDialogViewKt")

package lat.brio.core.widget.alertdialog

import android.content.Context
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog

fun Context.dialogView(
    func: CustomAlertDialogView.() -> Unit,
    @LayoutRes layoutResId: Int
): AlertDialog {
    val view = CustomAlertDialogView(this, layoutResId)
    // The view is attached before the block runs, so the block's lookups in dialogView work on the
    // same view the dialog shows.
    view.getBuilder().setView(view.dialogView)
    view.func()
    return view.create()
}

/** [Context.dialogView] in the call form that passes the context first. */
@JvmName("dialogViewOf")
fun dialogView(context: Context, func: CustomAlertDialogView.() -> Unit, @LayoutRes layoutResId: Int): AlertDialog =
    context.dialogView(func, layoutResId)
