/*
 * Shows the HVAR main screen: three header tiles, a horizontal list of tool items, and a toolbar
 * with a notification badge and a store balance action. initViewModel injects the factory and
 * binds the view model. attachObservers connects LiveData to the progress dialog, the error
 * dialog, the adapter contents, the badge counter and order scheduling. showMenuHvar recomputes
 * the order flags, requests the tool items and rebuilds the adapter. A tap on a tool item goes
 * through onItemClick and can open the delivery date dialog; the view model's scheduling answer
 * then starts an order, opens an edit dialog or shows a toast.
 */
package lat.brio.brio3.module.hvar.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.Date

import javax.inject.Inject

import lat.brio.brio3.R
import lat.brio.brio3.data.local.hvar.HVARMainViewItem
import lat.brio.brio3.data.local.hvar.HVAROrderStatus
import lat.brio.brio3.data.local.hvar.HVARStoreProperties
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.SurveyActivity
import lat.brio.brio3.module.ViewModelFragmentHVAR
import lat.brio.brio3.module.ext.displayToast
import lat.brio.brio3.module.ext.getDeviceId
import lat.brio.brio3.module.ext.isConnectedToNetwork
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.ext.toast
import lat.brio.brio3.module.hvar.HVARHistoricalActivity
import lat.brio.brio3.module.hvar.MyOrderActivity.Companion.ORDER_HVAR_REQUEST_CODE
import lat.brio.brio3.module.hvar.adapter.HVARMainViewAdapter
import lat.brio.brio3.module.hvar.dialog.DeliveryDateOrderHvarDialog
import lat.brio.brio3.module.hvar.utils.ORDER_HVAR_TYPE_ONLINE
import lat.brio.brio3.module.hvar.utils.ORDER_HVAR_TYPE_SUGGEST
import lat.brio.brio3.module.hvar.viewmodel.HVARMainViewModel
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.module.notifications.NotificationsActivity
import lat.brio.brio3.module.profile.ProfileActivity
import lat.brio.brio3.module.reports.ReportsConstants
import lat.brio.brio3.widget.badge.setBadgeCount
import lat.brio.brio3.widget.poppup.CashDrawerPopup
import lat.brio.core.adapter.recyclerview.OnViewHolderClick
import lat.brio.core.widget.progress.LockScreenProgressDialog
import lat.brio.hvarcore.data.local.hvar.OrderPendingModel

import timber.log.Timber

/**
 * Acts as the adapter's item click handler and registers itself as listenerHvar in initMembers, so
 * the base class can call refreshViews and showMenuHvar on it.
 */
class HVARMainViewFragment : ViewModelFragmentHVAR<HVARMainViewModel>(),
        OnViewHolderClick<HVARMainViewItem>,
        ViewModelFragmentHVAR.IRefreshViewsHvar {

    /**
     * Factory handed to ViewModelProviders in initViewModel. It is filled by Injector.inject, so
     * nothing may read it before that call.
     */
    @Inject
    lateinit var hvarMainViewModel: HVARMainViewModel.Factory

    /**
     * Latest count from the notificationsCounter LiveData; updateCounter draws a badge only while
     * it is above zero.
     */
    private var notificationsCounter = 0
    /**
     * Menu captured in onPrepareOptionsMenu; while it is null, updateCounter does nothing.
     */
    private var menus: Menu? = null
    /**
     * Lets onCreateOptionsMenu remove the previous currentStore observer before adding one bound
     * to the newly inflated balance view, so old observers do not keep writing to detached views.
     */
    private var currentStoreObserver: Observer<Trade>? = null
    /**
     * Becomes true once notificationsHVARData yields a storePropertiesId that is neither null nor
     * 0, and is never set back to false here. While it is false, onItemClick rejects every tap.
     */
    private var isHVARStore: Boolean = false
    /**
     * Created in initMembers only when a context exists; the isLoading observer reads it and
     * throws if it was never assigned.
     */
    private lateinit var progress: LockScreenProgressDialog

    /**
     * Injection must happen before super.initViewModel and before the factory is read; the
     * resolved view model is then stored in viewModel.
     */
    override fun initViewModel() {
        Injector.inject(this)

        super.initViewModel()

        val viewModel = ViewModelProviders.of(this, hvarMainViewModel)
                .get(HVARMainViewModel::class.java)
        this.viewModel = viewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
        return inflater.inflate(getLayoutId(), container, false)
    }

    /**
     * Uses requireView, so it must run only after onCreateView has returned the inflated layout.
     */
    override fun initMembers() {
        context?.let {
            progress = LockScreenProgressDialog(it)
        }
        listenerHvar = this

         requireView().findViewById<View>(R.id.number_orders).apply {
            setupHeaderItem(this,
                    R.string.hvar_header_number_orders,
                    R.drawable.ic_efectivo_caja_admin)
        }
        requireView().findViewById<View>(R.id.average_ticket).apply {
            setupHeaderItem(this,
                    R.string.hvar_header_average_ticket,
                    R.drawable.ic_fondeo_brio_admin)
        }
        requireView().findViewById<View>(R.id.date_header).apply {
            setupHeaderItem(this,
                    R.string.hvar_header_date,
                    R.drawable.ic_usuarios_activos_admin)
        }
    }

    /**
     * Each header view must contain text_view_title and icon_header; a missing id fails on the
     * text assignment or the cast.
     */
    private fun setupHeaderItem(item: View, @StringRes title: Int, @DrawableRes thumbnail: Int) {
        item.findViewById<TextView>(R.id.text_view_title).text = getString(title)
        (item.findViewById(R.id.icon_header) as ImageView)
                .setImageResource(thumbnail)
    }

    private fun initializeAdapter(context: Context) {
        val primaryColor = ContextCompat.getColor(context, R.color.color_yomp_red)

        // Integer.toHexString writes the ARGB int without leading zeros, so an opaque colour
        // 0xFF112233 becomes "#ff112233".
        val themeColor = "#" + Integer.toHexString(primaryColor)

        // A new adapter replaces the old one on every showMenuHvar call; the hvarMainViewItems
        // observer fills whichever adapter is current when a list arrives.
        adapter = HVARMainViewAdapter(themeColor, this, hvarMainViewMenuBtn)
        val horizontalLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_view_hvar_tools).apply {
            layoutManager = horizontalLayoutManager
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view_hvar_tools).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recycler_view_hvar_tools).adapter = adapter
        // Each call to initializeAdapter sets a new adapter and layout manager, but adds a
        // decoration only when none is attached.
        if (requireView().findViewById<RecyclerView>(R.id.recycler_view_hvar_tools).itemDecorationCount == 0) {
            requireView().findViewById<RecyclerView>(R.id.recycler_view_hvar_tools).addItemDecoration(
                    MarginItemDecoration(resources.getDimension(R.dimen.service_category_item_margin).toInt()))
        }

    }

    override fun attachObservers() {
        super.attachObservers()

        // Shows the lock screen progress only if it is not already visible, so repeated true
        // values do not stack dialogs. False dismisses it and null is ignored.
        viewModel.isLoading.observe(this, Observer { show ->
            show?.let {
                if (show) {
                    if (!progress.isShowing) {
                        progress.show()
                    }
                } else progress.dismiss()
            }
        })

        // Every emission, null included, re-runs refreshHVARMenuButtons.
        viewModelHvar.configurationHVARData.observe(this, Observer<HVARStoreProperties?> {
            refreshHVARMenuButtons()
        })

        viewModel.error.observe(this, Observer<Throwable> { error ->
            error?.let {
                // The tag lookup keeps a second error from opening another copy while one is
                // shown. The dialog is not cancelable, so it closes only through its own controls.
                if (fragmentManager?.findFragmentByTag("MessageErrorDialog") == null) {
                    MessageErrorDialog.newInstance(it).apply {
                        isCancelable = false
                        this@HVARMainViewFragment.fragmentManager?.let { it1 -> show(it1, "MessageErrorDialog") }
                    }
                }
            }
        })
        // Replaces the adapter contents with the whole list; if no adapter has been created yet,
        // the list is dropped.
        viewModel.hvarMainViewItems.observe(this, Observer<List<HVARMainViewItem>> { list ->
            list?.let {
                adapter?.let {
                    it.clear()
                    it.addAll(list)
                }
            }
        })
        viewModel.notificationsHVARData.observe(this, Observer<HVARStoreProperties?> {
            it?.let {
                // For example, storePropertiesId 12 enables item taps, while null or 0 leaves the
                // flag as it was.
                if (it.storePropertiesId != null && it.storePropertiesId != 0) {
                    isHVARStore = true
                }
            }
        })
        // Resets the badge state before requesting notifications. The observer below then stores
        // each new count, redraws the badge and invalidates the options menu so that
        // onPrepareOptionsMenu runs again.
        notificationsCounter = 0
        updateCounter()
        viewModel.getNotifications()
        viewModel.notificationsCounter.observe(this, Observer<Int> { counter ->
            counter?.let {
                notificationsCounter = counter
                updateCounter()
                activity?.invalidateOptionsMenu()
            }
        })
        // Answer to sheduleDeliveryOrder. When canOrder is true, the order starts. Otherwise a
        // positive existing orderHVARId, such as 57, is stored in orderToEdit and the edit dialog
        // opens; a missing or zero id shows an error toast.
        viewModel.availableSheduleDeliveryOrder.observe(this, Observer<OrderPendingModel?> {

            it?.let { orderPendingModel ->
                if (orderPendingModel.canOrder) {
                    startCreateOrder()
                } else {
                    val orderHVARId = orderPendingModel.order?.orderHVARId ?: 0
                    if (orderHVARId > 0) {
                        orderToEdit = orderHVARId
                        showEditHVAROrderDialog()
                    } else {
                        toast(getString(R.string.error_not_create_order_hvar))
                    }
                }
            }
        })
    }

    override fun refreshViews() {
        refreshHVARMenuButtons()
    }

    /**
     * Order matters here: the button flags are set before the tool items are requested and before
     * the adapter that receives the flags is built.
     */
    override fun showMenuHvar() {
        orderSuggestedMenu()
        viewModel.getHVARToolsItems()
        context?.let { initializeAdapter(it) }
    }

    override fun getModelClass(): Class<HVARMainViewModel> {
        return HVARMainViewModel::class.java
    }

    /**
     * Every tap first requires an HVAR store and then triggers getStockValidationCheck before the
     * item type picks the action. For a store that is not HVAR, taps only show a toast.
     */
    override fun onItemClick(item: HVARMainViewItem, position: Int) {

        if (isHVARStore) {
            viewModel.getStockValidationCheck()

        } else {
            displayToast(R.string.hvar_not_store_message, true)
            return
        }

        when (item.type) {
            HVARMainViewItem.HVARMainItemType.HISTORICAL -> {
                Intent(context, HVARHistoricalActivity::class.java).apply {
                    startActivity(this)
                }
            }
            HVARMainViewItem.HVARMainItemType.ONLINE_ORDER -> {
                // Online ordering needs both a network connection and the ONLINE_ORDER_BTN flag; a
                // different toast names whichever condition failed.
                if (isConnectedToNetwork()) {
                    if (hvarMainViewMenuBtn[ONLINE_ORDER_BTN]) {
                        showDialogDeliveryOrder(ORDER_HVAR_TYPE_ONLINE)
                    } else {
                        displayToast(R.string.hvar_order_ready_message, true)
                        return
                    }
                } else {
                    displayToast(R.string.hvar_online_conection_internet, true)
                    return
                }
            }
            HVARMainViewItem.HVARMainItemType.MY_ORDER -> {
                // Opens the date dialog when the suggested flag is set; otherwise the toast
                // depends on whether today is a suggested day.
                if (hvarMainViewMenuBtn[SUGGESTED_ORDER_BTN] ) {
                    showDialogDeliveryOrder(ORDER_HVAR_TYPE_SUGGEST)
                } else if (!isSuggestedDay()) {
                    displayToast(R.string.hvar_not_suggested_day, true)
                } else {
                    displayToast(R.string.hvar_order_ready_message, true)
                    return
                }
            }
            else -> {
            }
        }
    }

    /**
     * Records the order type for the later steps, then shows a non-cancelable date dialog. Nothing
     * is shown when the fragment has no fragmentManager.
     */
    fun showDialogDeliveryOrder(orderType: Int) {
        orderTypeSelected = orderType
        val listener = object : DeliveryDateOrderHvarDialog.DeliveryDateOrderListener {
            override fun selectedDate(date: Date) {
                Timber.v("Selected Date DeliveryOrder: $date")
                deliveryOrderDate = date

                // Without a current store, the chosen date is still saved in deliveryOrderDate but
                // no schedule request is sent.
                val storeId : Int = viewModel.store?.storeId ?: return
                // The string sent has no time zone or millisecond part.
                val deliveryDate = ReportsConstants.formatDate(date, "yyyy-MM-dd'T'HH:mm:ss")
                viewModel.sheduleDeliveryOrder(storeId, deliveryDate)
            }
        }

        DeliveryDateOrderHvarDialog.newInstance().apply {
            isCancelable = false
            this.listener = listener
            this@HVARMainViewFragment.fragmentManager?.let {
                show(it, "DeliveryDateOrderHvarDialog")
            }
        }
    }

    /**
     * Reads the stored order status and, in every branch, sets one of the online and suggested
     * flags to true and the other to false. Only a status below CONFIRM on a suggested day turns
     * on the suggested order; every other case turns on the online order. For example, CONFIRM on
     * a suggested day gives online true and suggested false.
     */
    private fun orderSuggestedMenu() {
        statusOrder = AppPreferences.orderHVARStatus

        if (isSuggestedDay()) {
            if (statusOrder < HVAROrderStatus.HVAROrderStatusType.CONFIRM.value) {
                hvarMainViewMenuBtn[ONLINE_ORDER_BTN] = false
                hvarMainViewMenuBtn[SUGGESTED_ORDER_BTN] = true
            }else if(statusOrder == HVAROrderStatus.HVAROrderStatusType.CONFIRM.value){
                hvarMainViewMenuBtn[ONLINE_ORDER_BTN] = true
                hvarMainViewMenuBtn[SUGGESTED_ORDER_BTN] = false
            }else if (statusOrder > HVAROrderStatus.HVAROrderStatusType.CONFIRM.value){
                hvarMainViewMenuBtn[ONLINE_ORDER_BTN] = true
                hvarMainViewMenuBtn[SUGGESTED_ORDER_BTN] = false
            }
        } else {
            if (statusOrder < HVAROrderStatus.HVAROrderStatusType.CONFIRM.value) {
                hvarMainViewMenuBtn[ONLINE_ORDER_BTN] = true
                hvarMainViewMenuBtn[SUGGESTED_ORDER_BTN] = false
            }else if(statusOrder == HVAROrderStatus.HVAROrderStatusType.CONFIRM.value){
                hvarMainViewMenuBtn[ONLINE_ORDER_BTN] = true
                hvarMainViewMenuBtn[SUGGESTED_ORDER_BTN] = false
            }else if (statusOrder > HVAROrderStatus.HVAROrderStatusType.CONFIRM.value) {
                hvarMainViewMenuBtn[ONLINE_ORDER_BTN] = true
                hvarMainViewMenuBtn[SUGGESTED_ORDER_BTN] = false
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only ORDER_HVAR_REQUEST_CODE refreshes the menu buttons, but every result re-runs
        // initViewModel, which injects again and rebinds the view model.
        if (requestCode == ORDER_HVAR_REQUEST_CODE) {
            refreshHVARMenuButtons()
        }
        initViewModel()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first keeps repeated calls from duplicating menu items; the menu is also kept
        // in menuMain.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_home_toolbar, menu)
        menuMain = menu
        val item = menu.findItem(R.id.action_balance)
        // Requires action_balance to exist with a ConstraintLayout action view; otherwise the cast
        // throws.
        val actionView = item?.actionView as ConstraintLayout
        val txtBalance = actionView.findViewById<TextView>(R.id.balance)
        currentStoreObserver?.let { viewModel.currentStore.removeObserver(it) }
        val storeObserver = Observer<Trade> { trade ->
            trade?.let {
                // The balance view shows the store id of the current Trade.
                txtBalance.text = it.storeId.toString()
            }

        }
        currentStoreObserver = storeObserver
        viewModel.currentStore.observe(this, storeObserver)
        val pictoToolbar = actionView.findViewById<ConstraintLayout>(R.id.ic_toolbar_imageview)

        // Tapping the toolbar picture builds a CashDrawerPopup with this device's id and the
        // tapped view, but only while the fragment is attached to an activity.
        pictoToolbar.setOnClickListener {
            activity?.let { activityPopup ->
                CashDrawerPopup.Builder(activityPopup)
                        .deviceId(getDeviceId(activityPopup))
                        .build(it)
            }
        }
        startHvarListener()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_hvar_main_view
    }

    /**
     * Nothing to wire here; clicks are set up in initializeAdapter and onCreateOptionsMenu.
     */
    override fun setupListeners() {

    }

    /**
     * Draws the count only when it is above zero and both a menu and a context exist. The
     * notifications icon must be a LayerDrawable that holds ic_badge.
     */
    private fun updateCounter() {
        menus?.let {
            context?.run {
                if (notificationsCounter > 0) {
                    val menuItem = it.findItem(R.id.action_notifications)
                    val icon = menuItem?.icon as LayerDrawable
                    icon.setBadgeCount(this, notificationsCounter, R.id.ic_badge)
                }
            }
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Captured so that badge updates from the notifications observer can reach the menu.
        menus = menu
        updateCounter()
        super.onPrepareOptionsMenu(menu)
    }

    /**
     * Each of the three handled items starts its activity and then still returns the superclass
     * result; other ids go straight to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_messages -> {
                startActivity(Intent(context, SurveyActivity::class.java))
            }
            R.id.action_notifications -> { //Notifications
                Intent(context, NotificationsActivity::class.java).apply {
                    startActivity(this)
                }
            }
            R.id.action_profile -> { //Profile
                Intent(context, ProfileActivity::class.java).apply {
                    startActivity(this)
                }
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Asks the view model for fresh configuration and fetches the current transaction; the results
     * come back through observers.
     */
    private fun refreshHVARMenuButtons() {
        viewModel.getHvarConfiguration()
        getHVARTransaction()
    }


    companion object {

        fun newInstance( ): HVARMainViewFragment {
            return HVARMainViewFragment()
        }

        const val TAG = "HVARMainViewFragment"
        private const val ITEM_COUNT_MENU = 3
        /**
         * Indexes into hvarMainViewMenuBtn for online order, historical and suggested order.
         */
        private const val ONLINE_ORDER_BTN = 0
        private const val HISTORICAL_BTN = 1
        private const val SUGGESTED_ORDER_BTN = 2
    }

    private var adapter: HVARMainViewAdapter? = null
    /**
     * Per-item flags indexed by the companion constants. Only the historical entry starts true, so
     * online and suggested ordering stay off until orderSuggestedMenu runs.
     */
    private var hvarMainViewMenuBtn: Array<Boolean> = arrayOf(false, true, false, false)

    /**
     * Spaces the horizontal tool items: the first item gets no left offset and every item gets
     * spaceHeight on its right. With a spaceHeight of 8 px, neighbours end up 16 px apart and the
     * last item has 8 px after it.
     */
    class MarginItemDecoration(private val spaceHeight: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View,
                                    parent: RecyclerView, state: RecyclerView.State) {

            with(outRect) {

                // getChildAdapterPosition returns NO_POSITION (-1) for a view being removed, which
                // falls into the else branch.
                if (parent.getChildAdapterPosition(view) == 0) {
                    left = 0
                } else {
                    left = spaceHeight
                }
                right = spaceHeight
            }
        }
    }
}
