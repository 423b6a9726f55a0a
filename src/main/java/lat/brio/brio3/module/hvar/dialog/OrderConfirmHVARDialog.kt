/*
 * Shows a confirmation dialog for an HVAR order, builds the order from the sale and prior order
 * data held by the activity-scoped ConfirmHVARViewModel, and sends it. newInstance puts the sale
 * type in arguments and the listener, sale and order data in plain fields, which attachObservers
 * hands to the view model. When the checkbox is checked, Accept runs tryConfirmHVAR, which posts
 * the built order to confirmOrderHVARData. The observer of that value then picks editing, editing
 * with notification, or a new confirmation. The view model's isLoading, error and confirmComplete
 * values drive the progress dialog, the error messages and the closing of this dialog.
 */
package lat.brio.brio3.module.hvar.dialog

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import lat.brio.brio3.R
import lat.brio.brio3.data.local.hvar.HVARStoreProperties
import lat.brio.brio3.data.local.hvar.SalesHVARModel
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.BaseDialogFragmentAndroidOViewModel
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.hvar.confirm.ConfirmHVARFragment
import lat.brio.brio3.module.hvar.confirm.ConfirmHVARViewModel
import lat.brio.brio3.module.hvar.utils.HVARHelper
import lat.brio.brio3.module.hvar.utils.ORDER_HVAR_TYPE_SUGGEST
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.utils.AlertDialogCustomLayout
import lat.brio.brio3.utils.ConfirmDialogListener
import lat.brio.core.widget.alertdialog.dialog
import lat.brio.core.widget.progress.LockScreenProgressDialog
import lat.brio.hvarcore.data.local.hvar.OrderDetailsSession
import lat.brio.hvarcore.data.local.hvar.OrderHVARSession

class OrderConfirmHVARDialog : BaseDialogFragmentAndroidOViewModel() {

    /**
     * Filled by Injector.inject in initViewModel; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var confirmViewModelFactory: ConfirmHVARViewModel.Factory

    /**
     * Assigned only in initMembers, and only when a context is attached; the observers that show
     * or dismiss it depend on that.
     */
    private lateinit var progress: LockScreenProgressDialog

    /**
     * Stays null if no activity is attached when initViewModel runs.
     */
    private var viewModel: ConfirmHVARViewModel? = null

    /**
     * Set only through newInstance and passed to the view model in attachObservers; a recreated
     * instance leaves it null.
     */
    var saleHVAR: SalesHVARModel.SalesHVAREntity? = null

    lateinit var orderHVARData: OrderHVARSession

    lateinit var listener: ConfirmDialogListener
    /**
     * Overwritten from the arguments in setupListeners; keeps PRODUCT_SALE only when there are no
     * arguments.
     */
    private var saleType = ConfirmHVARViewModel.PRODUCT_SALE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun initViewModel() {
        Injector.inject(this)
        activity?.let {
            // Scoping to the activity lets other fragments of that activity share this instance
            // and its values. This is why old values are cleared on cancel and on completion.
            viewModel = ViewModelProviders.of(it, confirmViewModelFactory).get(ConfirmHVARViewModel::class.java)
        }
    }

    override fun setupListeners() {
        arguments?.let {
            // getInt yields 0 when arguments exist but lack the key.
            saleType = it.getInt(SALE_TYPE_KEY)
        }
        requireView().findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            // The view model is scoped to the activity and keeps its last error and order. Clearing
            // them here stops the next dialog's observers from receiving a stale exception, or
            // sending the stale order again, at once.
            viewModel?.error?.value = null
            viewModel?.confirmOrderHVARData?.value = null
            dialog?.dismiss()
        }
        // On phones the checkbox also enables Accept and restores its opacity. On tablets the
        // button keeps its state, and the check in the Accept handler is the only gate.
        if (!AppPreferences.isTabletDevice) {
            requireView().findViewById<CheckBox>(R.id.check_confirm).setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    // A checked box gives full opacity and an unchecked one 0.7, so the disabled
                    // button still shows but looks faded.
                    requireView().findViewById<Button>(R.id.btn_accept).isEnabled = isChecked
                    requireView().findViewById<Button>(R.id.btn_accept).alpha = 1f
                } else {
                    requireView().findViewById<Button>(R.id.btn_accept).isEnabled = isChecked
                    requireView().findViewById<Button>(R.id.btn_accept).alpha = 0.7f
                }
            }
        }
        // An unchecked box shows a warning instead of sending, so no order is built without the
        // confirmation.
        requireView().findViewById<Button>(R.id.btn_accept).setOnClickListener {
            val check = requireView().findViewById<CheckBox>(R.id.check_confirm)
            if (check.isChecked) {
                tryConfirmHVAR()
            } else {
                showDialogCheckConfirm()
            }
        }
    }

    override fun attachObservers() {
        saleHVAR?.let {
            viewModel?.setSale(it)
        }
        // The isInitialized guard covers an instance built without newInstance, where this field
        // was never assigned.
        if (::orderHVARData.isInitialized) viewModel?.setOrderHVARData(orderHVARData)
        // Null values, such as those written when the dialog is cancelled or completes, are
        // skipped. For example, isOrderHVAREdit true with order_edit_id 5 and notification type 2
        // calls editOrderNotification. An order_edit_id of 0 sends a new confirmation even in edit
        // mode.
        viewModel?.confirmOrderHVARData!!.observe(this, Observer<OrderHVARSession?> {
            viewModel?.confirmOrderHVAR = it ?: return@Observer
            if (viewModel?.isOrderHVAREdit == true && (viewModel?.order_edit_id ?: 0) > 0) {
                if (AppPreferences.orderHVARTypeNotification == 2) {
                    viewModel?.editOrderNotification(it)
                } else {
                    viewModel?.editOrder(it)
                }
            } else {
                viewModel?.confirmOrderHVAR(it)
            }
        })
        // Errors are shown only while Accept is enabled, which on phones means the checkbox is
        // checked. On tablets the tag lookup keeps a second MessageErrorDialog from stacking, and
        // that dialog cannot be cancelled. The progress dialog is dismissed here only in the phone
        // branch.
        viewModel?.error?.observe(this, Observer<Throwable?> {
            it?.let { exception ->
                if (requireView().findViewById<Button>(R.id.btn_accept).isEnabled) {
                    if (AppPreferences.isTabletDevice) {
                        if (fragmentManager?.findFragmentByTag("MessageErrorDialog") == null) {
                            MessageErrorDialog.newInstance(exception).apply {
                                isCancelable = false
                                this@OrderConfirmHVARDialog.fragmentManager?.let { show(it, "MessageErrorDialog") }
                            }
                        }
                    } else {
                        activity?.let {
                            AlertDialogCustomLayout().createDialog(AlertDialogCustomLayout.TypeCustomAlert.ERROR, it, exception.message).show()
                        }
                        if (progress.isShowing) {
                            progress.dismiss()
                        }
                    }
                }
            }
        })
        viewModel
                ?.propertiesHVARStoreData!!.observe(this, Observer<HVARStoreProperties?> {
                    // A null or 0 storePropertiesId leaves the text as the layout has it.
                    // Otherwise the suggested order type shows timeDeliverySuggested and any other
                    // type shows timeDeliveryOnLine, each made whole with toInt, with null shown
                    // as 0.
                    if (it?.storePropertiesId != null && it?.storePropertiesId != 0) {
                        if (AppPreferences.orderHVARType == ORDER_HVAR_TYPE_SUGGEST) {
                            requireView().findViewById<TextView>(R.id.send_type_hvar_textview)?.text = getString(R.string.hvar_confirm_request_content, it?.timeDeliverySuggested?.toInt() ?: 0)
                        } else {
                            requireView().findViewById<TextView>(R.id.send_type_hvar_textview)?.text = getString(R.string.hvar_confirm_request_content, it?.timeDeliveryOnLine?.toInt() ?: 0)
                        }
                    }
                })
        // Null is ignored. True shows the lock-screen progress only if it is not already showing;
        // false dismisses it.
        viewModel?.isLoading!!.observe(this, Observer<Boolean?> {
            it?.let {
                if (it) {
                    if (!progress.isShowing) {
                        progress.show()
                    }
                } else {
                    progress.dismiss()
                }
            }
        })
        // The null check keeps the clearing below from firing this observer again. The listener is
        // notified only when newInstance assigned it.
        viewModel?.confirmComplete!!.observe(this, Observer<Unit?> {
            it ?: return@Observer
            if (::listener.isInitialized) listener.confirmDialog()
            dialog?.dismiss()
            // Loading is reset after completion so the shared view model does not report a send
            // still in progress. The completion and the sent order are cleared too, so a dialog
            // opened later in this activity neither closes at once nor sends that order again.
            viewModel?.isLoading?.value = false
            viewModel?.confirmComplete?.value = null
            viewModel?.confirmOrderHVARData?.value = null
        })
    }

    override fun initMembers() {
        // With no context, progress stays unassigned.
        context?.let { progress = LockScreenProgressDialog(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    private fun tryConfirmHVAR() {
        // The helper is created on first use within a single call and is not kept between calls.
        val hvarHelper: HVARHelper by lazy { HVARHelper() }

        // A sale without products posts nothing, so pressing Accept does nothing visible.
        if (viewModel?.saleHVAR!!.value?.hasProducts()!!) {
            val s = viewModel?.saleHVAR!!.value
            val saleProducts = s?.saleHVARProducts
            val listOrderDetails = mutableListOf<OrderDetailsSession>()

            val total = s?.total
            val totalSave = s?.totalSaving
            // Counts ordered plus gift units, each made whole with toInt. For example, quantities
            // 2 and 3 with gifts 1 and 0 give 6.
            val oItems = s?.getProducts()?.let { products ->
                var totalItems = 0
                for (product in products) {
                    totalItems += product.quantity.toInt() + product.quantityGift.toInt()
                }
                return@let totalItems
            }
            /*
            Order HVAR
             */
            val priorOrderHVARSession = viewModel?.orderHVARData!!.value
            val deliveryCosts = priorOrderHVARSession?.costShipping
            // The current time is formatted in the device's default time zone. The trailing 'Z' in
            // the pattern is literal text.
            val priorDeliveryDate = formatDate(Date(), DATE_SERVICE_FORMAT)
            val orderHVARId = priorOrderHVARSession?.orderHVARId
            saleProducts?.let { p ->
                for (orderItem in p) {
                    // Sale type 1 reuses the product's own orderDetails object, changing it in
                    // place and resetting its id to 0. Type 2 builds a detail named after the
                    // product's nickName. Type 3 uses the offer description and allows a null
                    // productHVAR. Any other type, or an item without the object its branch needs,
                    // adds no detail.
                    when (orderItem.value.product.saleType) {
                        1 -> {
                            orderItem.value.product.orderDetails?.let { orderDetails ->
                                orderDetails.apply {
                                    quantity = orderItem.value.quantity
                                    id = 0
                                    presentationTypeId = null
                                    priceRetail = orderItem.value.priceWholeSaleAndDiscount
                                }
                                listOrderDetails.add(orderDetails)
                            }
                        }
                        2 -> {
                            orderItem.value.product.productHVAR?.let { productHVAR ->
                                listOrderDetails.add(hvarHelper.buildOrderDetailObject(
                                        orderDetailHVARId = 0,
                                        productName = productHVAR.nickName,
                                        orderHVARId = orderHVARId,
                                        productHVARId = productHVAR.productGlobalId,
                                        productHVAR = productHVAR,
                                        storeId = orderItem.value.product.storeId,
                                        quantity = orderItem.value.quantity,
                                        priceRetail = orderItem.value.priceWholeSaleAndDiscount,
                                        presentationTypeId = null,
                                        totalPrice = orderItem.value.getSubTotal(orderItem.value)
                                ))
                            }
                        }
                        3 -> {
                            orderItem.value.product.offer?.let { offer ->
                                val productHVAR = orderItem.value.product.productHVAR
                                listOrderDetails.add(hvarHelper.buildOrderDetailObject(
                                        orderDetailHVARId = 0,
                                        productName = offer.description,
                                        orderHVARId = orderHVARId,
                                        productHVARId = productHVAR?.productGlobalId,
                                        productHVAR = productHVAR,
                                        storeId = orderItem.value.product.storeId,
                                        quantity = orderItem.value.quantity,
                                        priceRetail = orderItem.value.priceWholeSaleAndDiscount,
                                        presentationTypeId = null,
                                        totalPrice = orderItem.value.getSubTotal(orderItem.value)
                                ))
                            }
                        }
                    }
                }

            }
            // The new order always has id 0 and status 1. The order type comes from
            // ConfirmHVARFragment.selectOrderTypeId(). Missing loyalty becomes 0.0 and a missing
            // origin becomes an empty string.
            val orderHVAR = hvarHelper.buildOrderHVARObject(
                    orderHVARId = 0,
                    storeId = priorOrderHVARSession?.storeId,
                    orderTypeId = ConfirmHVARFragment.selectOrderTypeId(),
                    statusId = 1,
                    orderRefId = orderHVARId,
                    totalAmount = total,
                    totalSaving = totalSave,
                    totalProducts = oItems,
                    costShipping = deliveryCosts,
                    active = true,
                    createAt = priorDeliveryDate,
                    updatedAt = null,
                    userId = priorOrderHVARSession?.userId,
                    orderDetails = listOrderDetails,
                    loyalty = priorOrderHVARSession?.totalLoyalty ?: 0.0,
                    origin = priorOrderHVARSession?.origin ?: "",
                    scheduledDelivery = priorOrderHVARSession?.scheduledDelivery
            )
            // postValue hands the order to the main thread later. The confirmOrderHVARData
            // observer in attachObservers then decides how it is sent.
            viewModel?.confirmOrderHVARData!!.postValue(orderHVAR)
        }
    }

    /**
     * A null date gives an empty string. A new SimpleDateFormat is built on each call because that
     * class is not thread-safe to share.
     */
    fun formatDate(date: Date?, format: String): String {
        if (date == null) return ""
        val simpledateformat = SimpleDateFormat(format, Locale.getDefault())
        return simpledateformat.format(date)
    }


    /**
     * The warning's only button just closes it and leaves the checkbox as it was.
     */
    private fun showDialogCheckConfirm() {
        context?.let { ctx ->
            dialog(ctx, {
                setTitle(getString(R.string.hvar_confirm_title_alert))
                setMessage(getString(R.string.hvar_confirm_check_warning))
                onPositiveButton(getString(R.string.hvar_confirm_button_agreed)) {

                }
            }, R.style.DialogTheme)?.show()
        }
    }


    /**
     * This layout must contain btn_cancel, btn_accept and check_confirm, which are found with
     * requireView and would throw if absent.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_hvar_confirm_request
    }


    companion object {
        const val TAG = "OrderConfirmHVARDialog"
        const val DATE_SERVICE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'"
        const val SALE_TYPE_KEY = "sale_type_key"

        /**
         * Only saleType goes into arguments. The listener, sale and order data are plain fields;
         * an instance the system recreates has none of them, so they are used only when assigned.
         */
        fun newInstance(saleType: Int,
                        listener: ConfirmDialogListener,
                        salesHVAREntity: SalesHVARModel.SalesHVAREntity,
                        orderHVARData: OrderHVARSession
        ): OrderConfirmHVARDialog {
            val mDialog = OrderConfirmHVARDialog()
            mDialog.listener = listener
            mDialog.saleHVAR = salesHVAREntity
            mDialog.orderHVARData = orderHVARData
            val bundle = Bundle()
            bundle.putInt(SALE_TYPE_KEY, saleType)
            mDialog.arguments = bundle
            return mDialog
        }
    }
}
