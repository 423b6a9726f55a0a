/*
 * Handles the submit tap on the phone services screen. It reads the phone number, its confirmation
 * and the selected product's reference pattern from the activity and its view model. Service
 * company 150 goes straight to the payment screen; any other company has the inputs validated
 * against the pattern, and the result is handed back to the activity.
 */
package lat.brio.brio3.module.service.phoneservices

import android.view.View

import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.Observer

import lat.brio.brio3.R
import lat.brio.brio3.utils.RegexMatcherUtility

class SubmitClickListener(
    private val activity: PhoneServicesActivity
): View.OnClickListener {

    override fun onClick(v: View?) {
        val phoneNumber = "${activity.findViewById<AppCompatEditText>(R.id.edit_text_phone_number).text}"
        val phoneNumberConfirmation = "${activity.findViewById<AppCompatEditText>(R.id.edit_text_phone_number_confirmation).text}"
        val selectedProduct = activity.viewModel.serviceCompanyCost.value
        // A missing product or missing field config leaves the pattern as an empty string.
        val regex = "${selectedProduct?.inputReferenceFieldConfig ?: ""}"
        // Company 150 skips validation entirely, so the phone fields are not checked before
        // payment.
        if (activity.serviceCompany.brioServiceCompanyId == 150) {
            activity.launchPaymentScreen()
        } else {
            activity
                .viewModel
                .regexMatcherUtility
                .validateInput(phoneNumber, phoneNumberConfirmation, regex)
                .observe(activity, object: Observer<RegexMatcherUtility.RegexValidationObject> {
                    override fun onChanged(regexValidationObject: RegexMatcherUtility.RegexValidationObject?) {
                        if (regexValidationObject != null) {
                            activity.displayRegexValidationError(
                                regexValidationObject
                            )
                        }
                    }
                })
        }
    }
}
