/*
 * Shows a dialog with a message from the caller and lets the user pick an action for an order from
 * a spinner, then confirm it with a checkbox. newInstance puts the message into the arguments, and
 * onViewCreated reads it into the text view. The spinner listener records the chosen position in
 * typeAction and enables confirm only for positions other than 0. On confirm, if the checkbox is
 * ticked, position 1 calls listener.editOrderHvar and position 2 calls listener.cancelOrderHvar,
 * and then the dialog dismisses.
 */
package lat.brio.brio3.module.hvar.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import lat.brio.brio3.R
import android.graphics.drawable.ColorDrawable

class EditHVAROrderDialog : DialogFragment(), View.OnClickListener {

    var listener: EditOrderListener? = null
    /**
     * Holds the last position the spinner reported; it stays -1 until the spinner reports a
     * selection.
     */
    var typeAction = -1
    /**
     * These are the spinner positions that onClick compares with typeAction.
     */
    val POSITION_1 = 1
    val POSITION_2 = 2
    val POSITION_3 = 3

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_hvar_order_edit, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.close_imageview).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_confirm_edit_cancel_order).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_cancel).setOnClickListener(this)

        arguments?.let {
            // The cast to String needs the key to be present, and newInstance always stores it; a
            // fragment built with other arguments but without this key would throw here.
            val message = it.getSerializable(MESSAGE_DIALOG) as String
            val textMessage: TextView = requireView().findViewById(R.id.tv_delivery_date_order)
            textMessage.text = message
        }

        val spinner = requireView().findViewById<Spinner>(R.id.spinner_action_order_hvar)
        spinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapter: AdapterView<*>?, view: View?, position: Int, id: Long) {
                typeAction = position
                // Position 0 keeps confirm disabled, so an action must be chosen before the button
                // can be clicked; for example, selecting position 2 sets typeAction to 2 and
                // enables confirm.
                if (position != 0){
                    setEnabledStatus(requireView().findViewById(R.id.btn_confirm_edit_cancel_order), true)
                }else{
                    setEnabledStatus(requireView().findViewById(R.id.btn_confirm_edit_cancel_order), false)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
    }
    /**
     * A disabled view takes no clicks, and the half alpha is the only visual sign of that state.
     */
    private fun setEnabledStatus(view: View, enabled: Boolean) {
        view.setEnabled(enabled)
        view.alpha = if (enabled) 1.0f else 0.5f
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.close_imageview,R.id.btn_cancel -> dismiss()

            R.id.btn_confirm_edit_cancel_order -> {
                // Every action needs check_confirm ticked; otherwise only a toast appears and the
                // dialog stays open.
                if (requireView().findViewById<CheckBox>(R.id.check_confirm).isChecked) {
                    if (typeAction == POSITION_1) {
                        tryEditHVAROrder()
                    }else if(typeAction == POSITION_2){
                        tryCancelHVAROrder()
                    }
                    // This runs for any checked confirm, so a position other than 1 or 2 dismisses
                    // without calling the listener.
                    dismiss()
                } else {
                    Toast.makeText(activity, getString(R.string.hvar_toast_confirm_dialog), Toast.LENGTH_SHORT).show()

                }
            }
        }
    }

    private fun tryEditHVAROrder() {
        listener?.editOrderHvar()
    }
    private fun tryCancelHVAROrder() {
        listener?.cancelOrderHvar()
    }

    companion object {
        const val TAG: String = "EditHVAROrderDialog"
        var listener: DialogInterface? = null

        private const val MESSAGE_DIALOG = "MESSAGE_DIALOG"

        /**
         * The string is stored with putSerializable under MESSAGE_DIALOG and read back with
         * getSerializable under the same key in onViewCreated.
         */
        fun newInstance(delivery_date: String): EditHVAROrderDialog {
            val fragment = EditHVAROrderDialog()
            val bundle = Bundle()
            bundle.putSerializable(MESSAGE_DIALOG, delivery_date)
            fragment.arguments = bundle
            return fragment
        }
    }

    interface EditOrderListener {
        fun editOrderHvar()
        fun cancelOrderHvar()
    }
}
