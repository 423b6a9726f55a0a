/*
 * Shows an indicator's title and its lower and upper limits in a dialog. newInstance packs the two
 * Double limits and the title into the arguments bundle under the companion keys. onViewCreated
 * reads them back, writes them into three text views with a dollar sign in front of each limit,
 * and wires the close icon to dismiss. The window is made title-less and transparent in
 * onCreateView, before any content exists.
 */
package lat.brio.brio3.module.home.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator
import lat.brio.brio3.R

class IndicatorsLimitsDialog : DialogFragment(), Validator.ValidationListener {


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        dialog?.window?.run {
            requestFeature(STYLE_NO_TITLE)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        return  inflater.inflate(R.layout.dialog_homepage_limits, container, false)
    }

    override fun onValidationSucceeded() {
    }

    override fun onValidationFailed(errors: MutableList<ValidationError>?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)



        requireView().findViewById<ImageView>(R.id.closedialog).setOnClickListener{
            dismiss()
        }

        // With no arguments, as when the dialog is built without newInstance, the three views keep
        // whatever text the layout defines.
        arguments?.let {
            // Each limit is shown through Double.toString, so 10.0 shows as "$10.0", 1500.5 as
            // "$1500.5" and 10000000.0 as "$1.0E7", with no grouping or fixed decimals.
            requireView().findViewById<TextView>(R.id.limitmin).setText(Editable.Factory.getInstance().newEditable("$" +  it.getSerializable("start_limit").toString()))
            requireView().findViewById<TextView>(R.id.limitmax).setText(Editable.Factory.getInstance().newEditable("$" + it.getSerializable("end_limit").toString()))
            requireView().findViewById<TextView>(R.id.titleLimits).setText(Editable.Factory.getInstance().newEditable(it.getSerializable("title_limit").toString()))
        }

     }

    companion object {

        const val TAG = "IndicatorsLimitDialog"
        /**
         * The values must stay equal to the literal keys read in onViewCreated, because those
         * reads do not use these constants.
         */
        const val MINLIMIT = "start_limit"
        const val MAXLIMIT = "end_limit"
        const val TITLE = "title_limit"

        fun newInstance(minIndicator: Double, maxIndicator: Double, titleIndicator: String): IndicatorsLimitsDialog {

            val dialog = IndicatorsLimitsDialog()

            val bundle = Bundle()
            bundle.putSerializable(MINLIMIT, minIndicator)
            bundle.putSerializable(MAXLIMIT, maxIndicator)
            bundle.putSerializable(TITLE, titleIndicator)
            dialog.arguments = bundle

            return dialog
        }

    }

 }
