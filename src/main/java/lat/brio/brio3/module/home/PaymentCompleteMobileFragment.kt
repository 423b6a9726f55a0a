/*
 * Shows the completed-payment summary from the activity-scoped PaymentViewModel's ticket and lets
 * the user email that ticket from a bottom sheet. The observer fills the folio, change, paid
 * amount, total and discount, with the paid amount recomputed from two of the ticket's strings.
 * Back and confirm both close the screen by clicking the host ShowDetailSaleActivity's
 * back_button, so the fragment depends on that host. initViewModel must run before the other
 * overrides, since they all read viewModel.
 */
package lat.brio.brio3.module.home

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import javax.inject.Inject
import lat.brio.brio3.R
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.ext.discountToCurrency
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.payment.PaymentViewModel

class PaymentCompleteMobileFragment : ViewModelFragment<PaymentViewModel>() {

    @Inject
    lateinit var paymentViewModelFactory: PaymentViewModel.Factory

    override fun initViewModel() {
        Injector.inject(this)
        // Scoping to the activity shares one PaymentViewModel, and so one ticket, with the
        // activity's other screens. The !! throws if the fragment is not attached.
        viewModel = ViewModelProviders.of(activity!!, paymentViewModelFactory)
            .get(getModelClass())
    }

    override fun getModelClass(): Class<PaymentViewModel> = PaymentViewModel::class.java

    override fun getLayoutId(): Int = R.layout.fragment_payment_complete_mobile

    override fun initMembers() {

    }

    override fun setupListeners() {
        // Clicks the activity's own back button instead of popping the fragment, so whatever
        // handling that button has also runs.
        view!!.findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            val activity = this.activity
            if(activity!=null) {
                (activity as ShowDetailSaleActivity).findViewById<LinearLayout>(R.id.back_button).performClick()
            }
        }
        view!!.findViewById<Button>(R.id.confirm_btn).setOnClickListener {
            val activity = this.activity
            if(activity!=null) {
                viewModel.sale
                (activity as ShowDetailSaleActivity).findViewById<LinearLayout>(R.id.back_button).performClick()
            }
        }
        view!!.findViewById<FloatingActionButton>(R.id.ticket_fab).setOnClickListener {
            showBottomSheet()
        }

    }

    override fun attachObservers() {
        // Stores this screen's index in the shared view model before observing the ticket.
        viewModel.actualView = 2
        viewModel.ticket.observe(this, Observer {
            if (null != it) {
                view!!.findViewById<TextView>(R.id.folio_text).text = it.folio
                view!!.findViewById<TextView>(R.id.change_text).text = it.cashChange
                view!!.findViewById<TextView>(R.id.payment_text).text =
                    (
                        it.total.replace("$", "").replace(",", "").toDouble() +
                                it.cashChange.replace("$", "").replace(",", "").toDouble()
                    ).toCurrency()
                view!!.findViewById<TextView>(R.id.total_text).text = it.total
                // A ticket without a sale shows a fixed zero discount.
                view!!.findViewById<TextView>(R.id.discount_text).text = it.sale?.let { s ->
                    s.discountTotal.discountToCurrency()
                } ?: "\$0.0"
            }
        })
    }

    private fun showBottomSheet(){
        // Inflated with a null parent because the BottomSheetDialog becomes the view's container.
        val view = layoutInflater.inflate(R.layout.bottom_sheet_ticket_card_dialog,null)
        val dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(view)
        val emailET =  view.findViewById<EditText>(R.id.email_et)
        val button = view.findViewById<Button>(R.id.send_ticket_btn)
        if(this.activity!=null) {
            button.background = ContextCompat.getDrawable(
                this.activity!!,
                R.drawable.button_rounded_press_no_border
            )
        }
        button.setOnClickListener{
            // An empty email sends nothing and leaves the sheet open. A non-empty one is sent with
            // the "Email" channel, and the sheet closes at once without waiting for the result.
            if(emailET.text.toString().isNotEmpty()) {
                viewModel.trySendTicket(emailET.text.toString(), "Email")
                dialog.dismiss()
            }
        }
        dialog.show()
    }

    companion object {
        const val TAG = "PaymentCompleteMobileFragment"
        fun newInstance() = PaymentCompleteMobileFragment()
    }

}
