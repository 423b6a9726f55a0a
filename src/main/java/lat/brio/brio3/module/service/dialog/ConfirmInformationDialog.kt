/*
 * Asks the user to tick a confirmation checkbox before moving on to payment for a
 * ServiceCompanyCost. getInstance stores the cost and an optional reference in the arguments.
 * initMembers, called from onViewCreated, reads them back and wires the two buttons. Accepting
 * with the box ticked builds extras with PaymentServiceActivity.provideExtras, starts that
 * activity and finishes the host activity; accepting without the tick shows a toast, and cancel
 * only dismisses.
 */
package lat.brio.brio3.module.service.dialog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.Toast

import lat.brio.brio3.R
import lat.brio.brio3.data.local.service.ServiceCompanyCost
import lat.brio.brio3.module.BaseDialogFragment
import lat.brio.brio3.module.service.payment.PaymentMethodsAvailability
import lat.brio.brio3.module.service.payment.PaymentServiceActivity

class ConfirmInformationDialog : BaseDialogFragment() {

    private var serviceCompanyCost: ServiceCompanyCost? = null

    override fun getLayoutId() = R.layout.dialog_confirmation_information

    override fun initViewModel() {}

    override fun setupListeners() {}

    override fun attachObservers() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called here because initMembers uses requireView, which throws before the view exists.
        initMembers()
    }

    override fun initMembers() {
        // A missing argument gives null, and accept then does nothing even with the box ticked.
        serviceCompanyCost = arguments?.getSerializable(SERVICE_COMPANY_COST) as ServiceCompanyCost?

        with(requireView()) {
            findViewById<Button>(R.id.button_cancel).setOnClickListener {
                dismiss()
            }
            findViewById<Button>(R.id.button_accept).setOnClickListener {
                if (findViewById<CheckBox>(R.id.cb_validate_information).isChecked) {
                    serviceCompanyCost?.let {
                        // The reference is passed exactly as stored and is null when getInstance
                        // got none.
                        val bundle = PaymentServiceActivity.provideExtras(
                            7,
                            PaymentMethodsAvailability.NONE,
                            it,
                            13,
                            arguments?.getString(REFERENCE_SONECT)
                        )
                        dismiss()
                        activity?.let { activity ->
                            val intent = Intent(activity, PaymentServiceActivity::class.java)
                            // When provideExtras returns null the activity is started without
                            // extras.
                            bundle?.let { extras -> intent.putExtras(extras) }
                            activity.startActivity(intent)
                        }
                        // The host activity is finished after the launch, so going back from
                        // payment does not return to it.
                        activity?.finish()
                    }
                } else {
                    Toast.makeText(activity as Context, R.string.error_confirm_information, Toast.LENGTH_LONG)
                        .show()
                }
            }
        }
    }

    companion object {

        const val SERVICE_COMPANY_COST = "service_cost"
        const val REFERENCE_SONECT = "reference_sonect"

        /**
         * reference defaults to null and is stored under REFERENCE_SONECT for the payment extras.
         */
        fun getInstance(
            serviceCompanyCost: ServiceCompanyCost,
            reference: String? = null
        ): ConfirmInformationDialog {
            return ConfirmInformationDialog().apply {
                arguments = Bundle().apply {
                    putSerializable(SERVICE_COMPANY_COST, serviceCompanyCost)
                    putString(REFERENCE_SONECT, reference)
                }
            }
        }
    }
}
