/*
 * Shows a form dialog that adds or edits a store bank account. newInstance packs the bank list,
 * store id, title and mode into arguments. onCreateView styles the window and inflates the layout.
 * onViewCreated fills the bank spinner, prefills the fields in edit mode, registers validation
 * rules and wires the buttons. Pressing add runs the validator: on success the dialog builds a
 * StoreBankAccount, hands it to listener and dismisses; on failure it marks the failing fields and
 * stays open.
 */
package lat.brio.brio3.module.fundingManager.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.DialogFragment
import com.google.android.material.textfield.TextInputLayout
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator
import lat.brio.brio3.R
import lat.brio.brio3.data.local.funding.FundingBank
import lat.brio.brio3.data.local.funding.StoreBankAccount
import lat.brio.brio3.module.ext.hide
import lat.brio.brio3.module.ext.hideKeyBoard
import lat.brio.brio3.module.ext.show
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.validation.rules.LengthRule
import lat.brio.brio3.module.validation.rules.NoEmptySpinnerRule
import lat.brio.brio3.module.validation.rules.NotBlankRule
import lat.brio.brio3.widget.BrioSpinnerAdapter

class AccountFundingInputDialog : DialogFragment(), Validator.ValidationListener, View.OnClickListener {

    private lateinit var validator: Validator
    /**
     * The caller sets this. If it is still null when validation succeeds, the dialog dismisses
     * without reporting the account.
     */
    var listener: Listener? = null
        set (value) { field = value }

    companion object {

        const val ID_CONCEPT_TYPE = "ID_CONCEPT_TYPE"
        const val DIALOG_NAME = "DIALOG_NAME"
        /**
         * The key string is "ITEM". It holds the account being edited and is written only when
         * idConceptType is 2.
         */
        const val STORE_BANK_ACCOUNT = "ITEM"
        const val STORE_ID = "STORE_ID"
        const val STORE_BANK_LIST = "STORE_BANK_LIST"
        /**
         * Given to the account-number LengthRule as both of its size arguments.
         */
        const val ACCOUNT_LENGTH = 18
        const val TAG = "AccountFundingInputDialog"

        /**
         * idConceptType 2 means edit mode. Only then is item stored, and onViewCreated and
         * onValidationSucceeded read it back under the same check. For any other value, item is
         * dropped and a new account is built. In edit mode item must be non-null, because the
         * later casts to StoreBankAccount throw on null.
         */
        fun newInstance(
            bankList: ArrayList<FundingBank>,
            item: StoreBankAccount?,
            storeId: String,
            idConceptType: Int, name: String
        ): AccountFundingInputDialog {
            val discount = AccountFundingInputDialog()
            val args = Bundle()
            if(idConceptType == 2) {
                args.putSerializable(STORE_BANK_ACCOUNT, item)
            }
            args.putParcelableArrayList(STORE_BANK_LIST, bankList)
            args.putInt(ID_CONCEPT_TYPE, idConceptType)
            args.putString(STORE_ID, storeId)
            args.putString(DIALOG_NAME, name)
            discount.arguments = args
            return discount
        }
    }



    /**
     * requireView() is valid here because onCreateView has already returned the layout.
     * setBankList must run before setSelection, because the spinner needs its adapter before a
     * position can be selected.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let { args ->
            setBankList(args.getParcelableArrayList(STORE_BANK_LIST))
            if(args.getInt(ID_CONCEPT_TYPE) == 2){
                val item = arguments?.getSerializable(STORE_BANK_ACCOUNT) as StoreBankAccount
                // Example: if the account's bankId matches the bank at list index 3, the spinner
                // selects position 4. If no bank matches, indexOfFirst gives -1 and the
                // placeholder at position 0 stays selected.
                val bankIndex = args.getParcelableArrayList<FundingBank>(STORE_BANK_LIST)
                    ?.indexOfFirst { it.fundingBankId == item.bankId } ?: -1
                requireView().findViewById<AppCompatEditText>(R.id.account_number).setText(item.bankAccount)
                requireView().findViewById<AppCompatEditText>(R.id.account_name).setText(item.name)
                requireView().findViewById<AppCompatEditText>(R.id.account_last_name).setText(item.lastName)
                requireView().findViewById<AppCompatEditText>(R.id.account_first_name_two).setText(item.nickName)
                // Position 0 is the placeholder, so the bank at list index i sits at position i + 1.
                requireView().findViewById<Spinner>(R.id.spinner_bank).setSelection(bankIndex + 1)
            }
            // The header and its title view may be absent from the layout. The ?. calls then skip
            // setting the title.
            val header = requireView().findViewById<View>(R.id.header)
            header?.let {
                it.findViewById<TextView>(R.id.title_textview)
                    ?.setText(args.getString(DIALOG_NAME))
            }
        }
        // The rules are registered after the fields are prefilled. Validation runs only when the
        // add button is pressed.
        initializeValidatorAndValidationRules()
        requireView().findViewById<Button>(R.id.cancel_button).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.add_button).setOnClickListener(this)
        // back_btn and the header's close icon may be missing from the layout, hence the nullable
        // lookups. All four buttons are handled in onClick.
        requireView().findViewById<ImageView>(R.id.back_btn)?.setOnClickListener(this)
        requireView().findViewById<View>(R.id.header)?.findViewById<ImageView>(R.id.close_imageview)
            ?.setOnClickListener(this)
    }

    /**
     * Close and cancel go through the fragment's dismiss(). Back dismisses the Dialog object
     * directly. Add starts validation and leaves the dialog open until validation succeeds.
     */
    override fun onClick(v: View?) {
        when(v?.id){

            R.id.close_imageview, R.id.cancel_button->{
                dismiss()
            }
            R.id.add_button->{
                tryAddCashFlow()
            }
            R.id.back_btn ->{
                dialog?.dismiss()
            }
        }
    }

    /**
     * The Validator reports back through this dialog's onValidationSucceeded and
     * onValidationFailed. bank_textinputlayout carries two rules: a not-blank check and a length
     * check against ACCOUNT_LENGTH.
     */
    private fun initializeValidatorAndValidationRules() {
        validator = Validator(this).apply {
            setValidationListener(this@AccountFundingInputDialog)
        }
        validator.put(
            requireView().findViewById<Spinner>(R.id.spinner_bank),
            NoEmptySpinnerRule(0, R.string.account_form_required)
        )
        validator.put(
            requireView().findViewById<TextInputLayout>(R.id.bank_textinputlayout),
            NotBlankRule(1, R.string.form_field_required)
        )

        validator.put(
            requireView().findViewById<TextInputLayout>(R.id.bank_textinputlayout),
            LengthRule(
                0,
                R.string.card_number_invalid_length_account,
                ACCOUNT_LENGTH,
                ACCOUNT_LENGTH,
                true
            )
        )

        validator.put(
            requireView().findViewById<TextInputLayout>(R.id.name_textinputlayout),
            NotBlankRule(1, R.string.form_field_required)
        )

        validator.put(
            requireView().findViewById<TextInputLayout>(R.id.last_name_textinputlayout),
            NotBlankRule(1, R.string.form_field_required)
        )
        validator.put(
            requireView().findViewById<TextInputLayout>(R.id.last_name_two_textinputlayout),
            NotBlankRule(1, R.string.form_field_required)
        )
    }

    private fun tryAddCashFlow() {
        // Hides the errors left from an earlier failure. onValidationFailed shows them again if
        // the fields still fail.
        clearErrors()
        validator.validate()
    }

    /**
     * Resets the same four input layouts that carry rules. The spinner has no error text of its
     * own, so its failure is shown and hidden through concept_required_textview.
     */
    private fun clearErrors() {
        requireView().findViewById<TextView>(R.id.concept_required_textview).hide()
        listOf(
            R.id.bank_textinputlayout,
            R.id.name_textinputlayout,
            R.id.last_name_textinputlayout,
            R.id.last_name_two_textinputlayout
        ).forEach { requireView().findViewById<TextInputLayout>(it).error = null }
    }

    /**
     * The list is copied, so inserting the placeholder leaves the caller's list unchanged. A null
     * list gives a spinner that holds only the placeholder. Example: banks [A, B] become [hint, A,
     * B], so A sits at position 1.
     */
    private fun setBankList(bankList: ArrayList<FundingBank>?) {
        var conceptsType = arrayListOf<FundingBank>()
        bankList?.let {
            conceptsType = ArrayList(it)
        }
        conceptsType.add(0,  FundingBank(-1,getString(R.string.form_select_option_hint), "", "", ""))
        val adapter = object : BrioSpinnerAdapter(
            requireContext(),
            R.layout.simple_spinner_item, conceptsType
        ) {
            override fun itemText(position: Int): String {
                // Throws if any bank, the placeholder included, has a null name.
                return conceptsType[position].name!!
            }
        }
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
        requireView().findViewById<Spinner?>(R.id.spinner_bank)?.apply {
            this.adapter = adapter
        }

        // Choosing any entry, the placeholder included, only hides the keyboard. The chosen bank
        // is read later from selectedItem.
        requireView().findViewById<Spinner?>(R.id.spinner_bank)?.apply {

            this.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    this@AccountFundingInputDialog.hideKeyBoard()
                    conceptsType.let { this@AccountFundingInputDialog.hideKeyBoard() }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }
    }

    interface Listener {
        fun addAccount(storeBankAccount: StoreBankAccount, idConceptType: Int)
    }

    /**
     * For a new account, the fields and the store id from arguments fill a fresh StoreBankAccount.
     * In edit mode, the account from arguments is reused and only its number, names and bankId are
     * overwritten, so its other fields are kept. The dialog dismisses whether or not a listener is
     * set.
     */
    override fun onValidationSucceeded() {
        clearErrors()
        val bankSelector = requireView().findViewById<Spinner>(R.id.spinner_bank)
        // The cast relies on the spinner adapter holding FundingBank items, as setBankList sets it
        // up.
        val selectedBank = bankSelector.selectedItem as FundingBank
        listener?.let {
            val accountNumber = requireView().findViewById<AppCompatEditText>(R.id.account_number).text.toString()
            val bankId = selectedBank.fundingBankId!!
            val accountName = requireView().findViewById<AppCompatEditText>(R.id.account_name).text.toString()
            val accountLastName = requireView().findViewById<AppCompatEditText>(R.id.account_last_name).text.toString()
            val accountLastName2 = requireView().findViewById<AppCompatEditText>(R.id.account_first_name_two).text.toString()
            var item = StoreBankAccount(null, "", "", accountNumber, bankId, accountName, accountLastName, accountLastName2, true)
            // Stays 1 only if there are no arguments. Otherwise it becomes ID_CONCEPT_TYPE, and
            // getInt gives 0 when that key is absent.
            var state = 1;
            arguments?.let { args ->
                state = args.getInt(ID_CONCEPT_TYPE)
                // Throws if STORE_ID is missing; newInstance always sets it.
                val storeId = args.getString(STORE_ID)!!
                item.storeId = storeId
                // storeId was set on the new item just above, but in edit mode that item is
                // replaced. The edited account therefore keeps the storeId it already had.
                if(state == 2) {
                    item = arguments?.getSerializable(STORE_BANK_ACCOUNT) as StoreBankAccount
                    item.bankAccount = requireView().findViewById<AppCompatEditText>(R.id.account_number).text.toString()
                    item.name = requireView().findViewById<AppCompatEditText>(R.id.account_name).text.toString()
                    item.lastName = requireView().findViewById<AppCompatEditText>(R.id.account_last_name).text.toString()
                    item.nickName = requireView().findViewById<AppCompatEditText>(R.id.account_first_name_two).text.toString()
                    item.bankId = selectedBank.fundingBankId!!
                }

            }


            // The listener receives the same mode value that chose between building a new account
            // and editing the one passed in.
            it.addAccount(item, state)
        }

        dismiss()
    }

    /**
     * A failing TextInputLayout shows its error inline, and getCollatedErrorMessage joins the
     * messages when one field fails several rules. A failing spinner_bank shows the separate
     * required label. Errors on any other view type are ignored.
     */
    override fun onValidationFailed(errors: MutableList<ValidationError>?) {
        errors?.let { errorList ->
            for (error in errorList) {
                val view = error.view
                if (view is TextInputLayout) {
                    view.isErrorEnabled = true
                    view.error = error.getCollatedErrorMessage(context)
                } else {
                    if (view is Spinner && view.id == R.id.spinner_bank) {
                        val spinnerRequiredLabel = requireView().findViewById<TextView>(R.id.concept_required_textview)

                        spinnerRequiredLabel.show()
                    }
                }
            }
        }
    }

    /**
     * Sizes the window once it exists. Phones get a full-screen window with ADJUST_NOTHING, so the
     * keyboard covers the form instead of resizing it. Tablets get a fixed width and height from
     * dimension resources. The !! on the tablet path needs the dialog and its window to exist by
     * onStart.
     */
    override fun onStart() {
        super.onStart()

        if (!AppPreferences.isTabletDevice()) {
            dialog?.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        } else {
            val window = dialog!!.window!!
            val params = window.attributes
            params.width =
                resources.getDimensionPixelOffset(R.dimen.product_express_registration_width)
            params.height =
                resources.getDimensionPixelOffset(R.dimen.product_express_registration_width_tall)
            window.attributes = params
        }
    }

    /**
     * requestFeature only works before the window's content is set, so the title bar is removed
     * here, before inflation, and not in onStart. Tablet windows get a transparent background.
     * Phone windows get a white background and ADJUST_NOTHING, which onStart applies again.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.let {
            it.requestFeature(Window.FEATURE_NO_TITLE)
            if (AppPreferences.isTabletDevice()) {
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            } else {
                it.setBackgroundDrawable(
                    ColorDrawable(Color.WHITE)
                )
                it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            }
        }
        return inflater.inflate(
            R.layout.dialog_account_funding,
            container, false
        )
    }
}
