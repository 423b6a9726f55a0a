/*
 * Shows the finished-payment screen: it mirrors the total, paid amount and change from
 * PaymentServiceViewModel, and lets the user close the screen, print the ticket or send it. The
 * ticket can go by email or SMS, chosen in a radio group, or to an address typed in a bottom
 * sheet. The view model comes from the host activity's ViewModelProvider, so this fragment shares
 * one instance, and its LiveData state, with any other fragment of that activity that asks for the
 * same class. In email mode the receiver field suggests addresses saved for the current trade's
 * store, and sending in that mode also stores the typed address. setupListeners and
 * attachObservers both read viewModel, so initViewModel must have set it first.
 */
package lat.brio.brio3.module.service.payment

import android.app.Activity
import android.text.InputType
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton

import javax.inject.Inject

import lat.brio.brio3.R
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.ext.displayToast
import lat.brio.brio3.module.ext.toCurrency

import timber.log.Timber

class ServicePaymentCompleteFragment :
    ViewModelFragment<PaymentServiceViewModel>(),
    View.OnClickListener {

    @Inject
    lateinit var paymentViewModelFactory: PaymentServiceViewModel.Factory

    /**
     * Injection has to run before paymentViewModelFactory is read. activity!! throws when the
     * fragment is not attached.
     */
    override fun initViewModel() {
        Injector.inject(this)
        viewModel = ViewModelProviders
            .of(activity!!, paymentViewModelFactory)
            .get(PaymentServiceViewModel::class.java)
    }

    override fun initMembers() {}

    override fun getModelClass() = PaymentServiceViewModel::class.java

    override fun setupListeners() {
        // Only the email radio button is routed to onClick; no other view in this file registers
        // this fragment as its click listener.
        requireView().findViewById<RadioButton>(R.id.email_radio_button)?.setOnClickListener(this)

        val switchContainer = requireView().findViewById<RadioGroup>(R.id.switch_container)
        // If email is already checked when the view is built, no click will arrive, so the
        // suggestions are loaded here. A missing radio group yields null, which never equals the
        // button id.
        if (switchContainer?.checkedRadioButtonId == requireView().findViewById<RadioButton>(R.id.email_radio_button)?.id)
            fillAutocompleteEmail()

        requireView().findViewById<Button>(R.id.send_button)
            ?.setOnClickListener { trySendTicket() }

        // Both finish_button and back_btn report RESULT_OK to the caller before closing the host
        // activity.
        requireView().findViewById<Button>(R.id.finish_button).setOnClickListener {
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }

        requireView().findViewById<ImageView>(R.id.back_btn)?.setOnClickListener {
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }

        requireView().findViewById<Button>(R.id.print_button)?.setOnClickListener {
            viewModel.printTicket()
        }

        requireView().findViewById<FloatingActionButton>(R.id.ticket_fab)?.setOnClickListener {
            showBottomSheet()
        }
    }

    /**
     * Waits for a non-null trade, then observes that store's saved emails, and replaces the
     * receiver field's adapter with each list that is emitted.
     */
    private fun fillAutocompleteEmail() {
        // Both observers end with this fragment's view, and are added again on every call.
        viewModel.getLiveTrade().observe(viewLifecycleOwner, Observer { trade ->
            trade?.let {
                viewModel.getLiveEmails(it.storeId).observe(viewLifecycleOwner, Observer { emails ->
                    emails?.let {
                        val adapter: ArrayAdapter<String> =
                            ArrayAdapter<String>(
                                requireContext(),
                                R.layout.autocomplete_item,
                                emails
                            )
                        requireView().findViewById<AutoCompleteTextView>(R.id.receiver_edittext)
                            ?.setAdapter(adapter)
                    }
                })
            }
        })
    }

    /**
     * Installs an adapter over an empty list, which removes every suggestion from the receiver
     * field.
     */
    private fun emptyAutocompleteEmail() {
        val adapter: ArrayAdapter<String> =
            ArrayAdapter<String>(
                requireContext(),
                R.layout.autocomplete_item,
                emptyList<String>()
            )
        requireView().findViewById<AutoCompleteTextView>(R.id.receiver_edittext)
            ?.setAdapter(adapter)
    }

    /**
     * Null totals are skipped, while a null change or paid value sets the text to null, which
     * shows an empty field. Ticket success shows a toast on any emission. Email save results are
     * only logged.
     */
    override fun attachObservers() {
        viewModel.totalToPay.observe(this, Observer {
            it?.let {
                requireView().findViewById<TextView>(R.id.total_textview).text =
                    it.toCurrency()
            }
        })
        viewModel.cashChange.observe(this, Observer {
            requireView().findViewById<TextView>(R.id.change_textview).text = it?.toCurrency()
        })
        viewModel.paymentsSum.observe(this, Observer {
            requireView().findViewById<TextView>(R.id.paid_textview).text = it?.toCurrency()
        })
        viewModel.ticketSendSuccess.observe(this, Observer {
            displayToast(R.string.payment_ticket_sent_success)
        })
        viewModel.emailSavedToServerSuccess.observe(this, Observer {
            Timber.d("Email [${it}] successfully stored in the server")
        })
        viewModel.emailSavedToServerErorr.observe(this, Observer {
            Timber.d(it)
        })
    }

    private fun trySendTicket() {
        // An empty receiver blocks sending with a toast. The text is not checked for format in
        // either mode.
        if (requireView().findViewById<AutoCompleteTextView>(R.id.receiver_edittext).text.toString().isEmpty())
            displayToast(R.string.payment_destination_required)
        else {
            // The destination is passed to sendTicket as the literal "Email" or "SMS". Any state
            // other than the email button being checked counts as SMS.
            var destination: String =
                if (requireView().findViewById<RadioGroup>(R.id.switch_container)?.checkedRadioButtonId
                    == requireView().findViewById<RadioButton>(R.id.email_radio_button)?.id
                )
                    "Email"
                else
                    "SMS"

            // The same field holds either an email address or a phone number, depending on the
            // mode.
            var email: String = requireView().findViewById<AutoCompleteTextView>(R.id.receiver_edittext)?.text?.toString() ?: ""
            if (requireView().findViewById<RadioGroup>(R.id.switch_container)?.checkedRadioButtonId ==
                requireView().findViewById<RadioButton>(R.id.email_radio_button)?.id)
                // The address is saved only in email mode, once, when liveTrade emits a trade, which
                // can happen after sendTicket below has run.
                viewModel.getLiveTrade().let { liveTrade ->
                    liveTrade.observe(viewLifecycleOwner, object : Observer<Trade> {
                        override fun onChanged(trade: Trade?) {
                            trade?.let {
                                liveTrade.removeObserver(this)
                                viewModel.saveEmailLocalAndRemote(email, it.storeId)
                            }
                        }
                    })
                }

            // The send does not wait for the address to be saved.
            viewModel.sendTicket(email, destination)
        }
    }

    /**
     * Every click clears the receiver field. Only the email button also relabels the field,
     * switches the keyboard to email input and reloads the suggestions.
     */
    override fun onClick(v: View?) {
        v?.let {
            if (v.id == R.id.email_radio_button) {
                requireView().findViewById<TextView>(R.id.send_type_textview)?.text =
                    getString(R.string.payment_complete_enter_email)
                requireView().findViewById<AutoCompleteTextView>(R.id.receiver_edittext)?.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS

                fillAutocompleteEmail()
            }
            requireView().findViewById<AutoCompleteTextView>(R.id.receiver_edittext)?.text?.clear()
        }
    }

    // Show Bottom Sheet Dialog for send Tickets by Email
    private fun showBottomSheet() {
        // Initialize the bottom dialog layout
        val v = layoutInflater.inflate(R.layout.bottom_sheet_ticket_card_dialog, null)

        // Initialize the bottom dialog
        val mBottomSheetDialog = BottomSheetDialog(requireContext())

        // Set the custom view for bottom dialog
        mBottomSheetDialog.setContentView(v)

        val emailET: EditText = v.findViewById(R.id.email_edittext)
        val sendButton: Button = v.findViewById(R.id.send_ticket_btn)

        // The rounded background is applied only while the fragment is attached to an activity.
        activity?.let {
            sendButton.background = ContextCompat.getDrawable(it, R.drawable.button_rounded_press_no_border)
        }
        // An empty field is ignored and the sheet stays open. A typed address is sent as "Email"
        // and the sheet closes, but the address is not saved, unlike in trySendTicket.
        sendButton.setOnClickListener {
            if (emailET.text.toString().isNotEmpty()) {
                viewModel.sendTicket(emailET.text.toString(), "Email")
                mBottomSheetDialog.dismiss()
            }
        }

        // Show the bottom dialog
        mBottomSheetDialog.show()
    }

    override fun getLayoutId(): Int = R.layout.fragment_service_payment_complete

    companion object {
        /**
         * The factory takes no arguments, so the fragment needs no Bundle.
         */
        fun newInstance() = ServicePaymentCompleteFragment()
    }
}
