/*
 * Dialog that asks for an email address to send the barcode to. The send button validates the
 * typed text with isValidEmail. A valid address closes the dialog and is passed to the listener's
 * emailToSendCodeBar, while an invalid one shows a toast and keeps the dialog open. The listener
 * is a companion field, so all instances share it, and it has to be set before send is pressed.
 */
package lat.brio.brio3.module.service.fondeo.dialog

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import lat.brio.brio3.R
import lat.brio.brio3.module.BaseDialogFragmentViewModel
import lat.brio.brio3.module.ext.isValidEmail
import lat.brio.brio3.module.ext.toast

class SendEmailCodebarDialog: BaseDialogFragmentViewModel() {


    override fun getLayoutId(): Int = R.layout.fragment_send_email_codebar_dialog

    override fun initViewModel() {}

    override fun initMembers() {
        val title = requireView().findViewById<TextView>(R.id.title_textview)
        title.text = getString(R.string.funding_send_email_codebar)
    }

    override fun setupListeners() {

        requireView().findViewById<Button>(R.id.btn_send_mail).setOnClickListener {
            val emailField = requireView().findViewById<EditText>(R.id.edittext_send_email_codebar)
            val email = emailField.text.toString()

            if(email.isValidEmail()) {
                dismiss()
                // With no listener set, the safe call does nothing and the valid address is
                // dropped without notice.
                listener?.emailToSendCodeBar(email)
            } else {
                toast(getString(R.string.form_email_invalid_format))
            }
        }

        requireView().findViewById<Button>(R.id.btn_cancel_send_mail).setOnClickListener {
            dismiss()
        }
    }

    override fun attachObservers() {}

    interface IsendEmailCodeBar {
        fun emailToSendCodeBar(email: String)
    }

    companion object {
        const val TAG = "SendEmailCodebarDialog"
        private const val MESSAGE_DIALOG = "MESSAGE_DIALOG"
        /**
         * As a static field it keeps the assigned object reachable after any dialog closes, until
         * it is reassigned or set to null.
         */
        var listener: IsendEmailCodeBar? = null

        @JvmStatic
        fun newInstance(message: String): SendEmailCodebarDialog {
            val fragment = SendEmailCodebarDialog()
            val args = Bundle()

            args.putSerializable(MESSAGE_DIALOG, message)
            fragment.arguments = args
            return fragment
        }
    }
}
