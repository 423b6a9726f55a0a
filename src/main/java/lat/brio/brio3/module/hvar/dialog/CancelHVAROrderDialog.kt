/*
 * Asks the user to confirm cancelling an HVAR order. newInstance stores the message in the
 * arguments, and onViewCreated shows it under a fixed title. Confirming reaches the listener only
 * when the check box is ticked; otherwise a toast appears and the dialog stays open.
 */
package lat.brio.brio3.module.hvar.dialog

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import lat.brio.brio3.R
import lat.brio.brio3.module.BaseDialogFragmentViewModel

class CancelHVAROrderDialog : BaseDialogFragmentViewModel() {

    companion object {
        private const val MESSAGE_DIALOG = "MESSAGE_DIALOG"
        const val TAG = "CancelHVAROrderDialog"
        /**
         * Always puts the message under MESSAGE_DIALOG as a Serializable; the String cast in
         * onViewCreated depends on the dialog being built here.
         */
        fun newInstance(message: String): CancelHVAROrderDialog {
            val cancelHVAROrderDialog = CancelHVAROrderDialog()
            val bundle = Bundle()
            bundle.putSerializable(MESSAGE_DIALOG, message)
            cancelHVAROrderDialog.arguments = bundle
            return cancelHVAROrderDialog
        }
    }

    /**
     * Set by the caller after creation and not kept in the arguments; when it is null, confirming
     * just dismisses the dialog.
     */
    var listener: CancelOrderListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.title_textview).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.title_textview).text = getString(R.string.hvar_confirm_request_title)
        arguments?.let {
            val message = it.getSerializable(MESSAGE_DIALOG) as String
            requireView().findViewById<TextView>(R.id.send_type_textview).text = message
        }
    }

    override fun initMembers() {
        setResize(true)
    }

    override fun getLayoutId(): Int = R.layout.dialog_cancel_hvar_order

    override fun initViewModel() {}

    /**
     * Routes all three views to onClick below, which tells them apart by id.
     */
    override fun setupListeners() {
        requireView().findViewById<ImageView>(R.id.close_imageview).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_confirm).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_cancel).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            // The close icon and the cancel button both dismiss without notifying the listener.
            R.id.close_imageview,
            R.id.btn_cancel -> dismiss()
            R.id.btn_confirm -> {
                // The check box acts as a second confirmation step, so a single tap on confirm
                // cannot cancel the order.
                if (requireView().findViewById<CheckBox>(R.id.check_confirm).isChecked) {
                    tryCancelHVAROrder()
                } else {
                    Toast.makeText(
                        activity,
                        getString(R.string.hvar_toast_confirm_dialog),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    private fun tryCancelHVAROrder() {
        dismiss()
        listener?.confirmCancelOrder()
    }

    override fun attachObservers() {}

    /**
     * Called once the user confirms with the check box ticked, after the dialog has been
     * dismissed.
     */
    interface CancelOrderListener {
        fun confirmCancelOrder()
    }
}
