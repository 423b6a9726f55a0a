package lat.brio.brio3.jobs.selling

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.R
import lat.brio.brio3.Walk
import lat.brio.brio3.Walk.idle
import lat.brio.brio3.Walk.nextScreen
import lat.brio.brio3.Walk.show
import lat.brio.brio3.Walk.texts
import lat.brio.brio3.Walk.waitFor
import lat.brio.brio3.data.local.product.SalesModel
import lat.brio.brio3.data.local.room.CoreDatabase
import lat.brio.brio3.module.home.HomeActivity
import lat.brio.brio3.module.home.HomeFragment
import lat.brio.brio3.module.home.PaymentTotalSaleFragment
import lat.brio.brio3.module.home.ShowDetailSaleActivity
import lat.brio.brio3.module.payment.PaymentActivity
import lat.brio.brio3.module.promotions.PromotionsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The selling jobs from the app's start: the tablet's sales screen and the phone's, against the
 * backend stand-in (stubs/server), printing each screen they pass.
 */
@RunWith(AppTestRunner::class)
class SellingJobsTest {

    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    private fun product(sku: String) = Walk.onWorker { CoreDatabase.getInstance(Walk.app).productDao().query(sku) }

    private fun standInProduct(sku: String) =
        Walk.standIn()["products"].asJsonArray.map { it.asJsonObject }.firstOrNull { it["sku"].asString == sku }

    /**
     * Selling on the tablet: products tapped, found by search, read by the scanner, a bulk product by
     * weight (its dialog shows the unit and brand the catalog sync saved), a product without a
     * sale price at a suggested price, and a code no product has (the mistake) registered as an
     * express product; the cart's total is their sum. Charged, the sale opens the payment, and
     * when the app comes back to its home screen the pending sale opens the payment again.
     */
    @Test
    @Config(qualifiers = "sw600dp-land")
    fun sellProductsOnTheTablet() {
        val home = Walk.tabletHome()
        Selling.fillCart(home)

        // Search: "Refr" typed in the toolbar's search, the result tapped.
        home.findViewById<SearchView>(R.id.search_view)!!.apply { requestFocus(); setQuery("Refr", false) }
        val results = (home.supportFragmentManager.findFragmentByTag("HomeFragment") as HomeFragment)
            .requireView().findViewById<RecyclerView>(R.id.recycler_view_search_products_results)
        waitFor("the search results") { results.takeIf { it.isShown && texts(it).contains("Refresco de cola 600 ml") } }
        println("search: ${texts(results)}")
        Selling.tap(results, "Refresco de cola 600 ml")
        Selling.total(home, "$59.50")

        // The hardware scanner reads a product's code.
        Selling.scan(home, "7500000000066")
        Selling.total(home, "$85.50")

        // A bulk product: 1.5 kg on the dialog's keypad.
        Selling.tap(home, "Tortillas 1 kg")
        val bulk = Selling.dialog(home, "BulkProductForSaleDialog").requireView()
        val keypad = bulk.findViewById<View>(R.id.number_keyboard_view)
        listOf("1", ".", "5").forEach { Selling.tap(keypad, it) }
        println("dialog: ${texts(bulk)}")
        waitFor("the product's unit and brand") { texts(bulk).takeIf { it.containsAll(listOf("Precio por kg", "Don Maíz")) } }
        bulk.findViewById<View>(R.id.add_button).performClick()
        Selling.total(home, "$118.50")

        // A product without a sale price: its suggested price $14.5 shown, $15 given.
        Selling.scan(home, "7500000000059")
        val suggested = Selling.dialog(home, "SuggestedPriceDialog").requireView()
        println("dialog: ${texts(suggested)}")
        assertTrue(texts(suggested).contains("$14.5"))
        suggested.findViewById<EditText>(R.id.sale_price_edittext).setText("15")
        suggested.findViewById<View>(R.id.add_button).performClick()
        Selling.total(home, "$133.50")
        assertEquals(15.0, standInProduct("7500000000059")!!["price"].asDouble, 0.0)
        assertEquals(15.0, product("7500000000059")!!.inventoryDetails!!.salePrice!!, 0.0)

        // The mistake: a code no product has opens the express registration; without a name it
        // says the field is required; with one the product is created on the stand-in and sold.
        Selling.scan(home, "7509990000012")
        val express = Selling.dialog(home, "ProductExpressRegistrationDialog").requireView()
        express.findViewById<View>(R.id.add_button).performClick()
        idle()
        println("dialog: ${texts(express)}")
        assertTrue(texts(express).containsAll(listOf("SKU: 7509990000012", "Campo obligatorio")))
        express.findViewById<EditText>(R.id.product_name_edittext).setText("Chicles menta")
        express.findViewById<EditText>(R.id.sale_price_edittext).setText("5")
        express.findViewById<View>(R.id.add_button).performClick()
        assertEquals("$138.50", Selling.total(home, "$138.50"))
        show(home)
        val created = waitFor("the express product on the stand-in") { standInProduct("7509990000012") }
        assertEquals("CHICLES MENTA", created["productName"].asString)
        assertEquals(5.0, created["price"].asDouble, 0.0)
        waitFor("the express product's row") { product("7509990000012") }

        // Charged: the payment opens with the sale; left pending, it opens again at the next home.
        home.findViewById<View>(R.id.button_charge)!!.performClick()
        val charge = nextScreen(home)
        assertEquals(PaymentActivity::class.java.name, charge.component?.className)
        assertEquals(138.5, (charge.getSerializableExtra("sale_key") as SalesModel.SalesEntity).total, 0.001)
        val payment = Walk.open(PaymentActivity::class.java, charge)
        waitFor("the pending sale") { Walk.onWorker { CoreDatabase.getInstance(Walk.app).salesDao().getPendingSale() } }
        payment.finish()
        val again = Walk.open(HomeActivity::class.java, home.intent)
        val resumed = nextScreen(again)
        assertEquals(PaymentActivity::class.java.name, resumed.component?.className)
        assertEquals(138.5, (resumed.getSerializableExtra("sale_key") as SalesModel.SalesEntity).total, 0.001)
        show(Walk.open(PaymentActivity::class.java, resumed))
    }

    /** The phone's order bar (below the product grid) once it reads [count] items for [total]. */
    private fun orderBar(home: HomeActivity, count: String, total: String): List<String> = waitFor("the order bar at $count for $total") {
        home.findViewById<View>(R.id.show_order)?.let { texts(it) }?.takeIf { it == listOf(count, "Ver pedido", total) }
    }

    /**
     * Selling on the phone: the home page's "Vende tus productos" module (validateAndStartRetail, with
     * the catalog downloaded and the drawer open by the walk) opens the sales screen; a product
     * added by its button, one more by its "+", another read by the scanner: the order bar counts
     * 3 items for $50. "Ver pedido" shows the order (ShowDetailSaleActivity) and "Agregar" goes on
     * to its payment, the sale stored as pending on the stand-in and in the database; when the
     * app comes back to its home screen the pending sale opens in the payment again.
     */
    @Test
    fun sellProductsOnThePhone() {
        val home = Walk.phoneHome()
        Selling.tap(home, "Vende tus productos")
        val products = waitFor("the sales screen's products") {
            home.findViewById<RecyclerView>(R.id.recycler_view_products)?.takeIf { it.isShown && (it.adapter?.itemCount ?: 0) > 0 }
        }
        show(home)
        Selling.rowOf(products, "Agua natural 1 L").findViewById<View>(R.id.btn_add_product).performClick()
        orderBar(home, "1", "$12.00")
        Selling.rowOf(products, "Agua natural 1 L").findViewById<View>(R.id.btn_plus).performClick()
        orderBar(home, "2", "$24.00")
        Selling.scan(home, "7500000000066")
        orderBar(home, "3", "$50.00")
        show(home)

        home.findViewById<View>(R.id.show_order)!!.performClick()
        val order = Walk.follow(home, ShowDetailSaleActivity::class.java)
        waitFor("the order's lines") { texts(order.window.decorView).takeIf { it.containsAll(listOf("Agua natural 1 L", "Subtotal: $24.00", "$50.00")) } }
        show(order)
        Selling.tap(order, "Agregar")
        waitFor("the order's payment") { order.supportFragmentManager.fragments.firstOrNull { it is PaymentTotalSaleFragment && it.isResumed } }
        show(order)
        val pending = waitFor("the pending sale on the stand-in") {
            Walk.standIn()["productSales"].asJsonArray.map { it.asJsonObject }.firstOrNull { it["status"].asString == "Pending" }
        }
        assertEquals(50.0, pending["totalAmount"].asDouble, 0.0)
        assertEquals(listOf("AGU-1L" to 2.0, "7500000000066" to 1.0),
            pending["products"].asJsonArray.map { it.asJsonObject["sku"].asString to it.asJsonObject["quantity"].asDouble })
        waitFor("the pending sale") { Walk.onWorker { CoreDatabase.getInstance(Walk.app).salesDao().getPendingSale() } }

        order.finish()
        val again = Walk.open(HomeActivity::class.java, home.intent)
        val resumed = nextScreen(again)
        assertEquals(ShowDetailSaleActivity::class.java.name, resumed.component?.className)
        assertTrue(resumed.getBooleanExtra(ShowDetailSaleActivity.RESUME_SALE, false))
        assertEquals(50.0, (resumed.getSerializableExtra("sale_key") as SalesModel.SalesEntity).total, 0.001)
        val payment = Walk.open(ShowDetailSaleActivity::class.java, resumed)
        waitFor("the resumed sale's payment") { payment.supportFragmentManager.fragments.firstOrNull { it is PaymentTotalSaleFragment && it.isResumed } }
        show(payment)
    }

    /**
     * Selling on the phone, half a kilo of a bulk product: its dialog's total follows the weight typed
     * ($22.00 the kg, 0.5 kg is $11.00), and the search dialog's order bar then shows the half
     * kilo instead of hiding.
     */
    @Test
    fun phoneSellsHalfAKiloOfABulkProduct() {
        val home = Walk.phoneHome()
        Selling.tap(home, "Vende tus productos")
        val products = waitFor("the sales screen's products") {
            home.findViewById<RecyclerView>(R.id.recycler_view_products)?.takeIf { it.isShown && (it.adapter?.itemCount ?: 0) > 0 }
        }
        Selling.rowOf(products, "Tortillas 1 kg").findViewById<View>(R.id.btn_add_product).performClick()
        val bulk = Selling.dialog(home, "BulkProductForSaleDialog").requireView()
        bulk.findViewById<EditText>(R.id.quantity_bulk_textview_mobile).setText("0.5")
        idle()
        println("dialog: ${texts(bulk)}")
        assertEquals("$11.00", bulk.findViewById<TextView>(R.id.total_product_price).text.toString())
        bulk.findViewById<View>(R.id.add_button).performClick()
        orderBar(home, "1", "$11.00")

        home.findViewById<View>(R.id.search_icon)!!.performClick()
        val search = Selling.dialog(home, "SearchProductDialog").requireView()
        println("dialog: ${texts(search)}")
        assertEquals("0.5", search.findViewById<TextView>(R.id.quantity_order).text.toString())
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.show_order).visibility)
    }

    private fun standInPromotion(id: Int) =
        Walk.standIn()["promotions"].asJsonArray.map { it.asJsonObject }.first { it["promotionId"].asInt == id }

    private fun promotionRow(id: Int) =
        Walk.onWorker { CoreDatabase.getInstance(Walk.app).promotionDao().getPromotionsByIdOrNull(id) }

    /**
     * A product with a promotion the store has not accepted shows NewPromotionAvailableDialog;
     * its detail asks for the checkbox (the mistake: without it, a message), accepted it is kept
     * on the stand-in and in PromotionsDao and applies to the sale (2 juices for $40 instead of
     * $48). PromotionsActivity, from Administration, lists it among the active ones and disables it.
     */
    @Test
    @Config(qualifiers = "sw600dp-land")
    fun promotions() {
        val home = Walk.tabletHome()
        Selling.downloadCatalog(home)
        Selling.dock(home, R.id.nav_sales)
        Selling.scan(home, "7500000000073")
        val offer = Selling.dialog(home, "NewPromotionAvailableDialog").requireView()
        println("dialog: ${texts(offer)}")
        Selling.scan(home, "7500000000073")
        Selling.total(home, "$48.00")
        offer.findViewById<View>(R.id.btn_promotion_new_promotion_dialog_detail).performClick()
        val detail = Selling.dialog(home, "PromotionDialogDetail").requireView()
        println("dialog: ${texts(detail)}")
        assertTrue(texts(detail).containsAll(listOf("2 jugos por $40", "0 / 50", "$40.00")))
        detail.findViewById<View>(R.id.btn_promotion_dialog_active).performClick()
        idle()
        assertEquals("Marca la casilla para aceptar la promoción", ShadowToast.getTextOfLatestToast())
        detail.findViewById<CheckBox>(R.id.cb_promotion_dialog_apply_promotion).performClick()
        detail.findViewById<View>(R.id.btn_promotion_dialog_active).performClick()
        Selling.total(home, "$40.00")
        show(home)
        assertTrue(standInPromotion(501)["accepted"].asBoolean)
        waitFor("the accepted promotion's row") { promotionRow(501)?.takeIf { it.accepted } }

        Selling.dock(home, R.id.nav_administration)
        Selling.scrollTo(home.findViewById(R.id.recycler_view_tools), "Promociones")
        Selling.tap(home, "Promociones")
        val promotions = Walk.follow(home, PromotionsActivity::class.java)
        Selling.tap(promotions, "2 jugos por $40")
        show(promotions)
        val active = Selling.dialog(promotions, "PromotionDialogDetail").requireView()
        println("dialog: ${texts(active)}")
        active.findViewById<View>(R.id.btn_promotion_dialog_active).performClick()
        val confirm = Selling.dialog(promotions, "ConfirmDisablePromotiondDialog").requireView()
        println("dialog: ${texts(confirm)}")
        confirm.findViewById<View>(R.id.btn_disable_promotion_dialog_active).performClick()
        waitFor("the promotion off the active ones") {
            promotions.takeIf { !texts(it.window.decorView).contains("2 jugos por $40") }
        }
        assertFalse(standInPromotion(501)["accepted"].asBoolean)
        waitFor("the disabled promotion's row") { promotionRow(501)?.takeIf { !it.accepted } }
        Selling.tap(promotions, "Por activar")
        waitFor("the promotion among those to enable") {
            promotions.takeIf { texts(it.window.decorView).contains("2 jugos por $40") }
        }
        show(promotions)
    }
}
