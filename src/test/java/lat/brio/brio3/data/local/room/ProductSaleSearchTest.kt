/*
 * Checks the sale screens' product search against rows written straight into the app's Room
 * database. Each test starts from one measure unit and four products that differ only in sku,
 * name, sale price and visibility. Writes go through a single worker thread and block until done,
 * while searches run on an io scheduler and block for their list. The tests cover a name match, a
 * partial sku match, and a hidden product that shows up once made visible.
 */
package lat.brio.brio3.data.local.room

import android.app.Application
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import lat.brio.brio3.data.local.catalog.MeasureUnit
import lat.brio.brio3.data.local.product.InventoryDetails
import lat.brio.brio3.data.local.product.ProductEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.forgetProcessState
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The product search of the sale screens (HomeFragment, SearchProductDialog): ProductDao's
 * queryByNameOrSku over products saved as the catalog download saves them.
 */
@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class ProductSaleSearchTest {

    /**
     * One thread takes every DAO write, so setUp's inserts and the later visibility change run in
     * order and off the test's own thread.
     */
    private val worker = Executors.newSingleThreadExecutor()
    private lateinit var db: CoreDatabase

    /**
     * get() blocks until the block ends and rethrows its failure, wrapped in an
     * ExecutionException.
     */
    private fun <T> onWorker(block: () -> T): T = worker.submit(Callable { block() }).get()

    @Before
    fun setUp() {
        db = CoreDatabase.getInstance(RuntimeEnvironment.getApplication())
        // Clearing first means each test sees only the rows written below.
        onWorker {
            db.clearAllTables()
            // The unit goes in before the products that point at its id 8, and a result's
            // measurementeUnit is read from it ("PZA" in the first test).
            db.catalogsDao().saveMeasurementUnits(listOf(MeasureUnit(8, "Pieza", "PZA")))
            db.productDao().saveProducts(
                listOf(
                    product(1, "7501055300075", "Coca Cola 600 ml", salePrice = 18.5),
                    product(2, "7501000111206", "Galletas Marías", salePrice = 12.0),
                    product(3, "7501055300099", "Coca Cola Light", salePrice = 19.0, visible = false),
                    product(4, "12345678", "Coca Cola genérica", salePrice = 1.0)
                )
            )
        }
    }

    @After
    fun tearDown() {
        worker.shutdown()
        forgetProcessState()
    }

    /**
     * Every row shares unit 8 and the store product type, and the sku is passed in two places.
     * Visibility is set on the inventory details after they are built.
     */
    private fun product(id: Int, sku: String, name: String, salePrice: Double, visible: Boolean = true) =
        ProductEntity(
            id, sku, null, 25, false, null, null, null, null, true, sku,
            ProductEntity.PRODUCT_TYPE_STORE, name, null, 8, null, null, null,
            InventoryDetails(10.0, salePrice, salePrice / 2, 1.0).apply { this.visible = visible }
        )

    /**
     * The query runs on an io thread, and blockingGet holds the test until the list arrives,
     * rethrowing any query error here.
     */
    private fun search(text: String) =
        db.productDao().queryByNameOrSku(text).subscribeOn(Schedulers.io()).blockingGet()

    @Test
    fun searchByNameFindsTheVisibleProductsWithTheirUnit() {
        // Three of the four names contain "coca". Only product 1 is both visible and outside the
        // excluded sku.
        val found = search("coca")

        // The hidden product and the reserved sku are left out.
        assertEquals(listOf("7501055300075"), found.map { it.product?.sku })
        val item = found.single()
        assertEquals("Coca Cola 600 ml", item.product?.productName)
        assertEquals(18.5, item.product?.availablePrice)
        assertEquals("PZA", item.measurementeUnit?.measure)
    }

    @Test
    fun searchMatchesPartOfTheSku() {
        // "00111" sits in the middle of 7501000111206 and in no name, so matching is by substring,
        // not by prefix.
        assertEquals(listOf("Galletas Marías"), search("00111").map { it.product?.productName })
    }

    @Test
    fun hiddenProductStaysOutUntilMadeVisible() {
        assertEquals(emptyList<String>(), search("light").map { it.product?.sku })

        // The update is keyed by sku, so the same search right after finds the row.
        onWorker { db.productDao().updateVisibilityStatus("7501055300099", true) }

        assertEquals(listOf("7501055300099"), search("light").map { it.product?.sku })
        // The product with sku 12345678 also reads back as null when looked up directly.
        assertNull(onWorker { db.productDao().getBySKU("12345678") })
    }
}
