/*
 * Dialog fragment that asks for a new password and its confirmation, under the name passed in its
 * arguments. A text watcher enables the confirmation field and shows a check icon only while the
 * password matches a strength pattern. Pressing add clears old errors and runs a Saripaar
 * Validator on the password layout, checking that it is not empty and matches the confirmation.
 * Failures put messages on the TextInputLayouts; success hands both strings to the Listener in a
 * map and dismisses. The validator is created in initMembers, which must have run before add is
 * pressed.
 */
package lat.brio.brio3.module.employee.dialog

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

import com.google.android.material.textfield.TextInputLayout
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator

import lat.brio.brio3.R
import lat.brio.brio3.module.BaseDialogFragmentViewModel
import lat.brio.brio3.module.TextWatcherListener
import lat.brio.brio3.module.validation.rules.NotEmptyRule
import lat.brio.brio3.module.validation.rules.SameValueRule

class ChangePasswordDialog : BaseDialogFragmentViewModel(), Validator.ValidationListener {

    /**
     * Assigned in initializeValidatorAndValidationRules; reading it before initMembers has run
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var validator: Validator

    /**
     * May stay null; a successful validation then still dismisses the dialog without reporting the
     * password.
     */
    var listener: Listener? = null

    override fun getLayoutId() = R.layout.dialog_change_password

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments the name is simply not shown, but arguments lacking a NAME string
        // throw on name!!.
        arguments?.let {
            val name = it.getString("NAME")
            displayChangePassword(name!!)
        }
    }

    override fun initViewModel() {}

    override fun initMembers() {
        isResize = true
        // Throws if the fragment is not attached to a context.
        val context = this.context!!
        // Set as the password field's end drawable while the text satisfies the pattern, and
        // removed otherwise.
        val img = ContextCompat.getDrawable(context, R.drawable.ic_baseline_check_circle)

        requireView().findViewById<AppCompatEditText>(R.id.password_edittext)
                .addTextChangedListener(object : TextWatcherListener() {
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // Confirmation is only enabled once the password has 8-12 chars with lower, upper, digit and symbol
                        if (s.toString().matches("((?=.*[^\\w])(?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,12})".toRegex())) {
                            requireView().findViewById<AppCompatEditText>(R.id.password_confirmation_edittext)
                                    .setEnabled(true)
                            requireView().findViewById<AppCompatEditText>(R.id.password_edittext)
                                    .setCompoundDrawablesWithIntrinsicBounds(null, null, img, null)
                        } else {
                            requireView().findViewById<AppCompatEditText>(R.id.password_confirmation_edittext)
                                    .setEnabled(false)
                            requireView().findViewById<AppCompatEditText>(R.id.password_edittext)
                                    .setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                        }
                    }
                })

        initializeValidatorAndValidationRules()
    }

    override fun setupListeners() {
        requireView().findViewById<Button>(R.id.add_button)?.setOnClickListener(this)
        requireView().findViewById<Button>(R.id.cancel_button)?.setOnClickListener(this)
    }

    override fun attachObservers() {}

    /**
     * Both add and cancel route here after the base class handles the click; other ids fall
     * through with no action.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.add_button -> {
                tryAddCashFlow()
            }
            lat.brio.hvarcore.R.id.cancel_button -> {
                dismiss()
                return
            }
        }
    }

    private fun initializeValidatorAndValidationRules() {
        validator = Validator(this@ChangePasswordDialog)
        validator.setValidationListener(this@ChangePasswordDialog)
        // Both rules hang on the password layout. SameValueRule compares it with the confirmation
        // layout, so a mismatch is reported on the password field.
        validator.put(
                requireView().findViewById<TextInputLayout>(R.id.password_textinputlayout),
                NotEmptyRule(
                        NAME_RULE_ID,
                        R.string.form_field_required
                ),
                SameValueRule(
                        PASSWORD_RULE_ID,
                        requireView().findViewById<TextInputLayout>(R.id.password_confirmation_textinputlayout),
                        R.string.form_password_not_match
                )
        )
    }

    /**
     * Errors are cleared first so fields that now pass don't keep stale messages. validate()
     * reports back through onValidationFailed or onValidationSucceeded.
     */
    private fun tryAddCashFlow() {
        clearErrors()
        validator.validate()
    }

    private fun displayChangePassword(name: String) {
        val changePassword = requireView().findViewById<TextView>(R.id.user_change_password)
        if (changePassword != null) {
            changePassword.text = name
        }
    }

    /**
     * Only errors whose view is a TextInputLayout get a message; a null list does nothing.
     */
    override fun onValidationFailed(errors: MutableList<ValidationError>?) {
        if (errors != null) {
            errors.forEach { error ->
                val view = error.view
                if (view is TextInputLayout) {
                    view.isErrorEnabled = true
                    view.error = error.getCollatedErrorMessage(context)
                }
            }
        }
    }

    override fun onValidationSucceeded() {
        clearErrors()
        listener?.let {
            val password = requireView().findViewById<AppCompatEditText>(R.id.password_edittext)
            val passwordConfirmation = requireView().findViewById<AppCompatEditText>(R.id.password_confirmation_edittext)
            // Keys "Password" and "PasswordConfirmation" carry the raw field text.
            it.changePassword(
                    hashMapOf(
                            "Password" to password.text.toString(),
                            "PasswordConfirmation" to passwordConfirmation.text.toString()
                    )
            )
        }
        // Runs whether or not a listener was set.
        dismiss()
    }

    /**
     * Turns off the error state on both layouts, leaving any typed text untouched.
     */
    private fun clearErrors() {
        requireView().findViewById<TextInputLayout>(R.id.password_textinputlayout).apply {
            isErrorEnabled = false
        }
        requireView().findViewById<TextInputLayout>(R.id.password_confirmation_textinputlayout).apply {
            isErrorEnabled = false
        }
    }

    /**
     * Receives the entered password once validation succeeds
     */
    interface Listener {
        /**
         * Called with the new password and its confirmation
         */
        fun changePassword(changePassword: HashMap<String, String>)
    }

    companion object {
        /**
         * Top level ChangePasswordDialog TAG
         */
        const val TAG = "ChangePasswordDialog"

        /**
         * Bundle key for name displayed in dialog
         */
        const val NAME = "NAME"

        /**
         * Ids passed to the two validation rules above, keeping them distinct within the
         * validator.
         */
        private const val NAME_RULE_ID = 2
        private const val PASSWORD_RULE_ID = 3


        /**
         * Use this factory method to create a new instance of this fragment.
         *
         * @param title dialog title
         * @param name name displayed in the dialog
         * @return A new instance of [ChangePasswordDialog] fragment.
         */
        fun newInstance(title: String, name: String): ChangePasswordDialog {
            val fragment = ChangePasswordDialog()
            val bundle = Bundle()
            // NAME is read back in onViewCreated to fill the user_change_password text; the title
            // goes under the "title" key.
            bundle.putString(NAME, name)
            bundle.putString("title", title)
            fragment.arguments = bundle
            return fragment
        }
    }
}
