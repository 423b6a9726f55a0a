/*
 * Collects a payment toward a credit client's debt and hands it to the host through Listener.
 * Arguments supply the client list, user id and an optional client to preselect, and a placeholder
 * item is put at index 0 of the spinner list. Picking a real client stores its debt in
 * currentDebt, which the text watcher and the add-button checks compare with the typed amount. The
 * add button runs the debt checks first and then the Saripaar validator, whose success callback
 * builds the CreditPayment, passes it to the listener and dismisses.
 */
package lat.brio.brio3.module.creditclients.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.view.WindowManager
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
import android.widget.AdapterView
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSpinner
import androidx.fragment.app.DialogFragment

import com.google.android.material.textfield.TextInputLayout
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator

import java.math.BigDecimal
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import lat.brio.brio3.R
import lat.brio.brio3.data.local.creditclients.CreditClient
import lat.brio.brio3.module.cashflow.utils.now
import lat.brio.brio3.module.creditclients.model.CreditPayment
import lat.brio.brio3.module.ext.displayToast
import lat.brio.brio3.module.ext.clearCurrencyFormat
import lat.brio.brio3.module.ext.toBigDecimalFormatted
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.validation.rules.NotBlankRule
import lat.brio.brio3.widget.BrioSpinnerAdapter

/**
 * The dialog is its own Saripaar listener and click listener, so validation results and button
 * taps both come back into this class.
 */
class AddPaymentDialog : DialogFragment(), Validator.ValidationListener, View.OnClickListener {

	/**
	 * The host gets either the finished payment or a cancel notice.
	 */
	interface Listener {
		fun addNewPayment(creditPayment: CreditPayment)
		fun cancel()
	}

	private var listener: Listener? = null
	private lateinit var validator: Validator
	/**
	 * A storeClientCreditId to preselect in the spinner; any value below zero means no
	 * preselection.
	 */
	private var paymentDeleteClientStoreId: Int = DEFAULT_POSITION
	/**
	 * After getDialogArguments, index 0 is the placeholder, so spinner positions line up directly
	 * with list indices.
	 */
	var mLoanClientsList: List<CreditClient> = emptyList()
	private var currentUserId: Int = 0
	/**
	 * Set only when a real client is selected; choosing the placeholder leaves the previous value
	 * in place.
	 */
	private var currentDebt: Double = 0.0
	private var storeId: Int = 0
	/**
	 * The field's length filter allows MAX_LENGTH + 3 characters including formatting, while the
	 * watcher reformats only while the cleaned text is shorter than MAX_LENGTH + 1.
	 */
	val MAX_LENGTH = 8

	fun getListener(): Listener? {
		return listener
	}

	fun setListener(listener: Listener?) {
		this.listener = listener
	}

	/**
	 * Phones get full width, a fixed height and no resize for the keyboard; tablets get a fixed
	 * width with wrapping height.
	 */
	override fun onStart() {
		super.onStart()
		if (!AppPreferences.isTabletDevice()) {
			val dialogHeight = resources.getDimensionPixelOffset(R.dimen.payment_customer_credit_dialog_height)
			dialog?.getWindow()?.setLayout(MATCH_PARENT, dialogHeight)
			dialog?.window?.setSoftInputMode(SOFT_INPUT_ADJUST_NOTHING)
		} else {
			val dialogWidth = resources.getDimensionPixelOffset(R.dimen.dialog_add_new_loan_client_width)
			val params = dialog!!.window!!.attributes.apply {
				width = dialogWidth
				height = WRAP_CONTENT
			}
			dialog!!.window!!.attributes = params as WindowManager.LayoutParams
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// requestFeature has to run before the content is set, so it sits here rather than in
		// onStart.
		dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
		dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
		return inflater.inflate(R.layout.dialog_add_payment_loan_client, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// The order matters: the arguments must add the placeholder before setAdapter builds the
		// spinner, and setAdapter's preselection runs before the listeners are attached.
		initializeValidatorAndValidationRules()
		getDialogArguments()
		setAdapter()
		requireView().findViewById<Button>(R.id.add_button)?.setOnClickListener(this)
		requireView().findViewById<Button>(R.id.cancel_button)?.setOnClickListener(this)
		requireView().findViewById<AppCompatSpinner>(R.id.spinner_client_list)?.onItemSelectedListener = adapterListener
		requireView().findViewById<AppCompatEditText>(R.id.credit_limit_edit)?.addTextChangedListener(textWatcherListener)
		// Assigning the array replaces any filters declared in the layout.
		requireView().findViewById<AppCompatEditText>(R.id.credit_limit_edit).filters = arrayOf(InputFilter.LengthFilter(MAX_LENGTH + 3))
	}

	/**
	 * With no arguments bundle nothing runs, so the list stays empty with no placeholder; missing
	 * ints default to 0, and the preselect id defaults to DEFAULT_ID.
	 */
	private fun getDialogArguments() {
		arguments?.let {
			if (it.containsKey(CLIENT_LIST)) {
				mLoanClientsList = it.getSerializable(CLIENT_LIST) as ArrayList<CreditClient>
			}
			storeId = it.getInt("storeId")
			currentUserId = it.getInt("currentUserId")
			paymentDeleteClientStoreId = it.getInt("client_delete_payment", DEFAULT_ID)
			val clients = mutableListOf<CreditClient>()
			clients.add(baseAdapterSelectionItem())
			clients.addAll(mLoanClientsList)
			mLoanClientsList = clients
		}
	}

	private fun setAdapter() {

		context?.let { context ->
			val spinnerAdapter = object : BrioSpinnerAdapter(context, R.layout.simple_spinner_item_loan_clients, mLoanClientsList) {
				override fun itemText(position: Int): String {
					return mLoanClientsList.elementAt(position).name
				}
			}
			val itemsSpinner: AppCompatSpinner? = requireView().findViewById(R.id.spinner_client_list)
			itemsSpinner?.adapter = spinnerAdapter
			// On a match the spinner moves to that index and the amount field is locked and filled
			// with the client's full debt; for example, a match at index 2 selects the third
			// spinner row.
			if (paymentDeleteClientStoreId > -1) {
				for ((index, client) in mLoanClientsList.withIndex()) {
					if (client.storeClientCreditId == paymentDeleteClientStoreId) {
						itemsSpinner?.setSelection(index)
						requireView().findViewById<AppCompatEditText>(R.id.credit_limit_edit).isEnabled = false
						requireView().findViewById<AppCompatEditText>(R.id.credit_limit_edit)?.setText(
							Editable.Factory.getInstance().newEditable(client.clientDebt.toCurrency() ?: "$0.0")
						)
					}
				}
			}
		}
	}

	private fun initializeValidatorAndValidationRules() {
		validator = Validator(this)
		validator.setValidationListener(this)
		validator.put(requireView().findViewById<TextInputLayout>(R.id.payment_amount), NotBlankRule(1, R.string.form_field_required))
	}

	/**
	 * Stops at the first failure and shows a toast: placeholder selected, no positive debt, zero
	 * amount, or an amount above the debt. For example, with a debt of 100.0 and an entry of
	 * 150.0, the last check fails and the error label is shown.
	 */
	private fun validateEnteredAmountVsTotalDebt(): Boolean {
		val selectedClient: CreditClient = requireView().findViewById<AppCompatSpinner>(R.id.spinner_client_list)?.selectedItem as CreditClient
		if (selectedClient.storeId == DEFAULT_ID) {
			displayToast(getString(R.string.dialog_add_payment_error_msg_1))
			return false
		} else if (currentDebt <= 0.0) {
			displayToast(getString(R.string.dialog_add_payment_error_msg_2))
			return false
		} else if (getCleanPaymentValue() == 0.0) {
			displayToast(getString(R.string.dialog_add_payment_error_msg_3))
			return false
		} else if (getCleanPaymentValue() > currentDebt) {
			requireView().findViewById<TextView>(R.id.error_debt_amount)?.visibility = View.VISIBLE
			displayToast(getString(R.string.dialog_add_payment_error_msg_3))
			return false
		}
		return true
	}

	/**
	 * Strips the currency formatting from the field; empty text counts as 0.0, and anything else
	 * is parsed through the BigDecimal helper.
	 */
	private fun getCleanPaymentValue(): Double {
		val paymentAmount: String = requireView().findViewById<AppCompatEditText>(R.id.credit_limit_edit)?.text.toString()
		val cleanPaymentAmount: String = paymentAmount.clearCurrencyFormat()
		return if (cleanPaymentAmount.isEmpty()) {
			0.0
		} else {
			cleanPaymentAmount.toBigDecimalFormatted().toDouble()
		}
	}

	override fun onClick(v: View?) {
		when (v?.id) {
			lat.brio.hvarcore.R.id.cancel_button -> {
				listener?.cancel()
				dialog?.dismiss()
			}
			R.id.add_button -> {
				// The Saripaar validation starts only after the debt checks pass; its result comes
				// back through onValidationSucceeded or onValidationFailed.
				if (validateEnteredAmountVsTotalDebt()) {
					clearErrors()
					validator.validate()
				}
			}
		}
	}

	/**
	 * Shows the over-debt label when the amount exceeds the debt and hides it otherwise, so it
	 * clears once the amount drops back.
	 */
	private fun validateEnteredAmountVsCurrentDebt(enteredAmount: BigDecimal, currentDebt: Double) {
		if (enteredAmount.toDouble() > currentDebt) {
			requireView().findViewById<TextView>(R.id.error_debt_amount)?.visibility = View.VISIBLE
		} else {
			requireView().findViewById<TextView>(R.id.error_debt_amount)?.visibility = View.GONE
		}
	}

	override fun onValidationSucceeded() {
		clearErrors()
		val newPaymentRequest = createPayment()
		// The dialog stays open if no payment could be built.
		newPaymentRequest?.let {
			listener?.addNewPayment(it)
			dialog?.dismiss()
		}
	}

	/**
	 * Returns null when the placeholder is selected. The record and transaction ids are 0,
	 * updatedAt is empty, and createdAt is the current time in the given pattern.
	 */
	private fun createPayment(): CreditPayment? {
		val selectedClient = requireView().findViewById<AppCompatSpinner>(R.id.spinner_client_list)?.selectedItem as CreditClient
		val cleanPaymentValue = getCleanPaymentValue()
		var clientPayment: CreditPayment? = null

		if (selectedClient.storeId != DEFAULT_ID) {
			clientPayment = CreditPayment(
				clientCreditRecordId = 0,
				storeClientCreditId = selectedClient.storeClientCreditId,
				payment = cleanPaymentValue,
				clientDebt = selectedClient.clientDebt,
				creditLimit = selectedClient.creditLimit,
				brioTransactionId = 0,
				employeePosId = currentUserId,
				createdAt = Date().now("yyyy-MM-dd'T'HH:mm:ss.SSS"),
				updatedAt = "",
				active = selectedClient.active,
				clientName = selectedClient.name
			).apply {
				creditClient = selectedClient
			}
		}
		return clientPayment
	}

	private fun clearErrors() {
		requireView().findViewById<TextInputLayout>(R.id.payment_amount)?.isErrorEnabled = false
	}

	/**
	 * Spinner entry shown before any choice; checks elsewhere recognise it by a storeId equal to
	 * DEFAULT_ID.
	 */
	private fun baseAdapterSelectionItem(): CreditClient {
		return CreditClient(
			0,
			-1,
			getString(R.string.dialog_payment_select_client_label),
			"",
			"",
			"",
			0.0,
			0.0,
			-1,
			true,
			0,
			"",
			"",
			"",
			0.0
		)
	}

	/**
	 * Field errors from the validator are not shown.
	 */
	override fun onValidationFailed(errors: MutableList<ValidationError>?) {
		//Do nothing
	}

	/**
	 * Refreshes the total and remaining labels for the chosen client. For example, with a debt of
	 * 500.0 and 120.0 entered, the remaining debt reads 380.0. The placeholder sets both labels to
	 * 0.0.
	 */
	private val adapterListener = object : AdapterView.OnItemSelectedListener {
		override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
			val selectedClient = mLoanClientsList.elementAt(position)
			if (selectedClient.storeId != DEFAULT_ID) {
				val enteredDebtAmount = requireView().findViewById<AppCompatEditText>(R.id.credit_limit_edit)?.text.toString()
				val enteredBigDecimalAmount = enteredDebtAmount.clearCurrencyFormat().toBigDecimalFormatted()

				requireView().findViewById<TextView>(R.id.total_amount_debt_value)?.text = selectedClient.clientDebt.toCurrency()
				currentDebt = selectedClient.clientDebt

				if (enteredBigDecimalAmount.toDouble() > 0) {
					val remainingDebtAmount = selectedClient.clientDebt - enteredBigDecimalAmount.toDouble()
					requireView().findViewById<TextView>(R.id.remaining_total_amount_debt_value)?.text = remainingDebtAmount.toCurrency()
				} else {
					requireView().findViewById<TextView>(R.id.remaining_total_amount_debt_value)?.text = selectedClient.clientDebt.toCurrency()
				}
				validateEnteredAmountVsCurrentDebt(enteredBigDecimalAmount, currentDebt)
			} else {
				requireView().findViewById<TextView>(R.id.total_amount_debt_value)?.text = (0.0).toCurrency()
				requireView().findViewById<TextView>(R.id.remaining_total_amount_debt_value)?.text = (0.0).toCurrency()
			}
		}

		override fun onNothingSelected(parent: AdapterView<*>?) {
			//Do nothing
		}
	}

	/**
	 * Reformats the amount as local currency after each edit and updates the remaining debt.
	 */
	private val textWatcherListener = object : TextWatcher {
		var canEdit = true

		override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
			// Computed before the edit lands; once the cleaned text reaches MAX_LENGTH + 1
			// characters, afterTextChanged skips reformatting.
			canEdit = ((s?.toString() ?: "").clearCurrencyFormat().length < (MAX_LENGTH + 1))
		}

		override fun afterTextChanged(s: Editable?) {
			if (canEdit) {
				if(s != null) {
					val currency = s.toString()

					// The watcher is detached while it calls setText, because that call would
					// otherwise trigger this watcher again; it is reattached afterwards.
					requireView().findViewById<AppCompatEditText>(R.id.credit_limit_edit)?.removeTextChangedListener(this)
					val parsed = currency.clearCurrencyFormat().toBigDecimalFormatted()
					val formatted: String = NumberFormat.getCurrencyInstance(Locale.getDefault()).format(parsed)
					requireView().findViewById<AppCompatEditText>(R.id.credit_limit_edit)?.setText(formatted)
					// Puts the cursor at the end, since reformatting replaces the whole text.
					requireView().findViewById<AppCompatEditText>(R.id.credit_limit_edit)?.setSelection(formatted.length)
					requireView().findViewById<AppCompatEditText>(R.id.credit_limit_edit)?.addTextChangedListener(this)
					// With a debt of 200.0 and 50 entered, the remaining debt shows 150.0; nothing
					// is updated until a client with a positive debt is chosen.
					if (currentDebt > 0.0) {
						val newRemainingDebt = currentDebt - parsed.toDouble()
						requireView().findViewById<TextView>(R.id.remaining_total_amount_debt_value)?.text = newRemainingDebt.toCurrency()
						validateEnteredAmountVsCurrentDebt(parsed, currentDebt)
					}
				}
			}
		}

		override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
			//do nothing
		}
	}

	companion object {
		const val CLIENT_LIST = "client_list"
		const val DEFAULT_ID = -1
		const val DEFAULT_POSITION = -1
		const val TAG: String = "AddNewLoanClientDialog"

		/**
		 * Creates the dialog without an arguments bundle; callers must set the arguments before
		 * showing it, or the client list stays empty.
		 */
		fun newInstance() = AddPaymentDialog()
	}
}
