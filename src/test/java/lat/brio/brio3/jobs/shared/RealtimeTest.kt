/*
 * Drives the running app through realtime events on its store's channel. Each test reaches a home
 * screen, as a tablet or a phone, and waits until Realtime reports the channel subscribed. It then
 * publishes events on that channel and polls with Walk.waitFor until each effect appears: a row in
 * the Room product or notification tables, a shown dialog or view, or a request StandIn recorded.
 * Publishing only after the subscription is confirmed keeps events from reaching a client that is
 * not yet listening.
 */
package lat.brio.brio3.jobs.shared

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import lat.brio.brio3.R
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.Walk
import lat.brio.brio3.data.local.room.CoreDatabase
import lat.brio.brio3.module.home.HomeActivity
import lat.brio.brio3.module.notifications.NotificationDialogActivity
import lat.brio.brio3.module.rate.dialog.RateNPSDialog
import lat.brio.brio3.module.rate.dialog.RateOrderNipDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.Realtime
import standin.StandIn

/**
 * Realtime events: the app's Pusher client (NotificationBroadcastReceiver, connected at login to
 * the store's channel) hears what the realtime stand-in pushes, and each event reaches its effect
 * in the running app.
 */
@RunWith(AppTestRunner::class)
class RealtimeTest {

    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    /**
     * Channel name derived from Walk.STORE; every publish and subscription check in this class
     * uses it, so the app has to subscribe to exactly this name.
     */
    private val channel = "store-${Walk.STORE}"

    /** The home screen once the app has subscribed to its store's channel. */
    private fun home(): HomeActivity = Walk.tabletHome().also {
        // Waits up to 20,000 ms before any test publishes; an event sent before the client listens
        // could go unheard and its wait would then time out.
        assertTrue("subscribed to $channel", Realtime.awaitSubscribed(channel, 20_000))
    }

    /**
     * A getter rather than an initialised property, so the DAO is fetched on each use after setUp
     * has run, not when the test class is constructed.
     */
    private val products get() = CoreDatabase.getInstance(Walk.app).productDao()

    /** A notification as the backend sends it ([extra]: more members, each led by a comma). */
    private fun notification(id: Int, type: String, title: String, content: String, category: Int = 1, extra: String = "") =
        """{"notificationId":$id,"notificationCategoryId":$category,"title":"$title","content":"$content","type":"$type","image":"","createdAt":"2024-05-02T10:30:00.000000"$extra}"""

    /**
     * Looks the fragment up by its class name used as tag and yields it only once its dialog is
     * showing; until then the lambda gives null and the wait keeps polling.
     */
    private fun <F : DialogFragment> shown(home: HomeActivity, type: Class<F>): F = Walk.waitFor("${type.simpleName}") {
        // F is erased at run time, so this cast checks nothing here; a fragment of another class
        // under that tag would fail only where the caller uses it.
        @Suppress("UNCHECKED_CAST")
        (home.supportFragmentManager.findFragmentByTag(type.name) as F?)?.takeIf { it.dialog?.isShowing == true }
    }

    /** The dialog showing [text] (the home screen may show others, e.g. for endpoints other jobs add). */
    private fun shownWith(text: String): Dialog = Walk.waitFor("the dialog \"$text\"") {
        // ShadowDialog lists every dialog shown so far, so the last one still showing with the
        // text is taken, not an earlier one that was dismissed.
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && text in Walk.texts(it.window!!.decorView) }
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    fun productEventsChangeTheProductTable() {
        home()

        // Product 9001 is looked up below by SKU AGU-1L; the expected name, stock 48 and sale
        // price 12 are the values of the record behind that id.
        Realtime.productChanged(9001, "Product.Created")
        // The Room query runs through Walk.onWorker and returns null until the row exists, which
        // keeps the wait going.
        val created = Walk.waitFor("the product created") { Walk.onWorker { products.query("AGU-1L") } }
        println("created: $created")
        assertEquals("Agua natural 1 L", created.productName)
        // A delta of 0.0 means the stock must be exactly 48.
        assertEquals(48.0, created.inventoryDetails!!.stock!!, 0.0)
        assertEquals(12.0, created.inventoryDetails!!.salePrice!!, 0.0)

        // a sale on another POS of the store
        Realtime.publish(channel, "Update.Stock", """[{"SKU":"AGU-1L","StockUpdated":40,"ProductKind":"store","ProductId":9001}]""")
        // Stock 40 comes from the StockUpdated member of the Update.Stock payload; no other column
        // is checked at this step.
        Walk.waitFor("the new stock") { Walk.onWorker { products.query("AGU-1L") }?.takeIf { it.inventoryDetails?.stock == 40.0 } }

        // The payload pairs the SKU with NewUrl, and the next wait holds until the row's image
        // column equals that same string.
        Realtime.publish(channel, "ProductImage.Updated", """{"SKU":"AGU-1L","NewUrl":"https://api.example/images/agu-1l.png"}""")
        Walk.waitFor("the new picture") { Walk.onWorker { products.query("AGU-1L") }?.takeIf { it.image == "https://api.example/images/agu-1l.png" } }

        // the backend's record again: stock 48
        Realtime.productChanged(9001, "Product.Updated")
        // Seeing 48 again shows that Product.Updated overwrites the 40 that Update.Stock wrote.
        Walk.waitFor("the updated product") { Walk.onWorker { products.query("AGU-1L") }?.takeIf { it.inventoryDetails?.stock == 48.0 } }

        Realtime.productChanged(9001, "Product.Deleted")
        // The lambda yields true once the query returns null and yields null while the row
        // remains, so the wait ends only when the row is gone.
        Walk.waitFor("the product deleted") { (Walk.onWorker { products.query("AGU-1L") } == null).takeIf { it } }
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    fun notificationEventsShowTheirDialogs() {
        val home = home()

        // Sent under its own event name rather than Notification.Created, and found by its title
        // text rather than by a fragment class.
        Realtime.publish(channel, "FondeoAutorizado", notification(701, "DialogBox", "Fondeo autorizado", "Tu fondeo por 1,000.00 fue autorizado."))
        val funding = shownWith("Fondeo autorizado")
        println("dialog: ${Walk.texts(funding.window!!.decorView)}")
        assertTrue(Walk.texts(funding.window!!.decorView).containsAll(listOf("Fondeo autorizado", "Tu fondeo por 1,000.00 fue autorizado.")))
        funding.dismiss()

        // Category 3 with type DialogBox is expected to come up as RateNPSDialog, with the
        // notification's content shown as its question.
        Realtime.publish(channel, "Notification.Created", notification(702, "DialogBox", "Tu opinión", "¿Recomendarías la app?", category = 3))
        val nps = shown(home, RateNPSDialog::class.java)
        println("dialog: ${Walk.texts(nps.dialog!!.window!!.decorView)}")
        assertTrue("¿Recomendarías la app?" in Walk.texts(nps.dialog!!.window!!.decorView))
        nps.dismiss()

        // ScoreDelivery: the 1234 in the title "Pedido 1234, entregado" is expected as
        // EXTRA_ORDER, and the content 4321 as a text of RateOrderNipDialog.
        Realtime.publish(channel, "Notification.Created", notification(703, "ScoreDelivery", "Pedido 1234, entregado", "4321"))
        val rate = shown(home, RateOrderNipDialog::class.java)
        println("dialog: ${Walk.texts(rate.dialog!!.window!!.decorView)}")
        assertTrue("4321" in Walk.texts(rate.dialog!!.window!!.decorView))
        assertEquals(1234, rate.requireArguments().getInt(RateOrderNipDialog.EXTRA_ORDER))
        rate.dismiss()

        // Starts with a comma because notification appends extra right after createdAt, inside the
        // JSON object.
        val action = ""","notificationAction":{"notificationActionId":1,"notificationId":704,"actionTypeId":1,"actionContent":"","screenLocationId":1}"""
        Realtime.publish(channel, "Notification.Created", notification(704, "TextNew", "Nuevos servicios", "Ya puedes vender recargas.", extra = action))
        // TextNew with a notificationAction is expected to lead from home to
        // NotificationDialogActivity; Walk.follow moves there before the dialog text is searched.
        Walk.follow(home, NotificationDialogActivity::class.java)
        val news = shownWith("Nuevos servicios")
        println("dialog: ${Walk.texts(news.window!!.decorView)}")
        assertTrue(Walk.texts(news.window!!.decorView).containsAll(listOf("Nuevos servicios", "Ya puedes vender recargas.")))

        // All four notifications are stored, whichever dialog each led to; sorting the ids makes
        // the check independent of insertion order.
        val stored = Walk.onWorker { CoreDatabase.getInstance(Walk.app).notificationDao().getAll().map { it.notificationId }.sorted() }
        assertEquals(listOf(701, 702, 703, 704), stored)
    }

    /** A top box shows the notification's time; the backend sends six fraction digits (microseconds). */
    @Test
    @Config(qualifiers = "sw600dp-land")
    fun topBoxShowsTheTimeTheBackendSent() {
        val home = home()

        // Only the fraction changes. Read as milliseconds, 654321 would add 654 seconds (about
        // 10.9 minutes) and show 10:40 instead of 10:30, so the check passes only if the six
        // digits are taken as microseconds.
        Realtime.publish(channel, "Notification.Created", notification(706, "TopBox", "Pedido en camino", "Tu pedido llega hoy.").replace(".000000", ".654321"))
        // Found by its view tag under the content view; the lambda gives null until the app has
        // added the box.
        val box = Walk.waitFor("the top box") { home.findViewById<ViewGroup>(android.R.id.content).findViewWithTag<View>("top_box_notification") }
        println("top box: ${Walk.texts(box)}")
        // The expected instant is the createdAt minute, 10:30, read as UTC, so the check also
        // requires the app to treat the backend's time as UTC.
        val sent = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse("2024-05-02 10:30")!!
        // Formatted in the JVM's default zone and locale; in a UTC zone, 10:30 UTC gives "10:30"
        // with the AM marker under the 12-hour pattern. On failure the message lists the texts the
        // box held.
        assertTrue(Walk.texts(box).toString(), SimpleDateFormat("dd-MMM-yy '/' hh:mm aaa", Locale.getDefault()).format(sent) in Walk.texts(box))
    }

    /** A delivery to rate whose title carries no order number still shows its dialog, for order 0. */
    @Test
    @Config(qualifiers = "sw600dp-land")
    fun deliveryToRateWithoutAnOrderNumberShowsItsDialog() {
        val home = home()
        // The title holds no digits, so no order number can be read from it and EXTRA_ORDER is
        // expected to be 0.
        Realtime.publish(channel, "Notification.Created", notification(706, "ScoreDelivery", "Pedido entregado, califica tu entrega", "4321"))
        val rate = shown(home, RateOrderNipDialog::class.java)
        println("dialog: ${Walk.texts(rate.dialog!!.window!!.decorView)}")
        assertTrue("4321" in Walk.texts(rate.dialog!!.window!!.decorView))
        assertEquals(0, rate.requireArguments().getInt(RateOrderNipDialog.EXTRA_ORDER))
    }

    /** The phone subscribes from its home screen once logged in, and shows a dialog box its own way. */
    @Test
    fun phoneHearsItsStoreToo() {
        Walk.phoneHome()
        // The phone waits for the same subscription, and for the same 20,000 ms, before anything
        // is published.
        assertTrue("subscribed to $channel", Realtime.awaitSubscribed(channel, 20_000))

        Realtime.publish(channel, "FondeoAplicado", notification(705, "DialogBox", "Fondeo aplicado", "Tu saldo ya incluye el fondeo."))
        // Matched by its content text because the phone lays out dialog boxes its own way;
        // reaching the dialog is the whole check.
        val funding = shownWith("Tu saldo ya incluye el fondeo.")
        println("dialog: ${Walk.texts(funding.window!!.decorView)}")
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    fun hvarConfirmationAndPromotionUpdateReachHome() {
        val home = home()
        // Looked up once, so both waits below poll the visibility of the same view.
        val truck = home.findViewById<View>(R.id.hvar_truck_icon)

        // A template: format puts false or true in place of %s for IsConfirmed. The leading comma
        // is added where it is passed as extra.
        val order = """"ExtraCustomModel":{"OrderHVARId":3301,"IsConfirmed":%s,"TotalAmount":1520.5,"Options":[]}"""
        Realtime.publish(channel, "OrderHVAR.Confirm", notification(801, "DialogBox", "Pedido por confirmar", "Confirma tu pedido 3301", extra = "," + order.format("false")))
        // IsConfirmed false is expected to show the truck icon and to set HVARConfirmationPending.
        Walk.waitFor("the truck icon") { truck.takeIf { it.visibility == View.VISIBLE } }
        Walk.show(home)
        assertTrue(AppPreferences.HVARConfirmationPending)

        Realtime.publish(channel, "OrderHVAR.Confirm", notification(802, "DialogBox", "Pedido confirmado", "Tu pedido 3301 fue confirmado", extra = "," + order.format("true")))
        // IsConfirmed true is expected to hide the icon (GONE, not INVISIBLE) and to clear the
        // pending flag.
        Walk.waitFor("the truck icon gone") { truck.takeIf { it.visibility == View.GONE } }
        assertFalse(AppPreferences.HVARConfirmationPending)

        // Counts earlier GETs of the promotions path first, since home may already have asked; the
        // wait needs one more request than this count.
        val asked = StandIn.requests().count { it == "GET /promotions/api/stores/${Walk.STORE}/promotions" }
        Realtime.publish(channel, "Promotion.Updated", """{"ExtraCustomModel":{"promotionId":77,"name":"2x1 en refrescos","storeId":${Walk.STORE},"accepted":false,"active":true}}""")
        Walk.waitFor("home asking for the store's promotions") {
            (StandIn.requests().count { it == "GET /promotions/api/stores/${Walk.STORE}/promotions" } > asked).takeIf { it }
        }
    }
}
