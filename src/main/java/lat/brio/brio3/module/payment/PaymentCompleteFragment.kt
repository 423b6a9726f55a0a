/*
 * Shows the result of a completed payment and lets the cashier send, print or finish with the
 * receipt. It reads a PaymentViewModel shared at activity scope. From its sale, ticket, commission
 * and sell-response data it fills the summary and card details, and it forwards send and print
 * requests back to it. Arguments set by newInstance are copied into two flags in setupListeners,
 * which attachObservers and the click handlers then read. The send, finish and print handlers log
 * an analytics event chosen by the one-click flag before acting, and finish and print also move
 * the sales onboarding from step 6 to step 7.
 */
package lat.brio.brio3.module.payment

import android.app.Activity
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton

import javax.inject.Inject

import lat.brio.brio3.App
import lat.brio.brio3.R
import lat.brio.brio3.data.local.EventsFirebase
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.ext.discountToCurrency
import lat.brio.brio3.module.ext.isValidEmail
import lat.brio.brio3.module.ext.isValidPhone
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.onboarding.OnBoarding
import lat.brio.brio3.module.products.Utils

import timber.log.Timber

/**
 * Also serves as the click listener for the email radio button, which setupListeners registers.
 */
class PaymentCompleteFragment : ViewModelFragment<PaymentViewModel>(), View.OnClickListener {

    /**
     * Set by Injector.inject in initViewModel, which must run before the ViewModelProviders call
     * that uses it.
     */
    @Inject
    lateinit var paymentViewModelFactory: PaymentViewModel.Factory

    /**
     * When true, attachObservers hides the folio and fills the card details at once instead of
     * waiting for a ticket.
     */
    private var isPaymentSale = false
    /**
     * Selects the _COBRO_EXACTO variant of each analytics event this fragment logs.
     */
    private var isOneClickSale: Boolean = false

    companion object {
        const val TAG = "PaymentCompleteFragment"
        private const val IS_ONE_CLICK_SALE = "ic_one_click_sale"
        private const val IS_PAYMENT_SALE = "is_payment_sale"

        /**
         * The flags travel in the arguments bundle and are copied into the fields only when
         * setupListeners runs.
         */
        fun newInstance(
            isPaymentSale: Boolean,
            isOneClickSale: Boolean = false
        ): PaymentCompleteFragment = PaymentCompleteFragment().apply {
            arguments = Bundle().apply {
                putBoolean(IS_PAYMENT_SALE, isPaymentSale)
                putBoolean(IS_ONE_CLICK_SALE, isOneClickSale)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_payment_complete

    override fun initViewModel() {
        Injector.inject(this)
        // Scoping to the activity gives this fragment the same PaymentViewModel instance as other
        // fragments of that activity; activity!! throws if the fragment is not attached.
        viewModel = ViewModelProviders.of(activity!!, paymentViewModelFactory).get(PaymentViewModel::class.java)
    }

    /**
     * Used on phones when a ticket emits: sets the folio text, then fills the card fields shared
     * with the payment-sale path.
     */
    private fun configureView(folio: String) {
        requireView().findViewById<TextView>(R.id.folio_text)?.text = folio
        configureView()
    }

    private fun configureView() {
        // Takes the third slash-separated segment, so ccType needs at least two slashes:
        // "a/b/VISA" gives "VISA", while a value with fewer segments throws
        // IndexOutOfBoundsException.
        val ccType:String = viewModel.beanResponseSellGlobal.ccType.split("/")[2]
        requireView().findViewById<TextView>(R.id.card_text)?.text = "$ccType ${viewModel.beanResponseSellGlobal.ccNumber}"
        requireView().findViewById<TextView>(R.id.auth_text)?.text = viewModel.beanResponseSellGlobal.auth
        requireView().findViewById<TextView>(R.id.reference_text)?.text = viewModel.beanResponseSellGlobal.reference
        requireView().findViewById<TextView>(R.id.operation_text)?.text = viewModel.beanResponseSellGlobal.reference

        // The virtual_cash string resource is used as a format string filled with totalPayment.
        requireView().findViewById<TextView>(R.id.amount_text)?.text = getString(R.string.virtual_cash, viewModel.totalPayment)

        requireView().findViewById<TextView>(R.id.date_text)?.text =viewModel.beanResponseSellGlobal.date
    }

    override fun getModelClass() = PaymentViewModel::class.java

    override fun initMembers() {
        if (AppPreferences.isTabletDevice()) {
            // On tablets, onboarding step 6 points its tooltip at the print button
            requireView().findViewById<Button>(R.id.print_button)?.postDelayed({
                // This check runs 400 ms after layout, so the view null check skips the tooltip if
                // the view was destroyed in between; value!! throws if the onboarding step was
                // never set.
                if (view != null && OnBoarding.onboard_sales_step.value!! == 6) {
                    OnBoarding.tolltip_gravity.value = Gravity.TOP
                    OnBoarding.showSalesTooltip(
                        requireView().findViewById<Button>(R.id.print_button),
                        OnBoarding.onboard_sales_step.value!!
                    )
                }
            }, 400L)
        }

        requireView().findViewById<AutoCompleteTextView>(R.id.receiver_edittext)
            ?.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    // Logged every time the field gains focus, not only the first time.
                    if (isOneClickSale) {
                        Utils().saveEventAnalytics(
                            EventsFirebase.ENTER_INPUT_EMAIL_COBRO_EXACTO.value,
                            App.instance
                        )
                    } else {
                        Utils().saveEventAnalytics(EventsFirebase.ENTER_INPUT_EMAIL.value, App.instance)
                    }

                }
            }
    }

    override fun setupListeners() {
        // The flags are read here, so attachObservers and the click handlers see the argument
        // values only if this method runs before them.
        arguments?.run {
            isPaymentSale = getBoolean(IS_PAYMENT_SALE, false)
            isOneClickSale = getBoolean(IS_ONE_CLICK_SALE, false)

        }
        requireView().findViewById<RadioButton>(R.id.email_radio_button)?.setOnClickListener(this)
        // Compares the checked radio id with the email button's id; if email is preselected,
        // suggestions load now, otherwise only after the email radio is clicked in onClick.
        val isEmailSend: Int? = requireView().findViewById<RadioGroup>(R.id.switch_container)?.checkedRadioButtonId
        val radioButtonIds: Int? = requireView().findViewById<RadioButton>(R.id.email_radio_button)?.id
        if (isEmailSend == radioButtonIds)
            fillAutocompleteEmail()


        requireView().findViewById<Button>(R.id.send_button)?.setOnClickListener {
            if (isOneClickSale) {
                Utils().saveEventAnalytics(
                    EventsFirebase.SUCCESS_SEND_EMAIL_COBRO_EXACTO.value,
                    App.instance
                )
            } else {
                Utils().saveEventAnalytics(EventsFirebase.SUCCESS_SEND_EMAIL.value, App.instance)
            }
            // The event is logged before validation, so it also counts taps that trySendTicket
            // then rejects.
            trySendTicket()
        }

        requireView().findViewById<Button>(R.id.finish_button)?.setOnClickListener {
            if (isOneClickSale) {
                Utils().saveEventAnalytics(
                    EventsFirebase.SUCCESS_FINISH_COBRO_EXACTO.value,
                    App.instance
                )
            } else {
                Utils().saveEventAnalytics(EventsFirebase.SUCCESS_FINISH.value, App.instance)
            }

            // Moves the onboarding forward only when it is on step 6; any other step is left
            // unchanged.
            if (OnBoarding.onboard_sales_step.value!! == 6)
                OnBoarding.onboard_sales_step.value = 7

            // The launching activity receives RESULT_OK, and then the hosting activity is closed.
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }

        requireView().findViewById<Button>(R.id.print_button)?.setOnClickListener {
            if (isOneClickSale) {
                Utils().saveEventAnalytics(
                    EventsFirebase.SUCCESS_PRINT_COBRO_EXACTO.value,
                    App.instance
                )
            } else {
                Utils().saveEventAnalytics(EventsFirebase.SUCCESS_PRINT.value, App.instance)
            }

            if (OnBoarding.onboard_sales_step.value!! == 6){
                OnBoarding.onboard_sales_step.value = 7
            }

            // Printing stays with the ViewModel; this fragment shows no result for it.
            viewModel.printTicket()
        }

        requireView().findViewById<FloatingActionButton>(R.id.ticket_fab)?.setOnClickListener {
            showBottomSheet()
        }
    }

    private fun fillAutocompleteEmail() {
        // Each call adds another observer on liveTrade, and each trade emission adds another
        // observer on that store's email list; all of them end with the view lifecycle.
        viewModel.liveTrade.observe(viewLifecycleOwner, Observer { trade ->
            trade?.let {
                val storeId = it.storeId
                viewModel.getLiveEmails(storeId)
                    .observe(viewLifecycleOwner, Observer { listEmails ->
                        listEmails?.let {
                            val arrayAdapter = ArrayAdapter<String>(
                                requireContext(),
                                R.layout.autocomplete_item,
                                it
                            )
                            // A fresh adapter replaces any earlier one, so suggestions always
                            // reflect the latest list emitted.
                            requireView().findViewById<AutoCompleteTextView>(R.id.receiver_edittext)?.setAdapter(arrayAdapter)
                        }
                    })
            }
        })
    }

    /**
     * Puts an empty adapter on the receiver field, so it offers no suggestions.
     */
    private fun emptyAutocompleteEmail() {
        val listEmails = emptyList<String>()
        requireView().findViewById<AutoCompleteTextView>(R.id.receiver_edittext)
            ?.let {
                val arrayAdapter = ArrayAdapter<String>(
                    requireContext(),
                    R.layout.autocomplete_item,
                    listEmails
                )
                it.setAdapter(arrayAdapter)
            }
    }

    override fun attachObservers() {

        viewModel.sale.observe(this, Observer {
            it?.run {
                // The shown total excludes the discount: a total of 100.0 with discountTotal 15.0
                // displays 85.0.
                val totalPurchase = total - discountTotal
                requireView().findViewById<TextView>(R.id.total_discount_textview)?.text =
                        it.discountTotal.discountToCurrency()
                requireView().findViewById<TextView>(R.id.total_textview)?.text =
                        totalPurchase.toCurrency()
            }
        })

        viewModel.cashChange.observe(this, Observer {
            requireView().findViewById<TextView>(R.id.change_textview)?.text = it?.toCurrency()
        })

        viewModel.paymentsSum.observe(this, Observer {
            requireView().findViewById<TextView>(R.id.paid_textview)?.text = it?.toCurrency()
        })

        viewModel.ticketSendSuccess.observe(this, Observer {
            displayMessage(getString(R.string.payment_ticket_sent_success))
        })

        viewModel.emailSavedToServerSuccess.observe(this, Observer {
            Timber.d("Email [$it] successfully stored in the server")
        })

        viewModel.emailSavedToServerErorr.observe(this, Observer {
            Timber.d(it)
        })

        viewModel.totalCommission.observe(this, Observer {
            it?.let { commission ->

                val clientPaid = viewModel.sale.value?.total
                val discount = viewModel.sale.value?.discountTotal ?: 0.0
                if (clientPaid != null) {
                    // This overwrites the total set by the sale observer, so whichever emits last
                    // decides the text: total 100.0, commission 3.5 and discount 15.0 show 88.5.
                    // No update happens while the sale is null.
                    val realTotalPaid = clientPaid + commission - discount
                    requireView().findViewById<TextView>(R.id.total_textview)?.text =
                            realTotalPaid.toCurrency()
                }
            }
        })

        // On phones, unless this is a payment sale, the folio and card details wait for a ticket
        // to emit.
        if (!AppPreferences.isTabletDevice()) {
            if (!isPaymentSale && !isPaymentSale) {
                viewModel.ticket.observe(this, Observer {
                    it?.run {
                        configureView(folio)
                    }
                })
            }

        }

        // For a payment sale there is no folio to show, and the card details come straight from
        // the sell response.
        if (isPaymentSale) {
            requireView().findViewById<TextView>(R.id.folio_text)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.folio_title)?.visibility = View.GONE

            configureView()
        }
    }

    private fun displayMessage(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    private fun trySendTicket() {

        var sendType = ""
        var destination = requireView().findViewById<AutoCompleteTextView>(R.id.receiver_edittext)?.text.toString()

        // An empty destination stops here before the send type is checked.
        if (destination.isEmpty()) {
            displayMessage(getString(R.string.payment_destination_required))
            return
        }

        val isEmailSend: Int? = requireView().findViewById<RadioGroup>(R.id.switch_container)?.checkedRadioButtonId
        val radioButtonIds: Int? = requireView().findViewById<RadioButton>(R.id.email_radio_button)?.id
        // Email mode needs a valid email; any other mode needs a valid phone and sends by SMS. For
        // example, "abc" in email mode shows the invalid-format message and sends nothing.
        if (isEmailSend == radioButtonIds) {

            if (!destination.isValidEmail()) {
                displayMessage(
                    getString(
                        R.string.form_email_invalid_format
                    )
                )
                return
            }
            sendType = "Email"
        } else {
            if (destination.isValidPhone()) {
                sendType = "SMS"
            } else {
                displayMessage(
                    getString(R.string.form_field_invalid)
                )
                return
            }
        }

        // The destination is read again from the field, falling back to "" if the view is missing.
        destination = requireView().findViewById<AutoCompleteTextView>(R.id.receiver_edittext)?.text?.toString() ?: ""
        // Only email destinations are saved for the trade's store, once, when a trade is
        // emitted. The send below does not wait for it.
        if (requireView().findViewById<RadioGroup>(R.id.switch_container)?.checkedRadioButtonId == requireView().findViewById<RadioButton>(R.id.email_radio_button)?.id) {
            // A one-shot observer removes itself on the first non-null trade, so the email is
            // saved once for that trade's store.
            viewModel.liveTrade.observe(viewLifecycleOwner, object : Observer<Trade> {
                override fun onChanged(trade: Trade?) {
                    trade?.let {
                        viewModel.liveTrade.removeObserver(this)
                        val storeId = it.storeId
                        viewModel.saveEmailLocalAndRemote(destination, storeId)
                    }
                }
            })
        }
        // The send starts immediately; the email save above may run later, or not at all if no
        // trade is emitted.
        viewModel.trySendTicket(destination, sendType)
    }

    override fun onClick(v: View?) {
        v?.let {
            // Only the email radio is registered with this listener, so it is the only branch; it
            // switches the field to email input and loads suggestions.
            when (it.id) {
                R.id.email_radio_button ->{
                    requireView().findViewById<TextView>(R.id.send_type_textview)?.text = getString(R.string.payment_complete_enter_email)
                    requireView().findViewById<AutoCompleteTextView>(R.id.receiver_edittext)?.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or InputType.TYPE_CLASS_TEXT);
                    fillAutocompleteEmail()
                }

            }

            // Every click handled here clears the receiver field, so text typed for the previous
            // mode does not carry over.
            requireView().findViewById<AutoCompleteTextView>(R.id.receiver_edittext)?.text?.clear()
        }
    }

    private fun showBottomSheet() {
        // The layout is inflated without a parent because the BottomSheetDialog hosts it.
        val view: View = layoutInflater.inflate(R.layout.bottom_sheet_ticket_card_dialog, null)
        val mBottomSheetDialog = BottomSheetDialog(requireContext())
        mBottomSheetDialog.setContentView(view)

        val emailEt = view.findViewById<EditText>(R.id.input_sheet_email)
        val sendTicketBtn = view.findViewById<Button>(R.id.send_ticket_btn)
        activity?.let {
            sendTicketBtn.background = ContextCompat.getDrawable(it,R.drawable.button_rounded_card_payment_mobile)
        }
        sendTicketBtn.setOnClickListener {
            // Only a non-empty check gates the send, which always goes as Email; on empty input
            // the dialog stays open.
            if (emailEt.text.toString().isNotEmpty()){
                viewModel.trySendTicket(emailEt.text.toString(), "Email")
                mBottomSheetDialog.dismiss()
            }
        }
        mBottomSheetDialog.show()
    }

}
