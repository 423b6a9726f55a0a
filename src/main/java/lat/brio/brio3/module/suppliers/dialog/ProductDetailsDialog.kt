/*
 * Shows two ready-made strings, an average profit and a subtotal, in a dialog with a close button.
 * getInstance stores both strings in the arguments Bundle. Once the view exists, onViewCreated
 * copies them into their text views and wires the button. On non-tablet devices onStart stretches
 * the window to full width.
 */
package lat.brio.brio3.module.suppliers.dialog

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import lat.brio.brio3.R
import lat.brio.brio3.module.BaseDialogFragment
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences

class ProductDetailsDialog : BaseDialogFragment(){

    override fun initViewModel() {

    }

    override fun initMembers() {
        // A missing argument shows as empty text. The view!! call needs the view to exist, which
        // is why it runs from onViewCreated.
        view!!.findViewById<TextView>(R.id.tv_average_profit).text = arguments?.getString(PROFIT_AVERAGE) ?: ""
        view!!.findViewById<TextView>(R.id.tv_subtotal).text = arguments?.getString(SUBTOTAL) ?: ""
    }

    override fun setupListeners() {
        view!!.findViewById<Button>(R.id.btn_close).setOnClickListener {
            this@ProductDetailsDialog.dismiss()
        }
    }


    override fun attachObservers() {

    }

    override fun getLayoutId() = R.layout.dialog_product_details

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initMembers()
        setupListeners()
    }

    override fun onStart() {
        super.onStart()

        val isTablet = AppPreferences.isTabletDevice()

        // On phones the dialog is as wide as its parent and only as tall as its content. On
        // tablets the window size is left unchanged. This is done in onStart because the dialog
        // window is available by then.
        if (!isTablet) {
            val dialog = dialog!!
            val width = WindowManager.LayoutParams.MATCH_PARENT
            val height = WindowManager.LayoutParams.WRAP_CONTENT
            dialog.window!!.setLayout(width, height)
        }
    }

    companion object {

        const val PROFIT_AVERAGE = "profit_average"
        const val SUBTOTAL = "subtotal"

        /**
         * The Bundle keys must match the ones read in initMembers. The strings are shown exactly
         * as given, with no formatting.
         */
        fun getInstance(profitAverage: String, subtotal: String): ProductDetailsDialog {
            val dialog = ProductDetailsDialog()

            val args = Bundle()
            args.putString(PROFIT_AVERAGE, profitAverage)
            args.putString(SUBTOTAL, subtotal)
            dialog.arguments = args

            return dialog
        }



    }
}
