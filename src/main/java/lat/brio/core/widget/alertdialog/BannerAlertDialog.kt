/*
 * Dialog helper whose themed AlertDialog builder takes a caller-supplied view as its content,
 * relying on BaseDialogHelper for creation and buttons.
 */
package lat.brio.core.widget.alertdialog

import android.content.Context
import android.view.View
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog

class BannerAlertDialog(context: Context, @StyleRes themeResId: Int) : BaseDialogHelper() {

    private val builder = AlertDialog.Builder(context, themeResId)
    override fun getBuilder(): AlertDialog.Builder {
        return builder
    }

    fun setContentView(view: View) {
        builder.setView(view)
    }
}
