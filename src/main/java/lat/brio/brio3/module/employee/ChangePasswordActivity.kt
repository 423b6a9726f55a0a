/*
 * Runs the screen where a point-of-sale employee's password is changed. The employee arrives as a
 * parcelable extra, and the password field is checked live against a strength pattern. Pressing
 * the button notifies the view model, whose validatePassword event triggers Saripaar validation.
 * On success, the two password strings are combined with the employee and store ids and sent
 * through changePasswordMobile. A non-null reply swaps the form for a placeholder. The closeView
 * event finishes the activity.
 */
package lat.brio.brio3.module.employee

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.textfield.TextInputLayout
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator

import java.util.HashMap

import javax.inject.Inject

import lat.brio.brio3.R
import lat.brio.brio3.data.local.users.EmployeePosUsers
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.TextWatcherListener
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.employee.viewmodel.EmployeeViewModel
import lat.brio.brio3.module.ext.hideKeyBoard
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.validation.rules.NotEmptyRule
import lat.brio.brio3.module.validation.rules.SameValueRule
import lat.brio.core.widget.progress.LockScreenProgressDialog

class ChangePasswordActivity :
    ViewModelActivity<EmployeeViewModel>(),
    Validator.ValidationListener {

    private lateinit var validator: Validator
    private lateinit var progress: LockScreenProgressDialog

    /**
     * Null when the launching intent has no "EMPLOYEE" extra; in that case changePasswordListener
     * sends nothing.
     */
    private var employeePosUsers: EmployeePosUsers? = null

    @Inject
    lateinit var employeeViewModelFactory: EmployeeViewModel.Factory

    companion object {
        /**
         * The caller's bundle should carry an EmployeePosUsers under the key "EMPLOYEE", because
         * initMembers reads that key.
         */
        fun start(context: Context, bundle: Bundle) {
            val intent = Intent(context, ChangePasswordActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initMembers()
        setupListeners()
    }

    override fun getLayoutId() = R.layout.dialog_change_password

    /**
     * Injects the factory first, because employeeViewModelFactory is lateinit and the provider
     * call would fail without it.
     */
    override fun initViewModel() {
        Injector.inject(this)
        val model = ViewModelProviders.of(this, employeeViewModelFactory)
            .get(EmployeeViewModel::class.java)
        viewModel = model
    }

    override fun getModelClass() = EmployeeViewModel::class.java

    override fun initMembers() {
        progress = LockScreenProgressDialog(this@ChangePasswordActivity)
        findViewById<Toolbar>(R.id.toolbar_app)?.let {
            setupToolbar(it)
            supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_mobile)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.title = ""
        }

        // The user name label is filled only when extras exist; otherwise it keeps its layout
        // text.
        intent.extras?.let {
            employeePosUsers = it.getParcelable("EMPLOYEE")

            findViewById<TextView>(R.id.user_name)?.text =
                employeePosUsers?.userName
        }

        //Setup Validation Rules
        initializeValidatorAndValidationRules()

//Listener para revisar cadenas de contraseñas
        val img =
            ContextCompat.getDrawable(this, R.drawable.ic_baseline_check_circle)
        findViewById<AppCompatEditText>(R.id.password_edittext).addTextChangedListener(object :
            TextWatcherListener() {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                val pass = s.toString()
                // matches needs the whole input to fit, so the length must be 8 to 12 characters.
                // It also needs one non-word character, one digit, one lowercase and one uppercase
                // letter. For example, "Abcdef1!" passes, while "abcdef1!" fails because it has no
                // uppercase letter.
                if (pass.matches("((?=.*[^\\w])(?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,12})".toRegex())) {
                    // The confirmation field stays disabled until the password meets the pattern,
                    // and it is disabled again as soon as an edit breaks it.
                    findViewById<AppCompatEditText>(R.id.password_confirmation_edittext).isEnabled =
                        true
                    findViewById<AppCompatEditText>(R.id.password_edittext)
                        .setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            img,
                            null
                        )
                } else {
                    findViewById<AppCompatEditText>(R.id.password_confirmation_edittext).isEnabled =
                        false
                    findViewById<AppCompatEditText>(R.id.password_edittext)
                        .setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            null,
                            null
                        )
                }

            }
        })


    }

    override fun setupListeners() {

        findViewById<AppCompatButton>(R.id.change_password)
            ?.setOnClickListener {
                // Only notifies the view model; validation starts when the view model emits
                // validatePassword.
                viewModel.changePasswordPressed()
            }
    }

    override fun attachObservers() {
        viewModel.isLoading.observe(this, Observer { isLoading ->
            isLoading?.let { showLoader(progress, it) }
        })

        // Old errors are cleared before validating, so fields that now pass no longer show stale
        // messages.
        viewModel.validatePassword.observe(this, Observer {
            clearErrors()
            validator.validate()
        })

        // Any emission closes the screen, whatever its value.
        viewModel.closeView.observe(this, Observer {
            finish()
        })

    }

    override fun onValidationFailed(errors: MutableList<ValidationError>?) {
        // Messages are shown only for views that are TextInputLayouts; errors on other view types
        // are ignored.
        errors?.forEach { validationError ->
            val view = validationError.view

            if (view is TextInputLayout) {
                view.apply {
                    isErrorEnabled = true
                    error = validationError.getCollatedErrorMessage(this@ChangePasswordActivity)
                }
            }
        }
        // Puts the view model back in the CHANGE_PASSWORD state after a failed check.
        viewModel._viewState = EmployeeViewModel.State.CHANGE_PASSWORD
    }

    override fun onValidationSucceeded() {
        clearErrors()

        val passwordText = findViewById<AppCompatEditText>(R.id.password_edittext)
        val confirmationPasswordText =
            findViewById<AppCompatEditText>(R.id.password_confirmation_edittext)

        // Starts the request body with the raw text of both fields; the listener adds the
        // identifying keys.
        val hashMap = hashMapOf<String, Any>(
            "Password" to passwordText.text.toString(),
            "PasswordConfirmation" to confirmationPasswordText.text.toString()
        )

        changePasswordListener.changePassword(hashMap)

    }

    interface Listener {
        fun changePassword(changePassword: HashMap<String, Any>)
    }

    /**
     * Fills in the identifying fields and sends the request. Nothing happens when no employee was
     * passed in.
     */
    private val changePasswordListener: Listener = object : Listener {
        override fun changePassword(changePassword: HashMap<String, Any>) {

            employeePosUsers?.let {
                changePassword["b2CID"] = it.b2CId
                changePassword["UserId"] = it.posUserId
                // Falls back to store id 0 when the view model has no current user or store.
                changePassword["StoreId"] = viewModel.currentUser.value?.user?.storeId ?: 0
                changePassword["UserName"] = it.userName?: ""
                // The reply is observed against this activity's lifecycle. A null value leaves the
                // form unchanged. A non-null one hides the content, shows the placeholder and
                // relabels the button, which still calls changePasswordPressed.
                viewModel.changePasswordMobile(changePassword).observe(this@ChangePasswordActivity, Observer {
                    it?.let {
                        findViewById<LinearLayout>(R.id.content)?.visibility = View.GONE
                        findViewById<ConstraintLayout>(R.id.placeholder)?.visibility =
                            View.VISIBLE
                        findViewById<AppCompatButton>(R.id.change_password)?.text =
                            getString(R.string.return_to_profile_label)

                    }
                })
            }

        }

    }

    /**
     * Initialize validator and the validation Rules.
     */
    fun initializeValidatorAndValidationRules() {
        //sets validator for EditTexts and rules
        validator = Validator(this@ChangePasswordActivity)
        validator.setValidationListener(this)
        // In BURST mode Saripaar runs every rule and reports all failures at once, not just the
        // first.
        validator.setValidationMode(Validator.Mode.BURST)

        val passwordTextInputLayout =
            findViewById<TextInputLayout>(R.id.password_textinputlayout)

        val passwordConfirmationTextInputlayout =
            findViewById<TextInputLayout>(R.id.password_confirmation_textinputlayout)

        // Both rules are attached to the password layout. SameValueRule compares it with the
        // confirmation layout, so a mismatch is reported on the password field.
        validator.put(
            passwordTextInputLayout,
            NotEmptyRule(2, R.string.form_field_required),
            SameValueRule(
                3,
                passwordConfirmationTextInputlayout,
                R.string.form_password_not_match
            )
        )
    }

    /**
     * Only turns off the error state of both layouts; it does not touch their text or drawables.
     */
    fun clearErrors() {
        findViewById<TextInputLayout>(R.id.password_textinputlayout).apply {
            isErrorEnabled = false
        }

        findViewById<TextInputLayout>(R.id.password_confirmation_textinputlayout).apply {
            isErrorEnabled = false
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // On non-tablet devices, any touch while a view has focus hides the keyboard and the
        // system UI. The event is then dispatched normally.
        if (!AppPreferences.isTabletDevice) {
            currentFocus?.let {
                hideKeyBoard(this)
                hideSystemUI()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onBackPressed() {
        // Pops a fragment from the back stack when one exists; otherwise the default back handling
        // runs.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }
}
