/*
 * Listens for Pusher events on the channels named in an incoming broadcast and turns each event
 * into local data changes or on-screen UI. onReceive injects the repositories, keeps the Context,
 * and opens a Pusher connection that binds the notification, order-confirmation and PRODUCT_EVENTS
 * names on every channel it subscribes. Every bound event goes through onBind, which drops null
 * data and dispatches by event name to the notification, HVAR, promotion or product handlers.
 * Payloads are parsed with one shared Gson. Notification handlers store the record first, then
 * show a top box, dialog, alert activity or rating dialog on the Activity found unpaused by
 * reflection, posting UI work to the main looper. Confirmation and promotion changes are re-sent
 * as app broadcasts carrying a flag or an id.
 */
package lat.brio.brio3.module

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.channel.SubscriptionEventListener
import com.pusher.client.connection.ConnectionEventListener
import com.pusher.client.connection.ConnectionState
import com.pusher.client.connection.ConnectionStateChange
import javax.inject.Inject
import lat.brio.brio3.App
import lat.brio.brio3.R
import lat.brio.brio3.data.local.notifications.NotificationProductImage
import lat.brio.brio3.data.local.notifications.NotificationProductStock
import lat.brio.brio3.data.local.notifications.NotificationType
import lat.brio.brio3.data.local.notifications.Notifications
import lat.brio.brio3.data.local.product.InventoryDetails
import lat.brio.brio3.data.local.product.ProductEntity
import lat.brio.brio3.data.local.promotion.PromotionUpdatePusher
import lat.brio.brio3.data.repository.NotificationRepository
import lat.brio.brio3.data.repository.ProductsRepository
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.hvar.dialog.AlertDialogHVARConfirmations
import lat.brio.brio3.module.notifications.NotificationDialogActivity
import lat.brio.brio3.module.notifications.topbox.TopBoxNotification
import lat.brio.brio3.module.rate.dialog.RateNPSDialog
import lat.brio.brio3.module.rate.dialog.RateOrderNipDialog
import lat.brio.brio3.utils.AlertDialogCustomLayout
import lat.brio.core.widget.alertdialog.dialog
import timber.log.Timber

/**
 * The receiver keeps per-instance state: context and the injected repositories are set in
 * onReceive and read later by the Pusher listeners, which fire when events arrive.
 */
class NotificationBroadcastReceiver : BroadcastReceiver() {

    companion object {
        /**
         * Public action string for intents aimed at this receiver; onReceive only acts when the
         * intent also carries a "channels" string array extra.
         */
        const val ACTION = "lat.brio.brio3.module.NotificationBroadcastReceiver"
        /**
         * These two event names are bound one by one in setupPusher; they are not part of
         * PRODUCT_EVENTS.
         */
        private const val NOTIFICATION_EVENT_TAG = "Notification.Created"
        private const val HVAR_ORDER_CONFIRM = "OrderHVAR.Confirm"

        /**
         * Broadcast action and boolean extra key sent by tryUpdateHVARConfirmation.
         */
        const val HVAR_CONFIRMATION = "lat.brio.brio3.module.hvar_confirmation"
        const val HVAR_CONFIRMATION_FLAG = "hvar_confirmation_flag"

        private const val PRODUCT_CREATED = "Product.Created"
        private const val PRODUCT_UPDATED = "Product.Updated"
        private const val PRODUCT_DELETED = "Product.Deleted"
        private const val UPDATE_STOCK = "Update.Stock"
        private const val PRODUCT_IMAGE_UPDATED = "ProductImage.Updated"
        private const val PRODUCT_IMAGE_DELETED = "ProductImage.Deleted"
        private const val GLOBAL_PRODUCT_CREATED = "GlobalProduct.Created"
        private const val GLOBAL_PRODUCT_UPDATED = "GlobalProduct.Updated"
        private const val GLOBAL_PRODUCT_DELETED = "GlobalProduct.Deleted"
        private const val GLOBAL_PRODUCT_IMAGE_CREATED = "GlobalProductImage.Created"

        /**
         * The funding events are bound through PRODUCT_EVENTS, but onBind routes them to
         * handleNotificationEvent, not to product handling.
         */
        private const val FONDEO_INICIAR = "FondeoIniciado"
        private const val FONDEO_AUTORIZADO = "FondeoAutorizado"
        private const val FONDEO_RECHAZADO = "FondeoRechazado"
        private const val FONDEO_APLICADO = "FondeoAplicado"
        private const val PROMOTION_UPDATE: String = "Promotion.Updated"

        /**
         * Broadcast action sent by tryUpdatePromotion with a "promotionId" extra.
         */
        const val PROMOTION_ACTION: String = "lat.brio.brio3.module.promotion_update"

        /**
         * Every name here gets a listener on each newly subscribed channel. A name added here
         * reaches onBind; if onBind matches no branch it falls to handleProductEvent, which
         * ignores names it does not list.
         */
        private val PRODUCT_EVENTS =
            listOf(
                PRODUCT_CREATED,
                PRODUCT_UPDATED,
                PRODUCT_DELETED,
                PRODUCT_IMAGE_UPDATED,
                PRODUCT_IMAGE_DELETED,
                UPDATE_STOCK,
                GLOBAL_PRODUCT_CREATED,
                GLOBAL_PRODUCT_UPDATED,
                GLOBAL_PRODUCT_DELETED,
                GLOBAL_PRODUCT_IMAGE_CREATED,
                FONDEO_INICIAR,
                FONDEO_AUTORIZADO,
                FONDEO_RECHAZADO,
                FONDEO_APLICADO,
                PROMOTION_UPDATE,
            )

        /**
         * Returns the NotificationType whose value equals the string, or null when none matches,
         * e.g. for an empty type string; handleNotificationEvent maps that null to NONE.
         */
        fun valueOf(value: String): NotificationType? = NotificationType.values().firstOrNull { it.value == value }
    }

    /**
     * Overwritten on each onReceive and may be null. Most uses go through ?., so without a context
     * broadcasts are not sent and button text falls back to the literal.
     */
    internal var context: Context? = null

    /**
     * Filled by Injector.inject at the start of onReceive; reading it before that throws, as
     * lateinit properties do.
     */
    @Inject
    lateinit var notificationRepository: NotificationRepository

    @Inject
    lateinit var productsRepository: ProductsRepository

    /**
     * A single instance shared by all events, so its isDialogShowing check keeps mobile info
     * dialogs from stacking.
     */
    private val alertDialog = AlertDialogCustomLayout()

    /**
     * Reused for parsing every payload type and the stock list.
     */
    private val gson = Gson()

    override fun onReceive(
        context: Context?,
        intent: Intent?,
    ) {
        // Injection must run before any handler, because every handler touches the lateinit
        // repositories.
        Injector.inject(this)
        this.context = context
        // Without an intent or a "channels" extra, no connection is made and nothing else happens.
        intent?.getStringArrayExtra("channels")?.toList()?.let {
            setupPusher(it)
        }
    }

    /**
     * Creates a new Pusher client on each call, connects it, and binds the same dispatcher for
     * each event name on each channel. All listeners funnel into onBind with the channel, event
     * name and raw data.
     */
    private fun setupPusher(channels: List<String>) {
        val options = PusherOptions().setCluster("us2")
        val pusher = Pusher("YOUR_PUSHER_APP_KEY", options)
        // Listens to every connection state: changes are logged at info level and errors are
        // logged with their message and code.
        pusher.connect(
            object : ConnectionEventListener {
                override fun onConnectionStateChange(change: ConnectionStateChange?) {
                    Timber.i("Previous State - ${change?.previousState} - Current State ${change?.currentState}")
                }

                override fun onError(
                    message: String?,
                    code: String?,
                    e: java.lang.Exception?,
                ) {
                    Timber.e(e, "Message: $message, Code: $code")
                }
            },
            ConnectionState.ALL,
        )
        // A channel is subscribed only when this client does not hold it yet. A null result from
        // subscribe skips all binding for that channel.
        channels.forEach { channelName ->
            if (pusher.getChannel(channelName) == null) {
                pusher.subscribe(channelName)?.let { channel ->
                    channel.bind(NOTIFICATION_EVENT_TAG, object : SubscriptionEventListener {
                        override fun onEvent(
                            channelName: String,
                            eventName: String,
                            data: String?,
                        ) {
                            onBind(channelName, eventName, data)
                        }
                    })

                    channel.bind(HVAR_ORDER_CONFIRM, object : SubscriptionEventListener {
                        override fun onEvent(
                            channelName: String,
                            eventName: String,
                            data: String?,
                        ) {
                            onBind(channelName, eventName, data)
                        }
                    })
                    PRODUCT_EVENTS.forEach { event ->
                        channel.bind(event, object : SubscriptionEventListener {
                            override fun onEvent(
                                channelName: String,
                                eventName: String,
                                data: String?,
                            ) {
                                onBind(channelName, eventName, data)
                            }
                        })
                    }
                }
            }
        }
    }

    /**
     * Routing is by event name alone; the channel name is only logged. Example: "Update.Stock"
     * matches none of the explicit branches, falls to else, and handleProductEvent sends it to
     * tryUpdateProductsStock.
     */
    internal fun onBind(
        channelName: String,
        eventName: String,
        data: String?,
    ) {
        Timber.d("PusherNotification -> channelName = $channelName, eventName = $eventName, data = $data")
        // A null payload ends handling for every event type, so no handler below has to accept
        // null data.
        if (data == null) return
        when (eventName) {
            NOTIFICATION_EVENT_TAG, FONDEO_INICIAR, FONDEO_AUTORIZADO, FONDEO_RECHAZADO, FONDEO_APLICADO -> {
                handleNotificationEvent(data)
            }
            HVAR_ORDER_CONFIRM -> {
                handleHvarEvent(data)
            }
            PROMOTION_UPDATE -> {
                tryUpdatePromotion(data)
            }
            else -> {
                handleProductEvent(eventName, data)
            }
        }
    }

    /**
     * Parses the payload into Notifications and stores it; the UI is chosen only in the callback
     * of addNotification, after storing. A missing type string becomes "", which matches no
     * NotificationType, so it maps to NONE and lands in the logging branch.
     */
    private fun handleNotificationEvent(data: String) {
        tryParsePayload(data, Notifications::class.java)?.let { notification ->
            notificationRepository.addNotification(notification) {
                when (valueOf(notification.type ?: "") ?: NotificationType.NONE) {
                    NotificationType.TOP_BOX -> {
                        launchTopBoxNotification(notification)
                    }
                    NotificationType.DIALOG_BOX -> {
                        notification.notificationCategoryId?.let {
                            // Category id 3 goes to the NPS rating dialog; any other id, or a null
                            // id through the elvis branch, gets the plain dialog box.
                            if (notification.notificationCategoryId == 3) {
                                launchDialogNPSNotificationRate(notification)
                            } else {
                                launchDialogBoxNotification(notification)
                            }
                        } ?: launchDialogBoxNotification(notification)
                    }
                    // Banner, text and gallery types all open NotificationDialogActivity through
                    // the same launcher.
                    NotificationType.BANNER_IMAGE, NotificationType.BANNER_GIF, NotificationType.BANNER_VIDEO -> {
                        launchDialogAlertNotification(notification)
                    }
                    NotificationType.TEXT_NEW, NotificationType.GALLERY_NEW -> {
                        launchDialogAlertNotification(notification)
                    }
                    NotificationType.SURVEY -> {
                        launchDialogSurveyNotification(notification)
                    }
                    NotificationType.DELIVERY -> {
                        launchDialogNotificationToRate(notification)
                    }
                    else -> {
                        Timber.e("The type must be a valid Notification Type")
                    }
                }
            }
        }
    }

    /**
     * Only product-related names have branches here; any other name that reaches this method does
     * nothing.
     */
    private fun handleProductEvent(
        eventName: String,
        data: String,
    ) {
        when (eventName) {
            PRODUCT_CREATED -> {
                // Store and global creations differ only in the productType tag passed on.
                tryParseAndSaveProduct(data, "store")
            }
            GLOBAL_PRODUCT_CREATED -> {
                tryParseAndSaveProduct(data, "global")
            }
            PRODUCT_UPDATED -> {
                // Store updates are saved exactly as received, with no merge with the cached copy.
                tryParsePayload(data, ProductEntity::class.java)?.let { product ->
                    productsRepository.saveProduct(product)
                }
            }
            // Global updates keep local inventory: the cached product with the same sku supplies
            // inventoryDetails, replacing whatever the payload had. Only when neither has any are
            // zeroed defaults built, marked visible and not favorite.
            GLOBAL_PRODUCT_UPDATED -> {
                tryParsePayload(data, ProductEntity::class.java)?.let { product ->
                    val localCachedProduct = productsRepository.getCachedProduct(product.sku)
                    product.productType = "global"
                    if (localCachedProduct != null) {
                        product.inventoryDetails = localCachedProduct.inventoryDetails
                    }
                    if (product.inventoryDetails == null) {
                        product.inventoryDetails =
                            InventoryDetails(
                                stock = 0.0,
                                salePrice = 0.0,
                                purchasePrice = 0.0,
                                minStock = 0.0,
                            )
                        product.inventoryDetails?.favorite = false
                        product.inventoryDetails?.visible = true
                        product.inventoryDetails?.quantitySold = 0.0
                    }
                    productsRepository.saveProduct(product)
                }
            }
            // Both deletions use NotificationProductImage only to read the sku to delete.
            PRODUCT_DELETED, GLOBAL_PRODUCT_DELETED -> {
                tryDeleteProduct(data)
            }
            PRODUCT_IMAGE_UPDATED, PRODUCT_IMAGE_DELETED, GLOBAL_PRODUCT_IMAGE_CREATED -> {
                tryUpdateProductImage(data)
            }
            UPDATE_STOCK -> {
                tryUpdateProductsStock(data)
            }
        }
    }

    private fun handleHvarEvent(data: String) {
        // Payloads without extraCustomModel are dropped. Confirmed orders clear stored
        // notifications with the same orderHVARId (the stored list read once: a lasting
        // subscription would answer every later change with this confirmation); unconfirmed ones
        // are stored, shown and broadcast with their flag.
        tryParsePayload(data, Notifications::class.java)?.takeIf { it.extraCustomModel != null }?.let { notification ->
            if (notification.extraCustomModel?.isConfirmed == true) {
                // countHVAR counts every stored notification that has extraCustomModel, including
                // the ones being deleted, because the list was read before deleting. Example: two
                // stored records with extraCustomModel give 2, so no broadcast; a single one gives
                // 1, so the confirmation is broadcast.
                notificationRepository.notificationsCounter.take(1).subscribe { list ->
                    var countHVAR = 0
                    list.forEach { notif ->
                        notif.extraCustomModel?.let {
                            countHVAR++
                            if (it.orderHVARId == notification.extraCustomModel?.orderHVARId) {
                                // Deletes through the DAO directly, one record per matching
                                // orderHVARId.
                                notificationRepository.getNotificationDao().delete(notif)
                            }
                        }
                    }
                    if (countHVAR <= 1) {
                        tryUpdateHVARConfirmation(notification)
                    }
                }
            } else {
                notificationRepository.addNotification(notification) {
                    launchHVARNotification(notification)
                    tryUpdateHVARConfirmation(notification)
                }
            }
        }
    }

    /**
     * Tags the product with the given type and the session's store id, filling zeroed inventory
     * when the payload has none. It saves only when nothing is cached under that sku or the cached
     * one is tagged "global". Example: a cached "store" product with the same sku is left
     * untouched.
     */
    private fun tryParseAndSaveProduct(
        data: String,
        type: String,
    ) {
        tryParsePayload(data, ProductEntity::class.java)?.let { product ->
            productsRepository.getCachedProduct(product.sku).let { localCachedProduct ->
                product.productType = type
                product.storeId = App.instance.session.storeId
                if (product.inventoryDetails == null) {
                    product.inventoryDetails =
                        InventoryDetails(
                            stock = 0.0,
                            salePrice = 0.0,
                            purchasePrice = 0.0,
                            minStock = 0.0,
                        )
                    product.inventoryDetails?.favorite = false
                    product.inventoryDetails?.visible = true
                    product.inventoryDetails?.quantitySold = 0.0
                }
                if (localCachedProduct == null) {
                    productsRepository.saveProduct(product)
                } else if (localCachedProduct.productType.equals("global")) {
                    productsRepository.saveProduct(product)
                }
            }
        }
    }

    /**
     * Reads only the sku from the payload; other fields are ignored.
     */
    private fun tryDeleteProduct(data: String) {
        tryParsePayload(data, NotificationProductImage::class.java)?.let { image ->
            productsRepository.deleteProduct(image.sku)
        }
    }

    /**
     * Shared by image updates, image deletions and global image creations; a missing url is stored
     * as an empty string.
     */
    private fun tryUpdateProductImage(data: String) {
        tryParsePayload(data, NotificationProductImage::class.java)?.let { image ->
            productsRepository.updateProductPicture(image.sku, image.url ?: "")
        }
    }

    /**
     * Expects a JSON array of sku and stockUpdated pairs. Any exception is caught and logged at
     * debug level; items before the failing one stay applied and later ones are skipped.
     */
    private fun tryUpdateProductsStock(data: String) {
        try {
            val type = object : TypeToken<List<NotificationProductStock>>() {}.type
            val products = gson.fromJson<List<NotificationProductStock>>(data, type)
            products.forEach { productStock ->
                productsRepository.setInventoryStock(productStock.sku, productStock.stockUpdated)
            }
        } catch (exception: Exception) {
            Timber.d("PusherNotification -> exception = ${exception.message}")
        }
    }

    /**
     * The payload wraps the promotion in promotionResponse; when that is null no broadcast goes
     * out, and the broadcast carries only promotionId.
     */
    private fun tryUpdatePromotion(data: String?) {
        data?.let {
            val type = object : TypeToken<PromotionUpdatePusher>() {}.type
            val promotion = gson.fromJson<PromotionUpdatePusher>(data, type).promotionResponse
            promotion?.let {
                val intent = Intent(PROMOTION_ACTION)
                intent.putExtra("promotionId", promotion.promotionId)
                context?.sendBroadcast(intent)
            }
        }
    }

    /**
     * Gson returns null for empty input, which callers treat as nothing to do. Malformed JSON
     * throws from fromJson and is not caught here, so it reaches the caller.
     */
    private fun <T> tryParsePayload(
        payload: String,
        modelClass: Class<T>,
    ): T? = gson.fromJson(payload, modelClass)

    /**
     * Passes the notification content as the NIP and an order number read from the title. Example:
     * "Order 123, delivered" yields "Order 123", then ["Order", "123"], so order is 123. A title
     * with no second word, or a non-numeric second word, yields 0.
     */
    internal fun launchDialogNotificationToRate(notification: Notifications? = null) {
        val currentActivity = getActivity()
        val dialog = RateOrderNipDialog()
        val argumentsByNotificaction =
            Bundle().apply {
                putString(RateOrderNipDialog.EXTRA_NIP, notification?.content ?: "")

                // The order number is the second word of the first comma-separated part of the title
                var order = 0
                notification?.title?.let {
                    if (it.split(",").isNotEmpty()) {
                        val splitOrder = it.split(",")[0].split(" ")
                        if (splitOrder.isNotEmpty()) {
                            if (splitOrder.isNotEmpty() && splitOrder.size > 1) {
                                order = splitOrder[1].toIntOrNull() ?: 0
                            }
                        }
                    }
                }
                putInt(RateOrderNipDialog.EXTRA_ORDER, order)
            }
        // The dialog is shown only when the found Activity is an AppCompatActivity, since it needs
        // supportFragmentManager; showing is posted to the main looper.
        dialog.arguments = argumentsByNotificaction
        (currentActivity as? AppCompatActivity)?.let { validActivity ->
            Handler(Looper.getMainLooper()).post {
                dialog.show(
                    validActivity
                        .supportFragmentManager,
                    RateOrderNipDialog::class.java.name,
                )
            }
        }
    }

    /**
     * Sends the notification id (0 when absent) and the content under the framework's
     * Notification.EXTRA_TEXT key to RateNPSDialog.
     */
    internal fun launchDialogNPSNotificationRate(notification: Notifications? = null) {
        val activity = getActivity()
        val extras =
            Bundle().apply {
                putInt(RateNPSDialog.EXTRA_NOTIFICATION, notification?.notificationId ?: 0)
                putString(Notification.EXTRA_TEXT, notification?.content ?: "")
            }
        val dialog =
            RateNPSDialog().apply {
                this.arguments = extras
            }
        (activity as? AppCompatActivity)?.let { validActivity ->
            Handler(Looper.getMainLooper()).post {
                dialog.show(
                    validActivity
                        .supportFragmentManager,
                    RateNPSDialog::class.java.name,
                )
            }
        }
    }

    /**
     * Show a notification type of top box
     */
    internal fun launchTopBoxNotification(notification: Notifications? = null) {
        // Needs an unpaused Activity. Null text fields become empty strings, and the duration
        // falls back to 3000 when fadeIn is null.
        val currentActivity = getActivity()
        currentActivity?.let { validActivity ->
            Handler(Looper.getMainLooper()).post {
                notification?.let { arg ->
                    TopBoxNotification
                        .create(validActivity)
                        .setThumbnail(arg.image ?: "")
                        .setTitle(arg.title ?: "")
                        .setText(arg.content ?: "")
                        .setDate(arg.formatDate(arg.createdAt, "dd-MMM-yy '/' hh:mm aaa"))
                        .setDuration(arg.fadeIn ?: 3000)
                        .show()
                }
            }
        }
    }

    /**
     * Show a notification type of dialog box
     */
    internal fun launchDialogBoxNotification(notification: Notifications? = null) {
        // Picks the tablet or mobile variant on the main looper, and only when an Activity and a
        // notification are both present.
        val currentActivity = getActivity()
        currentActivity?.let { validActivity ->
            Handler(Looper.getMainLooper()).post {
                notification?.let { arg ->
                    selectLauchBoxNotification(validActivity, arg)
                }
            }
        }
    }

    internal fun selectLauchBoxNotification(
        activity: Activity,
        notification: Notifications?,
    ) {
        // The tablet flag stored in AppPreferences decides between the themed dialog and the
        // custom alert layout.
        if (AppPreferences.isTabletDevice) {
            launchNotificationDialogBoxTablet(activity, notification)
        } else {
            launchNotificationDialogBoxMobile(activity, notification)
        }
    }

    private fun launchNotificationDialogBoxTablet(
        activity: Activity,
        notification: Notifications?,
    ) {
        // Shows title and content in a DialogTheme dialog with one accept button; the button text
        // comes from resources when context is set.
        activity.dialog(
            {
                setTitle(notification?.title ?: "")
                setMessage(notification?.content ?: "")
                onPositiveButton(
                    this@NotificationBroadcastReceiver.context?.getString(R.string.form_button_accept) ?: "ACEPTAR",
                )
            },
            R.style.DialogTheme,
        ).show()
    }

    private fun launchNotificationDialogBoxMobile(
        activity: Activity,
        notification: Notifications?,
    ) {
        // The mobile variant shows only the content, not the title, and shows nothing while the
        // shared alertDialog is already on screen.
        if (!alertDialog.isDialogShowing) {
            alertDialog.createDialog(
                AlertDialogCustomLayout.TypeCustomAlert.INFO,
                activity,
                notification?.content,
            ).show()
        }
    }

    /**
     * Show a notification type of dialog survey
     */
    internal fun launchDialogSurveyNotification(notification: Notifications? = null) {
        // Title and message come from fixed string resources; the notification's own fields are
        // unused, and only whether it is non-null matters.
        val currentActivity = getActivity()
        currentActivity?.let { validActivity ->
            Handler(Looper.getMainLooper()).post {
                notification?.let {
                    val dialog =
                        validActivity.dialog({
                            setTitle(this@NotificationBroadcastReceiver.context!!.getString(R.string.form_survey_title))
                            setMessage(this@NotificationBroadcastReceiver.context!!.getString(R.string.form_survey_message))
                            onPositiveButton(
                                this@NotificationBroadcastReceiver.context?.getString(R.string.form_button_accept)
                                    ?: "ACEPTAR",
                            )
                        }, R.style.DialogTheme)
                    dialog.setCancelable(true)
                    dialog.show()
                }
            }
        }
    }

    /**
     * Show a notification type of dialog Alert
     */
    internal fun launchDialogAlertNotification(notification: Notifications? = null) {
        // Serializes the whole notification to JSON under "notificationJson" and starts
        // NotificationDialogActivity from the found Activity.
        val currentActivity = getActivity()
        currentActivity?.let { validActivity ->
            Handler(Looper.getMainLooper()).post {
                notification?.let {
                    val intent = Intent(currentActivity, NotificationDialogActivity::class.java)
                    intent.putExtra("notificationJson", Gson().toJson(notification))
                    currentActivity.startActivity(intent)
                }
            }
        }
    }

    /**
     * Builds a fresh confirmation dialog on the main looper. It is created only when an Activity
     * is found and extraCustomModel is set, and pressing continue closes it.
     */
    internal fun launchHVARNotification(notification: Notifications? = null) {
        Handler(Looper.getMainLooper()).post {
            AlertDialogHVARConfirmations().let { alertHvar ->
                if (!alertHvar.isDialogShowing()) {
                    alertHvar.setInterface(
                        object : AlertDialogHVARConfirmations.AttendNotificationInterface {
                            override fun onContinue() {
                                alertHvar.closeDialog()
                            }
                        },
                    )
                    getActivity()?.let { activity ->
                        notification?.let {
                            if (notification.extraCustomModel != null) {
                                alertHvar.createDialog(
                                    notification.extraCustomModel!!,
                                    AlertDialogHVARConfirmations.TypeCustomAlert.ATTEND_NOTIFICATION,
                                    activity,
                                ).show()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Broadcasts HVAR_CONFIRMATION with the isConfirmed flag. Nothing is sent when
     * extraCustomModel is null or context is null.
     */
    internal fun tryUpdateHVARConfirmation(notification: Notifications) {
        Intent(HVAR_CONFIRMATION).let {
            if (notification.extraCustomModel != null) {
                it.putExtra(HVAR_CONFIRMATION_FLAG, notification.extraCustomModel?.isConfirmed)
                context?.sendBroadcast(it)
            }
        }
    }

    // region Utility methods
    @SuppressLint("PrivateApi")
    private fun getActivity(): Activity? {
        try {
            val activityThreadClass = Class.forName("android.app.ActivityThread")
            val activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null)
            val activitiesField = activityThreadClass.getDeclaredField("mActivities")
            activitiesField.isAccessible = true
            val activities = activitiesField.get(activityThread) as Map<*, *>
            for (activityRecord in activities.values) {
                val activityRecordClass: Class<*> = activityRecord!!.javaClass
                val pausedField = activityRecordClass.getDeclaredField("paused")
                pausedField.isAccessible = true
                if (!pausedField.getBoolean(activityRecord)) {
                    val activityField = activityRecordClass.getDeclaredField("activity")
                    activityField.isAccessible = true
                    return activityField.get(activityRecord) as Activity
                }
            }
        } catch (e: Throwable) {
            throw e
        }
        return null
    }
// endregion
}
