/*
 * A fragment that shows the password recovery form, checks its fields with Saripaar rules, and
 * passes the result to a view model it shares with its host activity. On tablets it fills a
 * spinner with secret questions, then sends the email, the chosen question and the answer. On
 * other devices it sends only the email to request a security code. The continue button starts
 * validation. The validator reports back through onValidationFailed, which shows errors, or
 * onValidationSucceeded, which clears them and calls the view model.
 */
package lat.brio.brio3.module.passwordrecovery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.textfield.TextInputLayout
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator
import lat.brio.brio3.R
import lat.brio.brio3.data.local.wizard.SecretQuestion
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.ext.hide
import lat.brio.brio3.module.ext.show
import lat.brio.brio3.module.validation.rules.EmailRule
import lat.brio.brio3.module.validation.rules.NoEmptySpinnerRule
import lat.brio.brio3.module.validation.rules.NotBlankRule
import lat.brio.brio3.widget.BrioSpinnerAdapter

class PasswordRecoveryFragment : Fragment(), Validator.ValidationListener {

    private lateinit var viewModelFactory: ViewModelFactory
    private lateinit var viewModel: PasswordRecoveryViewModel
    private lateinit var validator: Validator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModelFactory = ViewModelFactory(context!!)
        // Scoping the view model to the activity means every fragment in that activity gets the
        // same instance, so the cancel signal and the stored email reach whoever observes them
        // there.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory)[PasswordRecoveryViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_password_recovery, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initializeValidatorAndValidationRules()

        view.findViewById<Button>(R.id.cancel_button)?.setOnClickListener {
            viewModel.cancel.value = Unit
        }

        view.findViewById<Button>(R.id.continue_button)?.setOnClickListener {
            // Old errors are cleared first so only the current attempt's errors show. validate()
            // then calls one of the two listener methods below.
            clearErrors()
            validator.validate()
        }

        view.findViewById<ImageView>(R.id.back_btn)?.setOnClickListener {
            activity?.finish()
        }

        attachObservers()
    }

    private fun attachObservers() {
        if (AppPreferences.isTabletDevice()) {
            // Questions load only on tablets. On other devices the spinner gets no adapter from
            // this fragment.
            viewModel.getSecretQuestions().observe(this, Observer(::displayQuestionsAndSelectPosition))
        }
    }

    private fun displayQuestionsAndSelectPosition(
        secretQuestions: List<SecretQuestion>?
    ) {

        val questionList = ArrayList(secretQuestions ?: emptyList())
        val selectQuestionHintText = getString(R.string.form_select_option_hint)
        // A hint entry with id -1 goes in at index 0, so the spinner opens on a placeholder. For
        // example, three loaded questions give four items, and the real ones sit at positions 1 to
        // 3.
        questionList.add(0, SecretQuestion(-1, selectQuestionHintText))

        val questionArrayAdapter = object : BrioSpinnerAdapter(context!!, R.layout.simple_spinner_item, questionList) {
            override fun itemText(position: Int): String {
                // Text is read from the same list given to the adapter, so positions match,
                // placeholder included.
                return questionList[position].question
            }
        }.apply {
            setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
        }

        view!!.findViewById<Spinner>(R.id.questions_spinner)?.adapter = questionArrayAdapter
    }

    private fun initializeValidatorAndValidationRules() {
        // Views are fetched through view!!, so this must run after onCreateView has returned a
        // view. The email field is always registered. The spinner and answer field are registered
        // only if the layout has them.
        validator = Validator(this).apply {
            setValidationListener(this@PasswordRecoveryFragment)

            put(
                view!!.findViewById(R.id.email_textinputlayout) as TextInputLayout?,
                NotBlankRule(0, R.string.form_field_required),
                EmailRule(1, R.string.form_email_invalid_format)
            )

            (view!!.findViewById(R.id.questions_spinner) as Spinner?)?.let {
                put(
                    it,
                    NoEmptySpinnerRule(2, R.string.secret_question_required)
                )
            }

            (view!!.findViewById(R.id.secret_answer_textinputlayout) as TextInputLayout?)?.let {
                put(
                    it,
                    NotBlankRule(3, R.string.form_field_required)
                )
            }
        }
    }

    /**
     * Resets all three error displays. Views missing from the layout are skipped by the safe
     * calls.
     */
    private fun clearErrors() {
        (view!!.findViewById(R.id.email_textinputlayout) as TextInputLayout?)?.isErrorEnabled = false
        (view!!.findViewById(R.id.secret_question_required_textview) as TextView?)?.hide()
        (view!!.findViewById(R.id.secret_answer_textinputlayout) as TextInputLayout?)?.isErrorEnabled = false
    }

    override fun onValidationFailed(errors: MutableList<ValidationError>?) {
        // Errors are routed by view type. A text input layout shows the collated message in its
        // own error slot. A spinner error shows a separate text view instead. Errors on any other
        // view type are ignored.
        errors?.forEach { error ->
            when (error.view) {
                is TextInputLayout -> {
                    val layout = error.view as TextInputLayout
                    layout.isErrorEnabled = true
                    context?.let {
                        layout.error = error.getCollatedErrorMessage(it)
                    }
                }
                is Spinner -> {
                    view!!.findViewById<TextView>(
                        R.id.secret_question_required_textview)?.show()
                }
            }
        }
    }

    override fun onValidationSucceeded() {
        clearErrors()
        if (AppPreferences.isTabletDevice()){
            val email = view!!.findViewById<AppCompatEditText>(R.id.email_edittext)?.text.toString()
            // The selected item is cast straight to SecretQuestion. If the hint is still selected,
            // this is the placeholder with id -1.
            val secretQuestionSelected = view!!.findViewById<Spinner>(R.id.questions_spinner)?.selectedItem as SecretQuestion
            val secretAnswer = view!!.findViewById<AppCompatEditText>(R.id.secret_answer_edittext)?.text

            viewModel.validateSecretQuestionAndAnswer(email, secretQuestionSelected, secretAnswer.toString())
        } else {
            // The email is kept on the shared view model so later steps in the activity can read
            // it. The `!!` cannot fail here because the value was just assigned from toString().
            viewModel.email = view!!.findViewById<AppCompatEditText>(R.id.email_edittext)?.text.toString()
            val email = viewModel.email!!

            viewModel.sendSecurityCode(email)
        }
    }

    companion object {
        /**
         * Takes no arguments; all state comes from the activity-scoped view model and the layout.
         */
        fun newInstance() = PasswordRecoveryFragment()
    }
}
