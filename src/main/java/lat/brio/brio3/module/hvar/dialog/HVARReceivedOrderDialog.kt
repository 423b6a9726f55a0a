/*
 * Shows a received HVAR order so the user can confirm what arrived, report it as not received, or
 * cancel. When the view model publishes the current store, the header is filled from
 * AppPreferences and the store name. The order's lines are then fetched, each line's
 * quantityRecive is preset to its ordered quantity, and the list, totals and buttons appear. The
 * user adjusts received quantities through the row callbacks or a number dialog capped at the
 * ordered quantity, and totals are recomputed after each change. Continue sends a CONFIRM order
 * built from lines with a positive received quantity; the hvarReceiverComplete result either
 * stores the new order state and opens the comments dialog, or restores the buttons and shows an
 * error.
 */
package lat.brio.brio3.module.hvar.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.android.synthetic.main.dialog_hvar_received_order.*
import lat.brio.brio3.R
import lat.brio.brio3.data.local.hvar.HVAROrderStatus
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.BaseDialogFragmentViewModel
import lat.brio.brio3.module.cashflow.utils.getDateOnly
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.ext.toast
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.hvar.adapter.HVARConfirmOrderDetailAdapter
import lat.brio.brio3.module.hvar.confirm.ConfirmHVARFragment
import lat.brio.brio3.module.hvar.utils.HVARHelper
import lat.brio.brio3.module.hvar.viewholder.HVARConfirmOrderDetailViewHolder
import lat.brio.brio3.module.hvar.viewmodel.HVARReceiverOrderDialogViewModel
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.utils.NumberSmallDevicesDialog
import lat.brio.core.widget.alertdialog.dialog
import lat.brio.core.widget.progress.LockScreenProgressDialog
import lat.brio.hvarcore.data.local.hvar.OrderDetailsSession

/**
 * Dialog fragment that also receives the quantity callbacks of the rows in its own adapter, which
 * it passes as this in initMembers.
 */
class HVARReceivedOrderDialog : BaseDialogFragmentViewModel(), HVARConfirmOrderDetailViewHolder.IConfirmProductOrderHvar {

    @Inject
    lateinit var serviceFactory: HVARReceiverOrderDialogViewModel.Factory

    /**
     * Stays null when initViewModel runs without a context; every use goes through ?. so calls
     * then do nothing, except the !! reads of the current store.
     */
    private var viewModel : HVARReceiverOrderDialogViewModel? = null


    /**
     * Lock-screen loader toggled by the isLoading observer; created in initMembers.
     */
    private lateinit var progress: LockScreenProgressDialog
    lateinit var listener : MutableLiveData<List<OrderDetailsSession>>
    private lateinit var adapter: HVARConfirmOrderDetailAdapter

    lateinit var viewModelFactory: ViewModelFactory


    companion object {
        const val TAG = "HVARReceivedOrderDialog"
        private val HVAR_ORDER = "HVAR_ORDER"
        private val BUSSINES_NAME = "BUSSINES_NAME"
        /**
         * Shared by all instances through the companion and replaced each time order details
         * arrive; being lateinit, reading it before the first load throws.
         */
        lateinit var  orderDetailProducts : List<OrderDetailsSession>


        fun newInstance() : HVARReceivedOrderDialog = HVARReceivedOrderDialog()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        title_textview.visibility = View.VISIBLE
        title_textview.text = activity?.getString(R.string.hvarhistorical_poup_tikect)

    }

    /**
     * AppPreferences.orderHVARCreated is read as epoch milliseconds and shown as a date and an
     * HH:mm time, and the order id also comes from AppPreferences. Needs a current store with a
     * non-null name or the !! throws; its only caller runs after a non-null Trade arrives.
     */
    private fun displayInventoryLogUnit() {

        val calendar = Calendar.getInstance()
        calendar.timeInMillis = AppPreferences.orderHVARCreated
        val dateDelivery = calendar.time
        var dateString = dateDelivery.getDateOnly()
        var hourString = dateDelivery.getDateOnly("HH:mm")

        hvar_order_detail_date.text = " $dateString"
        hvar_order_detail_hour.text = " $hourString hrs"
        hvar_order_bussines_name.text = " \"${viewModel?.currentStore?.value!!.name!!}\""
        hvar_order_detail_id.text = " ${AppPreferences.orderHVARId}"
    }

        /**
         * Builds the factory from the context and takes the view model scoped to this dialog;
         * without a context nothing is set.
         */
        override fun initViewModel() {
        context?.let {
            viewModelFactory = ViewModelFactory(it)
            viewModel = ViewModelProviders.of(this,
                viewModelFactory).get(HVARReceiverOrderDialogViewModel::class.java)
        }
        }

    override fun initMembers() {
        setResize(true)
        progress = LockScreenProgressDialog(requireContext())

        // The adapter gets this dialog as its row listener, so onIncrease, onDecrease and
        // onUpdateNumer land here.
        adapter = HVARConfirmOrderDetailAdapter(this)
        val linearLayoutManager = LinearLayoutManager(activity,
            LinearLayoutManager.VERTICAL, false)
        hvar_receiver_order_rv_products.layoutManager = linearLayoutManager
        hvar_receiver_order_rv_products.setHasFixedSize(true)
        hvar_receiver_order_rv_products.adapter = adapter


        // Buttons stay hidden until getOrderDetails delivers a list, so no action is possible
        // before the lines are shown.
        hideButtons()
    }

    /**
     * All three buttons route to onClick below.
     */
    override fun setupListeners() {
        hvar_receiver_order_cancel.setOnClickListener(this)
        hvar_receiver_order_not_received.setOnClickListener(this)
        hvar_receiver_order_continue.setOnClickListener(this)
    }

    /**
     * Registers nothing when viewModel is null.
     */
    override fun attachObservers() {
        // Each non-null store triggers a header refresh and a fresh details request; a null store
        // is ignored.
        viewModel?.currentStore?.observe(this, Observer {trade: Trade? ->
            trade?.let {
                displayInventoryLogUnit()
                getOrderDetails()
            }
        })


            viewModel?.isLoading?.observe(this, Observer {
                it?.let {
                    showLoader(progress, it)
                }
            })


        // A positive id means the confirmation was accepted: the id and CONFIRM_RECEIVED status
        // are saved to AppPreferences, the local transaction is updated, and the comments dialog
        // replaces this one. An id of 0 or less brings back all three buttons and an error dialog.
        viewModel?.hvarReceiverComplete?.observe(this, Observer {
            it?.let {orderId ->
                if(orderId > 0) {
                    AppPreferences.orderHVARId = orderId
                    AppPreferences.orderHVARStatus = HVAROrderStatus.HVAROrderStatusType.CONFIRM_RECEIVED.value
                    viewModel?.updateOrderHVARTransaction(HVAROrderStatus.HVAROrderStatusType.CONFIRM_RECEIVED.value)
                    showReceivedCommentsDialog(HVAROrderStatus.HVAROrderStatusType.CONFIRM_RECEIVED.value)
                } else {
                    showButtons()
                    // The tag check keeps a second error dialog from stacking on one already
                    // shown.
                    if(fragmentManager?.findFragmentByTag("MessageErrorDialog") == null) {
                        val messageError = MessageErrorDialog.newInstance("")
                        messageError.isCancelable = false
                        fragmentManager?.let { messageError.show(it, "MessageErrorDialog") }
                    }

                }
            }
        })

        // On a view model error only the cancel button returns; the other two keep their current
        // visibility.
        viewModel?.error?.observe(this, Observer {
            it?.let {
                hvar_receiver_order_cancel.visibility = View.VISIBLE
                if(fragmentManager?.findFragmentByTag("MessageErrorDialog") == null) {
                    var message = getString(R.string.hvar_dialog_error_server)
                    val messageError = MessageErrorDialog.newInstance(message)
                    messageError.isCancelable = false
                    fragmentManager?.let { messageError.show(it, "MessageErrorDialog") }
                }
            }
        })
    }



    /**
     * Cancel only closes; not received makes no server call here and goes straight to the comments
     * dialog with NOT_RECEIVED; continue asks for confirmation first.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id) {
            R.id.hvar_receiver_order_cancel -> {
                dismiss()
            }
            R.id.hvar_receiver_order_not_received -> {
                showReceivedCommentsDialog(HVAROrderStatus.HVAROrderStatusType.NOT_RECEIVED.value)
            }
            R.id.hvar_receiver_order_continue -> {
                showDialogConfirmOrderReceiver()
            }
        }
    }


    fun hideButtons() {
        hvar_receiver_order_cancel.visibility = View.GONE
        hvar_receiver_order_not_received.visibility = View.GONE
        hvar_receiver_order_continue.visibility = View.GONE
    }

    fun showButtons() {
        hvar_receiver_order_cancel.visibility = View.VISIBLE
        hvar_receiver_order_not_received.visibility = View.VISIBLE
        hvar_receiver_order_continue.visibility = View.VISIBLE
    }

    override fun getLayoutId(): Int = R.layout.dialog_hvar_received_order

    /**
     * The item is changed in place, its row refreshed through addOrUpdateItem, and totals
     * recomputed; position is not used.
     */
    override fun onIncrease(item: OrderDetailsSession, position: Int) {
        item.increase()
        adapter.addOrUpdateItem(item)
        updateTotalSale()
    }

    override fun onDecrease(item: OrderDetailsSession, position: Int) {
        item.decrease()
        adapter.addOrUpdateItem(item)
        updateTotalSale()
    }

    /**
     * Opens the number dialog instead of changing the item directly.
     */
    override fun onUpdateNumer(item: OrderDetailsSession, position: Int) {
        showCalculator(item)
    }



    /**
     * Sums each adapter line's getTotalAmount at its retail price (0.0 when priceRetail is null),
     * adds shipping from AppPreferences for the total label, and returns only the subtotal. For
     * example, lines totalling 100.0 with shipping 20 show 100.0, 20.0 and 120.0 and return 100.0,
     * which confirmOrderServer sends as totalAmount while shipping goes separately as
     * costShipping.
     */
    fun updateTotalSale(): Double {
        val subTotal = adapter.data.map {
            it.getTotalAmount(it.priceRetail?: 0.0)
        }.sum()

        var deliveryAmount = AppPreferences.orderHVARCostShipping
        subtotal_textview.text = subTotal.toCurrency()
        envio_textview.text = deliveryAmount.toDouble().toCurrency()
        total_textview.text = (subTotal + deliveryAmount.toDouble()).toCurrency()

        return subTotal
    }

    /**
     * getOrderDetails : Loads the products of the current order and fills the list with them
     */
    private fun getOrderDetails() {
        // The request is keyed by the current store and the order id saved in AppPreferences; a
        // null store or storeId throws.
        val data: HashMap<String, Any> = HashMap()
        data["storeId"] = viewModel?.currentStore?.value!!.storeId!!
        data["orderHVARId"] = AppPreferences.orderHVARId
        viewModel?.getOrderHVARDetails(data)?.observe(this, Observer {
            it?.let {list ->
               orderDetailProducts = list

                // Each line starts with quantityRecive equal to its ordered quantity, so by
                // default the whole order counts as received; the map changes the items in place
                // and returns the same objects.
                adapter.setData(orderDetailProducts.map {
                    it.quantityRecive = it.quantity
                    it
                }.toMutableList())
                updateTotalSale()
                // The buttons are shown only after a non-null list arrives.
                hvar_receiver_order_cancel.visibility = View.VISIBLE
                hvar_receiver_order_not_received.visibility = View.VISIBLE
                hvar_receiver_order_continue.visibility = View.VISIBLE
            }
        })
    }

    /**
     * showDialogConfirmOrderReceiver : This dialog asks for confirmation before confirming the received order
     */
    @SuppressLint("InflateParams")
    fun showDialogConfirmOrderReceiver() {
        val view = LayoutInflater.from(context).inflate(R.layout.content_receiver_confirm_dialog, null)
        val alertBuilder = activity?.dialog(func = {
            setTitle(getString(R.string.hvar_confirm_received_title_alert))
            setMessage(getString(R.string.hvar_confirm_received_body_alert))
        }, themeResId = R.style.DialogTheme)



        // Without an activity, alertBuilder is null and nothing is shown.
        alertBuilder?.apply {
            setView(view)
            view.findViewById<Button>(R.id.hvar_receiver_order_dialog_cancel).setOnClickListener {
                alertBuilder.dismiss()
            }

            // Buttons are hidden before sending; the result observers bring them back, all three
            // on a failed result and only cancel on an error.
            view.findViewById<Button>(R.id.hvar_receiver_order_dialog_confirm).setOnClickListener {
                alertBuilder.dismiss()
                hideButtons()
                confirmOrderServer()
            }

            show()
        }
    }

    /**
     * The new order gets orderHVARId 0 and points to the received order through orderRefId, using
     * the received quantities rather than the ordered ones.
     */
    fun confirmOrderServer() {
        val hvarHelper by lazy {
            HVARHelper()
        }


        val additionalInformation = ArrayList<OrderDetailsSession> ()
        val receivedProducts = ArrayList<OrderDetailsSession> ()

        var unitsHVAR = 0
        // map is used only for its side effects. Each line is cloned with quantity set to
        // quantityRecive, and only lines with a positive received amount are sent and counted;
        // lines received as 2.0 and 0.0 give one line and unitsHVAR 2, and toInt truncates
        // fractions.
        adapter.data.map {
            val item = it.clone()
            item.quantity = it.quantityRecive
            if(item.quantityRecive > 0) {
                receivedProducts.add(item)
                unitsHVAR += item.quantity.toInt()
            }
        }

        // Tablets are tagged Mobile and other devices POS.
        val orderHVARFrom = if(AppPreferences.isTabletDevice()) {
            "Mobile"
        } else {
            "POS"
        }

        // selectOrderTypeId
        val selectOrderTypeId = ConfirmHVARFragment.selectOrderTypeId()
        // This call also refreshes the total labels; its return value excludes shipping.
        val totalSale = updateTotalSale()
        val dateSendString = Date().formatDate("yyyy-MM-dd'T'HH:mm:ss'Z'")
        // Falls back to user id 0 when no profile is loaded.
        val clerkUserId = viewModel?.currentProfile?.value?.posUserId ?: 0
        val additionalInformationFees : Double? = 0.0

        // Build the object to send to the API
        val orderHVARSession = hvarHelper.buildOrderHVARObject(
            orderHVARId = 0,
            storeId = viewModel?.currentStore?.value!!.storeId!!,
            orderTypeId = selectOrderTypeId,
            statusId = HVAROrderStatus.HVAROrderStatusType.CONFIRM.value,
            orderRefId = AppPreferences!!.orderHVARId,
            totalAmount = totalSale,
            totalSaving = 0.0,
            totalProducts = unitsHVAR,
            costShipping = AppPreferences!!.orderHVARCostShipping.toDouble(),
            active = true,
            createAt = dateSendString,
            updatedAt = null,
            userId = clerkUserId,
            orderDetails = receivedProducts.toMutableList(),
            loyalty = additionalInformationFees,
            origin = orderHVARFrom,
            scheduledDelivery = AppPreferences!!.deliveryOrderDate
        )

         // The result comes back through the hvarReceiverComplete observer.
         viewModel?.confirmOrderHVARReceived(orderHVARSession!!)
    }

    /**
     * Null dates give an empty string; other dates are formatted with the default locale.
     */
    fun Date?.formatDate(format: String): String{
        return if(null == this){
            ""
        }else{
            SimpleDateFormat(format, Locale.getDefault()).format(this)
        }
    }

    /**
     * Shows the non-cancelable comments dialog with the given status under this dialog's TAG, then
     * dismisses this dialog; without a fragment manager nothing is shown but this dialog still
     * closes.
     */
    private fun showReceivedCommentsDialog(orderStatus: Int) {
        val fragmentTransaction = fragmentManager?.beginTransaction()
        val commentDialog = HVARReceivedCommentsDialog.newInstance(orderStatus)
        commentDialog.isCancelable = false
        fragmentTransaction?.let {
            commentDialog.show(it, HVARReceivedOrderDialog.TAG)
        }
        dismiss()
    }

    /**
     * The number dialog starts at the current received quantity and hides the decimal dot.
     */
    private fun showCalculator(item : OrderDetailsSession) {
        val numberDialog = NumberSmallDevicesDialog.newInstance(item.quantityRecive, false, getContext()?.getString(R.string.quantity) , 0)
        with(numberDialog) {
            showDot = false
            isCancelable = false
            listener = object : NumberSmallDevicesDialog.Listener {
                override fun enterCashAmountString(shortValue: String) {}
                // The entered value is truncated to a whole number and accepted only up to the
                // ordered quantity: with 5 ordered, entering 3 sets quantityRecive to 3.0 and
                // refreshes totals, while entering 6 shows a toast and leaves the item unchanged.
                override fun enterCashAmount(value: Double) {
                    if(value.toInt() <= item.quantity) {
                        item.quantityRecive = value.toInt().toDouble()
                        this@HVARReceivedOrderDialog.adapter.addOrUpdateItem(item)
                        this@HVARReceivedOrderDialog.updateTotalSale()
                    } else {
                        val receivedOrderDialog = this@HVARReceivedOrderDialog
                        receivedOrderDialog.toast(receivedOrderDialog.getString(R.string.hvar_message_cant_add_products))
                    }
                }
            }
        }
        fragmentManager?.let {
            numberDialog.show(it.beginTransaction(), "CashPaymentDialog")
        }

    }

    /**
     * The view model is cleared after the base class teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel?.clear()
    }

}
