/*
 * Shows a dialog for adding or editing an automatic funding card with its last four digits, an
 * alias and a bank, then sends the data to an activity-scoped AutoFondeoViewModel. The view
 * model's bank list fills the spinner, and its create or update LiveData closes the dialog and
 * tells the listener once it emits true. Edit mode comes from the CARD_EDIT argument in
 * onViewCreated, which fills in the fields and relabels the add button. Pressing add clears old
 * errors and runs the Saripaar validator, whose callbacks either mark the invalid fields or build
 * the request map.
 */
package lat.brio.brio3.module.fundingManager.dialog

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.textfield.TextInputLayout
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator
import javax.inject.Inject
import kotlinx.android.synthetic.main.dialog_add_new_card_funding.*
import lat.brio.brio3.R
import lat.brio.brio3.data.local.funding.FundingBank
import lat.brio.brio3.data.local.funding.StoreFundingCardsResponse
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.BaseDialogFragmentViewModel
import lat.brio.brio3.module.ext.hide
import lat.brio.brio3.module.ext.hideKeyBoard
import lat.brio.brio3.module.ext.show
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.fundingManager.viewmodel.AutoFondeoViewModel
import lat.brio.brio3.module.validation.rules.LengthRule
import lat.brio.brio3.module.validation.rules.NoEmptySpinnerRule
import lat.brio.brio3.module.validation.rules.NotBlankRule
import lat.brio.brio3.widget.BrioSpinnerAdapter
import lat.brio.core.widget.progress.LockScreenProgressDialog

class NewCardFundingDialog : BaseDialogFragmentViewModel(), Validator.ValidationListener {

    private lateinit var validator: Validator

    @Inject
    lateinit var fondeoViewModelFactory: AutoFondeoViewModel.Factory

    /**
     * Stays null until initViewModel runs with an attached activity; every use goes through ?., so
     * those calls are skipped while it is null.
     */
    private var viewModel: AutoFondeoViewModel? = null

    private var progress: LockScreenProgressDialog? = null

    var listener: Listener? = null

    /**
     * Set together with isEdit in onViewCreated; the update branch of onValidationSucceeded needs
     * cardEdit to be non-null.
     */
    var cardEdit: StoreFundingCardsResponse? = null

    var isEdit: Boolean = false

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            val width: Int
            val height: Int

            // Tablets use fixed dimensions, while phones take 90% of the visible frame width, so a
            // 1080 px frame gives a 972 px wide window.
            if (AppPreferences.isTabletDevice()) {
                width = resources.getDimensionPixelOffset(R.dimen.promotion_dialog_actives_width)
                height = resources.getDimensionPixelOffset(R.dimen.promotion_dialog_actives_height)
            } else {
                val displayRectangle = Rect()
                window.decorView.getWindowVisibleDisplayFrame(displayRectangle)
                width = (displayRectangle.width() * 0.9f).toInt()
                height = resources.getDimensionPixelOffset(R.dimen.custom_alert_height_alt)
            }

            window.setLayout(width, height)
            // Replaces the window's default background with a transparent one, so only the
            // layout's own drawing shows.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun initViewModel() {
        Injector.inject(this)
        // Scoping to the activity means other fragments of the same activity get this same
        // instance and its LiveData values.
        activity?.let { fragmentActivity ->
            viewModel = ViewModelProviders.of(fragmentActivity, fondeoViewModelFactory).get(AutoFondeoViewModel::class.java)
        }
    }

    override fun setupListeners() {
        cancel_button.setOnClickListener(this)
        add_button.setOnClickListener(this)
    }

    override fun initMembers() {
        initializeValidatorAndValidationRules()
        // If the context is already gone, the return leaves progress null; the validator was set
        // up before this point either way.
        progress = LockScreenProgressDialog(context ?: return)
    }

    override fun attachObservers() {
        // Starts the bank request before observing, and the result arrives through banksList.
        viewModel?.getBanksList()
        viewModel?.banksList?.observe(this, Observer {
            if (it != null) {
                displayBanks(it)
            }
        })
        viewModel?.createCard?.observe(this, Observer {
            // Only a true value dismisses; the dialog closes before the listener runs.
            if (it != null && it) {
                dismiss()
                listener?.addCardFundingSuccess()
            }
        })

        viewModel?.updateCard?.observe(this, Observer {
            if (it != null && it) {
                dismiss()
                listener?.updateCardFundingSuccess()
            }
        })

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let { args ->
            cardEdit = args.getSerializable(CARD_EDIT) as StoreFundingCardsResponse?
            cardEdit?.let {
                displayCard(it)
                isEdit = true
            }
        }
        // isEdit only becomes true when a non-null card was passed, so create mode keeps the
        // default button text and legend.
        if (isEdit) {
            add_button.setText(context!!.getString(R.string.save))
            autofunding_legend.setVisibility(View.INVISIBLE)
        }
    }

    private fun displayCard(card: StoreFundingCardsResponse) {
        card_number_textview.setText(card.accountNumber)
        alias_edit_text.setText(card.aliasName)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Matches the cancel id from both resource packages, since either can be the clicked
            // view's id.
            R.id.cancel_button, lat.brio.hvarcore.R.id.cancel_button -> {
                dismiss()
            }
            R.id.add_button -> {
                tryAddCashFlow()
            }
        }
    }

    /**
     * Errors from the last attempt are cleared first, so only the rules that fail now are shown
     * after validate().
     */
    private fun tryAddCashFlow() {
        clearErrors()
        validator.validate()
    }

    private fun clearErrors() {
        add_new_card_digits_textinputlayout.isErrorEnabled = false
        add_new_card_alias_textinputlayout.isErrorEnabled = false
        bank_required_textview.hide()
    }

    private fun displayBanks(banksList: List<FundingBank>?) {
        // Copies the list so that inserting the placeholder does not change the view model's list.
        val banksList = ArrayList(banksList ?: emptyList())
        // The placeholder with id -1 takes position 0, which shifts every real bank down by one.
        banksList.add(0, FundingBank(-1, getString(R.string.form_select_option_hint), "", "", ""))

        val adapter = object : BrioSpinnerAdapter(context!!, R.layout.simple_spinner_item, banksList) {
            // The !! throws if any bank, placeholder included, has a null name.
            override fun itemText(position: Int) = banksList[position].name!!
        }
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
        spinner_bank.adapter = adapter

        spinner_bank.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                hideKeyBoard()
                banksList?.let {
                    hideKeyBoard()
                }
            }
        }

        if (cardEdit != null) {
            // drop(1) skips the placeholder, and indexOfLast picks the last bank if several share
            // the same id.
            val bankpPosition = banksList.drop(1).indexOfLast { it.fundingBankId == cardEdit?.bankId }
            // Index 0 of the adapter is the placeholder, so a match at index 2 of the loaded list
            // is spinner position 3. When no bank matches, the search gives -1 and the placeholder
            // stays selected.
            spinner_bank?.setSelection(bankpPosition + 1)
        }
    }

    /**
     * Returns the index of the last bank whose id equals assignableId in the view model's list,
     * which has no placeholder. It returns 0 when nothing matches or the list is not loaded, e.g.
     * ids [5, 7, 7] with 7 give 2.
     */
    fun getItemPosition(assignableId: Int?): Int {
        var position = 0
        viewModel?.banksList?.value?.forEachIndexed { index, bankAccount ->
            if (bankAccount.fundingBankId == assignableId) {
                position = index
            }
        }
        return position
    }


    override fun onDestroy() {
        super.onDestroy()
        // Calls clear on the activity-scoped view model each time this dialog is destroyed.
        viewModel?.clear()
    }

    override fun onValidationFailed(errors: MutableList<ValidationError>?) {
        // Each error is routed by the type of its view: text layouts show the collated message,
        // the bank spinner shows a separate required label, and any other view is ignored.
        errors?.forEach { error ->
            val view = error.view
            when (view) {
                is TextInputLayout -> {
                    view.isErrorEnabled = true
                    view.error = error.getCollatedErrorMessage(context)
                }
                is Spinner -> {
                    when (view.id) {
                        R.id.spinner_bank -> bank_required_textview.show()
                    }
                }
            }
        }
    }

    override fun onValidationSucceeded() {
        clearErrors()

        // The selected item comes from the padded list, so it may be the placeholder unless the
        // spinner rule rejected it.
        val selectedItem = spinner_bank.selectedItem as FundingBank
        val digits = card_number_textview.text.toString()
        val alias = alias_edit_text.text.toString()

        // The !! throws if the view model has no current store loaded when the user submits.
        val publisherMap: HashMap<String, Any?> = hashMapOf("accountNumber" to digits, "bankId" to selectedItem.fundingBankId, "aliasName" to alias, "storeId" to viewModel?.currentStore?.value!!.storeId)

        // A new card goes to create, while an edit passes the stored card's id along with the same
        // map.
        if (!isEdit) {
            viewModel?.createCardAutoFondeo(publisherMap)
        } else {
            viewModel?.updateCardAutoFondeo(cardEdit!!.storeFundingCardId, publisherMap)
        }
    }


    private fun initializeValidatorAndValidationRules() {
        // Using 4 as both the minimum and maximum means only exactly four characters pass, e.g.
        // "1234" passes while "123" and "12345" fail.
        val MAX_LENGTH_CARD_NUMBER = 4
        val cardNumberLengthErrorMessage = getString(R.string.card_number_invalid_last_4_length)

        validator = Validator(this).apply {
            setValidationListener(this@NewCardFundingDialog)

            // Spinner bank
            put(spinner_bank,
                NoEmptySpinnerRule(
                    0,
                    R.string.cashflow_concept_type_required
                )
            )

            // Digits
            put(
                add_new_card_digits_textinputlayout,
                NotBlankRule(
                    1,
                    R.string.form_field_required
                )
            )

            // The digits layout carries both this length rule and the blank rule above, so an
            // empty field fails both.
            put(
                add_new_card_digits_textinputlayout,
                LengthRule(
                    3,
                    R.string.card_number_invalid_last_4_length,
                    MAX_LENGTH_CARD_NUMBER,
                    MAX_LENGTH_CARD_NUMBER,
                    true
                )
            )

            //Alias
            put(
                add_new_card_alias_textinputlayout,
                NotBlankRule(
                    4,
                    R.string.form_field_required
                )
            )
        }
    }

    override fun getLayoutId() = R.layout.dialog_add_new_card_funding

    /**
     * Both methods are called only after the dialog has dismissed itself on a true result.
     */
    interface Listener {
        fun addCardFundingSuccess()
        fun updateCardFundingSuccess()
    }

    companion object {
        const val TAG = "NewCardFundingDialog"
        const val CARD_EDIT = "CARD_EDIT"

        /**
         * A null card stores no card under CARD_EDIT, so the dialog opens in create mode.
         */
        fun newInstance(title: String, cardEdit: StoreFundingCardsResponse? = null) = NewCardFundingDialog().apply {
            arguments = Bundle().apply {
                putString("title", title)
                putSerializable(CARD_EDIT, cardEdit)
            }
        }
    }
}
