/*
 * Handles the submit button of the package screen. It reads the phone number and its confirmation
 * from the activity's views, clears earlier errors, and asks the view model's regex utility to
 * validate both against the selected cost's reference field config.
 */
package lat.brio.brio3.module.service.mobiledata

import android.os.SystemClock
import android.view.View

import androidx.appcompat.widget.AppCompatEditText

import lat.brio.brio3.R

class SubmitClickListener(private val activity: MobileDataPackagesActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // Ignore repeated clicks within 10 seconds
        if (SystemClock.elapsedRealtime() - activity.lastClickTime > 10000) {
            activity.lastClickTime = SystemClock.elapsedRealtime()
            activity.clearErrors()
            val phoneNumber = (activity.findViewById<View>(R.id.edit_text_phone_number) as AppCompatEditText?)
                ?.text
                .toString()
            val phoneNumberConfirmation = (activity.findViewById<View>(R.id.edit_text_phone_number_confirmation) as AppCompatEditText?)
                ?.text
                .toString()
            // When there is no selected cost or no config, an empty string is passed as the
            // config.
            val refFieldConfig = activity.viewModel
                .serviceCompanyCost
                .value
                ?.inputReferenceFieldConfig
                ?: ""
            // Each accepted click attaches a new observer, tied to the activity's lifecycle.
            activity.viewModel
                .regexMatcherUtility
                .validateInput(phoneNumber, phoneNumberConfirmation, refFieldConfig)
                .observe(activity, ValidationObserver(activity))
        }
    }
}
