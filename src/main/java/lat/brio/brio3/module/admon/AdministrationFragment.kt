/*
 * Shows an administration dashboard: header tiles for cash, balances and active counts, a grid of
 * tool shortcuts, an inventory popup menu, and a toolbar with balance, notification badge and
 * profile. initViewModel builds the administration and inventory view models from injected
 * factories. initMembers sets the tile titles and the grid, and attachObservers starts the loads
 * and writes each LiveData result into its tile, the adapter or a dialog. Each emission of the
 * current store starts the per-store requests. The popup builder is created on first use and
 * reused after that. The menu captured in onPrepareOptionsMenu is what updateCounter draws the
 * notification badge on.
 */
package lat.brio.brio3.module.admon

import android.app.Activity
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
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.MenuItemCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import javax.inject.Inject

import lat.brio.brio3.R
import lat.brio.brio3.data.local.admon.AdministrationItem
import lat.brio.brio3.data.local.chargeinventory.ChargeInventoryResponse
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.SurveyActivity
import lat.brio.brio3.module.ViewModelFragmentHVAR
import lat.brio.brio3.module.admonbox.AdmonCashDrawActivity
import lat.brio.brio3.module.cashdrawersession.EndCashDrawerSessionActivity
import lat.brio.brio3.module.cashflow.CashFlowActivity
import lat.brio.brio3.module.creditclients.CreditClientsActivity
import lat.brio.brio3.module.employee.EmployeeListActivity
import lat.brio.brio3.module.ext.getDeviceId
import lat.brio.brio3.module.ext.iconForConnectionStatus
import lat.brio.brio3.module.ext.smallCenteredDialog
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.ext.toast
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.fundingManager.FundingManagerActivity
import lat.brio.brio3.module.historicalinventory.dialog.HistoricalInventoryDetailDialog
import lat.brio.brio3.module.home.HomeActivity
import lat.brio.brio3.module.inventory.GenericPopupMenuItem
import lat.brio.brio3.module.inventory.InventoryActivity
import lat.brio.brio3.module.inventory.InventoryFragment
import lat.brio.brio3.module.inventory.InventoryViewModel
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.module.mikrotikConfiguration.MikrotikConfigurationActivity
import lat.brio.brio3.module.notifications.NotificationsActivity
import lat.brio.brio3.module.products.ProductActivity
import lat.brio.brio3.module.profile.ProfileActivity
import lat.brio.brio3.module.promotions.PromotionsActivity
import lat.brio.brio3.module.visits.VisitsActivity
import lat.brio.brio3.widget.OpenCameraQRActivity
import lat.brio.brio3.widget.actionprovider.ProfileActionProvider
import lat.brio.brio3.widget.badge.setBadgeCount
import lat.brio.brio3.widget.poppup.CashDrawerPopup
import lat.brio.brio3.widget.poppup.GenericPopupMenu
import lat.brio.brio3.widget.poppup.GenericPopupMenuViewModel
import lat.brio.core.adapter.recyclerview.OnViewHolderItemSelected
import lat.brio.core.widget.progress.LockScreenProgressDialog

import timber.log.Timber

class AdministrationFragment : ViewModelFragmentHVAR<AdministrationViewModel>(),
    OnViewHolderItemSelected<AdministrationItem> {

    /**
     * Set only in onPrepareOptionsMenu; until then updateCounter has no menu to draw on and does
     * nothing.
     */
    private var menus: Menu? = null
    /**
     * Last notification count received; the badge is drawn only while this is greater than zero.
     */
    private var notificationsCounter: Int = 0
    /**
     * Re-pointed to the newest balance TextView on every onCreateOptionsMenu, so the single store
     * observer always writes to the view currently in the toolbar.
     */
    private var balanceView: TextView? = null
    /**
     * Guards the store observer in onCreateOptionsMenu so repeated menu creation adds it only
     * once.
     */
    private var balanceObserverAdded = false

    /**
     * Created lazily on the first inventory tap; createInventoryGenericPopupMenu checks
     * isInitialized before touching it.
     */
    private lateinit var genericPopupMenuBuilder: GenericPopupMenu.Builder
    private var adapter: ToolsAdapter? = null
    /**
     * Assigned in initMembers only when a context is available; the inventory isLoading observer
     * shows and dismisses it.
     */
    private lateinit var progress: LockScreenProgressDialog
    @Inject
    lateinit var administrationViewModel: AdministrationViewModel.Factory
    @Inject
    lateinit var inventoryViewModelFactory: InventoryViewModel.Factory
    lateinit var inventoryViewModel: InventoryViewModel

    /**
     * Injection must run before the two lateinit factories are read below, otherwise accessing
     * them throws UninitializedPropertyAccessException.
     */
    override fun initViewModel() {
        Injector.inject(this)
        super.initViewModel()
        // Both view models are scoped to this fragment, so they survive configuration changes
        // together with it.
        viewModel = ViewModelProviders.of(this, administrationViewModel).get(AdministrationViewModel::class.java)
        inventoryViewModel = ViewModelProviders.of(this, inventoryViewModelFactory)
            .get(InventoryViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_administration
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without this the fragment never gets onCreateOptionsMenu or onPrepareOptionsMenu, and
        // neither the toolbar nor the badge would be set up.
        setHasOptionsMenu(true)
        return inflater.inflate(getLayoutId(), container, false)
    }

    /**
     * The adapter receives a colour as a hex string: Integer.toHexString of a colour int gives
     * eight lowercase digits for an opaque colour (alpha ff first), so the result looks like "#ff"
     * plus six digits.
     */
    override fun initMembers() {
        context?.let {
            adapter = ToolsAdapter(
                "#" + Integer.toHexString(ContextCompat.getColor(it, R.color.color_yomp_red)),
                this
            )
            progress = LockScreenProgressDialog(it)
        }

        // Each header tile is an included layout with the same inner ids (text_view_title,
        // image_view, text_view_content, progress_bar); here only title and icon are set, and the
        // content arrives later through setupHeaderItemContent.
        val efectivoCaja = requireView().findViewById<View>(R.id.efectivo_caja)
        setupHeaderItem(
            efectivoCaja,
            R.string.administration_header_efectivo_caja,
            R.drawable.ic_efectivo_caja_admin
        )
        val efectivoFondeoFrio = requireView().findViewById<View>(R.id.efectivo_fondeo_frio)
        setupHeaderItem(
            efectivoFondeoFrio,
            R.string.wallet_configuration_column_header_one,
            R.drawable.ic_fondeo_brio_admin
        )
        val efectivoPuntosBrio = requireView().findViewById<View>(R.id.efectivo_puntos_brio)
        setupHeaderItem(
            efectivoPuntosBrio,
            R.string.wallet_configuration_column_header_two,
            R.drawable.ic_fondeo_brio_admin
        )
        val efectivoUsuarios = requireView().findViewById<View>(R.id.efectivo_usuarios)
        setupHeaderItem(
            efectivoUsuarios,
            R.string.administration_header_usuarios_activos,
            R.drawable.ic_usuarios_activos_admin
        )
        val efectivoCajasActivas = requireView().findViewById<View>(R.id.efectivo_cajas_activas)
        setupHeaderItem(
            efectivoCajasActivas,
            R.string.administration_header_cajas_activas,
            R.drawable.ic_cajas_activas_admin
        )

        val mContext = requireContext()
        // The column count comes from a resource, so it can differ per screen configuration
        // without code changes.
        val spanCount = mContext.resources.getInteger(R.integer.span_count_grid_layout)
        val layoutManager = GridLayoutManager(
            mContext,
            spanCount
        )
        // The same RecyclerView is looked up once per property; every block below configures the
        // same view.
        requireView().findViewById<RecyclerView>(R.id.recycler_view_tools).apply {
            setLayoutManager(layoutManager)
        }

        requireView().findViewById<RecyclerView>(R.id.recycler_view_tools).apply {
            setHasFixedSize(true)
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view_tools).apply {
            // The qualified reference is needed because inside apply a bare adapter would mean the
            // RecyclerView's own property.
            adapter = this@AdministrationFragment.adapter
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view_tools).apply {
            // The margin dimension is truncated to whole pixels by toInt before being handed to
            // MarginItemDecoration.
            addItemDecoration(MarginItemDecoration(spaceHeight = this@AdministrationFragment.resources.getDimension(R.dimen.service_category_item_margin).toInt()))
        }
    }

    private fun setupHeaderItem(view: View, @StringRes title: Int, @DrawableRes thumbnail: Int) {

        with(view.findViewById<TextView>(R.id.text_view_title)) {
            text = getString(title)
        }

        with(view.findViewById<ImageView>(R.id.image_view)) {
            setImageResource(thumbnail)
        }
    }


    /**
     * Writes a loaded value into a tile and hides its spinner; later calls just replace the text,
     * since the spinner stays gone.
     */
    private fun setupHeaderItemContent(view: View, value: String) {

        with(view.findViewById<TextView>(R.id.text_view_content)) {
            text = value
        }

        with(view.findViewById<ProgressBar>(R.id.progress_bar)) {
            isIndeterminate = false
            visibility = View.GONE
        }
    }

    /**
     * The tool items load immediately; the store-dependent requests wait for currentStore to emit
     * a non-null store and run again on every later emission.
     */
    override fun attachObservers() {
        super.attachObservers()
        viewModel.getToolsItems()
        viewModel.currentStore.observe(this, Observer { store ->
            store?.let {
                viewModel.getActiveUsers(it.storeId)
                viewModel.getActiveCashDrawers(it.storeId)
                // The inner it shadows the store; these two calls need a context for the device
                // id, so they are skipped while the fragment is detached.
                context?.let {
                    viewModel.getCurrentCashDrawer(getDeviceId(it))
                    viewModel.getWalletConceptList()
                }
            }
        })

        // The tag lookup keeps more than one error dialog from stacking; the dialog cannot be
        // cancelled, so the user has to act on it.
        viewModel.error.observe(
            this,
            Observer { error ->
                error?.let {
                    if (fragmentManager?.findFragmentByTag("MessageErrorDialog") == null) {
                        val dialog = MessageErrorDialog.newInstance(it)
                        dialog.isCancelable = false
                        fragmentManager?.let { manager -> dialog.show(manager, "MessageErrorDialog") }
                    }
                }

            })

        // The list is replaced wholesale with clear then addAll, so repeated emissions do not
        // duplicate tools.
        viewModel.administrationItems.observe(this, Observer {
            it?.let {
                adapter?.apply {
                    clear()
                    addAll(it)
                }
            }
        })

        viewModel.currentAmountFormatted.observe(this, Observer { currentAmount ->
            currentAmount?.let {
                val view = requireView().findViewById<View>(R.id.efectivo_caja)
                setupHeaderItemContent(view, it)
            }
        })

        viewModel.inFundingAmountFormatted.observe(this, Observer { inFundingAmountFormatted ->
            inFundingAmountFormatted?.let {
                val view = requireView().findViewById<View>(R.id.efectivo_fondeo_frio)
                setupHeaderItemContent(view, it)
            }
        })

        // This writes the same efectivo_fondeo_frio tile as inFundingAmountFormatted, so whichever
        // emits last is what the user sees; it also fills the points tile.
        viewModel.amountsList.observe(this, Observer { amountsList ->
            amountsList?.let {
                val view = requireView().findViewById<View>(R.id.efectivo_fondeo_frio)
                setupHeaderItemContent(view, it.virtualWalletAmount.toCurrency())
                val pointsView = requireView().findViewById<View>(R.id.efectivo_puntos_brio)
                setupHeaderItemContent(pointsView, it.eBonusWalletAmount.toCurrency())
            }
        })
        viewModel.activeUsers.observe(this, Observer { activeUsers ->
            activeUsers?.let {
                val view = requireView().findViewById<View>(R.id.efectivo_usuarios)
                setupHeaderItemContent(view, it)
            }
        })
        viewModel.activeCashDrawers.observe(this, Observer { activeCashDrawers ->
            activeCashDrawers?.let {
                val view = requireView().findViewById<View>(R.id.efectivo_cajas_activas)
                setupHeaderItemContent(view, it)
            }
        })

        // Shows the lock-screen progress only if it is not already visible, so repeated true
        // values do not reopen it; false always dismisses it.
        inventoryViewModel.isLoading.observe(this, Observer {
            it?.run {
                if (this) {
                    if (!progress.isShowing) {
                        progress.show()
                    }
                } else {
                    progress.dismiss()
                }
            }
        })

        inventoryViewModel.error.observe(this, Observer {
            it?.run {
                if (fragmentManager?.findFragmentByTag("MessageErrorDialog") == null) {
                    val dialog = MessageErrorDialog.newInstance(this)
                    dialog.isCancelable = false
                    fragmentManager?.let { manager -> dialog.show(manager, "MessageErrorDialog") }
                }
            }
        })
        // The count is reset and the badge refreshed before fetching notifications; updateCounter
        // is a no-op until the menu has been prepared.
        notificationsCounter = 0
        updateCounter()
        viewModel.getNotifications()
        viewModel.notificationsCounter.observe(this, Observer { counter ->
            counter?.let {
                notificationsCounter = it
                updateCounter()
                // Invalidating the menu leads to onPrepareOptionsMenu, which stores the fresh menu
                // and calls updateCounter again, so the badge is redrawn on the menu actually
                // shown.
                activity?.invalidateOptionsMenu()
            }
        })

    }

    override fun setupListeners() {}

    override fun getModelClass(): Class<AdministrationViewModel> {
        return AdministrationViewModel::class.java
    }

    /**
     * Dispatches on the tile's type. Most types open their activity directly; INVENTARIO dims the
     * screen and opens a popup anchored at the tapped item's view.
     */
    override fun onItemClick(value: String, item: AdministrationItem, position: Int) {

        when (item.type) {
            AdministrationItem.AdministrationItemType.ENTRADA_SALIDA_DINERO -> {
                startActivity(Intent(context, CashFlowActivity::class.java))
            }
            AdministrationItem.AdministrationItemType.CIERRE_CAJA -> {
                startActivity(Intent(context, EndCashDrawerSessionActivity::class.java))
            }

            AdministrationItem.AdministrationItemType.CREDIT_MODULE -> {
                startActivity(Intent(context, CreditClientsActivity::class.java))
            }

            AdministrationItem.AdministrationItemType.INVENTARIO -> {
                activity?.let { fragmentActivity ->
                    showDarkerScreen(true)
                    val viewAnchor = item.view
                    createInventoryGenericPopupMenu(viewAnchor, fragmentActivity)
                }
            }

            AdministrationItem.AdministrationItemType.ADMON_USUARIOS -> {
                startActivity(Intent(context, EmployeeListActivity::class.java))

            }

            AdministrationItem.AdministrationItemType.ADMON_CAJAS -> {
                startActivity(Intent(context, AdmonCashDrawActivity::class.java))

            }

            AdministrationItem.AdministrationItemType.VISITAS_COLABORADOR -> {
                startActivity(Intent(context, VisitsActivity::class.java))
            }

            AdministrationItem.AdministrationItemType.MIKROTIK -> {
                startActivity(Intent(context, MikrotikConfigurationActivity::class.java))
            }

            AdministrationItem.AdministrationItemType.PROMOCIONES -> {
                startActivity(Intent(context, PromotionsActivity::class.java))
            }


            AdministrationItem.AdministrationItemType.FONDEO -> {
                startActivity(Intent(context, FundingManagerActivity::class.java))
            }

            AdministrationItem.AdministrationItemType.SALDO_YOMP -> {
                showFondingSelectortDialog()
            }
        }

    }

    private fun showFondingSelectortDialog() {

    }

    /**
     * Covers three states. With no builder yet, it creates one and shows the popup. With a builder
     * whose popup is not showing, it shows the popup again. With a popup already showing, a second
     * tap on the tile undims, opens InventoryActivity and dismisses the popup.
     */
    private fun createInventoryGenericPopupMenu(
        viewAnchor: View?,
        fragmentActivity: FragmentActivity
    ) {
        viewAnchor?.let {
            if (this::genericPopupMenuBuilder.isInitialized) {
                if (!genericPopupMenuBuilder.popupInstanceIsShowing) {
                    showInventoryGenericPopupMenu(viewAnchor)
                } else {
                    showDarkerScreen(false)
                    startActivity(Intent(context, InventoryActivity::class.java))
                    genericPopupMenuBuilder.popupMenuInstance?.dismiss()
                }
            } else {
                genericPopupMenuBuilder = GenericPopupMenu.Builder(fragmentActivity)
                showInventoryGenericPopupMenu(viewAnchor)
            }
        }
    }

    /**
     * Resetting popupInstanceIsShowing here makes the next tile tap show the popup again instead
     * of taking the second-tap path to InventoryActivity.
     */
    private val listenerDismiss = PopupWindow.OnDismissListener {
        val menu = genericPopupMenuBuilder.popupMenuInstance
        menu?.dismiss()
        genericPopupMenuBuilder.popupInstanceIsShowing = false
        showDarkerScreen(false)
    }

    /**
     * Handles the inventory popup options. Option 1 opens the product screen when online,
     * otherwise a small no-connection dialog; option 2 starts the QR charge flow; option 3
     * synchronizes. Every choice undims the screen and dismisses the popup first.
     */
    private val listener = object : GenericPopupMenu.PopupListener {
        override fun onItemClick(genericPopupMenuItem: GenericPopupMenuItem) {
            showDarkerScreen(false)
            val menu = genericPopupMenuBuilder.popupMenuInstance
            menu?.dismiss()
            when (genericPopupMenuItem.optionId) {
                1 -> {
                    if (AppPreferences.isOnline()) {
                        openActivity()
                    } else {
                        context?.let {
                            val message = getString(R.string.notification_noconnection)
                            val dialog = it.smallCenteredDialog(message)
                            dialog.show()
                        }
                    }
                }
                2 -> {
                    loadInventoryByOpenCameraQR()
                }
                3 -> {
                    startSynchronization()

                }
            }
        }

        override fun restoreScreenColor() {
            showDarkerScreen(false)
            val menu = genericPopupMenuBuilder.popupMenuInstance
            menu?.dismiss()
        }
    }

    /**
     * The host must be HomeActivity: the as-cast throws ClassCastException under any other
     * activity. The overlay view is looked up on each call and silently ignored if the layout
     * lacks it.
     */
    private fun showDarkerScreen(shouldShow: Boolean) {
        if (shouldShow) {
            val activity = activity as HomeActivity
            val view = activity.findViewById<View>(R.id.transparency_container)
            view?.let {
                it.visibility = View.VISIBLE
            }
        } else {

            val activity = activity as HomeActivity
            val view = activity.findViewById<View>(R.id.transparency_container)
            view?.let {
                it.visibility = View.GONE
            }

        }
    }

    /**
     * The popup opens below the anchor with the inventory option set, and the dismiss listener is
     * attached to the instance that build leaves in popupMenuInstance.
     */
    private fun showInventoryGenericPopupMenu(anchorView: View) {
        genericPopupMenuBuilder
            .build(
                anchorView,
                listener,
                GenericPopupMenu.GenericMenuPosition.DOWN,
                GenericPopupMenuViewModel.PopupMenuType.INVENTORY
            )
        val menu = genericPopupMenuBuilder.popupMenuInstance
        menu?.setOnDismissListener(listenerDismiss)
    }

    /**
     * Adds spaceHeight to the right of every tool item and to the left of all items except adapter
     * positions 0 and 5. For example, with spaceHeight 16, position 0 gets left 0 and right 16,
     * and position 3 gets left 16 and right 16.
     */
    class MarginItemDecoration(private val spaceHeight: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View,
            parent: RecyclerView, state: RecyclerView.State
        ) {

            with(outRect) {
                left = if (parent.getChildAdapterPosition(view) == 0)
                    0
                else if (parent.getChildAdapterPosition(view) == 5) {
                    0
                } else {
                    spaceHeight
                }
                right = spaceHeight
            }
        }
    }


    /**
     * Product synchronization is started from the catalog result observer, so it runs only after
     * catalogs report back, and once for each emission of that LiveData.
     */
    private fun startSynchronization() {
        inventoryViewModel.synchronizeCatalogs().observe(this, Observer {
            inventoryViewModel.synchronizeProducts()
        })
    }

    /**
     * Opens the camera scanner for a result under InventoryFragment.QR_REQUEST; the scanned text
     * comes back through onActivityResult into addChargeInventory. When offline, an error dialog
     * is shown instead.
     */
    private fun loadInventoryByOpenCameraQR() {
        if (AppPreferences.isOnline()) {
            val intent = Intent(context, OpenCameraQRActivity::class.java)
            startActivityForResult(intent, InventoryFragment.QR_REQUEST)
        } else {
            showIntentDialog()
        }
    }

    /**
     * Uses the same tag check as the other error dialogs, so a no-connection message never opens
     * on top of an existing error dialog.
     */
    private fun showIntentDialog() {
        if (fragmentManager?.findFragmentByTag("MessageErrorDialog") == null) {
            val dialog = MessageErrorDialog.newInstance(getString(R.string.notification_noconnection))
            dialog.isCancelable = false
            fragmentManager?.let { dialog.show(it, "MessageErrorDialog") }
        }
    }

    /**
     * Does nothing without a current store. Validation errors from createChargeHelper are shown
     * together in one toast, one per line: two errors give two lines. Any exception while parsing
     * or charging is logged and reported as an invalid QR.
     */
    private fun addChargeInventory(qrMessage: String) {
        inventoryViewModel.currentStore?.run {
            try {
                val charge = inventoryViewModel.createChargeHelper(this, qrMessage)
                if (charge.errores.any()) {
                    toast(charge.errores.joinToString("\n"))
                } else {
                    // The result is observed with the fragment as owner, so the detail dialog
                    // appears only while the fragment is active.
                    inventoryViewModel.addChargeInventory(charge)
                        .observe(
                            this@AdministrationFragment,
                            Observer {
                                it?.run {
                                    createChargeInventoryDetailDialog(this)
                                }
                            }
                        )
                }
            } catch (e: Exception) {
                Timber.e("addChargeInventory: $e")
                toast(getString(R.string.inventory_qr_invalid))
            }
        }
    }

    /**
     * Shows the charge detail as a non-cancellable dialog; if the fragment has no fragment
     * manager, the dialog is built but never shown.
     */
    private fun showChargeInventoryDetailDialog(chargeInventoryDetail: ChargeInventoryResponse) {
        val fragmentTransaction: FragmentTransaction? =
            fragmentManager?.beginTransaction()

        val dialog =
            HistoricalInventoryDetailDialog.newInstance(
                getString(R.string.charge_inventory_detail),
                chargeInventoryDetail
            )
        dialog.isCancelable = false
        fragmentTransaction?.let {
            dialog.show(it, "HistoricalInventoryDetailDialog")
        }
    }

    /**
     * Only the first entry is used. An empty list shows nothing, a null response shows that
     * entry's message as a toast, and otherwise its detail dialog opens.
     */
    private fun createChargeInventoryDetailDialog(chargeInventoryResponse: List<ChargeInventoryResponse>) {
        if (chargeInventoryResponse.isNotEmpty()) {
            if (chargeInventoryResponse[0].response == null)
                toast(chargeInventoryResponse[0].message)
            else {
                showChargeInventoryDetailDialog(chargeInventoryResponse[0])
            }
        }
    }

    /**
     * Only successful QR results are handled; the scanned text is read under the extra key
     * "QR_MESSSAGE" exactly as spelled, and a missing extra is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                InventoryFragment.QR_REQUEST -> {
                    data?.let {
                        val message = it.getStringExtra("QR_MESSSAGE")
                        message?.let { qrMessage ->
                            addChargeInventory(qrMessage)
                        }

                    }
                }
            }
        }
    }

    /**
     * Opens the product screen with -1 in the product-id extra; the call is skipped while the
     * fragment has no context.
     */
    private fun openActivity() {
        context?.run {
            val intent = Intent(this, ProductActivity::class.java)
            intent.putExtra(
                "lat.brio.brio3.module.products.PRODUCT_ID_TO_FETCH_EXTRA",
                -1
            )


            startActivity(intent)
        }
    }

    /**
     * The menu is cleared first so re-creation does not stack a second copy of the toolbar items.
     * The balance item's action view must be a ConstraintLayout, or the cast fails. Its text shows
     * the current store id, set right away from the cached value and kept current by the single
     * observer.
     */
    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater
    ) {
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_home_toolbar, menu)
        menuMain = menu
        val balanceMenuItem = menu.findItem(R.id.action_balance)
        val root = balanceMenuItem?.actionView as ConstraintLayout
        val balance = root.findViewById<TextView>(R.id.text_view_balance)

        balanceView = balance
        viewModel.currentStore.value?.let { balance.text = it.storeId.toString() }
        if (!balanceObserverAdded) {
            balanceObserverAdded = true
            viewModel.currentStore.observe(this, Observer {
                it?.let {
                    balanceView?.text = it.storeId.toString()
                }
            })
        }

        val toolbarIcon = root.findViewById<ConstraintLayout>(R.id.ic_toolbar_imageview)
        // Tapping the toolbar icon builds a cash-drawer popup anchored on the tapped view,
        // carrying this device's id.
        toolbarIcon.setOnClickListener {
            activity?.let { activity ->
                val builderCashDrawer = CashDrawerPopup.Builder(activity).deviceId(getDeviceId(activity))
                builderCashDrawer.build(it)
            }
        }

        startHvarListener()
    }


    /*
    * Shows the notifications counter as a badge on the notifications menu icon.
    */
    private fun updateCounter() {
        // The notifications icon must be a LayerDrawable for setBadgeCount to draw into. Nothing
        // is drawn while the count is zero or the fragment has no context.
        menus?.let { menu ->
            context?.takeIf { notificationsCounter > 0 }?.let { context ->
                val icon = menu.findItem(R.id.action_notifications)?.icon as LayerDrawable
                icon.setBadgeCount(
                    context,
                    notificationsCounter,
                    R.id.ic_badge
                )
            }
        }
    }

    /**
     * Runs on every invalidateOptionsMenu. Old profile observers are removed before one is added,
     * so repeated preparation keeps exactly one observer that updates the profile action view.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        menus = menu
        updateCounter()
        viewModel.currentProfile.removeObservers(this)
        viewModel.currentProfile.observe(this, Observer {
            it?.let {
                val menuItem = menus?.findItem(R.id.action_profile)

                val actionProvider = MenuItemCompat
                        .getActionProvider(menuItem) as ProfileActionProvider

                it.imageUrl?.let { imageUrl -> actionProvider.setImageUri(imageUrl) }
                actionProvider.setIcon(iconForConnectionStatus())
                // The action view takes the taps itself, so clicks are routed back into
                // onOptionsItemSelected to open the profile like a normal menu item.
                actionProvider.setClickListener(View.OnClickListener {
                    menuItem?.let { onOptionsItemSelected(it) }
                })
            }
        })
        super.onPrepareOptionsMenu(menu)
    }

    /**
     * Opens the screen for messages, notifications or profile; the base class result is returned
     * in every case.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_messages -> {
                val intent = Intent(context, SurveyActivity::class.java)
                startActivity(intent)
            }
            R.id.action_notifications -> {
                val intent = Intent(context, NotificationsActivity::class.java)
                startActivity(intent)
            }

            R.id.action_profile -> {
                // The flag is written before ProfileActivity starts, so the preference is already
                // set when that screen opens.
                AppPreferences.contactInformation = true
                val intent = Intent(context, ProfileActivity::class.java)
                startActivity(intent)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val TAG = "AdministrationFragment"

        /**
         * Takes no arguments, so nothing is put into the fragment's bundle.
         */
        fun newInstance() = AdministrationFragment()
    }

}
