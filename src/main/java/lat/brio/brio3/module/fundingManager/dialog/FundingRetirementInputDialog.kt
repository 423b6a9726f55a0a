/*
 * A withdrawal dialog where the user picks a store bank account, enters an amount and requests it
 * against the store's current funding. The account and bank lists arrive through the arguments
 * bundle built by newInstance. attachObservers reads them into the spinner and subscribes to view
 * model data for the funding label, loading overlay, error dialog and wallet concept reload.
 * Pressing add runs the Saripaar validator. On success the amount is checked against current
 * funding, and the result is either a toast or a RequestSaveVirtualWalletStore handed to the
 * listener, followed by dismissal.
 */
package lat.brio.brio3.module.fundingManager.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.textfield.TextInputLayout
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator
import java.io.Serializable
import javax.inject.Inject
import lat.brio.brio3.R
import lat.brio.brio3.data.local.funding.FundingBank
import lat.brio.brio3.data.local.funding.RequestSaveVirtualWalletStore
import lat.brio.brio3.data.local.funding.StoreBankAccount
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.BaseDialogFragmentViewModel
import lat.brio.brio3.module.ext.getEditableTextAsDouble
import lat.brio.brio3.module.ext.hide
import lat.brio.brio3.module.ext.hideKeyBoard
import lat.brio.brio3.module.ext.isShow
import lat.brio.brio3.module.ext.bigDecimalMoneyTextWatcher
import lat.brio.brio3.module.ext.show
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.fundingManager.viewmodel.FundingRetirementInputDialogViewModel
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.module.validation.rules.NoEmptySpinnerRule
import lat.brio.brio3.module.validation.rules.NotBlankRule
import lat.brio.brio3.widget.BrioSpinnerAdapter

class FundingRetirementInputDialog : BaseDialogFragmentViewModel(), Validator.ValidationListener {

    /**
     * The host receives the finished request through addAccount; the dialog itself never saves
     * anything.
     */
    interface Listener {
        fun addAccount(requestVirtualWalletStore: RequestSaveVirtualWalletStore)
    }

    /**
     * Filled by Injector.inject in initViewModel, which must run before the factory is passed to
     * ViewModelProviders.
     */
    @Inject
    lateinit var serviceFactory: FundingRetirementInputDialogViewModel.Factory

    /**
     * Stays null if no activity is attached when initViewModel runs, in which case every ?.
     * observer below does nothing.
     */
    private var viewModel: FundingRetirementInputDialogViewModel? = null
    var listener: Listener? = null

    private lateinit var validator: Validator
    /**
     * Assigned in attachObservers before the spinner listener is set, because that listener
     * filters this list on each selection.
     */
    private lateinit var bankList: List<FundingBank>

    companion object {

        const val TAG = "FundingRetirementInputDialog"
        const val ITEM_ACCOUNT_LIST = "ITEM_ACCOUNT_LIST"
        const val ITEM_BANK_LIST = "ITEM_BANK_LIST"

        // Both lists are put in the bundle as Serializable, so they must be Serializable List
        // instances at runtime; attachObservers casts them back by the same keys.
        fun newInstance(item: List<StoreBankAccount>, bankList: List<FundingBank>?, title: String) = FundingRetirementInputDialog().apply {
            arguments = Bundle().apply {
                putSerializable(ITEM_ACCOUNT_LIST, item as Serializable)
                putSerializable(ITEM_BANK_LIST, bankList as Serializable)
                putString("title", title)
            }
        }
    }

    override fun getLayoutId() = R.layout.dialog_funding_retirement

    override fun onStart() {
        super.onStart()
        // On phones the dialog fills the screen on a white background, and ADJUST_NOTHING keeps
        // the keyboard from resizing the layout; tablets keep the default window size.
        if (!AppPreferences.isTabletDevice) {
            val dialog = dialog
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
            dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
    }

    override fun initViewModel() {
        Injector.inject(this)
        activity?.let {
            // Scoped to the host activity, so the view model outlives this dialog; onDestroy calls
            // its clear.
            viewModel = ViewModelProviders.of(it, serviceFactory).get(FundingRetirementInputDialogViewModel::class.java)
        }
    }

    override fun initMembers() {
        setResize(true)
        // The validator looks up views through view!!, so initMembers must run after the view is
        // created.
        initializeValidatorAndValidationRules()
    }

    override fun setupListeners() {
        view!!.findViewById<Button>(R.id.cancel_button).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.add_button).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.back_btn)?.setOnClickListener(this)

        val retirementEditText = view!!.findViewById<AppCompatEditText>(R.id.retirement_amount)
        // The watcher formats what the user types; onValidationSucceeded parses it back with
        // getEditableTextAsDouble.
        retirementEditText.bigDecimalMoneyTextWatcher()
    }

    override fun attachObservers() {
        // The bank list is read before displayAccountsList so that a spinner selection can find
        // the account's bank.
        arguments?.let { bundle ->
            bankList = bundle.getSerializable(ITEM_BANK_LIST) as List<FundingBank>
            val data = arguments?.getSerializable(ITEM_ACCOUNT_LIST) as List<StoreBankAccount>
            displayAccountsList(data)
        }

        viewModel?.error?.observe(this, Observer { errorMessage ->
            errorMessage?.let {
                // The tag lookup stops a second error dialog from stacking while one is still
                // shown; it is non-cancelable so the user must close it explicitly.
                if (fragmentManager?.findFragmentByTag("MessageErrorDialog") == null) {
                    val dialog = MessageErrorDialog.newInstance(it).apply {
                        isCancelable = false
                    }
                    fragmentManager?.let { fm -> dialog.show(fm, "MessageErrorDialog") }
                }
            }
        })

        viewModel?.currentFunding?.observe(this, Observer {
            it?.let { funding ->
                val fundingTextView = view!!.findViewById<TextView>(R.id.funding_textview)
                // This funding value is also the upper limit checked in onValidationSucceeded.
                fundingTextView.text = getString(R.string.retirement_funding_quantity, funding.toCurrency())
            }
        })

        viewModel?.isLoading?.observe(this, Observer { isLoading ->
            isLoading?.let {
                val contentOverlay = view!!.findViewById<LinearLayout>(R.id.content_overlay)
                contentOverlay?.isShow(it, view!!.findViewById(R.id.lottie_view) as LottieAnimationView)
            }
        })

        // Any change of store reloads the wallet concept list; the emitted store value itself is
        // not used here.
        viewModel?.currentStore?.observe(this, Observer {
            viewModel?.getWalletConceptList()
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel?.clear()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The cancel id from both resource packages is matched, so the layout can use either
            // one.
            R.id.cancel_button, lat.brio.hvarcore.R.id.cancel_button, R.id.back_btn -> dismiss()
            R.id.add_button -> tryAddCashFlow()
        }
    }

    private fun initializeValidatorAndValidationRules() {
        validator = Validator(this)
        validator.setValidationListener(this)

        // The account spinner error is shown through account_required_textview in
        // onValidationFailed, not on the spinner itself.
        validator.put(view!!.findViewById<Spinner>(R.id.account_spinner), NoEmptySpinnerRule(0, R.string.retirement_account_input_error))

        validator.put(view!!.findViewById<TextInputLayout>(R.id.amount_textinputlayout), NotBlankRule(1, R.string.form_field_required))

        // The name field is required even though a spinner selection fills it automatically.
        validator.put(view!!.findViewById<TextInputLayout>(R.id.name_textinputlayout), NotBlankRule(1, R.string.form_field_required))
    }

    private fun tryAddCashFlow() {

        clearErrors()
        validator.validate()
    }

    private fun clearErrors() {
        // Only the account message is hidden here; the TextInputLayout errors set in
        // onValidationFailed are left as they are.
        view!!.findViewById<TextView>(R.id.account_required_textview)?.hide()
    }

    private fun displayAccountsList(data: List<StoreBankAccount>?) {
        // A null list becomes empty, so the spinner then holds only the hint row.
        val list: MutableList<StoreBankAccount> = data?.toMutableList() ?: mutableListOf()
        //add the hint
        val accounts = ArrayList<StoreBankAccount>(list)
        // The hint row goes at index 0 with storeBankAccountId -1, shifting real accounts by one:
        // two accounts give three rows, with the hint at position 0.
        accounts.add(0,
                StoreBankAccount(-1,
                        "",
                        "",
                        "",
                        -1,
                        getString(R.string.form_select_option_hint),
                        "",
                        "",
                        true,
                        ""
                ))

        val adapterGiftCard = object : BrioSpinnerAdapter(context!!, R.layout.simple_spinner_item, accounts) {
            override fun itemText(position: Int): String {
                // Only the account name is shown in both the closed spinner and its dropdown.
                return accounts[position].name
            }
        }

        adapterGiftCard.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
        view!!.findViewById<Spinner>(R.id.account_spinner)?.adapter = adapterGiftCard

        view!!.findViewById<Spinner>(R.id.account_spinner)?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val item = parent?.getItemAtPosition(position)
                val account = item as StoreBankAccount
                // the fields live in the dialog's view, not in the selected row
                val dialogView = this@FundingRetirementInputDialog.view!!

                // Choosing the hint row empties the bank and name fields.
                if (account.storeBankAccountId == -1) {
                    dialogView.findViewById<AppCompatEditText>(R.id.retirement_card)?.setText("")
                    this@FundingRetirementInputDialog.view!!.findViewById<AppCompatEditText>(R.id.retirement_name)?.setText("")
                } else {
                    // Every account other than the hint needs at least one bank with a matching
                    // fundingBankId, since last() throws on an empty result; if several match, the
                    // last one is used.
                    val newList = bankList.filter { fundingBank ->
                        fundingBank.fundingBankId == account.bankId
                    }

                    dialogView.findViewById<AppCompatEditText>(R.id.retirement_card)?.setText(newList.last().name)
                    // The name is built as name, a space, then lastName.
                    this@FundingRetirementInputDialog.view!!.findViewById<AppCompatEditText>(R.id.retirement_name)?.setText(account.name + " " + account.lastName)
                }

                hideKeyBoard()

                data?.let {
                    hideKeyBoard()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
    }

    override fun onValidationSucceeded() {
        clearErrors()

        // The !! makes a null parse of the formatted text throw instead of continuing.
        val amount = view!!.findViewById<AppCompatEditText>(R.id.retirement_amount).text?.toString()?.getEditableTextAsDouble()!!
        val currentFunding = viewModel?.currentFunding?.value!!

        // Equal amounts pass. With funding 500, an amount of 500 is sent, while 500.01 shows the
        // toast and keeps the dialog open.
        if (amount > currentFunding) {
            Toast.makeText(this.context, getString(R.string.retirement_funding_error), Toast.LENGTH_SHORT).show()
        } else {
            // With no listener set, the dialog still dismisses but no request goes anywhere.
            listener?.let { listener ->
                val bankAccount = view!!.findViewById<Spinner>(R.id.account_spinner).selectedItem as StoreBankAccount
                // The request combines the current store id, the selected account id, the
                // profile's posUserId and the amount, which is parsed again from the field.
                listener.addAccount(RequestSaveVirtualWalletStore(
                        viewModel!!.currentStore.value!!.storeId,
                        bankAccount.storeBankAccountId!!,
                        viewModel!!.currentProfile.value!!.posUserId,
                        view!!.findViewById<AppCompatEditText>(R.id.retirement_amount).text?.toString()?.getEditableTextAsDouble()!!
                ))
            }

            dismiss()
        }

    }

    /**
     * TextInputLayout errors are shown inline on the layout, and the account spinner uses a
     * separate text view; errors on any other view are ignored.
     */
    override fun onValidationFailed(errors: MutableList<ValidationError>?) {
        errors?.let { it ->
            for (error in it) {
                val view = error.view
                if (view is TextInputLayout) {
                    view.run {
                        isErrorEnabled = true
                        this.error = error.getCollatedErrorMessage(this@FundingRetirementInputDialog.context)
                    }
                } else {
                    if (view is Spinner && view.getId() == R.id.account_spinner) {
                        this@FundingRetirementInputDialog.view!!.findViewById<TextView>(R.id.account_required_textview).show()
                    }
                }
            }
        }
    }
}
