/*
 * Drives the final step of password recovery: entering the emailed code and a new password. It
 * shares PasswordRecoveryViewModel with the activity's other screens. The confirm button checks
 * the typed code against viewModel.recoveryToken on phones, or runs form validation on tablets.
 * The save button also runs the Saripaar validator, and only onValidationSucceeded sends the
 * passwords to resetPassword. The resend button sets initCounter, and the observer on it runs a
 * one-minute countdown that keeps resend disabled. The validator is lateinit, so it must be built
 * in onViewCreated before any click handler can run.
 */
package lat.brio.brio3.module.passwordrecovery

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.textfield.TextInputLayout
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator
import lat.brio.brio3.R
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.validation.rules.NotEmptyRule
import lat.brio.brio3.module.validation.rules.PasswordRule
import lat.brio.brio3.module.validation.rules.SameValueRule
import lat.brio.brio3.utils.AlertDialogCustomLayout

class UpdatePasswordFragment : Fragment(), Validator.ValidationListener {

    private lateinit var viewModel: PasswordRecoveryViewModel
    private lateinit var viewModelFactory: ViewModelFactory
    private lateinit var validator: Validator
    private val alertLoginDialog = AlertDialogCustomLayout()

    companion object {
        fun newInstance() = UpdatePasswordFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The force-unwrap means this throws if the fragment has no context, instead of going on
        // without a factory.
        viewModelFactory = context?.let { ViewModelFactory(it) }!!
        // Scoping to the activity rather than the fragment lets this screen read state set earlier
        // in the flow, such as email and recoveryToken.
        viewModel =
            ViewModelProviders.of(activity!!, viewModelFactory).get(PasswordRecoveryViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_update_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeValidatorAndValidationRules()
        // Confirm starts disabled, and the TextWatcher below turns it on only while the code field
        // has text.
        requireView().findViewById<Button>(R.id.confirm_btn)?.isEnabled = false
        requireView().findViewById<Button>(R.id.save_button)?.setOnClickListener {
            clearErrors()
            validator.validate()
        }
        requireView().findViewById<Button>(R.id.confirm_btn)?.setOnClickListener {
            clearErrors()
            // Tablets send confirm through the same validation as save. Phones compare the typed
            // code to the stored token as an exact string and call verifySecurityCode only on a
            // match.
            if(AppPreferences.isTabletDevice()) validator.validate()
            else{
                if(requireView().findViewById<EditText>(R.id.code_edittext)?.text.toString() == viewModel.recoveryToken.token){
                    viewModel.verifySecurityCode(requireView().findViewById<EditText>(R.id.code_edittext)?.text.toString())
                }else{
                    context?.let {
                        alertLoginDialog.createDialog(
                            AlertDialogCustomLayout.TypeCustomAlert.ERROR,
                            it,
                            "El código de verificación es incorrecto, por favor inténtalo nuevamente."
                        )
                    }
                    alertLoginDialog.dialog?.show()
                }
            }
        }
        requireView().findViewById<Button>(R.id.resend_btn)?.setOnClickListener {
            viewModel.email?.let { email -> viewModel.sendSecurityCode(email, false) }
            // The countdown is requested even when email is null and no code was sent.
            viewModel.initCounter.value = true
        }
        requireView().findViewById<ImageView>(R.id.back_btn)?.setOnClickListener {
            viewModel.navigateToPreviousScreen()
        }
        requireView().findViewById<EditText>(R.id.code_edittext)?.addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int,
                                           count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int,
                                       before: Int, count: Int) {
                // This runs on every edit, so clearing the field disables confirm again.
                requireView().findViewById<Button>(R.id.confirm_btn)
                    ?.isEnabled = requireView().findViewById<EditText>(R.id.code_edittext)?.text.toString().isNotEmpty()
            }
        })
        attachObservers()
    }

    private fun attachObservers() {
        // initCounter acts as a one-shot trigger. Resetting it to false before starting the timer
        // stops LiveData from redelivering true to a new observer (for example, after the view is
        // recreated) and starting a second countdown.
        viewModel.initCounter.observe(viewLifecycleOwner, Observer { shouldStartCounter ->
            if(shouldStartCounter != null && shouldStartCounter){
                viewModel.initCounter.value = false
                startCounter()
            }
        })
    }

    private fun startCounter() {
        requireView().findViewById<Button>(R.id.resend_btn)?.isEnabled = false
        // The timer runs 60000 ms with a tick every 1000 ms. For example, millisUntilFinished
        // 45000 gives totalSeconds 45, minutes 0 and seconds 45, which formats as "00:45"; the
        // first tick near 60000 shows "01:00".
        object : CountDownTimer(1 * 60 * 1000.toLong(), 1000) {

            override fun onTick(millisUntilFinished: Long) {
                val totalSeconds = millisUntilFinished / 1000
                val minutes = totalSeconds / 60
                val seconds = totalSeconds % 60
                val formatedTime =
                    "${if (minutes > 9) minutes.toString() else "0$minutes"}:${if (seconds > 9) seconds.toString() else "0$seconds"}"
                // This uses view? instead of requireView, so ticks that arrive after the view is
                // gone do nothing instead of throwing.
                view?.findViewById<TextView>(R.id.instructions_tv2)?.text = getString(
                    R.string.password_recovery_mobile_info4,
                    formatedTime
                )
            }

            override fun onFinish() {
                view?.findViewById<Button>(R.id.resend_btn)?.isEnabled =
                    true
            }
        }.start()
    }

    /**
     * Old error messages are removed from both password layouts before revalidating, so only
     * fields that fail again show an error.
     */
    private fun clearErrors(){
        requireView().findViewById<TextInputLayout>(R.id.password_textinputlayout)?.isErrorEnabled = false
        requireView().findViewById<TextInputLayout>(R.id.password_confirmation_textinputlayout)?.isErrorEnabled = false
    }

    private fun initializeValidatorAndValidationRules() {
        validator = Validator(this)
        validator.setValidationListener(this)
        // The password field only has to be non-empty. The confirmation field must pass
        // PasswordRule, be non-empty and match the password layout through SameValueRule.
        requireView().findViewById<TextInputLayout>(R.id.password_textinputlayout)?.let {
            validator.put(
                it,
                NotEmptyRule(
                    1,
                    R.string.form_field_required
                )
            )
        }
        requireView().findViewById<TextInputLayout>(R.id.password_confirmation_textinputlayout)?.let {

            validator.put(
                it,
                PasswordRule(
                    2,
                    R.string.form_field_password_validation
                ),
                NotEmptyRule(
                    2,
                    R.string.form_field_required
                ),
                SameValueRule(
                    3,
                    requireView().findViewById<TextInputLayout>(R.id.password_textinputlayout)!!,
                    R.string.form_password_not_match
                )
            )
        }
    }

    /**
     * A null list does nothing, and errors whose view is not a TextInputLayout are not shown.
     */
    override fun onValidationFailed(errors: MutableList<ValidationError>?) {
        errors?.let {
            for (error in it) {
                val view: View = error.view
                if (view is TextInputLayout) {
                    context?.let {
                        view.error = error.getCollatedErrorMessage(it)
                    }
                }
            }
        }
    }

    override fun onValidationSucceeded() {
        // A missing view makes the safe call yield null, which toString turns into the text
        // "null".
        val password = requireView().findViewById<AppCompatEditText>(R.id.password_edittext)?.text.toString()
        val confirmPassword = requireView().findViewById<AppCompatEditText>(R.id.password_confirmation_edittext)?.text.toString()
        viewModel.resetPassword(password, confirmPassword)
    }
}
