/*
 * Shows a dialog where the user enters a current password, a new password and a confirmation, and
 * hands the three values to a caller-supplied callback. onViewCreated wires the buttons and a live
 * strength check that enables the confirmation field, then builds the Saripaar validator. The add
 * button clears old errors and runs validation, which calls back into onValidationFailed or
 * onValidationSucceeded. On success the values go into a map under the companion keys, the
 * callback runs and the dialog closes.
 */
package lat.brio.brio3.module.profile

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.google.android.material.textfield.TextInputLayout
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator
import lat.brio.brio3.R
import lat.brio.brio3.module.TextWatcherListener
import lat.brio.brio3.module.validation.rules.NotEmptyRule
import lat.brio.brio3.module.validation.rules.SameValueRule

class ChangeProfilePasswordDialog: DialogFragment(), Validator.ValidationListener {

    /**
     * Assigned at the end of onViewCreated, so it exists before any click can reach validateForm.
     */
    lateinit private var validator: Validator
    /**
     * Receives the map built in onValidationSucceeded; if it is null, the dialog still dismisses
     * without passing the values anywhere.
     */
    var onCompletePassword: ((HashMap<String, String>) -> Unit) ?= null

    companion object {
        const val TAG = "ChangePasswordDialog"
        const val CURRENT_PASSWORD_KEY = "CurrentPassword"
        const val PASSWORD_KEY = "Password"
        const val PASSWORD_CONFIRMATION_KEY = "PasswordConfirmation"

        /**
         * Passes the user name through the arguments bundle, which the fragment keeps when it is
         * recreated; onViewCreated reads it back.
         */
        fun newInstance(userName: String): ChangeProfilePasswordDialog =
            ChangeProfilePasswordDialog().apply {
                arguments =
                    Bundle().apply {
                        putString(USER_NAME, userName)
                    }
            }

        private const val USER_NAME = "user_name"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // requestFeature must run before the dialog's content is set, so it comes before the
        // layout is inflated and returned.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background lets the inflated layout's own background be the only
        // visible frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return inflater.inflate(
            R.layout.dialog_change_profile_password,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no arguments the username label keeps its layout default.
        arguments?.let {
            val user_name = it.getString(USER_NAME)
            val userNameTextView = requireView().findViewById<TextView>(R.id.text_view_username)
            userNameTextView.text = user_name
        }

        val closeButton = requireView().findViewById<ImageView>(R.id.close_imageview)
        closeButton.setOnClickListener {
            dismiss()
        }

        val cancelButton = requireView().findViewById<Button>(R.id.cancel_button)
        cancelButton.setOnClickListener {
            dismiss()
        }

        val addButton = requireView().findViewById<Button>(R.id.add_button)
        addButton.setOnClickListener {
            validateForm()
        }

        // The check icon is loaded once and reused on every keystroke instead of being fetched for
        // each text change.
        var img = ContextCompat.getDrawable(requireContext(), R.drawable.ic_baseline_check_circle)
        val passwordEditText = requireView().findViewById<AppCompatEditText>(R.id.password_edittext)
        passwordEditText.addTextChangedListener(object: TextWatcherListener() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val password = s.toString()

                // Strong password: a symbol, a digit, a lower and an upper case letter, 8 to 12 characters
                if(password.matches("((?=.*[^\\w])(?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,12})".toRegex())) {
                    // Only a password that passes the pattern enables confirmation. For example,
                    // "Abcdef1!" (eight characters with upper, lower, digit and symbol) enables it
                    // and shows the icon. "abcdef1!" has no upper-case letter, so confirmation
                    // stays disabled and the icon is removed.
                    requireView().findViewById<AppCompatEditText>(R.id.password_confirmation_edittext).isEnabled = true
                    requireView().findViewById<AppCompatEditText>(R.id.password_edittext).setCompoundDrawablesWithIntrinsicBounds(null, null, img, null)
                } else {
                    requireView().findViewById<AppCompatEditText>(R.id.password_confirmation_edittext).isEnabled = false
                    requireView().findViewById<AppCompatEditText>(R.id.password_edittext).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
            }
        })

        this.initializeValidatorAndValidationRules()
    }

    private fun initializeValidatorAndValidationRules() {
        // Validator(this) scans this fragment for annotated fields; the rules below are added per
        // view with put instead.
        this.validator = Validator(this)
        this.validator.setValidationListener(this)

        val currentPasswordTextInputLayout = requireView().findViewById<TextInputLayout>(R.id.current_password_textinputlayout)
        validator.put(
            currentPasswordTextInputLayout,
            NotEmptyRule(2, R.string.form_field_required),
        )

        val passwordTextInputLayout = requireView().findViewById<TextInputLayout>(R.id.password_textinputlayout)
        val passwordConfirmationTextInputLayout = requireView().findViewById<TextInputLayout>(R.id.password_confirmation_textinputlayout)
        // Both rules are attached to the new-password layout, and the confirmation layout is
        // handed to SameValueRule. A failure from either rule therefore shows on the new-password
        // field.
        validator.put(passwordTextInputLayout,
            NotEmptyRule(2, R.string.form_field_required),
            SameValueRule(3, passwordConfirmationTextInputLayout, R.string.form_password_not_match)
        )
    }

    private fun validateForm() {
        // Errors are cleared first so a field that now passes does not keep a message from an
        // earlier attempt.
        clearErrors()
        this.validator.validate()
    }

    override fun onValidationFailed(errors: MutableList<ValidationError>?) {
        // Only TextInputLayout views get a message; errors on any other view type are skipped.
        errors?.forEach { error ->
            val view = error.view
            if (view is TextInputLayout) {
                view.isErrorEnabled = true
                // The collated message joins the text of every rule that failed on that view.
                view.error = error.getCollatedErrorMessage(this.context)
            }
        }
    }

    override fun onValidationSucceeded() {
        clearErrors()
        val currentPasswordEditText = requireView().findViewById<AppCompatEditText>(R.id.current_password_edittext)
        val passwordEditText = requireView().findViewById<AppCompatEditText>(R.id.password_edittext)
        val passwordConfirmationEditText = requireView().findViewById<AppCompatEditText>(R.id.password_confirmation_edittext)

        // The keys are the public companion constants, so the callback reads the values by those
        // names.
        val passwordMap = hashMapOf<String, String>( CURRENT_PASSWORD_KEY to currentPasswordEditText.text.toString(),
                                                                PASSWORD_KEY to passwordEditText.text.toString(),
                                                                PASSWORD_CONFIRMATION_KEY to passwordConfirmationEditText.text.toString())
        // The callback runs while the view still exists, before dismiss tears the dialog down.
        this.onCompletePassword?.invoke(passwordMap)
        this.dismiss()
    }

    /**
     * Turning isErrorEnabled off hides the error text and removes the space it took up.
     */
    private fun clearErrors() {
        val currentPasswordTextInputLayout = requireView().findViewById<TextInputLayout>(R.id.current_password_textinputlayout)
        currentPasswordTextInputLayout.isErrorEnabled = false

        val passwordTextInputLayout = requireView().findViewById<TextInputLayout>(R.id.password_textinputlayout)
        passwordTextInputLayout.isErrorEnabled = false

        val passwordConfirmationTextInputLayout = requireView().findViewById<TextInputLayout>(R.id.password_confirmation_textinputlayout)
        passwordConfirmationTextInputLayout.isErrorEnabled = false
    }

}
