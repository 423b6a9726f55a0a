package lat.brio.brio3.jobs.selling

import android.Manifest
import android.content.pm.PackageManager
import android.hardware.Camera
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import java.io.ByteArrayOutputStream
import java.util.Base64
import java.util.zip.GZIPOutputStream
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.R
import lat.brio.brio3.Walk
import lat.brio.brio3.Walk.idle
import lat.brio.brio3.Walk.show
import lat.brio.brio3.Walk.texts
import lat.brio.brio3.Walk.waitFor
import lat.brio.brio3.data.local.room.CoreDatabase
import lat.brio.brio3.module.historicalinventory.HistoricalInventoryActivity
import lat.brio.brio3.module.home.HomeActivity
import lat.brio.brio3.module.inventory.InventoryActivity
import lat.brio.brio3.module.products.ProductActivity
import lat.brio.brio3.widget.OpenCameraQRActivity
import lat.brio.brio3.widget.ProductImageView
import lat.brio.core.module.CameraActivity
import lat.brio.core.module.PhotoConfirmActivity
import me.dm7.barcodescanner.core.BarcodeScannerView
import me.dm7.barcodescanner.core.CameraWrapper
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowToast

/**
 * The catalog jobs from the app's start: a product created and edited with its photo, the
 * inventory's changes, bulk load and history, against the backend stand-in (stubs/server).
 */
@RunWith(AppTestRunner::class)
class CatalogJobsTest {

    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    /** Tablet: the sales screen's "Nuevo producto" opens the product form. */
    private fun newProduct(home: HomeActivity): ProductActivity {
        Selling.dock(home, R.id.nav_sales)
        Selling.tap(home, "Nuevo producto")
        return Walk.follow(home, ProductActivity::class.java)
    }

    private fun row(sku: String) = Walk.onWorker { CoreDatabase.getInstance(Walk.app).productDao().query(sku) }

    private fun standInProduct(sku: String): JsonObject? =
        Walk.standIn()["products"].asJsonArray.map { it.asJsonObject }.firstOrNull { it["sku"].asString == sku }

    private fun form(product: ProductActivity): View =
        waitFor("the product form") { product.supportFragmentManager.findFragmentById(R.id.form_container)?.view }

    private fun field(form: View, id: Int, text: String) = form.findViewById<EditText>(id).setText(text)

    /**
     * "Nuevo producto" on the sales screen opens the product form; saved empty it marks
     * the name as required (the mistake); with a photo from the camera, name, code, stock, prices,
     * category, unit and brand, the product and its picture are on the stand-in and its row in
     * ProductDao. From the inventory its edit changes both, and a bulk product is created by weight.
     */
    @Test
    @Config(qualifiers = "sw600dp-land", shadows = [CameraWithPicture::class])
    fun createAndEditProducts() {
        val home = Walk.tabletHome()
        val product = newProduct(home)
        var unit = form(product)
        unit.findViewById<View>(R.id.save).performClick()
        idle()
        assertEquals("Campo obligatorio", unit.findViewById<TextInputLayout>(R.id.name_layout).error.toString())

        Selling.takePhoto(product)
        show(product)
        unit = form(product)
        field(unit, R.id.name_edittext, "Café molido 250 g")
        field(unit, R.id.sku, "7501234500017")
        field(unit, R.id.stock, "12")
        field(unit, R.id.purchase_price, "4500")
        field(unit, R.id.sale_price, "6200")
        Selling.choose(unit.findViewById(R.id.category), "Alimentos y bebidas")
        Selling.choose(unit.findViewById(R.id.unit), "Pieza")
        Selling.choose(unit.findViewById(R.id.brand), "Aroma Fresca")
        show(product)
        unit.findViewById<View>(R.id.save).performClick()
        val created = waitFor("the product's picture on the stand-in") {
            standInProduct("7501234500017")?.takeIf { it["imageName"].asString.startsWith("https://api.example/products/images/") }
        }
        println("stand-in: $created")
        assertEquals("Café molido 250 g", created["productName"].asString)
        assertEquals(62.0, created["price"].asDouble, 0.0)
        assertEquals(45.0, created["cost"].asDouble, 0.0)
        assertEquals(12.0, created["stock"].asDouble, 0.0)
        assertEquals(1, created["categoryId"].asInt)
        assertEquals(1, created["measurementUnitId"].asInt)
        assertEquals(4, created["brandId"].asInt)
        val id = created["productId"].asString
        assertTrue(Walk.standIn()["productImages"].asJsonObject.has(id))
        val picture = waitFor("the row with the picture") { row("7501234500017")?.takeIf { it.image == created["imageName"].asString } }
        assertEquals(62.0, picture.inventoryDetails!!.salePrice!!, 0.0)
        assertTrue(product.isFinishing)

        // Its edit, from the inventory: a new sale price and name on the stand-in and in the row.
        val inventory = Selling.openInventory(home)
        val list = inventory.findViewById<RecyclerView>(R.id.inventory_recyclerview)
        // Its content as the catalog can hold it, "250" (grams): the form shows it with two decimals.
        Walk.onWorker { CoreDatabase.getInstance(Walk.app).openHelper.writableDatabase.execSQL("UPDATE Products SET content = '250' WHERE sku = '7501234500017'") }
        Selling.rowOf(list, "Café molido 250 g").findViewById<View>(R.id.edit_button).performClick()
        val edit = Walk.follow(inventory, ProductActivity::class.java)
        val editing = waitFor("the product in its form") {
            form(edit).takeIf { it.findViewById<EditText>(R.id.name_edittext).text.toString() == "Café molido 250 g" }
        }
        assertEquals("250.00", editing.findViewById<EditText>(R.id.quantity).text.toString())
        field(editing, R.id.name_edittext, "Café molido tostado 250 g")
        field(editing, R.id.sale_price, "6500")
        show(edit)
        editing.findViewById<View>(R.id.save).performClick()
        waitFor("the edit on the stand-in") {
            standInProduct("7501234500017")?.takeIf { it["productName"].asString == "Café molido tostado 250 g" && it["price"].asDouble == 65.0 }
        }
        val edited = waitFor("the edited row") { row("7501234500017")?.takeIf { it.productName == "Café molido tostado 250 g" && it.inventoryDetails?.salePrice == 65.0 } }
        assertEquals(created["imageName"].asString, edited.image)

        // A bulk product, from the inventory's "Agregar producto".
        Selling.tap(inventory, "Agregar producto")
        val bulk = Walk.follow(inventory, ProductActivity::class.java)
        Selling.tap(bulk, "A granel")
        val weight = waitFor("the bulk form") { form(bulk).takeIf { it.findViewById<View>(R.id.sell_price) != null } }
        field(weight, R.id.name_edittext, "Queso Oaxaca")
        field(weight, R.id.sku, "2000000000015")
        field(weight, R.id.stock, "500")
        field(weight, R.id.quantity, "125000")
        field(weight, R.id.purchase_price, "9000")
        field(weight, R.id.sell_price, "14000")
        Selling.choose(weight.findViewById(R.id.unity), "Kilogramo")
        Selling.choose(weight.findViewById(R.id.category), "Alimentos y bebidas")
        show(bulk)
        weight.findViewById<View>(R.id.save).performClick()
        val cheese = waitFor("the bulk product on the stand-in") { standInProduct("2000000000015") }
        assertTrue(cheese["bulk"].asBoolean)
        assertEquals(2, cheese["measurementUnitId"].asInt)
        assertEquals(140.0, cheese["price"].asDouble, 0.0)
        assertEquals(5.0, cheese["stock"].asDouble, 0.0)
        assertTrue(waitFor("the bulk product's row") { row("2000000000015") }.bulk!!)
        // Its edit shows the content as the form saved it, with its thousands separator.
        Selling.rowOf(list, "Queso Oaxaca").findViewById<View>(R.id.edit_button).performClick()
        val cheeseEdit = Walk.follow(inventory, ProductActivity::class.java)
        assertEquals("1,250.00", waitFor("the bulk product's content") { form(cheeseEdit).findViewById<EditText>(R.id.quantity).text.toString().takeIf { it.isNotEmpty() } })
    }

    /** The camera asks for its permission at first use; granted there, its shutter takes the picture. */
    @Test
    @Config(qualifiers = "sw600dp-land", shadows = [CameraWithPicture::class])
    fun cameraGrantedAtItsPromptTakesThePicture() {
        val home = Walk.tabletHome()
        val product = newProduct(home)
        shadowOf(Walk.app).denyPermissions(Manifest.permission.CAMERA)
        shadowOf(Walk.app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA, true)
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        product.findViewById<View>(R.id.product_menu)!!.performClick()
        product.findViewById<ProductImageView>(R.id.productImageView)!!.mMenu!!.menu.performIdentifierAction(R.id.take_photo, 0)
        idle()
        val camera = Walk.open(CameraActivity::class.java, Walk.nextScreen(product))
        val asked = shadowOf(camera).lastRequestedPermission
        shadowOf(Walk.app).grantPermissions(*asked.requestedPermissions)
        camera.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        idle()
        camera.findViewById<View>(R.id.shutter).performClick()
        idle()
        assertEquals(PhotoConfirmActivity::class.java.name, Walk.nextScreen(camera).component?.className)
    }

    /** A supplier's ticket as its QR holds it: gzip, then Base64, of "header|sku,units|...". */
    private fun ticketQr(text: String): String {
        val zipped = ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { it.write(text.toByteArray()) } }
        return Base64.getEncoder().encodeToString(zipped.toByteArray())
    }

    /**
     * InventoryActivity (Administration's "Inventario") changes a product's stock, sale
     * price and minimum stock on the keypad dialog, its visibility and favorite mark, each kept on
     * the stand-in and in ProductDao; a supplier's ticket read by the QR scanner loads its units
     * (again, the mistake: the stand-in says it was loaded); HistoricalInventoryActivity lists the
     * changes, with a change's detail.
     */
    @Test
    @Config(qualifiers = "sw600dp-land")
    fun manageInventory() {
        val home = Walk.tabletHome()
        Selling.downloadCatalog(home)
        val inventory = Selling.openInventory(home)
        val list = inventory.findViewById<RecyclerView>(R.id.inventory_recyclerview)
        fun papas() = Selling.rowOf(list, "Papas fritas 45 g")
        fun amount(field: Int, keys: String, what: String, done: (JsonObject) -> Boolean) {
            papas().findViewById<View>(field).performClick()
            val dialog = Selling.dialog(inventory, "CashPaymentDialog").requireView()
            Selling.keypad(dialog, keys)
            println("dialog: ${texts(dialog)}")
            dialog.findViewById<View>(R.id.accept_button).performClick()
            waitFor(what) { standInProduct("PAP-45G")?.takeIf(done) }
        }
        amount(R.id.stock_textview, "3000", "the new stock") { it["stock"].asDouble == 30.0 }
        amount(R.id.sale_price_textview, "2000", "the new sale price") { it["price"].asDouble == 20.0 }
        amount(R.id.min_stock_textview, "1000", "the new minimum stock") { it["minStock"].asDouble == 10.0 }
        papas().findViewById<View>(R.id.visibility_checkbox).performClick()
        waitFor("the product hidden from the sale") { standInProduct("PAP-45G")?.takeIf { !it["visible"].asBoolean } }
        papas().findViewById<View>(R.id.fav_button).performClick()
        waitFor("the product a favorite") { standInProduct("PAP-45G")?.takeIf { it["favorite"].asBoolean } }
        show(inventory)
        val changed = waitFor("the row changed") { row("PAP-45G")?.takeIf { it.inventoryDetails?.favorite == true } }!!.inventoryDetails!!
        assertEquals(listOf(30.0, 20.0, 10.0, false), listOf(changed.stock, changed.salePrice, changed.minStock, changed.visible))

        // The supplier's ticket, read by the QR scanner (ZXing hands its text to the screen).
        val qr = ticketQr("PROV01,T-0001,2026-12-16,104512,2,18|PAP-45G,6|AGU-1L,12")
        fun load() {
            Selling.tap(inventory, "Cargar inventario")
            Selling.forResult(inventory, OpenCameraQRActivity::class.java) { scanner ->
                scanner.handleResult(Result(qr, null, null, BarcodeFormat.QR_CODE))
            }
        }
        load()
        val loaded = Selling.dialog(inventory, "HistoricalInventoryDetailDialog").requireView()
        println("dialog: ${texts(loaded)}")
        assertTrue(texts(loaded).containsAll(listOf("Papas fritas 45 g", "Agua natural 1 L")))
        assertEquals(36.0, standInProduct("PAP-45G")!!["stock"].asDouble, 0.0)
        assertEquals(60.0, standInProduct("AGU-1L")!!["stock"].asDouble, 0.0)
        (Selling.fragment(inventory, "HistoricalInventoryDetailDialog") as androidx.fragment.app.DialogFragment).dismiss()
        load()
        waitFor("the message that the ticket was loaded") {
            ShadowToast.getTextOfLatestToast()?.takeIf { it == "El ticket T-0001 ya fue cargado" }
        }
        assertEquals(36.0, standInProduct("PAP-45G")!!["stock"].asDouble, 0.0)

        // The history of those changes, and one change's detail.
        Selling.tap(inventory, "Historial")
        val history = Walk.follow(inventory, HistoricalInventoryActivity::class.java)
        waitFor("the changes") {
            history.takeIf { texts(it.window.decorView).containsAll(listOf("Cambio de existencias", "Cambio de precio de venta", "Carga de inventario, ticket T-0001")) }
        }
        show(history)
        val changes = history.findViewById<RecyclerView>(R.id.charge_inventory_recyclerview)
        Selling.rowOf(changes, "Cambio de existencias").findViewById<View>(R.id.movement_textview).performClick()
        val detail = Selling.dialog(history, "ResumeHistoricalInventoryDetailDialog").requireView()
        // The change's detail loads after the dialog shows.
        waitFor("the change's detail") { texts(detail).takeIf { it.containsAll(listOf("PAP-45G", "24", "30")) } }
        println("dialog: ${texts(detail)}")
    }

    /**
     * The inventory's QR scanner lets the camera go while the user is in another app, so that app
     * can use it, and opens it again when the user comes back.
     */
    @Test
    @Config(qualifiers = "sw600dp-land")
    fun qrScannerFreesTheCameraWhileAway() {
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        val inventory = Selling.openInventory(Walk.tabletHome())
        Selling.tap(inventory, "Cargar inventario")
        val scanner = Robolectric.buildActivity(OpenCameraQRActivity::class.java, Walk.nextScreen(inventory)).setup()
        // The camera the scanner's ZXingScannerView holds open.
        fun camera(): Camera? {
            val view = OpenCameraQRActivity::class.java.getDeclaredField("scannerView").apply { isAccessible = true }.get(scanner.get())
            return (BarcodeScannerView::class.java.getDeclaredField("mCameraWrapper").apply { isAccessible = true }.get(view) as CameraWrapper?)?.mCamera
        }
        val first = waitFor("the scanner's camera") { camera() }
        scanner.pause().stop()
        assertTrue("the camera is free while the user is in another app", shadowOf(first).isReleased)
        scanner.restart().resume()
        val again = waitFor("the scanner's camera again") { camera()?.takeIf { it !== first } }
        assertFalse(shadowOf(again).isReleased)
        scanner.pause().stop().destroy()
    }
}
