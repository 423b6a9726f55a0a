/*
 * Runs the order confirmation screen. It shows subtotal, savings, shipping, loyalty and total from
 * an activity-scoped view model. When the confirm box is checked, accept builds an order session
 * from the sale's products and free products and posts it to confirmOrderHVARData. The observer of
 * that data then chooses the path: editing, editing for notification type 2, a stock check, or a
 * direct confirm. When the stock check returns products it cannot supply, a dialog lists them and
 * its confirm calls updateQuantitiesAndConfirm. confirmOrderHVAR is set before any of these calls
 * so that the out-of-stock observer can read it afterwards.
 */
package lat.brio.brio3.module.hvar.confirm

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_hvar_confirm_request.view.*
import lat.brio.brio3.R
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.hvar.utils.HVARHelper
import lat.brio.brio3.module.hvar.utils.ORDER_HVAR_TYPE_ONLINE
import lat.brio.brio3.module.hvar.utils.ORDER_HVAR_TYPE_SUGGEST
import lat.brio.brio3.module.hvar.utils.ORDER_TYPE_ONLINE_ORDER
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.utils.AlertDialogCustomLayout
import lat.brio.core.widget.alertdialog.dialog
import lat.brio.core.widget.progress.LockScreenProgressDialog
import lat.brio.hvarcore.data.local.hvar.OrderDetailsSession

class ConfirmHVARFragment : ViewModelFragment<ConfirmHVARViewModel>() {
    companion object {
        private const val SALE_TYPE_KEY = "transaction_concept_key"
        private const val CONFIRM_HVAR_ORDER_CODE = 2
        /**
         * The quoted 'T' and 'Z' print as literal letters. formatDate uses the device's default
         * locale and time zone, so the Z is not an offset that is computed.
         */
        const val DATE_SERVICE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'"
        fun newInstance(saleType: Int): ConfirmHVARFragment =
            ConfirmHVARFragment().apply {
                arguments = Bundle().apply {
                    putInt(SALE_TYPE_KEY, saleType)
                }
            }

        /**
         * Maps the stored order type: a suggested order gives 2, an online order gives
         * ORDER_TYPE_ONLINE_ORDER, and any other value gives 0. The result becomes the session's
         * order type in tryConfirmHVAR.
         */
        fun selectOrderTypeId(): Int =
            if (AppPreferences.orderHVARType == ORDER_HVAR_TYPE_SUGGEST)
            { CONFIRM_HVAR_ORDER_CODE }
        else if (AppPreferences.orderHVARType == ORDER_HVAR_TYPE_ONLINE)
            { ORDER_TYPE_ONLINE_ORDER }
        else {
            0
        }

    }
    @Inject
    lateinit var confirmViewModelFactory: ConfirmHVARViewModel.Factory
    private lateinit var progress: LockScreenProgressDialog
    override fun getLayoutId(): Int
        = R.layout.fragment_hvar_confirm_request

    override fun getModelClass(): Class<ConfirmHVARViewModel>
        = ConfirmHVARViewModel::class.java

    override fun initMembers() {
        // A context is needed, so this must run while the fragment is attached. The isLoading
        // observer uses progress later.
        progress = LockScreenProgressDialog(context ?: return)
    }

    private var mLastClickTime: Long = 0

    override fun initViewModel() {
        // Injection must come first because the factory on the next line is filled by it.
        Injector.inject(this)
        // The view model is scoped to the activity, so other fragments of the same activity share
        // its LiveData. The !! throws if the fragment has no activity.
        viewModel = activity?.run() {
            ViewModelProviders.of(this, confirmViewModelFactory).get(ConfirmHVARViewModel::class.java)
        }!!
    }

    override fun setupListeners() {
        val orderHVARType = arguments?.getInt(SALE_TYPE_KEY)
        view!!.btn_cancel.setOnClickListener {
            activity?.finish()
        }
        // Only phones get this listener. On tablets the checkbox does not change the accept
        // button's state, but the click handler still reads the box.
        if (!AppPreferences.isTabletDevice()) {

            // Checking the box enables accept at full opacity. Unchecking disables it and dims it
            // to 0.7.
            view!!.check_confirm.setOnCheckedChangeListener { compoundButton, isChecked ->
                if (isChecked) {
                    view!!.btn_accept.isEnabled = isChecked
                    view!!.btn_accept.alpha = 1.0F

                }else {
                    view!!.btn_accept.isEnabled = isChecked
                    view!!.btn_accept.alpha = 0.7F

                }
            }
        }
        // clickEvent is a property that is set up when the fragment is constructed. It already
        // exists here even though it is declared further down.
        view!!.btn_accept.setOnClickListener(clickEvent)
    }
    private fun showDialogCheckConfirm() {
        context?.let {
            val dialog = dialog(it,  {
                setTitle(getString(R.string.hvar_confirm_title_alert))
                setMessage(getString(R.string.hvar_confirm_check_warning))
                // The agree button has no action of its own. The dialog only warns that the box
                // must be checked.
                onPositiveButton(getString(R.string.hvar_confirm_button_agreed)) {

                }
            }, R.style.DialogTheme)
            dialog?.show()
        }
    }
    // Ignores repeated taps within one second
    private val clickEvent = View.OnClickListener {
        // elapsedRealtime counts from boot. For example, a tap at 5,000 ms followed by one at
        // 5,800 ms gives 800. That is not over 1,000, so the second tap is ignored.
        if ((SystemClock.elapsedRealtime() - mLastClickTime) > 1000) {
            val check = view!!.check_confirm.isChecked
            if (check) {
                tryConfirmHVAR()
            }else {
                showDialogCheckConfirm()
            }
            // Only taps that are handled reset the timestamp, so the one-second window counts from
            // the last handled tap.
            mLastClickTime = SystemClock.elapsedRealtime()
        }
    }
    override fun attachObservers() {
        // Each new sale refreshes the subtotal and savings and recomputes the total. It also asks
        // for the loyalty amount based on the wholesale total and fills the ticket info.
        viewModel.saleHVAR.observe(this, Observer {
            it?.apply {
                view!!.subtotal_textview?.text = priceWholeSaleTotal.toCurrency()
                view!!.saving_textview?.text  = this.totalSaving.toCurrency()
                updateTotal()
                viewModel.getLoyaltyAmount(this.priceWholeSaleTotal.toDouble())
                viewModel.fillTicketHVARInfo()
            }
        })
        viewModel.remaining.observe(this, Observer{
            if (it == null)
                return@Observer
        })

        viewModel.cashChange.observe(this, Observer{
                // cashChange only acts as a trigger. The shipping text comes from orderHVARData,
                // not from the emitted value.
                view!!.shipping_textview?.text = viewModel.orderHVARData.value?.costShipping?.toCurrency()
        })
        viewModel.confirmOrderHVARData.observe(this, Observer {sessionOrder ->
            sessionOrder ?: return@Observer
            // The session is stored before routing. The outOfStock observer needs it to look up
            // nicknames and to confirm again.
            viewModel.confirmOrderHVAR = sessionOrder
            if (viewModel.isOrderHVAREdit) {
                // An edit with notification type 2 goes to editOrderNotification, and any other
                // edit goes to editOrder. A new order is checked for stock only when validateStock
                // is on.
                if (AppPreferences.orderHVARTypeNotification == 2)
                {
                    viewModel.editOrderNotification(sessionOrder)
                }
                else {
                    viewModel.editOrder(sessionOrder)
                }
            }
            else {
                if (AppPreferences.validateStock) {
                    viewModel.checkAvailability(sessionOrder)
                }
                else
                    viewModel.confirmOrderHVAR(sessionOrder)
            }
        })
        // Products without stock are named after their order detail and shown for confirmation
        viewModel.outOfStock.observe(this, Observer { outStockList->
            val validProduct = outStockList.filter { it.productId != 0 }
            // Names are written into the list items in place. Entries with productId 0 are
            // skipped. An entry with no matching order detail gets an empty name.
            for(product in validProduct) {
                val orderDetail = viewModel.confirmOrderHVAR?.orderDetails?.firstOrNull { it.productId == product.productId }
                val productName = orderDetail?.nickName ?: ""
                product.name = productName
            }
            // If the list is empty or every entry has productId 0, the stored session is confirmed
            // without a dialog. Otherwise the dialog receives the whole list, including any
            // entries with id 0.
            if (validProduct.isEmpty()) {
                viewModel.confirmOrderHVAR?.run {
                    viewModel.confirmOrderHVAR(this)
                }
            }else {
                val dialogLayout = AlertDialogCustomLayout()
                context?.run {
                    dialogLayout.createDialog(AlertDialogCustomLayout.TypeCustomAlert.STOCK, this, null, null,outStockList)
                }
                // The callback is attached after the dialog is created but before it is shown.
                dialogLayout.setInterface(object: AlertDialogCustomLayout.IConfirmUnavailability {
                    override fun onConfirm() {
                        viewModel.updateQuantitiesAndConfirm(outStockList)
                    }

                })
                dialogLayout.dialog?.show()
            }

        })
        viewModel.error.observe(this, Observer {
            it ?: return@Observer
            if(AppPreferences.isTabletDevice()) {
                // Looking up the tag keeps a second error dialog from stacking on one that is
                // open. Making it non-cancelable means the user has to act on it.
                if (fragmentManager?.findFragmentByTag("MessageErrorDialog") == null) {
                    val messageErrorDialog = MessageErrorDialog.newInstance(it)
                    messageErrorDialog.isCancelable = false
                    fragmentManager?.apply {
                        messageErrorDialog.show(this, "MessageErrorDialog")
                    }
                }
            } else {
                activity?.let { it1 ->
                    val dialogLayout = AlertDialogCustomLayout()
                    // On phones the error message goes into the custom error dialog instead.
                    dialogLayout.createDialog(AlertDialogCustomLayout.TypeCustomAlert.ERROR, it1, it.message).show()
                }
            }

        })
        viewModel.propertiesHVARStoreData.observe(this, Observer {
            // Properties with a null or zero id are ignored and leave the text unchanged.
            if (it?.storePropertiesId == null ||
                 it?.storePropertiesId == 0) { return@Observer }

            // The suggested type uses the suggested delivery time. Every other type uses the
            // online time. A missing time shows as 0.
            if (AppPreferences.orderHVARType == ORDER_HVAR_TYPE_SUGGEST) {
                view!!.send_type_hvar_textview?.text =
                    getString(R.string.hvar_confirm_request_content,
                              it?.timeDeliverySuggested?.toInt() ?: 0)
            }
            else {
                view!!.send_type_hvar_textview?.text =
                    getString(R.string.hvar_confirm_request_content,
                        it?.timeDeliveryOnLine?.toInt() ?: 0)
            }
        })
        viewModel.isLoading.observe(this, Observer {loading->
            loading ?: return@Observer

            if (loading) {
                // The check avoids calling show on a dialog that is already visible. Dismiss is
                // called on every false.
                if (!progress.isShowing) progress.show()
            } else {
                progress.dismiss()
            }
        })

        viewModel.loyalty.observe(this, Observer {
            it ?: return@Observer
            val valueLoyaltyObtained = it.toDouble()
            // The arrival of a loyalty value only triggers a refresh. updateTotal reads loyalty
            // from orderHVARData, not from this value.
            updateTotal()

        })
    }

    private fun tryConfirmHVAR() {
        // The helper is created the first time it is used inside this call.
        val hvarHelper by lazy { HVARHelper() }
        // Id 0 is passed as the id for every order detail and for the session itself.
        val idTmp = 0
        val hasProducts = viewModel.saleHVAR.value?.hasProducts()
        // A missing sale or a missing hasProducts result throws. When the sale has no products,
        // nothing is posted.
        if (hasProducts == null){
            throw NullPointerException()
        }
        if (hasProducts) {
            val saleHVAR = viewModel.saleHVAR.value
            val orderHVAR = viewModel.orderHVARData.value
            val products = saleHVAR?.saleHVARProducts
            // This runs on the sale before its free products are read on the next line.
            viewModel.saleHVAR.value!!.setMixComboGiftProducts()
            val freeProducts = saleHVAR?.getFreeProducts()
            val orderDetailList = mutableListOf<OrderDetailsSession>()
            val totalAmount = saleHVAR?.total
            val totalDiscount = saleHVAR?.totalSaving
            // Each product adds its quantity plus its gift quantity. For example, 3 with 1 gift
            // and 2 with 0 gifts give 6 pieces.
            val totalPieces = saleHVAR?.getProducts()?.run{
                var totalQuantity = 0
                for (entity in this) {
                    val total = entity.quantity.toInt()
                    val totalGift = entity.quantityGift.toInt()
                    totalQuantity += (total + totalGift)
                }

                totalQuantity
            }
            val costShipping = orderHVAR?.costShipping
            val currentDeliveryDate = formatDate(Date(), DATE_SERVICE_FORMAT)
            // An edit keeps the id of the order being edited, and a new order uses 0.
            val idOrderHVAR =   if (viewModel.isOrderHVAREdit) viewModel.order_edit_id else 0
            products?.run {
                for ((_, productEntry) in this)
                    // A product with saleType other than 1 gets a new detail built from
                    // productHVAR, and it is skipped when productHVAR is null. A product with
                    // saleType 1 reuses its existing orderDetails object, which is changed in
                    // place.
                    if (productEntry.product.saleType != 1) {
                        val product = productEntry.product.productHVAR
                        if (product != null) {
                            val oderDetail = hvarHelper.buildOrderDetailObject(
                                idTmp,
                                product.nickName,
                                idOrderHVAR,
                                product.productGlobalId,
                                product,
                                productEntry.product.storeId,
                                productEntry.quantity,
                                productEntry.priceWholeSaleAndDiscount,
                                null,
                                productEntry.getSubTotal(productEntry)
                            )
                            orderDetailList.add(oderDetail)
                        }

                    }
                    else {
                        productEntry.product.orderDetails?.apply {
                            this.quantity = productEntry.quantity
                            this.id = idTmp
                            // The reused detail gets the current quantity and price, id 0 and no
                            // presentation type. It is skipped when orderDetails is null.
                            this.presentationTypeId = null
                            this.priceRetail = productEntry.priceWholeSaleAndDiscount
                        }?.let { orderDetailList.add(it) }
                    }

            }
            // Free products go in with a subtotal of 0.0 and keep their product's presentation
            // type.
            freeProducts?.run {
                for (entity in this) {
                    val orderDetail = hvarHelper.buildOrderDetailObject(
                        idTmp,
                        entity.product.product?.nickName,
                        idOrderHVAR,
                        entity.product.product?.productGlobalId,
                        entity.product.product,
                        entity.product.storeId,
                        entity.product.quantity,
                        entity.priceWholeSaleAndDiscount,
                        entity.product.product?.presentationTypeId,
                        0.0
                    )
                    orderDetailList.add(orderDetail)
                }
            }
            val orderType = selectOrderTypeId()
            // Loyalty falls back to 0.0 and origin falls back to "Tablet" when the order data
            // lacks them.
            val session = hvarHelper.buildOrderHVARObject(
                                    idTmp,
                                    orderHVAR?.storeId,
                                    orderType,
                                    1,
                                    idOrderHVAR,
                                    totalAmount,
                                    totalDiscount,
                                    totalPieces,
                                    costShipping,
                                    true,
                                    currentDeliveryDate,
                                    null,
                                    orderHVAR?.userId,
                                    orderDetailList,
                                    orderHVAR?.totalLoyalty ?: 0.0,
                                    orderHVAR?.origin ?: "Tablet",
                                    orderHVAR?.scheduledDelivery)
            // postValue hands the session over asynchronously on the main thread. The
            // confirmOrderHVARData observer then decides whether to edit, check stock or confirm.
            viewModel.confirmOrderHVARData.postValue(session)
        }
    }
    /**
     * A null date gives an empty string. A new formatter is created for each call.
     */
    fun formatDate(date: Date?, format: String): String {
        if (date == null) return ""
        val formatter = SimpleDateFormat(format, Locale.getDefault())
        return formatter.format(date)
    }
    /**
     * The total is wholesale total plus shipping minus loyalty, with missing values counted as 0.
     * For example, 100 + 15 − 10 gives 105.
     */
    private fun updateTotal() {
        val costShipping = viewModel.orderHVARData.value?.costShipping ?: 0.0
        val loyalty = viewModel.orderHVARData.value?.totalLoyalty ?: 0.0
        val total = viewModel.saleHVAR.value?.priceWholeSaleTotal ?: 0.0
        var prefix = ""

        // Only a positive loyalty gets a leading minus sign. A loyalty of zero shows without a
        // sign.
        if (loyalty > 0.0) {
            prefix = "${prefix}-"
        }

        val textLoyalty = "${prefix}${loyalty.toCurrency()}"
        view!!.loyalty_textview?.text = textLoyalty

        view!!.total_textview?.text = (total + costShipping - loyalty).toCurrency()
    }

}
