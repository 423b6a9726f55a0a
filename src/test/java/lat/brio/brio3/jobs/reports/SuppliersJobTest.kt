package lat.brio.brio3.jobs.reports

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import java.io.File
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.R
import lat.brio.brio3.Walk
import lat.brio.brio3.Walk.chooseLoaded
import lat.brio.brio3.Walk.follow
import lat.brio.brio3.Walk.idle
import lat.brio.brio3.Walk.show
import lat.brio.brio3.Walk.texts
import lat.brio.brio3.Walk.waitFor
import lat.brio.brio3.data.local.room.CoreDatabase
import lat.brio.brio3.jobs.reports.Steps.dock
import lat.brio.brio3.jobs.reports.Steps.sendByEmail
import lat.brio.brio3.jobs.reports.Steps.tap
import lat.brio.brio3.jobs.selling.Selling
import lat.brio.brio3.jobs.reports.Steps.settle
import lat.brio.brio3.jobs.reports.Steps.withText
import lat.brio.brio3.module.suppliers.MainSuppliersActivity
import lat.brio.brio3.module.suppliers.SuppliersAdministrationActivity
import lat.brio.core.module.CameraActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The store's suppliers, a supplier order received, and the orders' history (tablet). */
@RunWith(AppTestRunner::class)
@Config(qualifiers = Steps.TABLET)
class SuppliersJobTest {

    /**
     * Each test starts from the state that Walk.setUp prepares, so one test's suppliers and orders
     * never carry into the other.
     */
    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    private fun storeSuppliers() = Walk.standIn()["storeSuppliers"].asJsonArray.map { it.asJsonObject }

    /** The supplier card showing [name] in the administration grid. */
    private fun card(admin: Activity, name: String): View {
        // Searches only the administration grid, and only views on screen, so a name shown
        // elsewhere on the screen cannot match.
        val label = waitFor("the card of $name") { withText(admin.findViewById(R.id.suppliers_grid_view), name) }
        // The card is two levels above its name's TextView; holder_container and delete_supplier
        // are looked up under it.
        return label.parent.parent as View
    }

    @Test
    fun supplierAddedWithItsDaysAndImageEditedAndDeleted() {
        // Walk.tabletHome is expected to open on the home screen with the dock shown, which the
        // dock taps below rely on.
        val home = Walk.tabletHome()
        dock(home, R.id.nav_suppliers)
        val suppliers = follow(home, MainSuppliersActivity::class.java)
        suppliers.findViewById<Button>(R.id.admin_providers_option).performClick()
        val admin = follow(suppliers, SuppliersAdministrationActivity::class.java)
        // The grid of the suppliers' fragment on screen (the screen puts a new one back after a save).
        val grid = { admin.findViewById<RecyclerView>(R.id.suppliers_grid_view) }
        waitFor("the store's suppliers") { grid().adapter?.itemCount?.takeIf { it == 1 } }
        settle()
        show(admin)

        // A new supplier: saved without a name first, which the form refuses.
        admin.findViewById<Button>(R.id.add_supplier).performClick()
        idle()
        // The form is a fragment found by its tag; the !! fails the test at once if the add button
        // did not show it.
        var form = admin.supportFragmentManager.findFragmentByTag("AddOrEditSupplierFragment")!!.requireView()
        form.findViewById<Button>(R.id.confirm_button).performClick()
        idle()
        val nameLayout = form.findViewById<TextInputLayout>(R.id.supplier_name_layout)
        println("message: ${nameLayout.error}")
        assertEquals(admin.getString(R.string.form_field_required), nameLayout.error.toString())
        assertEquals(1, storeSuppliers().size)

        form.findViewById<EditText>(R.id.supplier_name_edit).setText("Lácteos San Juan")
        form.findViewById<EditText>(R.id.supplier_rfc_edit).setText("LSJ100101XY2")
        form.findViewById<EditText>(R.id.supplier_phone_edit_alt).setText("5544556677")
        // The checked days become 0/1 arrays: Monday and Wednesday land at indexes 1 and 3 of
        // visit, and Thursday at index 4 of delivery.
        form.findViewById<CheckBox>(R.id.raise_order_button_monday).isChecked = true
        form.findViewById<CheckBox>(R.id.raise_order_button_wednesday).isChecked = true
        form.findViewById<CheckBox>(R.id.delivery_button_thusday).isChecked = true
        // Its photo, as the app's camera returns it.
        form.findViewById<ImageView>(R.id.takePicture).performClick()
        // The photo button must start CameraActivity for a result; receiveResult then hands back a
        // file URI in the extra, the way that activity does.
        val camera = shadowOf(admin).nextStartedActivityForResult
        assertEquals(CameraActivity::class.java.name, camera.intent.component?.className)
        val photo = File(admin.cacheDir, "proveedor.jpg").apply { writeBytes(ByteArray(2048) { (it % 251).toByte() }) }
        shadowOf(admin).receiveResult(camera.intent, Activity.RESULT_OK,
            Intent().putExtra("lat.brio.core.module.TAKEN_PICTURE_EXTRA", "file://${photo.path}"))
        idle()
        show(admin)
        form.findViewById<Button>(R.id.confirm_button).performClick()
        waitFor("the supplier stored") { ShadowToast.getTextOfLatestToast()?.takeIf { it == admin.getString(R.string.activity_supplier_stored_success) } }
        var added = storeSuppliers().last()
        assertEquals("Lácteos San Juan", added["supplierName"].asString)
        // A supplier created on the tablet is sent with supplierId 0.
        assertEquals(0, added["supplierId"].asInt)
        assertEquals("[0,1,0,1,0,0,0]", added["visit"].toString())
        assertEquals("[0,0,0,0,1,0,0]", added["delivery"].toString())
        val image = added["imageName"].asString
        val stored = Walk.standIn()["supplierImages"].asJsonObject[image].asString
        assertTrue(photo.readBytes().contentEquals(java.util.Base64.getDecoder().decode(stored)))
        waitFor("the new supplier in the grid") { grid().adapter?.itemCount?.takeIf { it == 2 } }
        settle()
        show(admin)

        // Edited: its card opens the form with what was stored.
        card(admin, "Lácteos San Juan").findViewById<View>(R.id.holder_container).performClick()
        idle()
        form = admin.supportFragmentManager.findFragmentByTag("AddOrEditSupplierFragment")!!.requireView()
        assertEquals("5544556677", form.findViewById<EditText>(R.id.supplier_phone_edit_alt).text.toString())
        assertTrue(form.findViewById<CheckBox>(R.id.delivery_button_thusday).isChecked)
        form.findViewById<EditText>(R.id.supplier_phone_edit_alt).setText("5599887766")
        form.findViewById<CheckBox>(R.id.delivery_button_friday).isChecked = true
        show(admin)
        // Clears the earlier success toast, so the wait below can only be met by the second save.
        ShadowToast.reset()
        form.findViewById<Button>(R.id.confirm_button).performClick()
        waitFor("the supplier stored again") { ShadowToast.getTextOfLatestToast()?.takeIf { it == admin.getString(R.string.activity_supplier_stored_success) } }
        added = storeSuppliers().last()
        assertEquals("5599887766", added["telephone"].asString)
        // Adding Friday sets index 5 next to Thursday's index 4, giving [0,0,0,0,1,1,0].
        assertEquals("[0,0,0,0,1,1,0]", added["delivery"].toString())
        // An edit made without a new photo keeps the stored image name.
        assertEquals(image, added["imageName"].asString)

        // Deleted, once the user confirms.
        settle()
        // settle lets the new grid lay out first, so the card found belongs to the fragment now on
        // screen.
        card(admin, "Lácteos San Juan").findViewById<View>(R.id.delete_supplier).performClick()
        idle()
        val confirm = ShadowDialog.getLatestDialog()
        println("dialog: ${texts(confirm.window!!.decorView)}")
        confirm.findViewById<Button>(lat.brio.hvarcore.R.id.confirm_button).performClick()
        waitFor("the supplier deleted") { ShadowToast.getTextOfLatestToast()?.takeIf { it == admin.getString(R.string.activity_supplier_deleted_success) } }
        // Deleting keeps the record and sets active to false; the grid then leaves it out.
        assertFalse(storeSuppliers().last()["active"].asBoolean)
        waitFor("the grid without it") { grid().adapter?.itemCount?.takeIf { it == 1 } }
        settle()
        show(admin)
    }

    @Test
    fun supplierOrderReceivedUpdatesStockAndIsInTheHistoryThatIsEmailed() {
        val home = Walk.tabletHome()
        // The store's products on the tablet, as the inventory's sync brings them.
        Selling.downloadCatalog(home)
        dock(home, R.id.nav_suppliers)
        val suppliers = follow(home, MainSuppliersActivity::class.java)
        // Today's deliveries: the store's supplier, chosen.
        val days = suppliers.findViewById<View>(R.id.left_fragment_container)
        val supplierCard = waitFor("today's supplier") { withText(days, "Distribuidora del Centro") }
        (supplierCard.parent as View).performClick()
        idle()
        assertEquals("Distribuidora del Centro", suppliers.findViewById<TextView>(R.id.tv_provider_name).text.toString())

        // The products received: water, found by its name; 12 of them at a new purchase price.
        val products = suppliers.findViewById<View>(R.id.right_fragment_container)
        // Passing false fills the query without submitting it; the results come from the query
        // text alone.
        products.findViewById<SearchView>(R.id.sv_product_search_view).setQuery("Agua", false)
        val results = products.findViewById<RecyclerView>(R.id.rv_search_products_results)
        waitFor("the products found") { results.adapter?.itemCount?.takeIf { it == 1 } }
        settle()
        tap(results, "Agua natural 1 L")
        val list = products.findViewById<RecyclerView>(R.id.product_list_recycler)
        waitFor("the product in the order") { list.adapter?.itemCount?.takeIf { it == 1 } }
        settle()
        // With one item after settle, child 0 is the laid-out row of that product.
        val row = list.getChildAt(0)
        row.findViewById<EditText>(R.id.product_quantity).setText("12")
        row.findViewById<EditText>(R.id.buying_price_value).setText("7.50")
        // The Done action commits the price, so the total is worked out again: 12 × 7.50 = $90.00.
        row.findViewById<EditText>(R.id.buying_price_value).onEditorAction(EditorInfo.IME_ACTION_DONE)
        idle()
        settle()
        show(suppliers)
        assertEquals("$90.00", products.findViewById<TextView>(R.id.total_label_value).text.toString())

        // Received, paid in cash.
        products.findViewById<Button>(R.id.store_products_button).performClick()
        idle()
        val payment = ShadowDialog.getLatestDialog()
        println("dialog: ${texts(payment.window!!.decorView)}")
        payment.findViewById<View>(R.id.cash_payment_button).performClick()
        val done = waitFor("the order's success message") {
            // Compared by identity so that the payment dialog, still the latest until the next one
            // opens, is not taken for the success message.
            ShadowDialog.getLatestDialog()?.takeIf { it !== payment && it.isShowing }
        }
        println("dialog: ${texts(done.window!!.decorView)}")
        assertTrue(texts(done.window!!.decorView).contains("Pedido recibido: el inventario se actualizó"))
        val order = Walk.standIn()["supplierOrders"].asJsonArray.single().asJsonObject
        // The cash button is recorded in the order as paymentMethod 2.
        assertEquals(2, order["paymentMethod"].asInt)
        assertEquals(90.0, order["total"].asDouble, 0.001)
        val water = Walk.standIn()["products"].asJsonArray.map { it.asJsonObject }.first { it["sku"].asString == "AGU-1L" }
        assertEquals(60.0, water["stock"].asDouble, 0.0)
        assertEquals(7.5, water["cost"].asDouble, 0.0)
        val local = waitFor("the stock in the device") {
            // Room is read on a worker thread; waitFor repeats the read until the device's stock
            // also reaches 60.
            Walk.onWorker { CoreDatabase.getInstance(Walk.app).productDao().getSingleProduct("AGU-1L") }
                ?.product?.inventoryDetails?.takeIf { it.stock == 60.0 }
        }
        assertEquals(7.5, local.purchasePrice!!, 0.0)
        done.findViewById<Button>(lat.brio.hvarcore.R.id.confirm_button).performClick()
        idle()

        // The history of that supplier's orders, then e-mailed.
        suppliers.findViewById<Button>(R.id.historical_orders_option).performClick()
        idle()
        val history = suppliers.findViewById<View>(R.id.historical_fragment_container)
        // The supplier spinner fills asynchronously; chooseLoaded picks index 0 once it has
        // entries.
        chooseLoaded(history.findViewById<Spinner>(R.id.spinner_supplier_list), 0, "the suppliers")
        val orders = history.findViewById<RecyclerView>(R.id.historical_order_recycler)
        waitFor("the order in the history") { orders.adapter?.itemCount?.takeIf { it == 1 } }
        settle()
        show(suppliers)
        // The first argument prints the list's texts if the assertion fails.
        assertTrue(texts(orders).toString(), texts(orders).containsAll(listOf("Agua natural 1 L", "$90.00")))
        suppliers.findViewById<Button>(R.id.send_historical_report).performClick()
        sendByEmail(suppliers, "maria.lopez@tienda.example")
        waitFor("the report sent") { ShadowToast.getTextOfLatestToast()?.takeIf { it == suppliers.getString(R.string.fragment_historical_email_sent_success) } }
        val sent = Walk.standIn()["reportEmails"].asJsonArray.single().asJsonObject
        assertEquals("maria.lopez@tienda.example", sent["email"].asString)
        // The e-mailed report carries the same order, matched by supplierOrderHeaderId.
        assertEquals(order["supplierOrderHeaderId"].asInt, sent["content"].asJsonArray.single().asJsonObject["supplierOrderHeaderId"].asInt)
    }
}
