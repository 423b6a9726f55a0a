/*
 * Base fragment that layers an HVAR order workflow on ViewModelFragment. It reads the store's HVAR
 * configuration through a view model, works out an order status from values kept in AppPreferences
 * and from time windows, and reflects that status as a truck icon in the toolbar plus an alarm.
 * Data flows from configurationHVARData through initHvarconfiguration, checkHVARStatus and
 * checkHVARStatusGenerated into updateStatusHvar, which persists the status and redraws the icon.
 * Toolbar taps and push confirmations open dialogs whose answers go back to the view model.
 * initViewModel must run with a context before attachObservers, because both viewModelHvar and
 * salesHVAREntity are lateinit.
 */
package lat.brio.brio3.module

import android.content.Context
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import lat.brio.brio3.R
import lat.brio.brio3.data.local.hvar.HVAROrderStatus
import lat.brio.brio3.data.local.hvar.HVARStoreProperties
import lat.brio.brio3.data.local.hvar.SalesHVARModel
import lat.brio.brio3.data.local.notifications.ExtraCustomModel
import lat.brio.brio3.data.local.notifications.HvarNotificationOption
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.ext.toast
import lat.brio.brio3.module.hvar.MyOrderActivity
import lat.brio.brio3.module.hvar.dialog.AlertDialogHVARConfirmations
import lat.brio.brio3.module.hvar.dialog.DeliveryDateOrderHvarDialog
import lat.brio.brio3.module.hvar.dialog.EditHVAROrderDialog
import lat.brio.brio3.module.hvar.dialog.HVARReceivedOrderDialog
import lat.brio.brio3.module.hvar.utils.HVARUtilsIcon
import lat.brio.brio3.module.hvar.utils.HvarAlarmManager
import lat.brio.brio3.module.hvar.viewmodel.HVARReceiverOrderDialogViewModel
import lat.brio.brio3.module.reports.ReportsConstants
import timber.log.Timber

/**
 * T is the subclass's own view model type; the HVAR view model is a separate instance held in
 * viewModelHvar.
 */
abstract class ViewModelFragmentHVAR<T : ViewModel> : ViewModelFragment<T>() {

    /**
     * Listener para refrescar las vistas y mostrar el menu HVAR
     */
    interface IRefreshViewsHvar {
        /**
         * Called after every status change made in updateStatusHvar.
         */
        fun refreshViews()
        /**
         * Called whenever the view model delivers a non-null HVAR transaction.
         */
        fun showMenuHvar()
    }

    /**
     * Optional host callbacks; while this is null, refresh and menu requests are simply skipped.
     */
    var listenerHvar: IRefreshViewsHvar? = null

    /**
     * Assigned only by initViewModel, and only when a context exists; startHvarListener checks
     * isInitialized, but the other members that read it do not.
     */
    lateinit var viewModelHvar: HVARReceiverOrderDialogViewModel
    /**
     * Last configuration received from configurationHVARData; initHvarconfiguration is fed from
     * it.
     */
    var properties: HVARStoreProperties? = null
    /**
     * Gates changeHVARIconStatus. It is updated only when the received configuration carries a
     * non-null hvar flag, so otherwise the previous value is kept.
     */
    var hvarActive: Boolean = false
    /**
     * One shared dialog helper for all push-confirmation dialogs; each show method closes it
     * before building a new one.
     */
    private val dialogHVARConfirmations = AlertDialogHVARConfirmations()

    /**
     * Cached sale draft set by cleanProductsNewSale in attachObservers; deleteAutoSaveForExpired
     * clears it when an order turns expired.
     */
    lateinit var salesHVAREntity: SalesHVARModel.SalesHVAREntity

    /**
     * Menu that receives the HVAR item; while it is null, createMenuIconHvar does nothing.
     */
    var menuMain: Menu? = null
    var hvarItem: MenuItem? = null

    var statusOrder: Int = 0
    /**
     * Set by selectedDeliveryDate and formatted later by startCreateOrder and
     * showEditHVAROrderDialog.
     */
    var deliveryOrderDate: Date? = null
    /**
     * Id of an existing order for the chosen date, or -1 until one is found; sent to
     * MyOrderActivity as the edit id.
     */
    var orderToEdit: Int = -1
    /**
     * Order type sent to MyOrderActivity: set to 0 for a new order and to 2 for an edit, and -1
     * until a choice is made.
     */
    var orderTypeSelected: Int = -1


    /**
     * Helper that does the date and window arithmetic; it is created lazily on first use.
     */
    private val hvarUtilsIcon: HVARUtilsIcon by lazy {
        HVARUtilsIcon()
    }

    /**
     * Maps the stored order status to the toolbar icon. GENERATED shows the new-truck icon and
     * CONFIRM shows the plain truck. Any other status hides the item unless a confirmation is
     * pending. With createAlarm, it also schedules an alarm at orderHVARTimeOutIcon.
     */
    open fun changeHVARIconStatus(context: Context, createAlarm: Boolean) {

        // Nothing about the icon changes while HVAR is inactive, not even hiding it.
        if (!hvarActive) return

        var idTruck = 0
        var visible = false
        // Each call in GENERATED state resets the stored order id to 0 and restamps the
        // suggested-expired time with the current moment.
        if (AppPreferences.orderHVARStatus == HVAROrderStatus.HVAROrderStatusType.GENERATED.value) {
            visible = true
            idTruck = R.drawable.ic_hvar_truck_new
            AppPreferences.orderHVARId = 0
            AppPreferences.orderHVARSuggestedExpiredCreated = Calendar.getInstance().timeInMillis
        }
        // A confirmed order waits for its delivery: the truck opens its reception (onClickHvarToolbar),
        // with the alarm at its delivery deadline (setOrderHvarTimeout).
        if (AppPreferences.orderHVARStatus == HVAROrderStatus.HVAROrderStatusType.CONFIRM.value) {
            visible = true
            idTruck = R.drawable.ic_truck_hvar_icon
        }

        //si hay una confirmacion pendiente se muestra el icono independientemente del estatus
        if (AppPreferences.HVARConfirmationPending) {
            createMenuIconHvar(true, R.drawable.ic_hvar_truck_new)
        } else {
            createMenuIconHvar(visible, idTruck)
        }
        // An alarm is scheduled only with the icon of a generated or confirmed order. A pending
        // confirmation shows the icon but schedules nothing.
        if (visible && createAlarm) {
            // The alarm receives both the stored deadline and the current status.
            val mTimeOutIcon = AppPreferences.orderHVARTimeOutIcon
            HvarAlarmManager().createAlarmManager(context, mTimeOutIcon, AppPreferences.orderHVARStatus)
        }
    }


    /**
     * Item id used to add, find and recognise the HVAR toolbar item.
     */
    private val MENU_HVAR_ID = 10
    private val MENU_HVAR_CATEGORY = 2

    /**
     * The item is added once, with order 2 and an empty title. Later calls only swap its icon or
     * toggle its visibility, so it is never removed.
     */
    private fun createMenuIconHvar(visible: Boolean, idResDrawable: Int) {
        if (visible) {
            val myMenu = menuMain ?: return
            var menuItem = myMenu.findItem(MENU_HVAR_ID)
            if (menuItem == null) {
                // Menu.add returns the new item, so the icon and the always-shown flag apply to it
                // immediately.
                menuItem = myMenu.add(0, MENU_HVAR_ID, 2, "")?.setIcon(idResDrawable)
                menuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            } else {
                menuItem.setIcon(idResDrawable)?.setShowAsAction(
                    MenuItem.SHOW_AS_ACTION_ALWAYS
                )
                menuItem.isVisible = true
            }

        } else {
            val myMenu = menuMain ?: return
            val menuItem = myMenu.findItem(MENU_HVAR_ID)
            menuItem?.isVisible = false
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The HVAR tap is handled here, yet the item still goes on to the superclass, whose result
        // is returned.
        if (item.itemId == MENU_HVAR_ID) {
            onClickHvarToolbar()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any returning activity, MyOrderActivity included, triggers a fresh configuration
        // request, and the status is recomputed from the result.
        super.onActivityResult(requestCode, resultCode, data)
        startHvarListener()
    }


    /**
     * Single place where a status is written. The preference must be stored before
     * changeHVARIconStatus runs, because that method reads the status back from AppPreferences.
     * The view model's transaction, the icon and alarm, and the listener then follow, and finally
     * an expired generated order is reported.
     */
    private fun updateStatusHvar(status: Int) {
        Timber.v("updateStatusHvar: $status ${javaClass.simpleName}")
        AppPreferences.orderHVARStatus = status
        viewModelHvar.updateOrderHVARTransaction(status)
        changeHVARIconStatus(requireContext(), true)
        listenerHvar?.refreshViews()
        // generatedOrderExpired is asked of the view model after every update, so the
        // expired-order request can fire from any status change.
        if (viewModelHvar.generatedOrderExpired()) {
            viewModelHvar.getOrderHvarSuggestedExpired()
            Timber.v("Envia Orden expirada${javaClass.simpleName}")
        }
    }

    /**
     * Rebuilds the HVAR window for the assigned day and picks the next status. It throws if
     * assignedDayId is null.
     */
    private fun initHvarconfiguration(data: HVARStoreProperties) {

        //Coloca el tiempo Generado cuando es el mismo dia
        val idDaySuggested = data.assignedDayId!!
        // On the suggested day, the helper receives the window stored by the previous run before
        // it is overwritten below.
        if (isDaySuggested(idDaySuggested)) {
            hvarUtilsIcon.initStartEndSuggestedDay(
                data.timeExtend, AppPreferences.hvarTimeStart, AppPreferences.hvarTimeEnd
            )
        }

        //Generamos las dos fecha para saber cuando es el dia sugerido
        val initalDate = suggestedDayOfWeek(data.assignedDayId)
        // The window end is the midnight start of the suggested day extended by timeExtend, as
        // computed by getTimeoutGeneratedHVAR.
        val finalDate = hvarUtilsIcon.getTimeoutGeneratedHVAR(data.timeExtend, initalDate.timeInMillis)
        AppPreferences.hvarTimeStart = initalDate.timeInMillis
        AppPreferences.hvarTimeEnd = finalDate.timeInMillis
        //logging para creacion de dia programado
        Timber.v("Dia programado:   Fecha: ${SimpleDateFormat("EEEE, dd/MM/yyyy HH:mm:ss", Locale("ES", "MX")).format(initalDate.timeInMillis)}")

        // The window values are read back right after being written, so timeStart and timeEnd are
        // the freshly computed times.
        val today = Calendar.getInstance()
        val timeStart = AppPreferences.hvarTimeStart
        val timeEnd = AppPreferences.hvarTimeEnd
        val createdOrderTime = AppPreferences.orderHVARSuggestedCreated
        val initalOrderDateCreated = hvarUtilsIcon.getOrderCreateStart(AppPreferences.hvarTimeStart)
        val finalOrderDateCreated = hvarUtilsIcon.getOrderCreateEnd(AppPreferences.hvarTimeEnd)
        // Result of checkIfExpired over the window and the stored creation time; every later
        // branch uses it under the name orderSuggestedIsCreated.
        val orderSuggestedIsCreated = hvarUtilsIcon.checkIfExpired(timeStart, timeEnd, createdOrderTime)
        //Esta en la ventana de captura y dentro de la ventana HVAR?
        if (timeStart > 0 && timeEnd > 0 && initalOrderDateCreated.before(today) && today.before(finalOrderDateCreated)) {

            // Inside the capture window, a stored order id is checked against its status; without
            // one, a new generated order is started.
            if (AppPreferences.orderHVARId > 0) {
                checkHVARStatus(true, data, orderSuggestedIsCreated)
            } else {
                clearOrderHVAR(data)
            }
        } else {
            //No esta en ventana
            if (AppPreferences.orderHVARId > 0) {
                // Outside the window, an existing order is still checked, with daySuggest set to
                // false; without one, the status becomes EXPIRED.
                checkHVARStatus(false, data, orderSuggestedIsCreated)
            } else {
                setOrderHvarExpired()
            }
        }

    }

    /**
     * Decision table keyed on the stored status. Every branch ends in clearOrderHVAR,
     * setOrderHvarExpired, a deadline check, or updateStatusHvar. For example, a DEFAULT status on
     * the suggested day with orderSuggestedIsCreated false becomes GENERATED, and in any other
     * case it becomes EXPIRED.
     */
    fun checkHVARStatus(daySuggest: Boolean, data: HVARStoreProperties, orderSuggestedIsCreated: Boolean) {

        val today = Calendar.getInstance()
        val createdOrderDate = hvarUtilsIcon.getOrderCreateDate(AppPreferences.orderHVARCreated)
        // True when the stored creation date is earlier than now.
        val isHvarCreatedDay = createdOrderDate.before(today)

        when (val statusHvar = AppPreferences.orderHVARStatus) {
            //Caso1: Sin orden registrada
            HVAROrderStatus.HVAROrderStatusType.DEFAULT.value -> {
                when {
                    daySuggest && !orderSuggestedIsCreated -> {
                        clearOrderHVAR(data)
                    }
                    else -> {
                        setOrderHvarExpired()
                    }
                }
            }

            //Caso2: Orden generada
            HVAROrderStatus.HVAROrderStatusType.GENERATED.value -> {
                when {
                    daySuggest && !orderSuggestedIsCreated -> {
                        clearOrderHVAR(data)
                    }
                    else -> {
                        checkHVARStatusGenerated(data, daySuggest, orderSuggestedIsCreated)
                    }
                }
            }

            //Caso3: Orden confirmada
            HVAROrderStatus.HVAROrderStatusType.CONFIRM.value -> {
                // A confirmed order skips the clear check and goes straight to its delivery
                // deadline.
                checkHVARStatusGenerated(data, daySuggest, orderSuggestedIsCreated)
            }

            //Caso4: Estoy recibiendo la orden
            HVAROrderStatus.HVAROrderStatusType.NOT_RECEIVED.value, HVAROrderStatus.HVAROrderStatusType.CONFIRM_RECEIVED.value -> {
                when {
                    daySuggest && isHvarCreatedDay && !orderSuggestedIsCreated -> {
                        clearOrderHVAR(data)
                    }
                    else -> {
                        // The reception statuses keep their value; updateStatusHvar is called
                        // again only to reapply the icon, the listener and the expiry check.
                        updateStatusHvar(AppPreferences.orderHVARStatus)
                    }
                }
            }

            //Caso5: Resto de estatus
            else -> {
                when {
                    daySuggest && isHvarCreatedDay && !orderSuggestedIsCreated -> {
                        clearOrderHVAR(data)
                    }
                    // Any other status expires once its creation date is past; otherwise it falls
                    // back to DEFAULT.
                    isHvarCreatedDay -> {
                        setOrderHvarExpired()
                    }
                    else -> {
                        updateStatusHvar(HVAROrderStatus.HVAROrderStatusType.DEFAULT.value)
                    }
                }
            }
        }

    }

    /**
     * Computes a deadline from the order's creation date. Type 0 adds timeDeliverySuggested hours
     * and counts only when the order was created inside the capture window; any other type adds
     * timeDeliveryOnLine hours. A future deadline is stored through setOrderHvarTimeout; a past
     * one expires the order. When the hour field is null, the deadline is the creation time
     * itself.
     */
    fun checkHVARStatusGenerated(data: HVARStoreProperties, daySuggest: Boolean, orderSuggestedIsCreated: Boolean) {
        val today = Calendar.getInstance()
        val createdOrderDate = hvarUtilsIcon.getOrderCreateDate(AppPreferences.orderHVARCreated)
        when {

            //Configurado con plazo de entrega sugerido
            AppPreferences.orderHVARType == 0 -> {
                val timeStart = hvarUtilsIcon.getOrderCreateStart(AppPreferences.hvarTimeStart)
                val timeEnd = hvarUtilsIcon.getOrderCreateEnd(AppPreferences.hvarTimeEnd)
                // Both window bounds are exclusive, so an order created exactly at a bound falls
                // into the else branch.
                if (timeStart.before(createdOrderDate) && createdOrderDate.before(timeEnd)) {
                    data.timeDeliverySuggested?.let { suggested ->
                        val addHour = data.timeDeliverySuggested!!.toInt()
                        // Example: created Monday 10:00 with a suggested time of 48 gives a
                        // deadline of Wednesday 10:00. Checked on Tuesday, that stores a timeout;
                        // checked on Thursday, the order expires.
                        createdOrderDate.add(Calendar.HOUR_OF_DAY, addHour)
                    }
                    when {
                        today.before(createdOrderDate) -> {
                            setOrderHvarTimeout(createdOrderDate.timeInMillis)
                        }
                        else -> {
                            setOrderHvarExpired()
                        }
                    }
                } else {
                    when {
                        // An order created outside the window is replaced with a fresh generated
                        // order only on the suggested day and when orderSuggestedIsCreated is
                        // false.
                        daySuggest && !orderSuggestedIsCreated -> {
                            clearOrderHVAR(data)
                        }
                        else -> {
                            setOrderHvarExpired()
                        }
                    }
                }
            }

            //Configurado con plazo de entrega en linea
            else -> {
                when {
                    daySuggest && !orderSuggestedIsCreated -> {
                        clearOrderHVAR(data)
                    }
                    else -> {
                        data.timeDeliveryOnLine?.let { add ->
                            val addHour = data.timeDeliveryOnLine!!.toInt()
                            // Same hour arithmetic as the suggested case, but with no check that
                            // the creation date falls inside the window.
                            createdOrderDate.add(Calendar.HOUR_OF_DAY, addHour)
                        }
                        when {
                            today.before(createdOrderDate) -> {
                                setOrderHvarTimeout(createdOrderDate.timeInMillis)
                            }
                            else -> {
                                setOrderHvarExpired()
                            }
                        }
                    }
                }
            }
        }
    }

    public fun setOrderHvarExpired() {
        // The draft must be cleared before EXPIRED is written, because deleteAutoSaveForExpired
        // compares against the current status and would skip the clear afterwards.
        deleteAutoSaveForExpired()
        updateStatusHvar(HVAROrderStatus.HVAROrderStatusType.EXPIRED.value)
    }

    // Borra el auto save si la orden aun no estaba expirada.

    private fun deleteAutoSaveForExpired() {

        // An order that is already expired is left alone, so the draft is cleared only on the
        // first move into EXPIRED.
        if (AppPreferences.orderHVARStatus != HVAROrderStatus.HVAROrderStatusType.EXPIRED.value) {
            salesHVAREntity.clear()
        }

    }

    public fun setOrderHvarTimeout(timeout: Long) {
        // Stores the deadline, then reapplies the unchanged status. For GENERATED or CONFIRM this
        // reschedules the alarm at this time.
        AppPreferences.orderHVARTimeOutIcon = timeout
        updateStatusHvar(AppPreferences.orderHVARStatus)
    }


    /******INICIALIZACION  VIEWMODEL ********/

    override fun initViewModel() {
        // Without a context, neither the factory nor viewModelHvar is assigned, and
        // attachObservers relies on both.
        if (context != null) {
            viewModelFactory = ViewModelFactory(context!!)
            viewModelHvar = ViewModelProviders.of(this, viewModelFactory).get(HVARReceiverOrderDialogViewModel::class.java)
        }
    }

    /**
     * Starts the transaction fetch, caches the sale draft, requests the configuration and shows a
     * pending-confirmation icon, then registers the observers that react to the results.
     */
    override fun attachObservers() {

        getHVARTransaction()
        cleanProductsNewSale()
        startHvarListener()
        if (AppPreferences.HVARConfirmationPending) {
            changeHVARIconStatus(requireContext(), true)
        }

        viewModelHvar.transactionHVARData.observe(this, Observer { dataHvar ->
            dataHvar?.let { hvarTransaction ->
                listenerHvar?.showMenuHvar()
            }
        })

        // New configuration drives the whole status computation. When HVAR is off, the status is
        // reset to DEFAULT, but changeHVARIconStatus returns early because hvarActive is false.
        viewModelHvar.configurationHVARData.observe(this, Observer { hvarProperty ->
            hvarProperty?.let { data ->
                properties = data
                properties?.hvar?.let { hvarParam ->
                    hvarActive = hvarParam
                }
                if (hvarActive) {
                    initHvarconfiguration(properties!!)
                } else {
                    AppPreferences.orderHVARStatus = HVAROrderStatus.HVAROrderStatusType.DEFAULT.value
                    changeHVARIconStatus(requireContext(), false)
                }
            }
        })

        viewModelHvar.notification.observe(this, Observer { data ->
            data?.let { dataNotification ->
                if (dataNotification.extraCustomModel != null) {
                    viewModelHvar.getHVAROrderList(true)
                }
            }
        })

        // The value itself is not read. Its arrival opens the confirmation dialog, which throws if
        // the current notification has no extra payload.
        viewModelHvar.orderminimumdate.observe(this, Observer { data ->
            data?.let { errorMessage ->
                val extraCustomModel = viewModelHvar.notification.value?.extraCustomModel
                showAlertDialogHvarConfirmation(extraCustomModel!!)
            }
        })

        viewModelHvar.orderCheckedOptionId.observe(this, Observer { optionId ->
            viewModelHvar.getHVAROrderList(false)
        })

        viewModelHvar.orderHVARSessionMutable.observe(this, Observer { orderSession ->
            orderSession?.let { dataSession ->
                when (val optionChecked: Int? = viewModelHvar.orderCheckedOptionId.value) {
                    // Option 4 asks for cancellation confirmation first; option 2 opens
                    // MyOrderActivity to edit the scheduled order; any other option is sent at
                    // once.
                    4 -> {
                        showAlertDialogHvarCancelation()
                    }
                    2 -> {
                        startActivity(
                            Intent(context, MyOrderActivity::class.java)
                                .putExtra("order_type", 2)
                                .putExtra("order_type_notification", 2)
                                .putExtra("delivery_date_order", dataSession.scheduledDelivery)
                                .putExtra("delivery_date_order_EDIT_ID", dataSession.orderHVARId)
                        )
                        // The confirmation dialog is closed only after the edit screen has been
                        // started.
                        dialogHVARConfirmations.closeDialog()
                    }
                    else -> {
                        viewModelHvar.sendHvarConfirmationSelection()
                    }
                }
            }
        })

        viewModelHvar.showCancelationSuccess.observe(this, Observer { cancelationSuceces ->
            showCancelationSuccess()
        })

        viewModelHvar.showResheduleSuccess.observe(this, Observer { sucessReschedule ->
            showRescheduleSuccess(viewModelHvar.notification.value?.extraCustomModel!!)
        })

        viewModelHvar.confirmationComplete.observe(this, Observer { sucessReschedule ->
            showAceptedSuccess()
        })

    }

    fun getHVARTransaction() {
        // Result arrives through transactionHVARData.
        viewModelHvar.getHVARTransaction()
    }

    fun startHvarListener() {
        // Does nothing until initViewModel has assigned viewModelHvar, so onActivityResult can
        // call it at any time.
        if (this::viewModelHvar.isInitialized) {
            viewModelHvar.getHvarConfiguration()
        }
    }

    fun cleanProductsNewSale() {
        // Takes the cached sale kept under key 0.
        salesHVAREntity = SalesHVARModel.createOrGetCachedSale(0)
    }

    public fun isDaySuggested(id: Int): Boolean {
        return hvarUtilsIcon.isDaySuggested(id)
    }

    /**
     * Returns midnight of the mapped weekday within the current calendar week, so the result can
     * fall earlier than today.
     */
    public fun suggestedDayOfWeek(idDay: Int): Calendar {
        return Calendar.getInstance().apply {
            set(
                Calendar.DAY_OF_WEEK, hvarUtilsIcon.getSuggestedDayId(idDay)
            )
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
        }
    }


    /**
     * Starts a fresh generated order: it resets the expiry flags, type and creation time, and sets
     * the timeout to the window start extended by timeExtend. Writing GENERATED then shows the
     * new-truck icon, resets the stored order id and schedules the alarm.
     */
    fun clearOrderHVAR(data: HVARStoreProperties) {
        AppPreferences.orderHVARSuggestedExpiredCreated = 0
        AppPreferences.isSendExpired = false
        AppPreferences.orderHVARType = 0
        AppPreferences.orderHVARCreated = 0
        AppPreferences.orderHVARTimeOutIcon = hvarUtilsIcon.getTimeoutGeneratedHVAR(data.timeExtend, AppPreferences.hvarTimeStart).timeInMillis
        updateStatusHvar(HVAROrderStatus.HVAROrderStatusType.GENERATED.value)
    }


    /********* HANDLE DIALOGUS*******/
    fun showReceiverOrderDialog(fragmentManager: FragmentManager) {
        // The dialog cannot be dismissed by tapping outside it or by the back button.
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        val dialogScheduled = HVARReceivedOrderDialog.newInstance()
        dialogScheduled.let {
            it.isCancelable = false
            it.show(fragmentTransaction, "HVARReceivedOrderDialog")
        }
    }

    public fun isSuggestedDay(): Boolean {
        // Uses the window stored by the last initHvarconfiguration run.
        val timeStart = AppPreferences.hvarTimeStart
        val timeEnd = AppPreferences.hvarTimeEnd
        return hvarUtilsIcon.isSuggestedDay(timeStart, timeEnd)
    }


    /**
     * PUNTO CENTRAL DE ACCION CUANDO SE HA TOCADO EL TOOLBAR (ENCABEZDIO DE LA APP)
     */
    fun onClickHvarToolbar() {
        //CASO1: Existe una notification para el usuario que aun no ha sido confirmada.
        if (AppPreferences.HVARConfirmationPending) {
            // A pending confirmation takes priority over any order status.
            viewModelHvar.getHvarConfirmationNotification()
        } else {
            //CASO2: Existe una orden generada
            when (AppPreferences.orderHVARStatus) {
                // Taps in any other status do nothing.
                HVAROrderStatus.HVAROrderStatusType.GENERATED.value -> {
                    showDialogDeliveryOrder()
                }
                //CASO3: La orden esta confirmada
                HVAROrderStatus.HVAROrderStatusType.CONFIRM.value -> {
                    showReceiverOrderDialog(requireFragmentManager()) // Dialog para recibir o modificar la orden generada
                }
            }
        }


    }

    /**
     * The date picked in the dialog flows into selectedDeliveryDate. The dialog is shown only
     * while fragmentManager is non-null.
     */
    public fun showDialogDeliveryOrder() {

        //Inicializar y mostrar modal para seleccionar la fecha de entrega
        val listener = object : DeliveryDateOrderHvarDialog.DeliveryDateOrderListener {
            override fun selectedDate(date: Date) {
                selectedDeliveryDate(date)
            }
        }

        val dialog = DeliveryDateOrderHvarDialog.newInstance()
        dialog.isCancelable = false
        dialog.listener = listener
        fragmentManager?.let { dialog.show(it, "DeliveryDateOrderHvarDialog") }
    }

    /**
     * Se consulta la disponilidad para hacer una orden; si la respuesta es positiva se procede a crear la orden,
     * si ya existe una orden para la fecha el usuario podra editarla, de lo contrario se muestra un mensaje de error.
     */
    public fun selectedDeliveryDate(date: Date) {

        deliveryOrderDate = date
        // Without a current store id, only the date is kept and no request is made.
        val token = viewModelHvar.currentStore.value?.storeId
        val deliverDate = ReportsConstants.formatDate(date, "yyyy-MM-dd'T'HH:mm:ss")
        token?.let {
            viewModelHvar.sheduleDeliveryOrder(token, deliverDate)
                .observe(this, Observer { existedPlaneOrder ->
                    //Procede a crear la orden
                    if (existedPlaneOrder.canOrder) {
                        // The date is free, so a new order of type 0 is created.
                        orderTypeSelected = 0
                        startCreateOrder()
                    } else {
                        // When the date is taken by an order with a positive id, that order is
                        // offered for editing; with no id, an error toast is shown.
                        val orderHVAR = existedPlaneOrder.order?.orderHVARId ?: 0
                        if (orderHVAR > 0) {
                            orderToEdit = orderHVAR
                            showEditHVAROrderDialog()
                        } else {
                            toast(getString(R.string.error_not_create_order_hvar))
                        }
                    }
                })
        }

    }

    public open fun startCreateOrder() {
        // The date is sent as text in yyyy-MM-dd'T'HH:mm:ss format, together with
        // orderTypeSelected and orderToEdit.
        val dataDate = ReportsConstants.formatDate(deliveryOrderDate, "yyyy-MM-dd'T'HH:mm:ss")
        // The result is handled in onActivityResult.
        startActivityForResult(
            Intent(context, MyOrderActivity::class.java)
                .putExtra("order_type", orderTypeSelected)
                .putExtra("delivery_date_order", dataDate)
                .putExtra("delivery_date_order_EDIT_ID", orderToEdit),
            MyOrderActivity.ORDER_HVAR_REQUEST_CODE
        )
    }

    fun showEditHVAROrderDialog() {
        // Cancelling uses orderToEdit and needs a current store id. Editing reopens
        // MyOrderActivity with type 2 for the same date and id.
        val listener = object : EditHVAROrderDialog.EditOrderListener {
            override fun cancelOrderHvar() {
                val orderId = orderToEdit
                val store = viewModelHvar.currentStore.value?.storeId
                store?.let {
                    viewModelHvar.cancelOrderHVARStatus(store, orderId)
                }
            }

            override fun editOrderHvar() {
                orderTypeSelected = 2
                startCreateOrder()
            }
        }

        // Date shown in the dialog in dd-MMM-yyyy form.
        val dataDate = ReportsConstants.formatDate(deliveryOrderDate, "dd-MMM-yyyy")
        val dialog = EditHVAROrderDialog.newInstance(dataDate)
        dialog.isCancelable = false
        dialog.listener = listener
        fragmentManager?.let {
            dialog.show(it, "EditHVAROrderDialog")
        }
    }

    //FUNCIONES EXCLUSIVAS PARA EL MANEJO DE CONFIRMACION DESDE LOS PUSH (SOLO NOTIFICACIONES)

    fun showAlertDialogHvarConfirmation(data: ExtraCustomModel) {

        // Closing first means the isDialogShowing check below normally passes, so any open dialog
        // gets replaced.
        dialogHVARConfirmations.closeDialog()
        if (!dialogHVARConfirmations.isDialogShowing) {
            dialogHVARConfirmations.setInterface(object : AlertDialogHVARConfirmations.ConfirmatioNotificationInterface {
                override fun setAction(selected: HvarNotificationOption, date: Date?) {
                    // Posting the option id starts the chain of option observer, order-list fetch
                    // and session observer, which acts on the choice.
                    viewModelHvar.orderCheckedOptionId.postValue(selected.orderCheckedOptionId)
                    viewModelHvar.orderHVARModifiedDate.postValue(date)
                }
            })
            // Requires orderminimumdate to hold a value, otherwise this line throws.
            dialogHVARConfirmations.createDialog(data, AlertDialogHVARConfirmations.TypeCustomAlert.ORDER_CONFIRMATION, requireContext(), viewModelHvar.orderminimumdate.value!!).show()
        }
    }

    fun showAlertDialogHvarCancelation() {
        dialogHVARConfirmations.closeDialog()
        if (!dialogHVARConfirmations.isDialogShowing) {
            dialogHVARConfirmations.setInterface(object : AlertDialogHVARConfirmations.CancelationNotificationInterface {
                // Accepting the cancellation sends it; declining returns the user to the
                // confirmation dialog.
                override fun setAction(action: Boolean) {
                    if (action) {
                        viewModelHvar.sendHvarConfirmationSelection()
                    } else {
                        showAlertDialogHvarConfirmation(viewModelHvar.notification.value?.extraCustomModel!!)
                    }
                }
            })
            val extraCustomModel = viewModelHvar.notification.value!!.extraCustomModel
            extraCustomModel?.let {
                dialogHVARConfirmations.createDialog(
                    it, AlertDialogHVARConfirmations.TypeCustomAlert.ORDER_CANCELATION, requireContext()
                ).show()
            }
        }
    }

    fun showAceptedSuccess() {
        dialogHVARConfirmations.closeDialog()
        if (!dialogHVARConfirmations.isDialogShowing) {
            // Throws if no notification is held, and shows nothing when the notification has no
            // extra payload.
            val extraCustomModel = viewModelHvar.notification.value!!.extraCustomModel
            extraCustomModel?.let {
                dialogHVARConfirmations.createDialog(
                    it, AlertDialogHVARConfirmations.TypeCustomAlert.ORDER_CONFIRMATION_END, requireContext()
                ).show()
            }
        }
    }

    fun showCancelationSuccess() {
        dialogHVARConfirmations.closeDialog()
        if (!dialogHVARConfirmations.isDialogShowing) {
            val extraCustomModel = viewModelHvar.notification.value!!.extraCustomModel
            extraCustomModel?.let {
                dialogHVARConfirmations.createDialog(
                    it, AlertDialogHVARConfirmations.TypeCustomAlert.ORDER_CANCELATION_END, requireContext()
                ).show()
            }
        }
    }

    /**
     * Shows the data passed in, but only when the current notification also has an extra payload.
     */
    fun showRescheduleSuccess(data: ExtraCustomModel) {
        dialogHVARConfirmations.closeDialog()
        if (!dialogHVARConfirmations.isDialogShowing) {
            val extraCustomModel = viewModelHvar.notification.value!!.extraCustomModel
            extraCustomModel?.let {
                dialogHVARConfirmations.createDialog(
                    data, AlertDialogHVARConfirmations.TypeCustomAlert.ORDER_RESCHEDULE_SUCESS, requireContext()
                ).show()
            }
        }
    }

}
