package lat.brio.brio3.module.cashdrawersession

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputLayout
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator
import lat.brio.brio3.R
import lat.brio.brio3.data.local.cashdrawer.EndCashDrawerSessionParams
import lat.brio.brio3.data.local.cashdrawer.EndCashDrawerTicket
import lat.brio.brio3.data.local.cashflow.CashFlowConcept
import lat.brio.brio3.data.local.cashflow.CashFlowType
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.access.LoginActivity
import lat.brio.brio3.module.documents.EndCashDrawerDocument
import lat.brio.brio3.module.ext.getDeviceId as storedDeviceId
import lat.brio.brio3.module.ext.getEditableTextAsDouble
import lat.brio.brio3.module.ext.hide
import lat.brio.brio3.module.ext.hideKeyBoard
import lat.brio.brio3.module.ext.moneyTextWatcher
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.ext.show
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.module.validation.rules.NoEmptySpinnerRule
import lat.brio.brio3.printer.startprntsdk.PrinterManager
import lat.brio.brio3.widget.BrioSpinnerAdapter
import lat.brio.core.widget.progress.LockScreenProgressDialog

/**
 * Closes the cash drawer session of this device. It shows the cash and funding amounts the drawer
 * holds, asks for the closing concept, its observation, an optional comment and the cash taken out,
 * and sends the closing. On a tablet the closing ticket is then printed and the user signs in
 * again; on a phone the screen just closes.
 */
class EndCashDrawerSessionActivity : ViewModelActivity<EndCashDrawerSessionViewModel>(),
        Validator.ValidationListener, View.OnClickListener {

    companion object {
        /**
         * Closing type sent with every closing, the same one the offline closing sync sends.
         */
        private const val NOTIFICATION_TYPE_CLOSING = 1
    }

    private lateinit var lockScreenProgressDialog: LockScreenProgressDialog
    private lateinit var validator: Validator

    private lateinit var inFundingAmountTextView: TextView
    private lateinit var currentCashAmountTextView: TextView
    private lateinit var cashOutFlowTextInputLayout: TextInputLayout
    private lateinit var cashOutFlowEditText: EditText
    private lateinit var conceptsSpinner: Spinner
    private lateinit var commentsSpinner: Spinner
    private lateinit var customCommentEditText: EditText
    private lateinit var continueButton: View

    /**
     * The id this POS works with, as the opening used it. The app's extension is called under
     * another name because Context's own getDeviceId() (a virtual device number on recent Android
     * versions) would otherwise win over it.
     */
    private val posDeviceId: String
        get() = storedDeviceId()

    /**
     * Set once the closing succeeded, so a re-delivered success neither prints nor navigates twice.
     */
    private var sessionClosed = false

    override fun getModelClass(): Class<EndCashDrawerSessionViewModel> {
        return EndCashDrawerSessionViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_end_cash_drawer_session
    }

    override fun initMembers() {
        lockScreenProgressDialog = LockScreenProgressDialog(this)

        inFundingAmountTextView = findViewById(R.id.in_funding_amount_textview)
        currentCashAmountTextView = findViewById(R.id.current_cash_amount_textview)
        cashOutFlowTextInputLayout = findViewById(R.id.cash_out_flow_amount_textinputlayout)
        cashOutFlowEditText = findViewById(R.id.cash_out_flow_amount_edittext)
        conceptsSpinner = findViewById(R.id.concepts_spinner)
        commentsSpinner = findViewById(R.id.comments_spinner)
        customCommentEditText = findViewById(R.id.custom_comment_edittext)
        continueButton = findViewById(R.id.continue_button)

        initializeValidatorAndValidationRules()
        hideKeyBoard()
        cashOutFlowEditText.setText("$0.0")
        cashOutFlowEditText.setSelection(cashOutFlowEditText.text.toString().length)
    }

    override fun setupListeners() {
        continueButton.setOnClickListener(this)
        findViewById<View>(R.id.back_btn)?.setOnClickListener { finish() }
        findViewById<View>(R.id.cancel_button)?.setOnClickListener { finish() }

        cashOutFlowEditText.moneyTextWatcher()
        cashOutFlowEditText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // DONE moves on to the concepts instead of the next field.
                return when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> {
                        this@EndCashDrawerSessionActivity.hideKeyBoard()
                        textView.clearFocus()
                        conceptsSpinner.requestFocus()
                        true
                    }
                    else -> false
                }
            }
        })
    }

    override fun onClick(v: View?) {
        // Debounce: the button answers again after one second.
        continueButton.setOnClickListener(null)
        continueButton.postDelayed({ continueButton.setOnClickListener(this) }, 1000)
        cashOutFlowEditText.clearFocus()
        clearErrors()
        validator.validate()
    }

    override fun attachObservers() {
        viewModel.loadConcepts()
        viewModel.getCurrentCashDrawerData(posDeviceId)

        viewModel.inFundingAmountFormatted.observe(this, Observer { amount ->
            if (amount != null) inFundingAmountTextView.text = amount
        })

        viewModel.currentAmountFormatted.observe(this, Observer { amount ->
            if (amount != null) currentCashAmountTextView.text = amount
        })

        viewModel.concepts.observe(this, Observer { concepts ->
            displayConceptsList(concepts)
        })

        viewModel.conceptTypeList.observe(this, Observer { observations ->
            displayConceptsTypeList(observations)
        })

        // A null value (posted after a cash flow) leaves the loader as it is.
        viewModel.isLoading.observe(this, Observer { isLoading ->
            if (isLoading != null) displayLoader(isLoading)
        })

        viewModel.errorMessage.observe(this, Observer { errorMessage ->
            errorMessage?.let {
                if (supportFragmentManager.findFragmentByTag("MessageErrorDialog") == null) {
                    val messageErrorDialog = MessageErrorDialog.newInstance(it)
                    messageErrorDialog.isCancelable = false
                    messageErrorDialog.show(supportFragmentManager, "MessageErrorDialog")
                }
            }
        })

        viewModel.operationSuccess.observe(this, Observer { ticket ->
            if (ticket != null && !sessionClosed) {
                sessionClosed = true
                onSessionClosed(ticket)
            }
        })
    }

    private fun displayConceptsList(concepts: List<CashFlowType>?) {
        val conceptList = ArrayList(concepts ?: emptyList())
        // Position 0 is the hint row, which validation rejects.
        conceptList.add(0, CashFlowType(-1, getString(R.string.form_select_option_hint), ""))

        val conceptAdapter = object : BrioSpinnerAdapter(this, spinnerItemLayout(), conceptList) {
            override fun itemText(position: Int): String {
                return conceptList[position].name
            }
        }
        conceptAdapter.setDropDownViewResource(spinnerDropDownLayout())
        conceptsSpinner.adapter = conceptAdapter
        conceptsSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                hideKeyBoard()
                // The observations depend on the concept chosen; the hint row asks for none.
                if (position > 0) {
                    viewModel.getConceptsType(conceptList[position].conceptId)
                }
                cashOutFlowEditText.clearFocus()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    private fun displayConceptsTypeList(observations: List<CashFlowConcept>?) {
        val commentList = ArrayList(observations ?: emptyList())
        commentList.add(0, CashFlowConcept(-1, getString(R.string.form_select_option_hint), "", 1, "", ""))

        val commentAdapter = object : BrioSpinnerAdapter(this, spinnerItemLayout(), commentList) {
            override fun itemText(position: Int): String {
                return commentList[position].name
            }
        }
        commentAdapter.setDropDownViewResource(spinnerDropDownLayout())
        commentsSpinner.adapter = commentAdapter
        commentsSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                cashOutFlowEditText.clearFocus()
                hideKeyBoard()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    private fun spinnerItemLayout(): Int =
            if (AppPreferences.isTabletDevice) R.layout.simple_spinner_item else R.layout.simple_spinner_item_mobile

    private fun spinnerDropDownLayout(): Int =
            if (AppPreferences.isTabletDevice) R.layout.simple_spinner_dropdown_item else R.layout.simple_spinner_dropdown_item_mobile

    private fun initializeValidatorAndValidationRules() {
        validator = Validator(this)
        validator.setValidationListener(this)
        validator.put(conceptsSpinner, NoEmptySpinnerRule(0, R.string.form_field_required))
        validator.put(commentsSpinner, NoEmptySpinnerRule(1, R.string.form_field_required))
    }

    private fun clearErrors() {
        cashOutFlowTextInputLayout.isErrorEnabled = false
        findViewById<View>(R.id.concept_required_textview)?.hide()
        findViewById<View>(R.id.comments_required_textview)?.hide()
    }

    override fun onValidationFailed(errors: MutableList<ValidationError>?) {
        // Spinners have no error slot, so a label under each one is shown instead.
        errors?.forEach { error ->
            when (error.view.id) {
                R.id.concepts_spinner -> findViewById<View>(R.id.concept_required_textview)?.show()
                R.id.comments_spinner -> findViewById<View>(R.id.comments_required_textview)?.show()
            }
        }
    }

    override fun onValidationSucceeded() {
        clearErrors()
        // An empty field counts as nothing taken out.
        val cashOutFlow = cashOutFlowEditText.editableText.toString().getEditableTextAsDouble()
        if (cashOutFlow < 0.0) {
            cashOutFlowTextInputLayout.error = getString(R.string.form_field_invalid)
            return
        }
        viewModel.updateCashOutFlowAmount(cashOutFlow.toString())

        val concept = conceptsSpinner.selectedItem as CashFlowType
        val observation = commentsSpinner.selectedItem as CashFlowConcept
        // The amounts in the drawer are filled in by the view model from the last loaded data.
        val params = EndCashDrawerSessionParams(
                concept = concept,
                closedObservation = observation,
                closedComments = customCommentEditText.text.toString().trim(),
                cashOutFlow = viewModel.cashOutFlowAmount,
                inOutConceptId = observation.inOutConceptId
        )
        viewModel.endCashDrawerSession(posDeviceId, NOTIFICATION_TYPE_CLOSING, params)
    }

    /**
     * The view model has already cleared the session flag when the closing reaches here.
     */
    private fun onSessionClosed(ticket: EndCashDrawerTicket) {
        if (AppPreferences.isTabletDevice) {
            printTicket(ticket)
        } else {
            leave()
        }
    }

    /**
     * Prints the closing ticket on the store printer. Whether it prints or not, the screen is left
     * afterwards; a failure is only reported with its message.
     */
    private fun printTicket(ticket: EndCashDrawerTicket) {
        val document = EndCashDrawerDocument(this)
        document.source = ticket

        val printerManager = PrinterManager(this)
        printerManager.setPrinterListener(object : PrinterManager.PrinterListener {
            override fun onPrintStarted() {
            }

            override fun onPrintDocumentSuccess(message: String?) {
                printerManager.removeListener()
                displayLoader(false)
                leave()
            }

            override fun onPrintDocumentError(message: String?) {
                printerManager.removeListener()
                displayLoader(false)
                if (!message.isNullOrEmpty()) {
                    Toast.makeText(this@EndCashDrawerSessionActivity, message, Toast.LENGTH_LONG).show()
                }
                leave()
            }
        })
        printerManager.setDocuments(document)
        displayLoader(true)
        printerManager.print()
    }

    /**
     * On a tablet the closing ends the user's turn: the view model has already marked the stored
     * login as not current, so the sign-in screen is shown on a new task. On a phone the user goes
     * back to where the closing was started.
     */
    private fun leave() {
        if (AppPreferences.isTabletDevice) {
            val loginIntent = Intent(this, LoginActivity::class.java)
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(loginIntent)
        }
        finish()
    }

    private fun displayLoader(show: Boolean) {
        if (show) {
            if (!lockScreenProgressDialog.isShowing) lockScreenProgressDialog.show()
        } else {
            lockScreenProgressDialog.dismiss()
        }
    }
}
