/*
 * Shows one sales ticket in a dialog, built from a serialized TicketDetailReport that newInstance
 * stores in the fragment arguments. onViewCreated first wires the close, print and send buttons
 * and prepares the product list, then reads the report. It adds a product line for each
 * card-payment commission and fills the header, reference, totals and either the product list or
 * the service block. Print and send log an analytics event, call the optional Listener with an
 * empty string and dismiss. The total field is filled by convertCommissionToProducts, so that call
 * must come before displayTicketDetail reads it.
 */
package lat.brio.brio3.module.reports.tickets.dialog

import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.App
import lat.brio.brio3.R
import lat.brio.brio3.data.local.EventsFirebase
import lat.brio.brio3.data.local.report.TicketDetailReport
import lat.brio.brio3.module.ext.discountToCurrency
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.products.Utils
import lat.brio.brio3.module.reports.tickets.adapter.TicketProductsAdapter

class TicketDetailDialog : DialogFragment() {
    private lateinit var ticketDetail: TicketDetailReport
    private lateinit var productsAdapter: TicketProductsAdapter
    /**
     * Running sum of card-payment commissions. It starts at 0.0, is only ever added to, and is
     * added on top of the ticket amount in the displayed total.
     */
    private var total: Double = 0.0

    /**
     * Set by the caller after creating the dialog; while it is null, print and send still log
     * their event and dismiss.
     */
    var listener: Listener? = null

    override fun onStart() {
        super.onStart()
        // On phones the dialog takes 95% of the visible frame width (e.g. 1080 px becomes 1026 px)
        // with height wrapping content; tablets keep the default window size.
        if (!AppPreferences.isTabletDevice()) {
            dialog?.window?.apply {
                val displayRectangle = Rect()
                val window = decorView
                window.getWindowVisibleDisplayFrame(displayRectangle)
                val width = displayRectangle.width() * 0.95f
                setLayout(width.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        // A window feature must be requested before content is added, which is why this runs
        // before inflation; ColorDrawable(0) is fully transparent, so only the layout's own
        // background shows.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        return inflater.inflate(R.layout.dialog_ticket_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.close_imageview).setOnClickListener {
            dismiss()
        }
        // The safe call lets the layout omit this button; close_imageview and send_button are
        // dereferenced directly and must exist.
        requireView().findViewById<Button>(R.id.close_dialog)?.setOnClickListener {
            dismiss()
        }
        requireView().findViewById<Button>(R.id.print_button)?.setOnClickListener {
            Utils().saveEventAnalytics(
                EventsFirebase.ENTER_PRINT_TICKET.value,
                App.instance,
            )
            listener?.printTicket(EMPTY_STRING)
            dismiss()
        }
        requireView().findViewById<Button>(R.id.send_button).setOnClickListener {
            Utils().saveEventAnalytics(
                EventsFirebase.ENTER_SEND_TICKET.value,
                App.instance,
            )
            listener?.sendTicket(EMPTY_STRING)
            dismiss()
        }
        // Must run before the arguments are read, because displayTicketDetail calls setData on the
        // adapter this creates.
        setupRecyclerView()
        arguments?.let {
            // With no arguments nothing is filled in; if the key is absent or holds another type,
            // the cast throws.
            ticketDetail = it.getSerializable(TICKET_DETAIL) as TicketDetailReport
            val commissionProducts = convertCommissionToProducts(ticketDetail)
            displayTicketDetail(ticketDetail, commissionProducts)
        }
    }

    /**
     * Copies the ticket's products, treating null as an empty list, and appends one "COMISIÓN"
     * line per card payment whose commission is above zero, with quantity 1 and both amount and
     * unit price equal to the commission. Each such commission is also added to total. Example:
     * commissions 5.0, 0.0 and null give one extra 5.0 line and raise total by 5.0.
     */
    private fun convertCommissionToProducts(ticketDetail: TicketDetailReport): MutableList<TicketDetailReport.Product> {
        val commissionProducts = mutableListOf<TicketDetailReport.Product>()
        val mutableProducts = ticketDetail.products?.toMutableList() ?: mutableListOf()
        ticketDetail.cardPayments?.forEach { payment ->
            val commission = payment.transactionPaymentMethodCommission?.commission ?: 0.0
            if (commission > 0) {
                commissionProducts.add(
                    TicketDetailReport.Product(
                        amount = commission,
                        quantity = 1.0,
                        productId = 1,
                        measureUnit = EMPTY_STRING,
                        productName = "COMISIÓN",
                        unitPrice = commission,
                    ),
                )
                total += commission
            }
        }
        mutableProducts.addAll(commissionProducts)

        return mutableProducts
    }

    private fun setupRecyclerView() {
        productsAdapter = TicketProductsAdapter()
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.products_recyclerview).apply {
            this.layoutManager = layoutManager
            setHasFixedSize(true)
            // Divider drawn between rows in the vertical list.
            addItemDecoration(DividerItemDecoration(this@TicketDetailDialog.context, DividerItemDecoration.VERTICAL))
            adapter = productsAdapter
        }
    }

    private fun displayTicketDetail(ticketDetail: TicketDetailReport, productsNew: MutableList<TicketDetailReport.Product>) {
        requireView().findViewById<TextView>(R.id.store_name_textview).text =
            getString(R.string.payment_ticket_store_name, ticketDetail.storeName)
        requireView().findViewById<TextView>(R.id.folio_textview).text =
            getString(R.string.payment_ticket_folio, ticketDetail.folio)
        requireView().findViewById<TextView>(R.id.date_textview).text =
            getString(R.string.payment_ticket_date, ticketDetail.date)
        requireView().findViewById<TextView>(R.id.hour_textview).text =
            getString(R.string.payment_ticket_hour, ticketDetail.time)
        // Hidden when there is no authorization id; the text is still assigned below but stays out
        // of sight.
        if (ticketDetail.providerAuthorizationId == null) {
            requireView().findViewById<TextView>(
                R.id.provider_auth_id_textview,
            ).visibility = View.GONE
        }
        requireView().findViewById<TextView>(
            R.id.provider_auth_id_textview,
        ).text =
            getString(R.string.payment_ticket_provider_auth_id, ticketDetail.providerAuthorizationId)
        if (ticketDetail.reference == null) {
            requireView().findViewById<TextView>(R.id.reference_number_textview).visibility = View.GONE
        } else {
            // The formatted reference has every CHAR_ENTITY_SPACE sequence removed and is trimmed.
            // If it then contains "InternetBrio", it moves to the auxiliary view; otherwise it
            // goes in the usual reference view.
            val referenceWithoutEntity = getString(R.string.payment_ticket_reference, ticketDetail.reference)
                .replace(CHAR_ENTITY_SPACE, EMPTY_STRING)
                .trim()
            if (referenceWithoutEntity.contains("InternetBrio")) {
                requireView().findViewById<TextView>(R.id.reference_number_textview).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.reference_aux_textview).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.reference_aux_textview).text = referenceWithoutEntity
            } else {
                requireView().findViewById<TextView>(R.id.reference_aux_textview).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.reference_number_textview).text =
                    referenceWithoutEntity
            }
        }
        requireView().findViewById<TextView>(
            R.id.subtotal_textview,
        ).text = ticketDetail.totalAmount.toCurrency()
        // Tax is always shown as zero, independent of the ticket.
        requireView().findViewById<TextView>(R.id.iva_textview).text = 0.0.toCurrency()
        val totalPromotionDiscount = ticketDetail.totalPromotionDiscount ?: 0.0
        // Commissions plus amount minus promotion discount. Example: amount 100.0, discount 10.0
        // and commission 5.0 give 95.0, while the subtotal above shows 100.0 without the
        // commission.
        val totalTicket = total + (ticketDetail.totalAmount - totalPromotionDiscount)
        requireView().findViewById<TextView>(
            R.id.total_discount_textview,
        ).text = totalPromotionDiscount.discountToCurrency()
        requireView().findViewById<TextView>(
            R.id.total_textview,
        ).text = totalTicket.toCurrency()

        // Service tickets show only the service name; the commission lines are not listed there,
        // though they are still counted in the total.
        if (ticketDetail.isServiceType()) {
            requireView().findViewById<LinearLayout>(R.id.products_container).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.service_container).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.reference_textview).text = ticketDetail.serviceName
        } else {
            requireView().findViewById<LinearLayout>(R.id.products_container).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.service_container).visibility = View.GONE
            // Hands over the products including the appended commission lines.
            productsAdapter.setData(productsNew)
        }
    }

    companion object {
        const val TICKET_DETAIL = "ticket_detail"
        /**
         * Literal removed from the formatted reference text before it is shown.
         */
        const val CHAR_ENTITY_SPACE = " <br>"
        const val TAG = "TicketDetailDialog"
        const val EMPTY_STRING = ""

        /**
         * Stores the report under TICKET_DETAIL, the key onViewCreated reads it back from.
         */
        fun newInstance(ticketDetail: TicketDetailReport): TicketDetailDialog {
            val dialog = TicketDetailDialog()
            val bundle = Bundle()
            bundle.putSerializable(TICKET_DETAIL, ticketDetail)
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * This dialog always passes EMPTY_STRING to both callbacks and dismisses itself right after
     * calling them.
     */
    interface Listener {
        fun printTicket(ticket: String)
        fun sendTicket(ticket: String)
    }
}
