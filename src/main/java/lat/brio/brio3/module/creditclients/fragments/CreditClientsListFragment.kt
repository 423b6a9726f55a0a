/*
 * Shows a store's credit clients in a sortable list and drives the add, edit, delete and payment
 * flows through an activity-scoped CreditClientsViewModel. When currentStore emits, the list
 * loads, and each list or search result replaces the adapter data and the mLoanClientsList
 * snapshot. Tapping a column header flips the sort state in the view model and swaps the arrow
 * drawables. A payment passes through a chain of observers: the payment dialog stores a partial
 * payment and posts a cash flow, cashflow attaches the transaction id and adds the payment, and
 * newPaymentAdded applies it to the client. Most one-shot LiveData values are reset to null or
 * false after handling so that repeated events fire again.
 */
package lat.brio.brio3.module.creditclients.fragments

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import lat.brio.brio3.R
import lat.brio.brio3.data.local.creditclients.CreditClient
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.creditclients.adapter.CreditClientsAdapter
import lat.brio.brio3.module.creditclients.dialog.AddOrEditCreditClientDialog
import lat.brio.brio3.module.creditclients.dialog.AddPaymentDialog
import lat.brio.brio3.module.creditclients.model.CreditPayment
import lat.brio.brio3.module.creditclients.viewmodel.CreditClientsViewModel
import lat.brio.brio3.module.ext.displayToast
import lat.brio.brio3.module.ext.dialogAlertRed
import lat.brio.brio3.module.ext.getDeviceId
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.core.widget.alertdialog.dialogView
import lat.brio.core.widget.progress.LockScreenProgressDialog
import lat.brio.hvarcore.R as HvarR

class CreditClientsListFragment : ViewModelFragment<CreditClientsViewModel>() {

    /**
     * Nullable because it is created in initMembers only when a context is available; every later
     * use goes through safe calls.
     */
    private var creditClientsAdapter: CreditClientsAdapter? = null
    /**
     * Must be assigned by initMembers before isLoading emits, since reading an unassigned lateinit
     * property throws.
     */
    private lateinit var progressDialog: LockScreenProgressDialog

    /**
     * Holds the four header TextViews; each one's tag, parsed as an Int, identifies its sort
     * column, so lookups go by tag and not by position.
     */
    private val arrayView = ArrayList<TextView>()
    /**
     * Holds the last list shown, either the full list or a search result, and is copied into the
     * payment dialog's arguments.
     */
    private var mLoanClientsList: List<CreditClient> = emptyList()
    /**
     * Stays 0 until currentStore first emits, and is then passed to the dialogs and to
     * makeCreditPaymentToClient.
     */
    private var storeId = 0

    private val loanClientListener = object : CreditClientsAdapter.LoanClientListener {

        override fun onClientClick(creditClient: CreditClient) {
        }

        override fun onEditClientClick(creditClient: CreditClient) {
            showCreditClientDialog(creditClient)
        }

        // A client with any positive debt is offered a payment instead of deletion; for example,
        // clientDebt 150 gives the payment message and 0 gives the delete confirmation.
        override fun onDeleteClientClick(creditClient: CreditClient) {
            if (creditClient.clientDebt > 0) {
                showDeleteMsgButtonsDialog(creditClient, TYPE_MAKE_PAYMENT_MESSAGE)
            } else {
                showDeleteMsgButtonsDialog(creditClient, TYPE_CONFIRM_DELETE_MESSAGE)
            }
        }
    }

    private val headerClickListener = View.OnClickListener { view ->
        view?.let {
            // Each header tag must hold an integer string, or toInt throws NumberFormatException.
            getColumnToSortData(it.tag.toString().toInt())
        }
    }

    private val loanClientDialogListener = object : AddOrEditCreditClientDialog.Listener {

        override fun addNewClient(creditClient: CreditClient, loanClientInEdition: Boolean) {

            // The dialog's flag picks between the edit and add calls on the view model.
            if (loanClientInEdition) {
                viewModel.tryEditCreditClient(creditClient)
            } else {
                viewModel.tryAddNewCreditClient(creditClient)
            }
        }
    }

    private val addPaymentClientLoanListener = object : AddPaymentDialog.Listener {

        override fun addNewPayment(creditPayment: CreditPayment) {
            val amountToPay = creditPayment.payment
            val newFlow: HashMap<String, Any> = hashMapOf<String, Any>(
                "inOutConceptId" to 27,
                "comments" to "",
                "supplierName" to "",
                "amount" to amountToPay,
            ).apply {
                this["deviceId"] = getDeviceId(requireContext())
            }

            // The partial payment is stored before addCashFlow so the cashflow observer can fetch
            // it and attach the transaction id. paymentDeleteClientId is cleared to -1 here and on
            // cancel, so an id set by the delete flow is not passed to a later payment dialog.
            viewModel.apply {
                setCurrentPartialPayment(creditPayment)
                paymentDeleteClientId = -1
                addCashFlow(newFlow)
            }
        }

        override fun cancel() {
            viewModel.paymentDeleteClientId = -1
        }
    }

    override fun getModelClass() = CreditClientsViewModel::class.java

    override fun initViewModel() {
        super.initViewModel()
        // Scoping to the activity shares one view model instance with other fragments of the same
        // activity; if there is no activity, viewModel is not assigned here.
        activity?.let {
            viewModelFactory = ViewModelFactory(it)
            viewModel = ViewModelProviders.of(it, viewModelFactory).get(getModelClass())
        }
    }

    override fun initMembers() {
        // All setup is skipped when the context is null; requireView throws if the fragment's view
        // has not been created yet.
        context?.apply {
            creditClientsAdapter = CreditClientsAdapter(loanClientListener = loanClientListener)
            progressDialog = LockScreenProgressDialog(this)
            val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            with(requireView()) {
                findViewById<RecyclerView>(R.id.loan_clients_recycler)?.apply {
                    layoutManager = linearLayoutManager
                    setHasFixedSize(true)
                    adapter = creditClientsAdapter
                    addItemDecoration(DividerItemDecoration(this@CreditClientsListFragment.context, LinearLayoutManager.VERTICAL))
                }
                // The header order here only sets the iteration order in restoreDrawableToColumns.
                arrayView.add(findViewById(R.id.name_column))
                arrayView.add(findViewById(R.id.member_since_column))
                arrayView.add(findViewById(R.id.credit_limit_column))
                arrayView.add(findViewById(R.id.debt_column))
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_loan_clients

    override fun setupListeners() {
        with(requireView()) {
            findViewById<TextView>(R.id.name_column)?.setOnClickListener(headerClickListener)
            findViewById<TextView>(R.id.member_since_column)?.setOnClickListener(headerClickListener)
            findViewById<TextView>(R.id.credit_limit_column)?.setOnClickListener(headerClickListener)
            findViewById<TextView>(R.id.debt_column)?.setOnClickListener(headerClickListener)
        }
    }

    override fun attachObservers() {
        // The progress dialog is shown or hidden whenever the loading flag changes.
        viewModel.isLoading.observe(this) {
            it?.let { isLoading ->
                progressDialog.showLoader(isLoading)
            }
        }

        // Each new store emission reloads that store's credit clients.
        viewModel.currentStore.observe(this) { trade ->
            trade?.let {
                storeId = it.storeId
                viewModel.tryGetCreditClientList(storeId)
            }
        }

        viewModel.creditClientList.observe(this) { creditClientList ->
            creditClientList?.let {
                // The adapter receives a mutable copy and is fully redrawn with
                // notifyDataSetChanged.
                creditClientsAdapter?.data = it.toMutableList()
                creditClientsAdapter?.notifyDataSetChanged()

                mLoanClientsList = it
            }
        }

        // The pair holds the header view and a flag: true shows the up arrow, and false shows the
        // default arrow.
        viewModel.updateSortingDrawable.observe(this) { data ->
            data?.let {
                if (it.second) {
                    it.first?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.ic_green_arrow_up), null)
                } else {
                    it.first?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.ic_green_arrow), null)
                }
            }
        }

        viewModel.searchResultsClientList.observe(this) {
            it?.let { searchList ->
                creditClientsAdapter?.data = searchList.toMutableList()
                creditClientsAdapter?.notifyDataSetChanged()

                mLoanClientsList = searchList
                viewModel.searchResultsClientList.value = null //Reset Livedata to be able to react to sequentially same calls
            }
        }

        // After an add or edit finishes, preparePicture runs once and the event is cleared.
        viewModel.finishedAddOrEditClient.observe(this) {
            it?.let {
                viewModel.preparePicture()
                viewModel.finishedAddOrEditClient.value = null
            }
        }

        viewModel.displayLoanClientDialog.observe(this) {
            if (it == true) {
                showCreditClientDialog()
                // Reset to false so the dialog is not reopened when the observer fires again.
                viewModel.displayLoanClientDialog.value = false
            }
        }

        viewModel.displayAddPaymentDialog.observe(this) {
            if (it == true) {
                // The snapshot is copied into an ArrayList because the dialog receives it through
                // putSerializable.
                mLoanClientsList?.let { listParams ->
                    showAddPaymentLoanClientDialog(ArrayList<CreditClient>().apply { addAll(listParams) })
                    viewModel.displayAddPaymentDialog.value = false
                }
            }
        }

        viewModel.cashflow.observe(this) {
            it?.let { inAndOutTransaction ->
                viewModel.getCurrentPartialPayment()?.apply {
                    brioTransactionId = inAndOutTransaction.brioTransactionId
                    viewModel.tryAddPayment(this)
                    viewModel.cashflow.value = null
                }
            }
        }

        viewModel.newPaymentAdded.observe(this) {
            it?.let { creditPayment ->

                viewModel.makeCreditPaymentToClient(creditPayment, storeId)
                viewModel.newPaymentAdded.value = null
            }
        }

        // Tablets get a toast and phones get a red alert dialog; the value is cleared whether it
        // was true or false.
        viewModel.displayPaymentSuccessMsg.observe(this) {
            it?.let { displayMsg ->
                if (displayMsg) {
                    val operationMsg: String = getString(R.string.fragment_payment_credited_success_msg)

                    if (AppPreferences.isTabletDevice()) {
                        displayToast(operationMsg)
                    } else {
                        context?.let { contextSafe ->
                            contextSafe.dialogAlertRed(message = operationMsg)?.show()
                        }
                    }
                }
                viewModel.displayPaymentSuccessMsg.value = null
            }
        }

        viewModel.displayFinishedOperationMsg.observe(this) {
            it?.let { displayMsg ->
                if (displayMsg) {
                    val operationMsg: String = getString(R.string.fragment_success_adding_client_msg)

                    if (AppPreferences.isTabletDevice()) {
                        displayToast(operationMsg)
                    } else {
                        context?.let {
                            it.dialogAlertRed(message = operationMsg)?.show()
                        }
                    }
                }
                viewModel.displayFinishedOperationMsg.value = null
            }
        }

        // Any non-null value shows the success toast once and is then cleared.
        viewModel.deletedClient.observe(this) {
            it?.let {
                displayToast(getString(R.string.fragment_success_delete_client))
                viewModel.deletedClient.value = null
            }
        }
    }

    /**
     * dialogMessageType decides both the confirm action and the title and button texts.
     */
    private fun showDeleteMsgButtonsDialog(creditClient: CreditClient, dialogMessageType: Int) {
        context?.let { context ->
            context.dialogView({
                setBackgroundTransparent(true)
                dialogView.findViewById<ImageView>(R.id.close_imageview_dialog)?.setOnClickListener {
                    dialog?.dismiss()
                }

                positiveClickListener(resId = HvarR.id.confirm_button) {
                    // A delete confirmation calls tryDeleteCreditClient. A payment confirmation
                    // stores the client's id and posts displayAddPaymentDialog, whose observer
                    // then opens the payment dialog with that id. postValue delivers
                    // asynchronously, so the dialog appears after this one is dismissed.
                    when (dialogMessageType) {

                        TYPE_CONFIRM_DELETE_MESSAGE ->
                            viewModel.tryDeleteCreditClient(creditClient = creditClient)
                        TYPE_MAKE_PAYMENT_MESSAGE -> {
                            viewModel.paymentDeleteClientId = creditClient.storeClientCreditId
                            viewModel.displayAddPaymentDialog.postValue(true)
                        }
                    }

                    dialog?.dismiss()
                }
                negativeClickListener(resId = HvarR.id.cancel_button)

                val confirmButton: Button? = dialogView.findViewById(HvarR.id.confirm_button)
                val tvTitle: TextView? = dialogView.findViewById(R.id.tv_title)
                val tvAmount: TextView? = dialogView.findViewById(R.id.tv_amount)

                var tvTitleToDisplay = ""
                // The when expression returns the button label and also sets the title as a side
                // effect; any unknown type leaves both empty.
                val confirmButtonToDisplay: String = when (dialogMessageType) {

                    TYPE_CONFIRM_DELETE_MESSAGE -> {
                        tvTitleToDisplay = getString(R.string.fragment_loan_clientes_delete_ocnfirmation_msg)
                        getString(R.string.fragment_loan_clients_delete_label)
                    }

                    TYPE_MAKE_PAYMENT_MESSAGE -> {
                        tvTitleToDisplay = getString(R.string.fragment_loan_clients_delete_error_msg)

                        // On tablets the debt is added to the title on a new line, while tvAmount
                        // shows the debt on every device type.
                        if (AppPreferences.isTabletDevice()) {
                            tvTitleToDisplay += "\n" + creditClient.clientDebt.toCurrency()
                        }
                        tvAmount?.text = creditClient.clientDebt.toCurrency()
                        getString(R.string.fragment_loan_clients_payment_msg)
                    }
                    else ->
                        ""
                }

                tvTitle?.text = tvTitleToDisplay
                confirmButton?.text = confirmButtonToDisplay
            }, layoutResId = R.layout.dialog_alert_buttons_delete_client)?.show()
        }
    }

    private fun getColumnToSortData(sortColumnId: Int) {
        // If no header has a matching tag, nothing happens.
        arrayView.find {
            it.tag.toString().toInt() == sortColumnId
        }?.run {
            validateSortingOrder(this)
        }
    }

    private fun validateSortingOrder(viewColumn: TextView?) {
        // For example, with lastSortingColumn 2 and ascendingOrder true, clicking tag 2 calls
        // updateSortingData with true and false. Clicking tag 2 while descending, or clicking tag
        // 3, calls it with false and true.
        val clickedColumnId = "${viewColumn?.tag}".toInt()

        if (viewModel.lastSortingColumn == clickedColumnId) {
            if (viewModel.ascendingOrder) {
                updateSortingData(viewColumn, clickedColumnId, true, false)
            } else {
                updateSortingData(viewColumn, clickedColumnId, false, true)
            }
        } else {
            updateSortingData(viewColumn, clickedColumnId, false, true)
        }

        // Every other header is reset to the default arrow, so only the clicked column shows a
        // sort direction.
        restoreDrawableToColumns(clickedColumnId)
    }

    private fun restoreDrawableToColumns(currentColumnId: Int) {
        arrayView.forEach {
            if (it.tag.toString().toInt() != currentColumnId) {
                it.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null, null, resources.getDrawable(R.drawable.ic_green_arrow), null)
            }
        }
    }

    private fun updateSortingData(viewColumn: TextView?, columnId: Int, sortListData: Boolean, viewModelUpdateSortingValue: Boolean) {
        // The drawable update goes through postValue and reaches the observer asynchronously,
        // while the sort call runs immediately.
        viewModel.updateSortingDrawable.postValue(Pair(viewColumn, sortListData))
        viewModel.sortLoanClientListDataBYColumn(columnId, sortListData, viewModelUpdateSortingValue)
    }

    /**
     * With no argument the dialog receives a null client under loanClientsModel.
     */
    private fun showCreditClientDialog(creditClient: CreditClient? = null) {
        val fragmentTransaction = fragmentManager?.beginTransaction()
        val bundle = Bundle()

        // The dialog gets one past the last client's id, or 0 when there is no last client; for
        // example, id 41 gives 42.
        viewModel.lastCreditClient.value?.apply {
            bundle.putSerializable ("last_local_client_id", this.id+1)
        } ?: run {
            bundle.putSerializable ("last_local_client_id", 0)
        }

        bundle.putSerializable("loanClientsModel", creditClient)
        bundle.putSerializable("storeId", storeId)
        bundle.putSerializable("storeId", storeId)
        bundle.putSerializable("currentUserId", viewModel.currentUserId)

        val dialog = AddOrEditCreditClientDialog.newInstance().apply {
            listener = loanClientDialogListener
            isCancelable = false
            arguments = bundle
        }

        // The dialog is shown only when a fragment manager is available.
        if (fragmentTransaction != null) {
            dialog.show(fragmentTransaction, "LoanClientDialog")
        }
    }

    /**
     * The parameter shadows the field of the same name; callers pass a copy of the snapshot.
     */
    private fun showAddPaymentLoanClientDialog(mLoanClientsList: ArrayList<CreditClient>) {
        val fragmentTransaction = fragmentManager?.beginTransaction()
        val bundle = Bundle()

        bundle.putSerializable("client_list", mLoanClientsList)
        bundle.putSerializable("storeId", storeId)
        bundle.putSerializable("currentUserId", viewModel.currentUserId)
        // Carries the client id set by the delete flow, or -1 when the payment dialog was not
        // opened from a delete.
        bundle.putSerializable("client_delete_payment", viewModel.paymentDeleteClientId)

        val dialog =
            AddPaymentDialog.newInstance().apply {
                setListener(addPaymentClientLoanListener)
                arguments = bundle
                isCancelable = false
            }

        if (fragmentTransaction != null) {
            dialog.show(fragmentTransaction, "AddNewLoanClientDialog")
        }
    }

    companion object {

        const val TAG = "CreditClientsListFragment"
        /**
         * Values for dialogMessageType in showDeleteMsgButtonsDialog.
         */
        const val TYPE_CONFIRM_DELETE_MESSAGE = 1
        const val TYPE_MAKE_PAYMENT_MESSAGE = 2

        fun newInstance() = CreditClientsListFragment()
    }
}
