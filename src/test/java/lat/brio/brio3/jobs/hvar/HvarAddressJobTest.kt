package lat.brio.brio3.jobs.hvar

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.R
import lat.brio.brio3.Walk
import lat.brio.brio3.Walk.show
import lat.brio.brio3.Walk.waitFor
import lat.brio.brio3.module.addressregister.AddressRegisterFragment
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.hvar.MyOrderActivity
import lat.brio.brio3.module.hvar.confirm.ConfirmHVARActivity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog

/** The HVAR delivery address (phone) registered from the home page's HVAR module, then the phone's first order. */
@RunWith(AppTestRunner::class)
class HvarAddressJobTest {

    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    @Test
    fun phoneRegistersTheDeliveryAddressAndStartsHvar() {
        val home = Walk.phoneHome()
        // A phone's user taps its touch screen (touch mode: a field that lets go of its focus leaves none focused).
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        assertFalse(AppPreferences.hasHvar || AppPreferences.hvarAddressIsRegistered)

        // A zip code the distributor doesn't deliver to.
        zipCode(home, "01000")
        val none = waitFor("the no-delivery message") {
            ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && "Aún no entregamos en tu código postal." in Walk.texts(it.window!!.decorView) }
        }
        println("dialog: ${Walk.texts(none.window!!.decorView)}")
        assertTrue(Walk.standIn()["hvarStores"].asJsonArray.single().asJsonObject["address"] == null)
        none.cancel()
        Walk.idle()

        // The store's zip code: the address is registered and the service starts.
        val delivery = register(home).requireView()
        println("dialog: ${Walk.texts(delivery)}")
        assertTrue(AppPreferences.hasHvar && AppPreferences.hvarAddressIsRegistered)
        val store = Walk.standIn()["hvarStores"].asJsonArray.single().asJsonObject
        assertTrue(store["hvar"].asBoolean)
        assertEquals(listOf("Av. Juárez", "120", "6050", "901"),
            listOf("StreetName", "StreetNumber", "PostalCode", "SuburbId").map { store["address"].asJsonObject[it].asString })
    }

    @Test
    fun phoneOrderIsPlacedFromTheCatalogAfterTheAddress() {
        // The HVAR cart lives in the app's process (SalesHVARModel); a new install starts without one.
        lat.brio.brio3.data.local.hvar.SalesHVARModel.createOrGetCachedSale(0).clear()
        val home = Walk.phoneHome()
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        val dates = register(home)

        // The first order: a delivery day, then the distributor's catalog.
        val day = HvarSteps.nextDeliveryDay()
        HvarSteps.chooseDelivery(dates, day)
        val order = Walk.follow(home, MyOrderActivity::class.java)
        // The phone lists the catalog by category, each with its row of products and their "Agregar producto".
        val categories = waitFor("the catalog") { order.findViewById<RecyclerView>(R.id.recycler_view_products)?.takeIf { (it.adapter?.itemCount ?: 0) == 2 } }
        show(order)
        fun row(category: Int) = HvarSteps.item(categories, category).findViewById<RecyclerView>(R.id.recycler_products)
        HvarSteps.addProduct(order, row(0), "Refresco de cola 600 ml", "12", R.id.btn_add_product)
        HvarSteps.addProduct(order, row(1), "Arroz 1 kg", "10", R.id.btn_add_product)

        // The order's list, then its confirmation: 12 × $13.00 + 10 × $24.00 = $396.00, 2% bonus.
        order.findViewById<View>(R.id.order_button).performClick()
        Walk.idle()
        show(order)
        order.findViewById<Button>(R.id.button_charge).performClick()
        val confirm = Walk.follow(order, ConfirmHVARActivity::class.java)
        waitFor("the order's bonus") { confirm.findViewById<TextView>(R.id.loyalty_textview)?.text?.toString()?.takeIf { it == "-$7.92" } }
        show(confirm)
        HvarSteps.accept(confirm)
        HvarSteps.backTo(order, confirm)

        val placed = Walk.standIn()["hvarOrders"].asJsonArray.single().asJsonObject
        assertEquals("Confirmada", placed["status"].asString)
        assertEquals(396.0, placed["totalAmount"].asDouble, 0.0)
        assertEquals("$day", placed["scheduledDelivery"].asString.substring(0, 10))
        assertEquals(listOf(12.0, 10.0), placed["orderDetails"].asJsonArray.map { it.asJsonObject["quantity"].asDouble })
    }

    /** A promotion whose offer the distributor left without a description is still listed on the phone's promotions tab. */
    @Test
    fun phoneListsAPromotionWithoutDescription() {
        lat.brio.brio3.data.local.hvar.SalesHVARModel.createOrGetCachedSale(0).clear()
        standin.Hvar.describeOffer(7102, "")
        val home = Walk.phoneHome()
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        HvarSteps.chooseDelivery(register(home), HvarSteps.nextDeliveryDay())
        val order = Walk.follow(home, MyOrderActivity::class.java)
        val list = waitFor("the catalog") { order.findViewById<RecyclerView>(R.id.recycler_view_products)?.takeIf { (it.adapter?.itemCount ?: 0) == 2 } }
        order.findViewById<View>(R.id.radio_button_promotions).performClick()
        waitFor("the promotions") { list.takeIf { (it.adapter?.itemCount ?: 0) == 1 } }
        val card = HvarSteps.item(HvarSteps.item(list, 0).findViewById(R.id.recycler_products), 0)
        assertEquals("", card.findViewById<TextView>(R.id.lbl_product_name).text.toString())
    }

    /** An HVAR order on a phone: "-" leaves a quantity typed with decimals as it is, and the dialog goes on. */
    @Test
    fun phoneMinusLeavesAQuantityWithDecimalsAsTyped() {
        lat.brio.brio3.data.local.hvar.SalesHVARModel.createOrGetCachedSale(0).clear()
        val home = Walk.phoneHome()
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        HvarSteps.chooseDelivery(register(home), HvarSteps.nextDeliveryDay())
        val order = Walk.follow(home, MyOrderActivity::class.java)
        val categories = waitFor("the catalog") { order.findViewById<RecyclerView>(R.id.recycler_view_products)?.takeIf { (it.adapter?.itemCount ?: 0) == 2 } }
        HvarSteps.clickItem(HvarSteps.item(categories, 0).findViewById(R.id.recycler_products), "Refresco de cola 600 ml", R.id.btn_add_product)
        val dialog = waitFor("the product's dialog") {
            HvarSteps.fragment(order, lat.brio.brio3.module.hvar.dialog.AddHVARProductDialog::class.java)?.view
        }

        val quantity = dialog.findViewById<EditText>(R.id.quantity_textview_mobile)
        quantity.setText("2.5")
        dialog.findViewById<View>(R.id.remove_product_hvar_minus).performClick()
        Walk.idle()
        assertEquals("2.5", quantity.text.toString())
    }

    /** The store's zip code 06050, its address typed and registered: the delivery date dialog the home page then opens. */
    private fun register(home: lat.brio.brio3.module.home.HomeActivity): androidx.fragment.app.DialogFragment {
        // The store's zip code: its town, state and suburbs fill the address form.
        zipCode(home, "06050")
        val form = waitFor("the address form") {
            HvarSteps.fragment(home, AddressRegisterFragment::class.java)?.view?.takeIf { (it.findViewById<Spinner>(R.id.suburb_spinner).adapter?.count ?: 0) == 2 }
        }
        show(home)
        assertEquals(listOf("6050", "Cuauhtémoc", "Ciudad de México"),
            listOf(R.id.zip_code_edit, R.id.municipality_edit, R.id.state_edit).map { form.findViewById<EditText>(it).text.toString() })
        Walk.choose(form.findViewById<Spinner>(R.id.suburb_spinner), 1)
        form.findViewById<EditText>(R.id.street_name_edit).setText("Av. Juárez")
        form.findViewById<EditText>(R.id.ext_number_edit).setText("120")
        form.findViewById<Button>(R.id.button_register).performClick()
        Walk.idle()
        val sure = waitFor("the confirmation") { dialogWith(R.id.button_register) }
        sure.findViewById<Button>(R.id.button_register).performClick()
        Walk.idle()

        // The service starts: the home page opens the first order's delivery date.
        return HvarSteps.deliveryDialog(home)
    }

    /** The home page's HVAR module: "Registrar" in its address dialog, then [digits] as the zip code. */
    private fun zipCode(home: lat.brio.brio3.module.home.HomeActivity, digits: String) {
        var module: View? = waitFor("the HVAR module") { withText(home.window.decorView, "Pedido sugerido") }
        while (module != null && !module.isClickable) module = module.parent as? View
        module!!.performClick()
        Walk.idle()
        val ask = waitFor("the address dialog") { dialogWith(R.id.button_register) }
        println("dialog: ${Walk.texts(ask.window!!.decorView)}")
        ask.findViewById<Button>(R.id.button_register).performClick()
        Walk.idle()
        val zip = waitFor("the zip code dialog") { dialogWith(R.id.button_verify) }
        listOf(R.id.edit_text_zipcode_1, R.id.edit_text_zipcode_2, R.id.edit_text_zipcode_3, R.id.edit_text_zipcode_4, R.id.edit_text_zipcode_5)
            .zip(digits.toList()).forEach { (field, digit) -> zip.findViewById<EditText>(field).setText(digit.toString()) }
        println("dialog: ${Walk.texts(zip.window!!.decorView)}")
        zip.findViewById<Button>(R.id.button_verify).performClick()
        Walk.idle()
    }

    private fun withText(root: View, text: String): View? = when {
        root is android.widget.TextView && root.text.toString() == text && root.isShown -> root
        root is android.view.ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { withText(root.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    private fun dialogWith(id: Int): android.app.Dialog? =
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }
}
