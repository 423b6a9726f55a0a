/*
 * Robolectric tests that drive the HVAR ordering flows through the tablet landscape screens and
 * then check the order records that Walk.standIn() returns. Each test first calls Hvar.activate
 * for Walk.STORE, then opens the HVAR section with HvarSteps.tabletHvar or Walk.tabletHome. It
 * then taps the three-item tools list: index 2 starts a new order, index 0 reopens the order for a
 * chosen day, and index 1 opens the history. Screens started by a tap are captured with follow.
 * When a child screen finishes, HvarSteps.backTo hands its result back to the parent, child before
 * parent. State shared across steps lives in the cached sale 0, the shadow AlarmManager, the
 * latest toast and the list of shown dialogs, so assertions read them right after the step that
 * changes them.
 */
package lat.brio.brio3.jobs.hvar

import android.app.AlarmManager
import android.content.Context
import android.widget.Button
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.R
import lat.brio.brio3.Walk
import lat.brio.brio3.Walk.follow
import lat.brio.brio3.Walk.show
import lat.brio.brio3.Walk.waitFor
import lat.brio.brio3.jobs.hvar.HvarSteps.backTo
import lat.brio.brio3.jobs.hvar.HvarSteps.item
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.home.HomeActivity
import lat.brio.brio3.module.hvar.MyOrderActivity
import lat.brio.brio3.module.hvar.confirm.ConfirmHVARActivity
import lat.brio.brio3.module.hvar.confirm.ConfirmHVARProductsFragment
import lat.brio.brio3.module.hvar.sales.SalesHVARFragment
import android.view.View
import android.widget.Spinner
import java.time.LocalDate
import org.robolectric.shadows.ShadowDialog
import standin.Realtime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.Hvar

/**
 * HVAR orders to the distributor: the store's suggested-order day opens its capture window
 * (and its alarm), the order is put together from the stand-in's catalog, confirmed after the stock
 * check, and edited.
 */
@RunWith(AppTestRunner::class)
class HvarOrderJobsTest {

    /**
     * Walk.setUp runs first, so the cached sale is cleared in a freshly set-up app. Clearing sale
     * 0 keeps products added by an earlier test out of this test's cart, which the exact totals
     * below depend on.
     */
    @Before
    fun setUp() {
        Walk.setUp()
        // The HVAR cart lives in the app's process (SalesHVARModel); a new install starts without one.
        lat.brio.brio3.data.local.hvar.SalesHVARModel.createOrGetCachedSale(0).clear()
    }

    /**
     * Undoes Walk.setUp after each test, whether the test passed or failed.
     */
    @After
    fun tearDown() = Walk.tearDown()

    /**
     * The sw600dp-land qualifier makes Robolectric load tablet landscape resources.
     * HvarSteps.addProduct therefore types quantities on the number keyboard rather than into the
     * phone's text field.
     */
    @Test
    @Config(qualifiers = "sw600dp-land")
    fun tabletOrderIsPlacedFromTheCatalogThenEdited() {
        Hvar.activate(Walk.STORE)
        val home = HvarSteps.tabletHvar()
        // The tools adapter fills in asynchronously, so the test waits for exactly three items
        // before tapping any of them by index.
        val tools = waitFor("the HVAR tools") { home.findViewById<RecyclerView>(R.id.recycler_view_hvar_tools)?.takeIf { (it.adapter?.itemCount ?: 0) == 3 } }
        show(home)

        // Today is the store's suggested-order day: its capture window is open, with an alarm at its end.
        val alarms = shadowOf(home.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // peekNextScheduledAlarm returns null until the home screen's HVAR check schedules an
        // alarm, and waitFor retries until then.
        val alarm = waitFor("the HVAR alarm") { alarms.peekNextScheduledAlarm() }
        // The alarm fires exactly at the time kept in AppPreferences.orderHVARTimeOutIcon. The
        // next line checks that this time is still in the future.
        assertEquals(AppPreferences.orderHVARTimeOutIcon, alarm.triggerAtTime)
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis())
        // fireAlarm only delivers the alarm's intent; Walk.idle then runs the receiver and the
        // broadcast it sends.
        alarms.fireAlarm(alarm)
        Walk.idle()
        // The receiver relays it to the home screen, whose HVAR check sets the window's alarm again.
        assertTrue(shadowOf(Walk.app).broadcastIntents.any { it.action == "lat.brio.brio3.HVAR_ALARM_MANAGER" })
        waitFor("the alarm set again") { alarms.peekNextScheduledAlarm() }

        // My order: a delivery day; confirming without one is refused.
        item(tools, 2).performClick()
        val dates = HvarSteps.deliveryDialog(home)
        dates.requireView().findViewById<Button>(R.id.btn_confirm).performClick()
        // Confirming before a date is picked leaves the dialog open and shows this toast instead
        // of opening MyOrderActivity.
        assertEquals("Selecciona una fecha", ShadowToast.getTextOfLatestToast())
        // nextDeliveryDay skips Sunday. If today is Saturday, tomorrow is Sunday, so the result is
        // Monday.
        val day = HvarSteps.nextDeliveryDay()
        HvarSteps.chooseDelivery(dates, day)
        val order = follow(home, MyOrderActivity::class.java)

        // Products of two categories, one found by search, and a promotion.
        val products = waitFor("the catalog") { order.findViewById<RecyclerView>(R.id.recycler_view_products)?.takeIf { (it.adapter?.itemCount ?: 0) == 4 } }
        show(order)
        HvarSteps.addProduct(order, products, "Refresco de cola 600 ml", "12")
        order.findViewById<SearchView>(R.id.hvar_product_search_view).setQuery("arroz", false)
        // The query "arroz" must narrow the catalog to a single row showing "Arroz 1 kg" before
        // that row is tapped.
        waitFor("the search's result") { HvarSteps.items(products).takeIf { it.size == 1 && "Arroz 1 kg" in it[0] } }
        HvarSteps.addProduct(order, products, "Arroz 1 kg", "10")
        // Clearing the query brings the whole catalog back before the list switches to promotions.
        order.findViewById<SearchView>(R.id.hvar_product_search_view).setQuery("", false)
        order.findViewById<RadioButton>(R.id.radio_button_promotions).performClick()
        Walk.idle()
        HvarSteps.addProduct(order, products, "10% en agua natural", "6")
        show(order)

        // 12 × $13.00 (wholesale) + 10 × $24.00 + 6 × $9.00 (10% off) = $450.00; the bonus is 2%.
        order.findViewById<Button>(R.id.button_charge).performClick()
        val confirm = follow(order, ConfirmHVARActivity::class.java)
        // The bonus is 2% of $450.00, which is $9.00, shown negated. Waiting on the exact text
        // makes sure the stock check has finished.
        waitFor("the order's bonus") { confirm.findViewById<TextView>(R.id.loyalty_textview)?.text?.toString()?.takeIf { it == "-$9.00" } }
        show(confirm)
        // HvarSteps.accept ticks the confirmation, waits for page 1 of the pager and taps
        // "Terminar".
        HvarSteps.accept(confirm)
        // Results are handed back innermost first: the confirmation to the order screen, then the
        // order screen to home.
        backTo(order, confirm)
        backTo(home, order)

        // single() fails unless exactly one order was recorded.
        val placed = Walk.standIn()["hvarOrders"].asJsonArray.single().asJsonObject
        assertEquals("Confirmada", placed["status"].asString)
        assertEquals(450.0, placed["totalAmount"].asDouble, 0.0)
        assertEquals(9.0, placed["totalLoyalty"].asDouble, 0.0)
        // substring(0, 10) keeps the yyyy-MM-dd part, which is the format LocalDate's toString
        // prints.
        assertEquals("$day", placed["scheduledDelivery"].asString.substring(0, 10))
        // Quantities are listed in the order the products were added: cola, rice, promotion.
        assertEquals(listOf(12.0, 10.0, 6.0), placed["orderDetails"].asJsonArray.map { it.asJsonObject["quantity"].asDouble })
        // After the order, product 7101's stock in the recorded catalog must read 228.
        assertEquals(228.0, HvarSteps.stock(7101), 0.0)

        // The same day again: the order is there, and it is edited (two more of rice).
        item(tools, 0).performClick()
        // Picking the same day again makes the home screen offer the existing order's actions
        // instead of a new order.
        HvarSteps.chooseDelivery(HvarSteps.deliveryDialog(home), day)
        // The safe cast returns null until the dialog tagged "EditHVAROrderDialog" has been added,
        // so waitFor keeps polling.
        val actions = waitFor("the order's actions") { home.supportFragmentManager.findFragmentByTag("EditHVAROrderDialog") as? androidx.fragment.app.DialogFragment }
        // Spinner index 1 is the action that reopens the order in MyOrderActivity, as the follow
        // below requires.
        Walk.choose(actions.requireView().findViewById(R.id.spinner_action_order_hvar), 1)
        actions.requireView().findViewById<CheckBox>(R.id.check_confirm).isChecked = true
        // Prints the dialog's texts to the test log; nothing is asserted on them.
        println("dialog: ${Walk.texts(actions.requireView())}")
        actions.requireView().findViewById<Button>(R.id.btn_confirm_edit_cancel_order).performClick()
        val editing = follow(home, MyOrderActivity::class.java)
        val sale = waitFor("the order's products") {
            // SalesHVARFragment may sit inside another fragment, so the search goes through child
            // fragment managers at any depth.
            HvarSteps.fragment(editing, SalesHVARFragment::class.java)?.view?.findViewById<RecyclerView>(R.id.recycler_view_products)
                ?.takeIf { (it.adapter?.itemCount ?: 0) == 3 }
        }
        show(editing)
        // Rows are matched by text rather than by a fixed index, so the edit does not depend on
        // the order the rows are shown in.
        val rice = (0 until 3).first { "Arroz 1 kg" in Walk.texts(item(sale, it)) }
        repeat(2) {
            // Each tap is followed by Walk.idle, so the second increase starts from the quantity
            // the first one set: rice goes from 10 to 12.
            item(sale, rice).findViewById<android.view.View>(R.id.image_view_increase_product).performClick()
            Walk.idle()
        }
        editing.findViewById<Button>(R.id.button_charge).performClick()
        val confirmEdit = follow(editing, ConfirmHVARActivity::class.java)
        // Two more rice at $24.00 give $450.00 + $48.00 = $498.00, and 2% of that is $9.96.
        waitFor("the edited order's bonus") { confirmEdit.findViewById<TextView>(R.id.loyalty_textview)?.text?.toString()?.takeIf { it == "-$9.96" } }
        show(confirmEdit)
        HvarSteps.accept(confirmEdit)
        backTo(editing, confirmEdit)
        backTo(home, editing)

        // The edit updates the same record rather than adding a second order, so single() still
        // holds.
        val edited = Walk.standIn()["hvarOrders"].asJsonArray.single().asJsonObject
        assertEquals(498.0, edited["totalAmount"].asDouble, 0.0)
        // Index 1 is rice, the second product added; it now holds 10 + 2 = 12.
        assertEquals(12.0, edited["orderDetails"].asJsonArray[1].asJsonObject["quantity"].asDouble, 0.0)
        assertTrue(edited["edit"].asBoolean)
    }

    /** The placed order's list shows the distributor's stock of each product. */
    @Test
    @Config(qualifiers = "sw600dp-land")
    fun tabletPlacedOrderShowsTheStock() {
        Hvar.activate(Walk.STORE)
        val home = HvarSteps.tabletHvar()
        val tools = waitFor("the HVAR tools") { home.findViewById<RecyclerView>(R.id.recycler_view_hvar_tools)?.takeIf { (it.adapter?.itemCount ?: 0) == 3 } }
        // newOrder opens MyOrderActivity for the next delivery day and waits for the four-item
        // catalog.
        val (order, products) = newOrder(home, tools)
        HvarSteps.addProduct(order, products, "Refresco de cola 600 ml", "16")
        order.findViewById<Button>(R.id.button_charge).performClick()
        val confirm = follow(order, ConfirmHVARActivity::class.java)
        confirm.findViewById<CheckBox>(R.id.check_confirm).isChecked = true
        // The acceptance is tapped directly instead of through HvarSteps.accept, so the screen
        // stays on the placed order's page and is never finished.
        confirm.findViewById<View>(R.id.btn_accept).performClick()
        val list = waitFor("the placed order's list") {
            // Only the untagged ConfirmHVARProductsFragment counts here. Instances that were added
            // with a tag are passed over.
            confirm.supportFragmentManager.fragments.firstOrNull { it is ConfirmHVARProductsFragment && it.tag == null }?.view
        }.findViewById<RecyclerView>(R.id.products_hvar_recyclerview)
        // The first row of the placed order shows a stock of "240" for the product that was
        // ordered 16 times.
        assertEquals("240", item(list, 0).findViewById<TextView>(R.id.stock_textview).text.toString())
    }

    /** A quantity with decimals typed on the tablet's number keyboard goes into the order as typed. */
    @Test
    @Config(qualifiers = "sw600dp-land")
    fun tabletQuantityWithDecimalsIsAddedAsTyped() {
        Hvar.activate(Walk.STORE)
        val home = HvarSteps.tabletHvar()
        val tools = waitFor("the HVAR tools") { home.findViewById<RecyclerView>(R.id.recycler_view_hvar_tools)?.takeIf { (it.adapter?.itemCount ?: 0) == 3 } }
        val (order, products) = newOrder(home, tools)

        // On the tablet the digits and the point are typed one key at a time on the number
        // keyboard.
        HvarSteps.addProduct(order, products, "Arroz 1 kg", "1.5")
        // The cached sale holds the quantity as the double 1.5; it is not rounded to a whole unit.
        assertEquals(listOf(1.5), lat.brio.brio3.data.local.hvar.SalesHVARModel.createOrGetCachedSale(0).getProducts().map { it.quantity })
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    fun suggestedOrdersAreConfirmedRescheduledChangedAndCancelled() {
        Hvar.activate(Walk.STORE)
        val home = Walk.tabletHome()
        // The test waits up to 20,000 ms for the realtime subscription on "store-<STORE>" before
        // any suggestion is pushed.
        assertTrue(Realtime.awaitSubscribed("store-${Walk.STORE}", 20_000))
        // The dock menu is kept so that each round can switch sections programmatically.
        val dock = home.findViewById<com.google.android.material.navigation.NavigationView>(R.id.nav_view_dock).menu

        // The distributor suggests an order: the push announces it and the HVAR section asks for the answer.
        fun suggested(): Pair<Int, android.app.Dialog> {
            // The truck of the order answered before has gone (the answer announced), so the new one's truck is awaited.
            waitFor("no truck") { home.findViewById<View>(R.id.hvar_truck_icon).takeIf { it.visibility != View.VISIBLE } }
            // Hvar.suggest returns the new order's id, which is later used to find its dialog and
            // its record.
            val id = Hvar.suggest(Walk.STORE)
            val attend = waitFor("the announcement") {
                // The announcement is recognized as a dialog that has confirm_btn but no
                // spinner_options; the options dialog has both.
                ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.confirm_btn) != null && it.findViewById<View>(R.id.spinner_options) == null }
            }
            println("dialog: ${Walk.texts(attend.window!!.decorView)}")
            attend.findViewById<Button>(R.id.confirm_btn).performClick()
            waitFor("the truck icon") { home.findViewById<View>(R.id.hvar_truck_icon).takeIf { it.visibility == View.VISIBLE } }
            // Once the announcement is acknowledged, AppPreferences.HVARConfirmationPending must
            // be true.
            assertTrue(AppPreferences.HVARConfirmationPending)
            // Leaving for the home page and coming back into HVAR is what makes the section show
            // the options dialog for the pending order.
            dock.performIdentifierAction(R.id.nav_homepage, 0)
            dock.performIdentifierAction(R.id.nav_brio_hvar, 0)
            val ask = waitFor("the order's options") {
                ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.spinner_options) != null && Walk.texts(it.window!!.decorView).any { t -> t.startsWith("Pedido $id ") } }
            }
            println("dialog: ${Walk.texts(ask.window!!.decorView)}")
            return id to ask
        }
        fun answer(ask: android.app.Dialog, option: Int) {
            // Options are counted from 1, as in the numbered steps below, while the spinner counts
            // from 0. Option 1 therefore selects index 0.
            Walk.choose(ask.findViewById<Spinner>(R.id.spinner_options), option - 1)
            ask.findViewById<Button>(R.id.confirm_btn).performClick()
            Walk.idle()
        }
        // Returns the whole record for the order with this id; first throws if the id was never
        // recorded.
        fun status(id: Int) = Walk.standIn()["hvarOrders"].asJsonArray.map { it.asJsonObject }.first { it["orderHVARId"].asInt == id }

        // 1. Confirmed as suggested.
        val (first, ask1) = suggested()
        assertTrue("Pedido $first por $600.00 confirmado." in Walk.texts(ask1.window!!.decorView))
        answer(ask1, 1)
        HvarSteps.closeMessage("Tu pedido está confirmado.")
        assertEquals("Confirmada", status(first)["status"].asString)

        // 3. Rescheduled: a Sunday is refused, then the next Monday is taken.
        val (second, ask2) = suggested()
        // Index 2 is option 3, rescheduling, which enables the date field tapped next.
        Walk.choose(ask2.findViewById<Spinner>(R.id.spinner_options), 2)
        ask2.findViewById<TextView>(R.id.textview_reschedule_field).performClick()
        // The search starts two days ahead and then takes the next Sunday strictly after that. If
        // today is Friday, the start falls on Sunday itself, so the following Sunday, nine days
        // out, is used.
        val sunday = LocalDate.now().plusDays(2).with(java.time.temporal.TemporalAdjusters.next(java.time.DayOfWeek.SUNDAY))
        HvarSteps.pickDate(sunday)
        assertEquals("No hay entregas en domingo.", ShadowToast.getTextOfLatestToast())
        HvarSteps.pickDate(sunday.plusDays(1))
        ask2.findViewById<Button>(R.id.confirm_btn).performClick()
        Walk.idle()
        HvarSteps.closeMessage("El pedido $second se entregará el")
        // The chosen Monday is recorded with a fixed 09:00:00 time.
        assertEquals("${sunday.plusDays(1)}T09:00:00", status(second)["scheduledDelivery"].asString)

        // 2. Changed: the order opens with its products; two more of rice.
        val (third, ask3) = suggested()
        // Option 2 selects index 1, which opens the suggested order's two products for editing.
        answer(ask3, 2)
        val editing = follow(home, MyOrderActivity::class.java)
        val sale = waitFor("the suggested products") {
            HvarSteps.fragment(editing, SalesHVARFragment::class.java)?.view?.findViewById<RecyclerView>(R.id.recycler_view_products)
                ?.takeIf { (it.adapter?.itemCount ?: 0) == 2 }
        }
        show(editing)
        val rice = (0 until 2).first { "Arroz 1 kg" in Walk.texts(item(sale, it)) }
        item(sale, rice).findViewById<View>(R.id.image_view_increase_product).performClick()
        Walk.idle()
        editing.findViewById<Button>(R.id.button_charge).performClick()
        val confirm = follow(editing, ConfirmHVARActivity::class.java)
        HvarSteps.accept(confirm)
        backTo(editing, confirm)
        val changed = status(third)
        assertEquals("Confirmada", changed["status"].asString)
        // A single increase takes the rice line, product 7201, to a quantity of 13.
        assertEquals(13.0, changed["orderDetails"].asJsonArray.map { it.asJsonObject }.first { it["productId"].asInt == 7201 }["quantity"].asDouble, 0.0)

        // 4. Cancelled.
        Walk.idle()
        val (fourth, ask4) = suggested()
        // Option 4 selects index 3 and opens a cancellation dialog that has an ok_button.
        answer(ask4, 4)
        val cancel = waitFor("the cancellation") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(R.id.ok_button) != null } }
        println("dialog: ${Walk.texts(cancel.window!!.decorView)}")
        cancel.findViewById<Button>(R.id.ok_button).performClick()
        HvarSteps.closeMessage("Pedido cancelado")
        assertEquals("Cancelada", status(fourth)["status"].asString)
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    fun deliveryIsReceivedCountedCommentedAndRated() {
        Hvar.activate(Walk.STORE)
        val home = HvarSteps.tabletHvar()
        assertTrue(Realtime.awaitSubscribed("store-${Walk.STORE}", 20_000))
        val tools = waitFor("the HVAR tools") { home.findViewById<RecyclerView>(R.id.recycler_view_hvar_tools)?.takeIf { (it.adapter?.itemCount ?: 0) == 3 } }
        // The order placed today: 15 of rice.
        val (order, products) = newOrder(home, tools)
        HvarSteps.addProduct(order, products, "Arroz 1 kg", "15")
        order.findViewById<Button>(R.id.button_charge).performClick()
        val confirm = follow(order, ConfirmHVARActivity::class.java)
        HvarSteps.accept(confirm)
        backTo(order, confirm)
        backTo(home, order)
        val placed = Walk.standIn()["hvarOrders"].asJsonArray.single().asJsonObject["orderHVARId"].asInt

        // The confirmed order's truck opens its reception.
        val toolbar = home.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar_app)
        // The toolbar item with id 10 appears only while a confirmed order is on its way. findItem
        // returns null until it has been added.
        waitFor("the truck") { toolbar.menu.findItem(10)?.takeIf { it.isVisible } }
        shadowOf(home).clickMenuItem(10)
        val reception = waitFor("the reception") {
            HvarSteps.fragment(home, lat.brio.brio3.module.hvar.dialog.HVARReceivedOrderDialog::class.java)?.view
                ?.takeIf { it.findViewById<View>(R.id.hvar_receiver_order_continue).isShown }
        }
        val lines = reception.findViewById<RecyclerView>(R.id.hvar_receiver_order_rv_products)
        println("dialog: ${Walk.texts(reception)}")

        // 13 arrived: more than ordered is refused, then 13 is counted.
        fun count(quantity: String) {
            // Tapping the row's received field opens the numeric dialog used to enter the count.
            item(lines, 0).findViewById<View>(R.id.tv_hvar_order_receiver_item_received).performClick()
            val calculator = waitFor("the calculator") { HvarSteps.fragment(home, lat.brio.brio3.utils.NumberSmallDevicesDialog::class.java)?.view }
            // Eight presses of the clear key are used instead of the default three, so no earlier
            // digits are left on the keyboard.
            HvarSteps.typeKeys(calculator.findViewById(R.id.number_keyboard_view), quantity, clear = 8)
            println("dialog: ${Walk.texts(calculator)}")
            calculator.findViewById<Button>(R.id.accept_button).performClick()
            Walk.idle()
        }
        // 20 is more than the 15 ordered, so the count is refused with the toast checked next.
        count("20")
        assertEquals("No puedes agregar más productos.", ShadowToast.getTextOfLatestToast())
        count("13")
        // 13 received at $24.00 each gives the $312.00 subtotal.
        assertEquals("$312.00", reception.findViewById<TextView>(R.id.subtotal_textview).text.toString())
        reception.findViewById<Button>(R.id.hvar_receiver_order_continue).performClick()
        val sure = waitFor("the confirmation") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(R.id.hvar_receiver_order_dialog_confirm) != null } }
        sure.findViewById<Button>(R.id.hvar_receiver_order_dialog_confirm).performClick()

        // The difference gets its survey answer and comment.
        val survey = waitFor("the survey") {
            HvarSteps.fragment(home, lat.brio.brio3.module.hvar.dialog.HVARReceivedCommentsDialog::class.java)?.view
                ?.takeIf { (it.findViewById<Spinner>(R.id.hvar_receiver_order_comments_sp_motivo).adapter?.count ?: 0) == 3 }
        }
        // Choosing reason index 2 goes with the recorded SurveyOrderHVARId of 2 asserted below.
        Walk.choose(survey.findViewById(R.id.hvar_receiver_order_comments_sp_motivo), 2)
        survey.findViewById<android.widget.EditText>(R.id.hvar_receiver_order_comments_tv_comentarios).setText("Faltaron 2 bolsas de arroz")
        println("dialog: ${Walk.texts(survey)}")
        survey.findViewById<Button>(R.id.hvar_receiver_order_comments_continue).performClick()

        // The distributor asks to rate the delivery.
        val rating = waitFor("the rating") {
            HvarSteps.fragment(home, lat.brio.brio3.module.rate.dialog.RateOrderNipDialog::class.java)?.view
        }
        println("dialog: ${Walk.texts(rating)}")
        // Tapping the fourth star gives the score of 4 checked at the end.
        rating.findViewById<View>(R.id.iv_star_four).performClick()
        rating.findViewById<Button>(R.id.btn_accept_rate).performClick()
        waitFor("the thanks") { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Gracias por calificar." } }

        val received = Walk.standIn()["hvarOrders"].asJsonArray.single().asJsonObject
        // Reception updates the placed order rather than creating a new one.
        assertEquals(placed, received["orderHVARId"].asInt)
        assertEquals("Recibida", received["status"].asString)
        assertEquals(13.0, received["received"].asJsonArray[0].asJsonObject["quantity"].asDouble, 0.0)
        assertEquals("Faltaron 2 bolsas de arroz", received["survey"].asJsonObject["Comments"].asString)
        assertEquals(2, received["survey"].asJsonObject["SurveyOrderHVARId"].asInt)
        assertEquals(4, received["score"].asInt)
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    fun historyListsTheStoresOrdersAndTheirDetail() {
        Hvar.activate(Walk.STORE)
        // Orders the store placed today from its other device: received, cancelled, confirmed.
        val received = Hvar.pastOrder(Walk.STORE, 0, 5, 7101, 24, 7102, 12)
        val cancelled = Hvar.pastOrder(Walk.STORE, 0, 3, 7201, 10)
        val confirmed = Hvar.pastOrder(Walk.STORE, 0, 2, 7202, 4)
        val home = HvarSteps.tabletHvar()
        val tools = waitFor("the HVAR tools") { home.findViewById<RecyclerView>(R.id.recycler_view_hvar_tools)?.takeIf { (it.adapter?.itemCount ?: 0) == 3 } }
        item(tools, 1).performClick()
        val history = follow(home, lat.brio.brio3.module.hvar.HVARHistoricalActivity::class.java)
        val list = waitFor("the store's orders") { history.findViewById<RecyclerView>(R.id.charge_Historical_recyclerview)?.takeIf { (it.adapter?.itemCount ?: 0) == 3 } }
        val rows = HvarSteps.items(list)
        println("orders: $rows")
        show(history)
        // Rows appear in the reverse of the order the orders were created: confirmed, then
        // cancelled, then received.
        assertEquals(listOf("Confirmada", "Cancelada", "Recibida"),
            (0 until 3).map { item(list, it).findViewById<TextView>(R.id.historical_hvar_order_status).text.toString() })
        // Each row's texts must contain the id of the order in that position.
        assertTrue(rows[2].any { "$received" in it } && rows[1].any { "$cancelled" in it } && rows[0].any { "$confirmed" in it })

        // The received order's detail: its products and the bonus it earned.
        item(list, 2).findViewById<View>(R.id.historical_hvar_order_movement_textview).performClick()
        val detail = waitFor("the order's detail") {
            // The detail is ready only when its products list holds both products of the received
            // order.
            HvarSteps.fragment(history, lat.brio.brio3.module.hvar.dialog.HVARResumeHistoricalDetailDialog::class.java)?.view
                ?.takeIf { (it.findViewById<RecyclerView>(R.id.recycler_view_hvar_order_products).adapter?.itemCount ?: 0) == 2 }
        }
        waitFor("the bonus") { detail.findViewById<TextView>(R.id.hvar_order_detail_loyalty)?.text?.toString()?.takeIf { it == "$8.40" } }
        println("dialog: ${Walk.texts(detail)}")
        val products = HvarSteps.items(detail.findViewById(R.id.recycler_view_hvar_order_products))
        assertTrue(products[0].contains("Refresco de cola 600 ml") && products[1].contains("Agua natural 1.5 L"))
    }

    /** My order for the next delivery day, from the HVAR tools [tools] of [home]: the screen and its catalog. */
    private fun newOrder(home: HomeActivity, tools: RecyclerView): Pair<MyOrderActivity, RecyclerView> {
        // Same steps as the start of the first test, except that confirming without a date is not
        // tried.
        item(tools, 2).performClick()
        HvarSteps.chooseDelivery(HvarSteps.deliveryDialog(home), HvarSteps.nextDeliveryDay())
        val order = follow(home, MyOrderActivity::class.java)
        // Four catalog items means the catalog has finished loading. Returning the list saves
        // callers from looking it up again.
        return order to waitFor("the catalog") { order.findViewById<RecyclerView>(R.id.recycler_view_products)?.takeIf { (it.adapter?.itemCount ?: 0) == 4 } }
    }
}
