/*
 * Builds an alert dialog from an inflated layout that shows an optional title, a message and a
 * close icon. The finished builder is handed to BaseDialogHelper through getBuilder.
 */
package lat.brio.brio3.module.ext

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import lat.brio.brio3.R
import lat.brio.core.widget.alertdialog.BaseDialogHelper

class RedAlertDialog(context: Context, title: String? = null, message: String) :
    BaseDialogHelper() {

    /**
     * Assigned only at the end of init, after the view is fully set up, so getBuilder returns a
     * builder that is already configured.
     */
    private val builder: AlertDialog.Builder
    override fun getBuilder() = builder

    init {

        val builder = AlertDialog.Builder(context)
        val inflater = LayoutInflater.from(context)
        val dialogView = inflater.inflate(R.layout.dialog_alert_message, null)
        builder.setView(dialogView)

        val ivClose = dialogView.findViewById<View>(R.id.close_imageview_dialog)

        // The safe call makes a tap do nothing while the helper holds no dialog.
        ivClose.setOnClickListener { dialog?.dismiss() }

        val tvTitle = dialogView.findViewById<View>(R.id.title_textview_dialog) as TextView
        val tvMessage = dialogView.findViewById<View>(R.id.message_textview_dialog) as TextView

        // A null title sets the title view to GONE, so it takes no space, instead of showing an
        // empty line.
        if (title != null) {
            tvTitle.text = title
        } else {
            tvTitle.visibility = View.GONE
        }

        tvMessage.text = message
        this.builder = builder
    }
}
