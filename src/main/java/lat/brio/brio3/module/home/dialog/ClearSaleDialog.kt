/*
 * Asks the user to confirm clearing the sale's products and offers an option to stop asking.
 * Ticking the checkbox only sets an in-memory flag. Pressing confirm writes that flag to
 * AppPreferences, calls the listener given to newInstance if one was assigned, and then dismisses.
 * The close icon and the cancel button only dismiss, so a ticked box is discarded on those paths.
 */
package lat.brio.brio3.module.home.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import lat.brio.brio3.R
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences

class ClearSaleDialog : DialogFragment() {

    /**
     * Mirrors the checkbox and starts false; it reaches AppPreferences only through the confirm
     * button, so the stored value changes only when the user confirms.
     */
    private var doNotShowClearSaleProductsDialog: Boolean = false

    /**
     * Assigned only by newInstance; an instance the system recreates has none, so confirm notifies
     * it only when assigned.
     */
    private lateinit var clearSaleListener: ClearSaleListener

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // This runs before the dialog's content view is set, which requestFeature requires;
        // calling it after the content exists would throw.
        dialog?.window?.run{
            requestFeature(STYLE_NO_TITLE)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        return inflater.inflate(R.layout.dialog_fragment_clear_sale_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListeners()
    }

    private fun setListeners(){

        // The preference is saved before the listener runs, so code reacting to acceptButton
        // already sees the new value.
        requireView().findViewById<Button?>(R.id.btn_confirm)?.setOnClickListener {
            updatePreferences(doNotShowClearSaleProductsDialog)
            if (::clearSaleListener.isInitialized) clearSaleListener.acceptButton()
            dismissDialog()
        }

        requireView().findViewById<ImageView?>(R.id.close_imageview)?.setOnClickListener {
            dismissDialog()
        }

        requireView().findViewById<Button?>(R.id.btn_cancel)?.setOnClickListener {
            dismissDialog()
        }

        requireView().findViewById<CheckBox?>(R.id.do_not_ask_again_checkbox)?.setOnCheckedChangeListener { _, isChecked ->
            doNotShowClearSaleProductsDialog = isChecked
        }

    }

    private fun updatePreferences(value: Boolean){
        AppPreferences.doNotShowClearSaleProductsDialog = value
    }

    private fun dismissDialog(){
        dialog?.dismiss()
    }

    companion object {
        const val TAG = "ClearSaleDialog"

        fun newInstance(clearSaleListener: ClearSaleListener): ClearSaleDialog {

            val fragment = ClearSaleDialog()

            fragment.clearSaleListener = clearSaleListener

            return fragment
        }
    }

    /**
     * Implemented by the caller of newInstance; acceptButton fires only from the confirm button,
     * after the preference is written and before the dialog closes.
     */
    interface ClearSaleListener {
        fun acceptButton()
    }

}
