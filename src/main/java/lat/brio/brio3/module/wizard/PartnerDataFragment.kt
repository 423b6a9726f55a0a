/*
 * Collects the partner's name, email and mobile number, plus two optional photo paths, into the
 * activity's shared WizardViewModel. The view model drives the screen through observers: the
 * stored trade fills the text fields, each picture path loads its image, and a partner-step error
 * opens a dialog. Photos come back from CameraActivity through onActivityResult. That result
 * writes the path into the view model, whose observer then displays it. Continue runs the
 * validator, which ends in exactly one of the two listener callbacks below.
 */
package lat.brio.brio3.module.wizard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.textfield.TextInputLayout
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator
import com.squareup.picasso.Picasso

import java.io.File

import lat.brio.brio3.R
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.module.validation.rules.EmailRule
import lat.brio.brio3.module.validation.rules.NotBlankRule
import lat.brio.brio3.module.validation.rules.PhoneSizeRule
import lat.brio.core.ext.navigateForResult
import lat.brio.core.module.CameraActivity
import lat.brio.core.module.PhotoConfirmActivity.Companion.TAKEN_PICTURE_EXTRA

/**
 * Partner step of the Wizard: the partner's name, email and mobile number, plus optional photos
 * of an identification and of a proof of residency. Continue saves the data and uploads the
 * photos taken; the wizard then moves to the next step.
 */
class PartnerDataFragment : Fragment(), Validator.ValidationListener {

    private lateinit var viewModel: WizardViewModel
    /**
     * Built in onViewCreated against this view's layouts, so it is rebuilt whenever the view is
     * recreated.
     */
    private lateinit var validator: Validator
    private lateinit var viewModelFactory: ViewModelFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModelFactory = ViewModelFactory(requireContext())
        // Scoped to the activity, so all wizard steps share one WizardViewModel.
        viewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(WizardViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.partner_data_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before Continue can be tapped, because the click listener uses validator
        // directly.
        initializeValidatorAndValidationRules()

        view.findViewById<ImageView>(R.id.identification_imageview).setOnClickListener {
            // No extras are sent; the request code alone tells onActivityResult which picture slot
            // the result fills.
            navigateForResult(CameraActivity::class.java, null, IDENTIFICATION_PICTURE_REQUEST)
        }
        view.findViewById<ImageView>(R.id.residency_proof_imageview).setOnClickListener {
            navigateForResult(CameraActivity::class.java, null, RESIDENCY_PROOF_PICTURE_REQUEST)
        }
        view.findViewById<Button>(R.id.continue_button).setOnClickListener {
            clearErrors()
            // Saripaar checks the rules registered in initializeValidatorAndValidationRules and
            // reports through onValidationSucceeded or onValidationFailed.
            validator.validate()
        }

        // Bound to viewLifecycleOwner, so a recreated view receives the current values again. A
        // null trade leaves the fields untouched.
        viewModel.trade.observe(viewLifecycleOwner, Observer { trade ->
            trade?.let { displayPartnerInformation(it) }
        })
        viewModel.identificationPicturePath.observe(viewLifecycleOwner, Observer { path ->
            displayPicture(path, R.id.identification_imageview)
        })
        viewModel.residencyProofPicturePath.observe(viewLifecycleOwner, Observer { path ->
            displayPicture(path, R.id.residency_proof_imageview)
        })
        // A non-null error opens a non-cancelable dialog. Nothing here clears the error value once
        // it is shown.
        viewModel.partnerStepError.observe(viewLifecycleOwner, Observer { error ->
            error?.let {
                // The tag check keeps a re-delivered error from stacking a second dialog.
                if (fragmentManager?.findFragmentByTag("MessageErrorDialog") == null) {
                    val errorMessageDialog = MessageErrorDialog.newInstance(it)
                    errorMessageDialog.isCancelable = false
                    fragmentManager?.let { fm -> errorMessageDialog.show(fm, "MessageErrorDialog") }
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed capture returns early, so any previous path stays.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // The camera returns a file URI; the upload reads the plain path.
        val path = data?.getStringExtra(TAKEN_PICTURE_EXTRA)?.removePrefix("file://") ?: return
        // Any other request code is ignored. Assigning the value fires the matching observer,
        // which shows the new photo.
        when (requestCode) {
            IDENTIFICATION_PICTURE_REQUEST -> viewModel.identificationPicturePath.value = path
            RESIDENCY_PROOF_PICTURE_REQUEST -> viewModel.residencyProofPicturePath.value = path
        }
    }

    private fun displayPartnerInformation(trade: Trade) {
        requireView().findViewById<AppCompatEditText>(R.id.name_edittext).setText(trade.partner?.name)
        requireView().findViewById<AppCompatEditText>(R.id.email_edittext).setText(trade.partner?.email)
        requireView().findViewById<AppCompatEditText>(R.id.edit_text_phone_number).setText(trade.partner?.mobileNumber)
    }

    private fun displayPicture(path: String?, imageViewId: Int) {
        // Empty paths return here, so the "" that onValidationSucceeded stores for a missing photo
        // leaves the image view unchanged.
        if (path.isNullOrEmpty()) {
            return
        }
        // fit() defers loading until the ImageView has a size, and centerCrop() fills that size
        // without distortion.
        Picasso.get()
            .load(File(path))
            .fit()
            .centerCrop()
            .into(requireView().findViewById<ImageView>(imageViewId))
    }

    private fun initializeValidatorAndValidationRules() {
        // Each layout gets one rule with a string resource for its error message. Only these three
        // fields are checked; photos are not required.
        validator = Validator(this)
        validator.setValidationListener(this)
        validator.put(
            requireView().findViewById<TextInputLayout>(R.id.name_textinputlayout),
            NotBlankRule(0, R.string.form_field_required))
        validator.put(
            requireView().findViewById<TextInputLayout>(R.id.email_textinputlayout),
            EmailRule(1, R.string.form_email_invalid_format))
        validator.put(
            requireView().findViewById<TextInputLayout>(R.id.text_input_phone_number),
            PhoneSizeRule(2, R.string.form_field_invalid))
    }

    override fun onValidationFailed(errors: MutableList<ValidationError>?) {
        for (error in errors.orEmpty()) {
            val view = error.view
            // Errors are shown only on TextInputLayout views. If the fragment is detached, context
            // is null and the error is enabled with no message set.
            if (view is TextInputLayout) {
                view.isErrorEnabled = true
                context?.let { view.error = error.getCollatedErrorMessage(it) }
            }
        }
    }

    override fun onValidationSucceeded() {
        // Clears any error text left from an earlier failed attempt.
        clearErrors()
        // Both paths must hold a value before the upload reads them; "" means no photo.
        if (viewModel.identificationPicturePath.value == null) {
            viewModel.identificationPicturePath.value = ""
        }
        if (viewModel.residencyProofPicturePath.value == null) {
            viewModel.residencyProofPicturePath.value = ""
        }
        // The values are trimmed before saving, so "  abc  " is stored as "abc".
        viewModel.updatePartnerInformation(
            requireView().findViewById<AppCompatEditText>(R.id.name_edittext).text.toString().trim(),
            requireView().findViewById<AppCompatEditText>(R.id.email_edittext).text.toString().trim(),
            requireView().findViewById<AppCompatEditText>(R.id.edit_text_phone_number).text.toString().trim()
        )
    }

    private fun clearErrors() {
        // Disabling the error hides the message that onValidationFailed set on each layout.
        requireView().findViewById<TextInputLayout>(R.id.name_textinputlayout).isErrorEnabled = false
        requireView().findViewById<TextInputLayout>(R.id.email_textinputlayout).isErrorEnabled = false
        requireView().findViewById<TextInputLayout>(R.id.text_input_phone_number).isErrorEnabled = false
    }

    companion object {
        /**
         * These request codes only need to differ from each other and from any other request this
         * fragment starts.
         */
        private const val IDENTIFICATION_PICTURE_REQUEST = 31
        private const val RESIDENCY_PROOF_PICTURE_REQUEST = 32

        fun newInstance() = PartnerDataFragment()
    }
}
