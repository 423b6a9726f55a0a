/*
 * Builds a message-only dialog from a centered-message layout that has a close icon. The close
 * icon dismisses the helper's dialog, and the configured builder reaches BaseDialogHelper through
 * getBuilder.
 */
package lat.brio.brio3.module.ext

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import lat.brio.brio3.R
import lat.brio.core.widget.alertdialog.BaseDialogHelper

class SmallCenteredMessageDialog( context: Context, message: String) : BaseDialogHelper() {
    /**
     * Set last in init, once the inflated view is attached.
     */
    private val builder: AlertDialog.Builder
    override fun getBuilder() = builder
    init {
        val builder = AlertDialog.Builder(context)
        val inflater = LayoutInflater.from(context)
        val dialogView = inflater.inflate(R.layout.dialog_alert_centered_message, null)
        builder.setView(dialogView)

        val ivClose = dialogView.findViewById<View>(R.id.close_imageview_dialog)

        ivClose.setOnClickListener { dialog?.dismiss() }


        // This layout has no title view, so the message is the only text that is set.
        val tvMessage = dialogView.findViewById<View>(R.id.message_textview_dialog) as TextView

        tvMessage.text = message
        this.builder = builder
    }
}
