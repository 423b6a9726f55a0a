/*
 * Extension builders that create a themed CustomAlertDialog or a BannerAlertDialog and run the
 * caller's configuration block on it. They return the created AlertDialog without showing it.
 */
@file:JvmName("CustomAlertDialogKt")

package lat.brio.core.widget.alertdialog

import android.content.Context
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import lat.brio.core.R

fun Context.dialog(
    func: CustomAlertDialog.() -> Unit,
    @StyleRes themeResId: Int
): AlertDialog {
    val dialog = CustomAlertDialog(this, themeResId)
    // The block runs before create() so its settings reach the builder.
    dialog.func()
    return dialog.create()
}

/** [Context.dialog] in the call form that passes the context first. */
@JvmName("dialogOf")
fun dialog(context: Context, func: CustomAlertDialog.() -> Unit, @StyleRes themeResId: Int): AlertDialog =
    context.dialog(func, themeResId)

fun Context.dialogBanner(func: BannerAlertDialog.() -> Unit, dialogType: Int): AlertDialog {
    // dialogType 0 picks R.style.DialogThemeBannerFull, and any other value picks
    // R.style.DialogThemeBanner.
    val dialog = BannerAlertDialog(
        this,
        if (dialogType == 0)
            R.style.DialogThemeBannerFull
        else
            R.style.DialogThemeBanner
    )
    dialog.func()
    return dialog.create()
}
