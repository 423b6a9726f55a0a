package lat.brio.brio3.module.wizard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.textfield.TextInputLayout
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator
import lat.brio.brio3.R
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.local.wizard.SecretQuestion
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.TextWatcherListener
import lat.brio.brio3.module.ext.disable
import lat.brio.brio3.module.ext.hide
import lat.brio.brio3.module.ext.show
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.module.validation.rules.NoEmptySpinnerRule
import lat.brio.brio3.module.validation.rules.NotBlankRule
import lat.brio.brio3.module.validation.rules.NotEmptyRule
import lat.brio.brio3.module.validation.rules.PasswordRule
import lat.brio.brio3.module.validation.rules.SameValueRule

/**
 * Account registration step of the Wizard.
 */
class AccountRegistrationFragment : Fragment(), Validator.ValidationListener {

  /**
   * ViewModel factory instance for the fragment.
   */
  private lateinit var viewModelFactory: ViewModelFactory

  /**
   * ViewModel instance for the fragment.
   */
  private lateinit var viewModel: WizardViewModel

  /**
   * Form validator instance.
   */
  private lateinit var validator: Validator

  /**
   * {@inheritDoc}
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // context is non-null once the fragment is attached, which is always the case by onCreate.
    viewModelFactory = context?.let { ViewModelFactory(it) }!!
    // The ViewModel is scoped to the activity, so every wizard step shares one WizardViewModel and
    // its LiveData.
    viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(WizardViewModel::class.java)
  }

  /**
   * {@inheritDoc}
   */
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.account_registration_fragment, container, false)
  }

  /**
   * {@inheritDoc}
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // This must run after onCreateView, because the rules look up views through view!!, which is
    // null before then.
    initializeValidatorAndValidationRules()

    // We create the right icon for the password field.
    val img = ContextCompat.getDrawable(requireContext(), R.drawable.ic_baseline_check_circle)

    // When we write in the password field we enable or not the confirmation text field.
    // Also, we show a check inside the right of the field when the password was fully validated.
    view.findViewById<AppCompatEditText>(R.id.password_edittext).addTextChangedListener(object : TextWatcherListener() {
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val password = s.toString()
        // We use a regular expression to check if the password is right.
        val passwordRegex = Regex("((?=.*[^\\w])(?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,12})")

        val passwordEditText = this@AccountRegistrationFragment.view!!.findViewById<AppCompatEditText>(R.id.password_edittext)

        // If we don't have anything in the password field we don't show anything.
        if (passwordEditText.text.toString().isEmpty()) {
          this@AccountRegistrationFragment.view!!.findViewById<TextInputLayout>(R.id.password_textinputlayout).isErrorEnabled = false
          this@AccountRegistrationFragment.view!!.findViewById<TextInputLayout>(R.id.password_confirmation_textinputlayout).isErrorEnabled = false
          return
        }

        // If the password is validate, we enable the confirmation field and addidionally we show a
        // check icon in the right of the password editable.
        if (passwordRegex.matches(password)) {
          this@AccountRegistrationFragment.view!!.findViewById<AppCompatEditText>(R.id.password_confirmation_edittext).isEnabled  = true
          this@AccountRegistrationFragment.view!!.findViewById<AppCompatEditText>(R.id.password_edittext).setCompoundDrawablesWithIntrinsicBounds(null, null, img, null)
          this@AccountRegistrationFragment.view!!.findViewById<TextInputLayout>(R.id.password_textinputlayout).error = null
          this@AccountRegistrationFragment.view!!.findViewById<TextInputLayout>(R.id.password_textinputlayout).isErrorEnabled = false

          // If the password is not validate, we disable the confirmation field and removed any suffix
          // icon inside the right of the password editable.
        } else {
          this@AccountRegistrationFragment.view!!.findViewById<AppCompatEditText>(R.id.password_confirmation_edittext).isEnabled  = false
          this@AccountRegistrationFragment.view!!.findViewById<AppCompatEditText>(R.id.password_edittext).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
          this@AccountRegistrationFragment.view!!.findViewById<TextInputLayout>(R.id.password_textinputlayout).error = getString(R.string.form_field_password_validation)
          this@AccountRegistrationFragment.view!!.findViewById<TextInputLayout>(R.id.password_textinputlayout).isErrorEnabled = true
        }
      }
    })

    // We do a live validation in the password confirmation field.
    view.findViewById<AppCompatEditText>(R.id.password_confirmation_edittext).addTextChangedListener(object: TextWatcherListener() {
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val passwordConfirmation = s.toString()
        // The check is skipped while the password is empty. The comparison is exact and
        // case-sensitive.
        if (this@AccountRegistrationFragment.view!!.findViewById<AppCompatEditText>(R.id.password_edittext).text.toString().isNotEmpty()) {
          if (passwordConfirmation == this@AccountRegistrationFragment.view!!.findViewById<AppCompatEditText>(R.id.password_edittext).text.toString()) {
            this@AccountRegistrationFragment.view!!.findViewById<TextInputLayout>(R.id.password_confirmation_textinputlayout).isErrorEnabled = false
          } else {
            this@AccountRegistrationFragment.view!!.findViewById<TextInputLayout>(R.id.password_confirmation_textinputlayout).error = getString(R.string.form_password_not_match)
            this@AccountRegistrationFragment.view!!.findViewById<TextInputLayout>(R.id.password_confirmation_textinputlayout).isErrorEnabled = true
          }
        }
      }
    })

    // With this button we return to the previous screen.
    view.findViewById<Button>(R.id.back_button).setOnClickListener {
      // Setting Unit only signals the event and carries no data.
      viewModel.previousScreen.value = Unit
    }

    // We put a listener in the continue button, where first we clean up any error message and we do
    // the trigger of the form validator.
    view.findViewById<Button>(R.id.continue_button).setOnClickListener {
      // Errors are cleared first because onValidationFailed only marks the views that fail.
      // Without this step, a field fixed since the last attempt would keep its old error.
      clearErrors()
      validator.validate()
    }

    // We observe when the partner account data was sent successfully.
    viewModel.accountStepSuccessOperation.observe(viewLifecycleOwner, Observer<Unit> {
      // After a successful send the username is locked, just as it is for a partner who already
      // has one.
      this@AccountRegistrationFragment.view!!.findViewById<AppCompatEditText>(R.id.username_edittext).disable()
    })

    // We observe when we have an error when creating the partner account data.
    viewModel.accountStepError.observe(viewLifecycleOwner, Observer<String?> {
      // Inject message error dialog only when no other message error dialog was added before.
      if (fragmentManager?.findFragmentByTag("MessageErrorDialog") == null && it != null) {
        val errorDialog = MessageErrorDialog.newInstance(it).apply {
          // A non-cancelable dialog cannot be dismissed with the back button or by touching
          // outside it.
          this.isCancelable = false
        }
        fragmentManager?.let {
          errorDialog.show(it, "MessageErrorDialog")
        }
      }
    })

    // We observe secret questions.
    viewModel.secretQuestions.observe(viewLifecycleOwner, Observer { secretQuestions ->
      displayQuestionsAndSelectPosition(secretQuestions)
    })

    // We observe the trade object.
    viewModel.trade.observe(viewLifecycleOwner, Observer {
      it?.let {
        displayAccountInformation(it)
      }
    })

  }

  /**
   * Displays the secret questions in the spinner and selects the proper item based on the trade
   * partner secret question.
   */
  private fun displayQuestionsAndSelectPosition(secretQuestions: List<SecretQuestion>?) {
    // We need a MutableList here in order to be able to add an element to the beginning of the list.
    val questions = ArrayList((secretQuestions?.toMutableList() ?: listOf()))
    // We inject an artificial field into the list in order to have an initial hint on the spinner.
    questions.add(0, SecretQuestion(-1, getString(R.string.form_select_option_hint)))
    val adapter: ArrayAdapter<SecretQuestion> = object : ArrayAdapter<SecretQuestion>(
            requireContext(),
            R.layout.simple_spinner_item,
            questions) {
      override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val v = super.getView(position, convertView, parent)
        (v as TextView).text = questions[position]?.question
        return v
      }

      override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val v = super.getDropDownView(position, convertView, parent)
        (v as TextView).text = questions[position]?.question
        // Disable vertical scroll bar.
        parent.setVerticalScrollBarEnabled(false)
        return v
      }
    }
    adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
    val spinner = view!!.findViewById<Spinner>(R.id.questions_spinner)
    spinner.adapter = adapter
    // The index is -1 when no question's id equals the partner's secretQuestionId, including when
    // no trade has been loaded yet.
    val spinnerPosition = questions.indexOfFirst { secretQuestion -> secretQuestion.secretQuestionId == viewModel.trade.value?.partner?.secretQuestionId }
    spinner.setSelection(spinnerPosition)
  }

  /**
   * Displays the account information of the trade partner.
   */
  private fun displayAccountInformation(trade: Trade) {

    // setText triggers the text watchers registered in onViewCreated, so prefilled values get the
    // same live checks as typed ones.
    view!!.findViewById<AppCompatEditText>(R.id.username_edittext).setText(trade.partner?.username)
    // If the partner already has a username, we don't allow any edition.
    if (trade.partner?.username.isNullOrEmpty().not()) {
      view!!.findViewById<AppCompatEditText>(R.id.username_edittext).disable()
    }
    // The password is filled before its confirmation. setText fires the password watcher first,
    // which sets the enabled state of the confirmation field, and then the confirmation watcher
    // compares against a password that is already in place.
    view!!.findViewById<AppCompatEditText>(R.id.password_edittext).setText(trade.partner?.password)
    view!!.findViewById<AppCompatEditText>(R.id.password_confirmation_edittext).setText(trade.partner?.passwordConfirmation)
    view!!.findViewById<AppCompatEditText>(R.id.secret_answer_edittext).setText(trade.partner?.answer)
  }

  /**
   * Initializes the form validator instance and adds the listener to it.
   */
  private fun initializeValidatorAndValidationRules() {
    validator = Validator(this)
    // We programmatically set a validation listener.
    validator.setValidationListener(this)
    validator.put(view!!.findViewById<TextInputLayout>(R.id.username_textinputlayout),
                  NotBlankRule(0, R.string.form_field_required))
    validator.put(view!!.findViewById<TextInputLayout>(R.id.password_textinputlayout),
                  PasswordRule(2, R.string.form_field_password_validation),
                  NotEmptyRule(1, R.string.form_field_required))
    validator.put(view!!.findViewById<TextInputLayout>(R.id.password_confirmation_textinputlayout),
                  NotEmptyRule(2, R.string.form_field_required),
                  SameValueRule(3, view!!.findViewById<TextInputLayout>(R.id.password_textinputlayout), R.string.form_password_not_match))
    validator.put(view!!.findViewById<Spinner>(R.id.questions_spinner),
                  NoEmptySpinnerRule(4, R.string.secret_question_required))
    validator.put(view!!.findViewById<TextInputLayout>(R.id.secret_answer_textinputlayout),
                        NotBlankRule(5, R.string.form_field_required))
  }

  /**
   * {@inheritDoc}
   */
  override fun onValidationFailed(errors: MutableList<ValidationError>?) {
    // A TextInputLayout shows its error inline. A Spinner has no error slot, so a separate
    // TextView is shown for it instead.
    errors?.let { validationErrors ->
      validationErrors.forEach { validatiorError ->
        if (validatiorError.view is TextInputLayout) {
          val textInputLayout = validatiorError.view as TextInputLayout
          textInputLayout.isErrorEnabled = true
          // The message is resolved only while a context is available. Without one, the error
          // stays enabled with no text.
          context?.let {
            textInputLayout.error = validatiorError.getCollatedErrorMessage(it)
          }
          // Display proper message for secret question if it is empty.
        } else if (validatiorError.view is Spinner) {
          view!!.findViewById<TextView>(R.id.secret_question_required_textview).show()
        }
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  override fun onValidationSucceeded() {
    // Errors are cleared again on success so no stale message stays visible while the data is
    // being sent.
    clearErrors()
    viewModel.updatePartnerAccountInformation(getAccountInformation())
  }

  /**
   * Retrieves all the account information data from the input fields and returns it as a partner
   * with the account information registered.
   */
  private fun getAccountInformation(): Trade.Partner {
    val username = view!!.findViewById<AppCompatEditText>(R.id.username_edittext).text.toString()
    val password = view!!.findViewById<AppCompatEditText>(R.id.password_edittext).text.toString()
    val passwordConfirmation = view!!.findViewById<AppCompatEditText>(R.id.password_confirmation_edittext).text.toString()
    // This cast assumes the selected item is a SecretQuestion. It is reached only after validation
    // succeeded, which includes the spinner rule.
    val secretQuestion = view!!.findViewById<Spinner>(R.id.questions_spinner).selectedItem as SecretQuestion
    val answer = view!!.findViewById<AppCompatEditText>(R.id.secret_answer_edittext).text.toString()
    // The id is always passed as 0 here.
    return Trade.Partner(0,
            username,
            password,
            passwordConfirmation,
            secretQuestion,
            answer)
  }

  /**
   * Removes every error message in the input fields.
   */
  private fun clearErrors() {
    view!!.findViewById<TextInputLayout>(R.id.username_textinputlayout).isErrorEnabled = false
    view!!.findViewById<TextInputLayout>(R.id.password_textinputlayout).isErrorEnabled = false
    view!!.findViewById<TextInputLayout>(R.id.password_confirmation_textinputlayout).isErrorEnabled = false
    view!!.findViewById<TextView>(R.id.secret_question_required_textview).hide()
    view!!.findViewById<TextInputLayout>(R.id.secret_answer_textinputlayout).isErrorEnabled = false
  }

  companion object {

    /**
     * Gets a new instance of the Account Registration fragment.
     */
    fun newInstance() = AccountRegistrationFragment()
  }

}
