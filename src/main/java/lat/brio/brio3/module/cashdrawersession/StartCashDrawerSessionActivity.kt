/*
 * Lets the user open a cash drawer session. It shows the last closing amount read-only, takes a
 * starting amount, a cash-flow type and a concept from two linked spinners, validates them, and
 * asks the view model to start the session. The view model drives the screen through LiveData
 * observed in attachObservers. Loading the types fills the first spinner, and each selection there
 * requests its concepts, which fill the second spinner. Pressing continue clears old errors and
 * runs the Saripaar validator, whose callbacks either mark the failing fields or build the session
 * parameters from the current inputs and start the session.
 */
package lat.brio.brio3.module.cashdrawersession

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputLayout
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator
import kotlinx.android.synthetic.main.activity_start_cash_drawer_session.*
import lat.brio.brio3.R
import lat.brio.brio3.data.local.cashdrawer.StartCashDrawerSessionParams
import lat.brio.brio3.data.local.cashflow.CashFlowConcept
import lat.brio.brio3.data.local.cashflow.CashFlowType
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.ext.disable
import lat.brio.brio3.module.ext.deviceId as appDeviceId
import lat.brio.brio3.module.ext.getEditableTextAsDouble
import lat.brio.brio3.module.ext.hide
import lat.brio.brio3.module.ext.hideKeyBoard
import lat.brio.brio3.module.ext.moneyTextWatcher
import lat.brio.brio3.module.ext.show
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.home.HomeActivity
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.module.validation.rules.NoEmptySpinnerRule
import lat.brio.brio3.module.validation.rules.NotBlankRule
import lat.brio.brio3.widget.BrioSpinnerAdapter
import lat.brio.core.widget.progress.LockScreenProgressDialog

/**
 * The activity is both the continue button's click listener and the validator's listener, so
 * onClick can detach and reattach itself, and validate() reports back to onValidationFailed or
 * onValidationSucceeded here.
 */
class StartCashDrawerSessionActivity : ViewModelActivity<StartCashDrawerSessionViewModel>(),
        Validator.ValidationListener, View.OnClickListener {

    /**
     * Created in initMembers and shown or hidden only through the isLoading observer.
     */
    private lateinit var lockScreenProgressDialog: LockScreenProgressDialog
    /**
     * Holds four rules, one per form input, and is built by initializeValidatorAndValidationRules.
     */
    private lateinit var validator: Validator

    override fun getModelClass(): Class<StartCashDrawerSessionViewModel> {
        return StartCashDrawerSessionViewModel::class.java
    }

    override fun initMembers() {
        lockScreenProgressDialog = LockScreenProgressDialog(this)
        initializeValidatorAndValidationRules()
        // The latest end amount comes only from the view model's currentAmountFormatted, so the
        // user cannot edit it.
        latest_end_cash_amount_edittext.disable()
        hideKeyBoard()
        // Prefills the starting amount and puts the cursor after the fourth character, so typing
        // continues at the end of "$0.0".
        starting_cash_amount_edittext.setText("$0.0")
        starting_cash_amount_edittext.setSelection(starting_cash_amount_edittext.text.toString().length)
    }

    override fun setupListeners() {
        // The activity itself is passed rather than a lambda, so onClick can reattach the same
        // listener after its delay.
        continue_button?.setOnClickListener(this)

        // Back and cancel both just close the screen without starting a session.
        back_btn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        cancel_button_sesison?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        starting_cash_amount_edittext?.moneyTextWatcher()

        // On the keyboard's Done action, it hides the keyboard and moves focus to the type
        // spinner, returning true to consume the event. Any other action returns false, so default
        // handling still applies.
        starting_cash_amount_edittext?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView, actionId: Int, event: KeyEvent?): Boolean {


                return when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> {
                        this@StartCashDrawerSessionActivity.hideKeyBoard()
                        textView.clearFocus()
                        concepts_spinner.requestFocus()
                        true
                    }
                    else -> false
                }
            }
        })
    }

    override fun onClick(v: View?) {
        // Debounce: re-enable the continue button after one second
        continue_button?.setOnClickListener(null)
        continue_button?.postDelayed({
            continue_button?.setOnClickListener(this)
        }, 1000)
        // The amount field loses focus before validation, so the value read from it is the one
        // left in the field.
        resetStartingCashAmountInput()
        clearErrors()
        validator.validate()
    }

    override fun attachObservers() {

        // These requests are made before the observers below are attached; LiveData still delivers
        // the latest value to each observer once it is attached while the activity is active.
        viewModel.loadConcepts()
        viewModel.getCurrentCashDrawer(appDeviceId)

        viewModel.currentAmountFormatted.observe(this, Observer { currentAmountFormatted ->
            if (currentAmountFormatted != null)
                // A null value is skipped, which keeps whatever text the field already shows.
                latest_end_cash_amount_edittext?.setText(currentAmountFormatted)

        })
      // Replaces the starting amount text with the formatted empty amount supplied by the view
      // model.
      viewModel.emptyInitialAmountFormattedString.observe(this, Observer { emptyInitialAmountFormattedString ->
            starting_cash_amount_edittext?.setText(emptyInitialAmountFormattedString)


        })
        viewModel.concepts.observe(this, Observer { concepts ->
            displayConceptsList(concepts)
        })

        viewModel.conceptTypeList.observe(this, Observer { observations ->
            displayConceptsTypeList(observations)
        })




        viewModel.isLoading.observe(this, Observer { isLoading ->
            if (isLoading != null)
                showLoader(lockScreenProgressDialog, isLoading)
        })

        viewModel.errorMessage.observe(this, Observer { errorMessage ->
            errorMessage?.apply {
                // The tag lookup allows only one error dialog at a time, so an error emitted while
                // a dialog is open is not shown again.
                if (supportFragmentManager?.findFragmentByTag("MessageErrorDialog") == null) {
                    val messageErrorDialog = MessageErrorDialog.newInstance(errorMessage)
                    messageErrorDialog.isCancelable = false
                    messageErrorDialog.show(supportFragmentManager, "MessageErrorDialog")
                }
            }

        })

        viewModel.operationSuccess.observe(this, Observer {
            // The session flag is stored before navigating. NEW_TASK together with CLEAR_TASK
            // clears the current task, so back does not return to this screen.
            AppPreferences.cashDrawerInSession = true
            val homeTabletIntent = Intent(this@StartCashDrawerSessionActivity, HomeActivity::class.java)
            homeTabletIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(homeTabletIntent)
        })

        viewModel.enableCashAmountInput.observe(this, Observer {
            // Only an explicit false disables the field; null or true leaves it as it is, and
            // nothing here enables it again.
            if (it != null && !it) {
                starting_cash_amount_edittext?.disable()
            }
        })

    }

    private fun displayConceptsList(concepts: List<CashFlowType>?) {

        // The list is copied so that inserting the placeholder does not change the view model's
        // list; a null list yields only the placeholder.
        val conceptList = ArrayList(concepts?.toMutableList() ?: emptyList())

        // A placeholder with id -1 occupies position 0. For example, with two loaded types the
        // spinner has three rows, and position 1 is the first loaded type.
        conceptList.add(0, CashFlowType(-1, getString(R.string.form_select_option_hint), ""))
        val spinnerResourceLayout: Int = when {
            AppPreferences.isTabletDevice() -> R.layout.simple_spinner_item
            else -> R.layout.simple_spinner_item_mobile
        }

        val conceptAdapter = object : BrioSpinnerAdapter(this, spinnerResourceLayout, conceptList) {
            override fun itemText(position: Int): String {
                // Reads from conceptList, which includes the placeholder, so the adapter positions
                // match the list indexes.
                return conceptList[position].name
            }
        }



        conceptAdapter.setDropDownViewResource(if (AppPreferences.isTabletDevice()) R.layout.simple_spinner_dropdown_item else R.layout.simple_spinner_dropdown_item_mobile)
        concepts_spinner.adapter = conceptAdapter
        concepts_spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                hideKeyBoard()
                if (concepts != null) {
                    // The concepts for the chosen type are requested even when the placeholder is
                    // selected, in which case the id is -1. When the loaded list was null, no
                    // request is made.
                    viewModel.getConceptsType(conceptList[position].conceptId)
                    resetStartingCashAmountInput()
                }

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

    }

    private fun displayConceptsTypeList(observations: List<CashFlowConcept>?) {

        // This follows the same pattern as the type list: a copy, with a placeholder concept of id
        // -1 inserted at position 0.
        val commentList = ArrayList(observations?.toMutableList() ?: emptyList())

        commentList.add(0, CashFlowConcept(-1, getString(R.string.form_select_option_hint), "", 1, "", ""))
        val spinnerResourceLayout: Int = when {
            AppPreferences.isTabletDevice() -> R.layout.simple_spinner_item
            else -> R.layout.simple_spinner_item_mobile
        }
        val dropDownLayout: Int = when {
            AppPreferences.isTabletDevice() -> R.layout.simple_spinner_dropdown_item
            else -> R.layout.simple_spinner_dropdown_item_mobile
        }


        val commentAdapter = object : BrioSpinnerAdapter(this@StartCashDrawerSessionActivity, spinnerResourceLayout, commentList) {
            override fun itemText(position: Int): String {
                return commentList[position].name
            }

        }

        commentAdapter.setDropDownViewResource(dropDownLayout)
        comments_spinner.adapter = commentAdapter
        comments_spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Selecting a concept only clears focus and hides the keyboard; nothing is loaded.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                resetStartingCashAmountInput()
                hideKeyBoard()


            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }


    /**
     * The rule indices 0 to 3 follow the order of the form. Both spinner rules use the same
     * message resource.
     */
    private fun initializeValidatorAndValidationRules() {
        validator = Validator(this@StartCashDrawerSessionActivity)
        validator.setValidationListener(this@StartCashDrawerSessionActivity)
        validator.put(starting_cash_amount_textinputlayout, NotBlankRule(0, R.string.form_field_required))
        validator.put(latest_end_cash_amount_textinputlayout, NotBlankRule(1, R.string.form_field_required))
        validator.put(concepts_spinner, NoEmptySpinnerRule(2, R.string.employee_shift_required))
        validator.put(comments_spinner, NoEmptySpinnerRule(3, R.string.employee_shift_required))

    }


    /**
     * Runs before each validation and again on success, so errors from an earlier attempt do not
     * stay visible.
     */
    private fun clearErrors() {
        starting_cash_amount_textinputlayout?.isErrorEnabled = false
        latest_end_cash_amount_textinputlayout?.isErrorEnabled = false
        concept_required_textview?.hide()
        comments_required_textview?.hide()
    }

    /**
     * Errors are routed by view type. Text input layouts show the collated message, while each
     * spinner shows its own "required" label, chosen by the spinner's view id.
     */
    override fun onValidationFailed(errors: MutableList<ValidationError>?) {
        errors?.forEach { error ->
            when (error.view) {
                is TextInputLayout -> (error.view as TextInputLayout).error = error.getCollatedErrorMessage(this@StartCashDrawerSessionActivity)
                is Spinner -> {
                    when ((error.view as Spinner).id) {
                        R.id.concepts_spinner -> concept_required_textview?.show()
                        R.id.comments_spinner -> comments_required_textview?.show()
                    }
                }
            }
        }
    }

    override fun onValidationSucceeded() {
        clearErrors()
        // The amount is read from the field's text each time rather than cached, so later edits
        // are picked up.
        val amount = starting_cash_amount_edittext?.editableText.toString().getEditableTextAsDouble()
        // The cast relies on the comment spinner's adapter, which holds only CashFlowConcept
        // items, the placeholder included.
        val concept: CashFlowConcept = comments_spinner.selectedItem as CashFlowConcept
        val inOutConceptId = concept.inOutConceptId
        // params is a computed property, so it is built from the widgets' state at this moment.
        viewModel.startCashDrawer(appDeviceId, params, amount, inOutConceptId)
    }

    private fun createCashFlow() {
        val concept: CashFlowConcept = comments_spinner.selectedItem as CashFlowConcept
        val amount = starting_cash_amount_edittext?.editableText.toString().getEditableTextAsDouble()
        val params = hashMapOf<String, Any>(
                "inOutConceptId" to concept.inOutConceptId,
                "amount" to amount,
                "deviceId" to appDeviceId

        )
        viewModel.addCashFlow(params)
    }

    /**
     * Rebuilt on every read. It combines the typed initial amount, the view model's startingAmount
     * as the current amount, both selected spinner items and the custom comment text, which may be
     * empty.
     */
    private val params: StartCashDrawerSessionParams
        get() {
            val initialAmount = starting_cash_amount_edittext?.editableText.toString().getEditableTextAsDouble()
            val currentAmount = viewModel.startingAmount
            val type: CashFlowType = concepts_spinner.selectedItem as CashFlowType
            val comment: CashFlowConcept = comments_spinner.selectedItem as CashFlowConcept
            val customComment = custom_comment_edittext.text.toString()
            return StartCashDrawerSessionParams(currentAmount, initialAmount, type, comment, customComment)
        }

    /**
     * Called on continue and on every spinner selection. It only removes focus from the field and
     * leaves its text unchanged.
     */
    private fun resetStartingCashAmountInput() {
        starting_cash_amount_edittext?.clearFocus()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_start_cash_drawer_session
    }

}
