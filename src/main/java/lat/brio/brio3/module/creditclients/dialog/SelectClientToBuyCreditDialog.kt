/*
 * Lets the user pick a credit client from a spinner and enter an amount, shows that client's
 * limit, remaining credit and resulting debt, and hands a ClientCreditReport to the listener when
 * the add button passes validation. The store observer triggers loading of the client list, and
 * the list observer rebuilds the spinner adapter. Selecting a spinner item or editing the amount
 * recomputes the read-only fields through updateCreditLimitAvailable and updateTotalDebtAmount.
 * Those updates set creditLimitExceeded, and createReportPayment reads that flag later, so the
 * figures must be computed before the add button is handled.
 */
package lat.brio.brio3.module.creditclients.dialog

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.EditText
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import java.text.NumberFormat
import java.util.Locale
import javax.inject.Inject
import kotlinx.android.synthetic.main.dialog_select_client_to_buy_credit.*
import lat.brio.brio3.R
import lat.brio.brio3.data.local.creditclients.ClientCreditReport
import lat.brio.brio3.data.local.creditclients.CreditClient
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.BaseDialogFragmentViewModel
import lat.brio.brio3.module.creditclients.viewmodel.CreditClientsViewModel
import lat.brio.brio3.module.ext.clearCurrencyFormat
import lat.brio.brio3.module.ext.displayToast
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.ext.toBigDecimalFormatted
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.ext.toast
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.widget.BrioSpinnerAdapter
import lat.brio.core.widget.progress.LockScreenProgressDialog

class SelectClientToBuyCreditDialog : BaseDialogFragmentViewModel() {

    /**
     * Created in initMembers only when a context exists, and used by the isLoading observer to
     * show or hide the loader.
     */
    private lateinit var progress: LockScreenProgressDialog
    var listener: Listener? = null
    @Inject
    lateinit var creditClientsViewModelFactory: CreditClientsViewModel.Factory
    /**
     * Obtained from the activity's ViewModelProvider, so it is shared with the host activity
     * rather than scoped to this dialog.
     */
    var viewModel: CreditClientsViewModel? = null
    private var storeId: Int = 0
    private var currentUserId: Int = 0
    /**
     * Comes from the arguments and is the amount used in every limit and debt calculation. The
     * typed amount is only checked against it.
     */
    private var totalAmount: Double = 0.toDouble()
    private var previousCreditClientId: Int = 0
    /**
     * Written by updateCreditLimitAvailable and read by createReportPayment to block the add
     * action.
     */
    private var creditLimitExceeded: Boolean = false
    var mLoanClientsList: List<CreditClient> = emptyList()

    /**
     * Fills the three read-only fields for the selected client. An entry whose storeId is -1 is a
     * placeholder, so all three fields show zero instead.
     */
    private val adapterListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            val client = mLoanClientsList[position]
            if (client.storeId != -1)
                displayLoanClientInfo(client)
            else {
                credit_limit_edit?.setText(getEditableInstance(0.0.toCurrency()))
                total_credit_available_amount_edit?.setText(getEditableInstance(0.0.toCurrency()))
                total_debt_amount_edit?.setText(getEditableInstance(0.0.toCurrency()))
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
    }

    private val textWatcherListener = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        // Reformats the typed value as local currency and then recomputes the figures for the
        // selected client.
        override fun afterTextChanged(editable: Editable?) {
            editable?.let {
                val currencyInput = it.toString()

                // The watcher detaches itself before setText, which would otherwise call
                // afterTextChanged again and loop. It reattaches afterwards.
                total_credit_amount_edit?.removeTextChangedListener(this)
                val parsed = currencyInput.clearCurrencyFormat().toBigDecimalFormatted()
                val formatted = NumberFormat.getCurrencyInstance(Locale.getDefault()).format(parsed)
                total_credit_amount_edit?.setText(formatted)
                // Moves the cursor to the end, because replacing the text would otherwise reset
                // it.
                total_credit_amount_edit?.setSelection(formatted.length)
                total_credit_amount_edit?.addTextChangedListener(this)

                val client = spinner_client_list?.selectedItem as CreditClient?
                client?.let {
                    updateCreditLimitAvailable(it)
                    updateTotalDebtAmount(it)
                }
            }
        }

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    /**
     * The add action dismisses the dialog only when createReportPayment returns a report.
     * Otherwise the toast raised during validation explains the rejection.
     */
    private val viewListener: View.OnClickListener = View.OnClickListener() { view ->
        when (view.id) {
            R.id.add_button -> {
                val loanPayment = createReportPayment()
                if (loanPayment != null) {
                    listener?.onClientSelect(loanPayment)
                    dialog?.dismiss()
                }
            }
            lat.brio.hvarcore.R.id.cancel_button -> dialog?.dismiss()
        }
    }

    override fun setupListeners() {
    }

    override fun initViewModel() {
        Injector.inject(this)
        // With no activity attached, viewModel stays null and all of its safe calls below do
        // nothing.
        activity?.let {
            viewModel = ViewModelProviders.of(it, creditClientsViewModelFactory)
                .get(CreditClientsViewModel::class.java)
        }
    }

    override fun attachObservers() {
        viewModel?.setOnlineSession(AppPreferences.isOnline())
        // Clearing the shared list first means the observer's first delivery is null, which it
        // ignores. This stops a list left over from another screen from filling the spinner.
        viewModel?.creditClientList?.value = null

        //Refresh credit client list for the current store.
        viewModel?.currentStore?.observe(this, object : Observer<Trade> {
            override fun onChanged(trade: Trade?) {
                if (trade != null) {
                    storeId = trade.storeId
                    // The storeId taken from the observed store replaces the value read from the
                    // arguments.
                    viewModel?.tryGetCreditClientList(storeId)
                }
            }
        })

        viewModel?.creditClientList?.observe(this, object : Observer<List<CreditClient>> {
            override fun onChanged(creditClientList: List<CreditClient>?) {
                creditClientList?.let {
                    // An empty list clears mLoanClientsList and the spinner adapter, and
                    // createReportPayment then returns null.
                    if (it.isNotEmpty()) {
                        mLoanClientsList = it
                        setAdapter()
                    }
                    else {
                        mLoanClientsList = emptyList()
                        setAdapter()
                        toast(getString(R.string.customer_credit_not_exist_customers))
                    }
                }
            }
        })

        // Null loading values are ignored.
        viewModel?.isLoading?.observe(this, object : Observer<Boolean> {
            override fun onChanged(aBoolean: Boolean?) {
                aBoolean?.let {
                    progress.showLoader(it)
                }
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_select_client_to_buy_credit
    }

    override fun initMembers() {
        this.context?.let {
            progress = LockScreenProgressDialog(it)
        }
    }

    override fun onStart() {
        super.onStart()

        // On phones the dialog takes 97.5% of the visible frame width. For example, a 1080 px
        // frame gives a width of 1053 px. The keyboard does not resize it.
        if (!AppPreferences.isTabletDevice()) {
            (dialog ?: return).window?.let { window ->
                val metrics = Rect()
                window.decorView.getWindowVisibleDisplayFrame(metrics)
                val width = (metrics.width() * 0.975f).toInt()

                window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
        else {
            // On tablets the width comes from a fixed dimension resource, and the height wraps the
            // content.
            val params = dialog!!.window!!.attributes
            params.width = resources.getDimensionPixelOffset(
                R.dimen.dialog_add_new_loan_client_width
            )
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialog!!.window!!.attributes = params
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before the watcher is attached, so setting the initial amount text does not trigger
        // a recalculation.
        getDialogArguments()

        total_credit_amount_edit?.addTextChangedListener(textWatcherListener)
        // Selecting all on focus makes the first keystroke replace the formatted amount rather
        // than append to it.
        total_credit_amount_edit?.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    total_credit_amount_edit?.setSelectAllOnFocus(true)
                    total_credit_amount_edit?.selectAll()
                }
                else {
                    total_credit_amount_edit?.clearFocus()
                }
            }
        }

        cancel_button?.setOnClickListener(viewListener)
        cancel_button?.setOnClickListener(viewListener)
        add_button?.setOnClickListener(viewListener)
        spinner_client_list?.onItemSelectedListener = adapterListener

        // Puts focus on the title, so the amount field does not take focus and open the keyboard
        // when the dialog appears.
        title_dialog_label?.requestFocus()

        disableEdittext(credit_limit_edit)
        disableEdittext(total_credit_available_amount_edit)
        disableEdittext(total_debt_amount_edit)
    }

    /**
     * TYPE_NULL together with disabling keeps the soft keyboard from opening for these
     * display-only fields.
     */
    private fun disableEdittext(editText: EditText) {
        editText.isEnabled = false
        editText.inputType = InputType.TYPE_NULL
    }

    /**
     * Reads only when arguments exist. If there are none, the fields keep their zero defaults and
     * the amount field is not prefilled.
     */
    private fun getDialogArguments() {
        arguments?.let {
            storeId = it.getInt(STORE_ID_KEY)
            currentUserId = it.getInt(CURRENT_USER_ID_KEY)
            totalAmount = it.getDouble(TOTAL_AMOUNT_KEY)
            previousCreditClientId = it.getInt(PREVIOUS_CLIENT_CREDIT_ID)
            total_credit_amount_edit?.setText(Editable.Factory.getInstance().newEditable(totalAmount.toCurrency()))
        }
    }

    /**
     * Rebuilds the adapter from mLoanClientsList, so an empty list leaves the spinner with no
     * items.
     */
    private fun setAdapter() {
        this.context?.let {
            val adapter = object : BrioSpinnerAdapter(
                it,
                R.layout.simple_spinner_item_loan_clients,
                mLoanClientsList
            ) {
                override fun itemText(position: Int): String = mLoanClientsList[position].name
            }

            spinner_client_list?.adapter = adapter

            // When a previous client id is positive and present in the list, that client is
            // preselected and the spinner is locked. If no entry matches, the selection stays
            // free.
            if (previousCreditClientId > 0) {
                for ((index, client) in mLoanClientsList.withIndex()) {
                    if (client.storeClientCreditId == previousCreditClientId) {
                        spinner_client_list?.setSelection(index)
                        spinner_client_list?.isEnabled = false
                        break
                    }
                }
            }
        }
    }

    private fun displayLoanClientInfo(creditClient: CreditClient) {
        updateCreditLimitAvailable(creditClient)
        updateTotalDebtAmount(creditClient)
        credit_limit_edit?.setText(getEditableInstance(creditClient.creditLimit.toCurrency()))
    }

    /**
     * Available credit is limit minus current debt minus totalAmount. For example, a limit of
     * 1000, debt of 300 and totalAmount of 800 give -100, which shows the error label and sets
     * creditLimitExceeded.
     */
    private fun updateCreditLimitAvailable(creditClient: CreditClient?) {
        val creditLimitAvailable = creditClient?.run {
            creditLimit - clientDebt - totalAmount
        }
        total_credit_available_amount_edit?.setText(
            creditLimitAvailable?.toCurrency()?.let {
                getEditableInstance(it)
            }
        )
        // The non-null assertion requires a non-null client here, and every call site in this
        // class passes one.
        if (creditLimitAvailable!! < 0) {
            credit_limit_error_label?.visibility = View.VISIBLE
            creditLimitExceeded = true
        }
        else {
            credit_limit_error_label?.visibility = View.GONE
            creditLimitExceeded = false
        }
    }

    /**
     * Projected debt is current debt plus totalAmount. With the numbers above it is 300 + 800 =
     * 1100.
     */
    private fun updateTotalDebtAmount(creditClient: CreditClient?) {
        val totalDebtAmount = creditClient?.run { clientDebt + totalAmount }
        total_debt_amount_edit?.setText(
            totalDebtAmount?.toCurrency()?.let { getEditableInstance(it) }
        )
    }

    private fun getEditableInstance(amount: String) : Editable {
        return Editable.Factory.getInstance().newEditable(amount)
    }

    /**
     * The checks run in order: an empty list, the exceeded limit flag, a payment above
     * totalAmount, and finally a placeholder client. Each failing check except the last shows a
     * toast and returns null. For example, with totalAmount 500, a typed payment of 600 is
     * rejected.
     */
    private fun createReportPayment(): ClientCreditReport? {
        if (mLoanClientsList.isEmpty()) {
            return null
        }
        // The list is known to be non-empty here, so the spinner is expected to have a selected
        // CreditClient.
        val creditClient = spinner_client_list?.selectedItem as CreditClient

        val loanInitialPayment = getCleanPaymentValue()

        if (creditLimitExceeded) {
            val message = getString(R.string.dialog_select_client_to_buy_credit_limit_error)
            displayToast(message)
            return null
        }

        if (loanInitialPayment.toDouble() > totalAmount) {
            val message = getString(R.string.dialog_validation_amount_error_msg)
            displayToast(message)
            return null
        }

        return if (creditClient.storeId != -1)  // storeId -1 marks a placeholder entry, not a real client
            ClientCreditReport(
                0,
                0,
                creditClient.storeClientCreditId,
                1,
                "",
                creditClient.creditLimit,
                creditClient.clientDebt,
                loanInitialPayment,
                "",
                creditClient.name
            )
        else
            null
    }

    /**
     * Strips the currency formatting from the field's text and parses the digits, so a value that
     * the watcher formatted converts back to a plain number.
     */
    private fun getCleanPaymentValue(): Double {
        val paymentValue = total_credit_amount_edit?.text.toString()
        return paymentValue.clearCurrencyFormat().toBigDecimalFormatted().toDouble()
    }

    /**
     * These keys must match the keys getDialogArguments reads.
     */
    companion object {

        const val TAG = "SelectClientToBuyCreditDialog"
        private const val STORE_ID_KEY = "storeId"
        private const val CURRENT_USER_ID_KEY = "currentUserId"
        private const val TOTAL_AMOUNT_KEY = "totalAmount"
        private const val PREVIOUS_CLIENT_CREDIT_ID = "previousCreditClientId"

        /**
         * Builds the dialog without arguments.
         */
        fun newInstance() : SelectClientToBuyCreditDialog {
            return SelectClientToBuyCreditDialog()
        }
    }

    /**
     * Receives the built report once validation passes, just before the dialog closes.
     */
    interface Listener {
        fun onClientSelect(creditPayment: ClientCreditReport?)
    }
}
