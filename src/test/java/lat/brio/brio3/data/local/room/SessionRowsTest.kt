/*
 * Writes identity and trade rows and reads them back through the app's CoreDatabase, checking that
 * their nested and list fields survive the round trip. Every database call goes through one worker
 * thread and blocks until it returns, and each test starts with cleared tables. The tests cover a
 * faithful read-back, null on empty tables, replacement of a row with the same key, and a read
 * that returns the row with the lowest key.
 */
package lat.brio.brio3.data.local.room

import android.app.Application
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import lat.brio.brio3.data.local.user.Identity
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.local.user.User
import lat.brio.brio3.data.local.wizard.Suburb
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
 * The identity and trade rows that App.getSession reads (store id, token, open cash box), written
 * and read back through the app's own CoreDatabase. Room refuses the main thread, so every call
 * runs on a worker thread, as in the app.
 */
@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class SessionRowsTest {

    private val worker = Executors.newSingleThreadExecutor()
    private lateinit var db: CoreDatabase

    /**
     * get() blocks the test until the call ends and rethrows its failure, wrapped in an
     * ExecutionException.
     */
    private fun <T> onWorker(block: () -> T): T = worker.submit(Callable { block() }).get()

    @Before
    fun setUp() {
        db = CoreDatabase.getInstance(RuntimeEnvironment.getApplication())
        onWorker { db.clearAllTables() }
    }

    @After
    fun tearDown() {
        worker.shutdown()
        forgetProcessState()
    }

    /**
     * The access token and channel are built from the id and store, so rows saved with different
     * arguments stay distinguishable when read back.
     */
    private fun identity(id: Int, token: String, storeId: Int) = Identity(
        id = id,
        accessToken = "access-$id",
        token = token,
        user = User("Ana", "ana@tienda.example", 7, storeId, listOf("admin"), listOf(1, 2), 40, null, true, null, "Caja"),
        channels = listOf("store-$storeId")
    )

    @Test
    fun identityAndTradeAreReadBackAsSaved() {
        val trade = Trade.buildMock(25).apply {
            cashBoxNumber = "CAJA-2"
            suburb = Suburb(3, "Centro", Suburb.Town(4, "Toluca"))
        }
        onWorker {
            // The token's spaces and dot must come back unchanged.
            db.identityDao().save(identity(1, " tok.en ", 25))
            db.tradeDao().save(trade)
        }

        val identity = onWorker { db.identityDao().read() }!!
        assertEquals(25, identity.user.storeId)
        assertEquals(" tok.en ", identity.token)
        assertEquals(listOf("admin"), identity.user.roles)
        assertEquals(listOf(1, 2), identity.user.automaticSegments)
        assertEquals(true, identity.user.isPartner)
        assertEquals(listOf("store-25"), identity.channels)

        val stored = onWorker { db.tradeDao().read() }!!
        assertEquals("CAJA-2", stored.cashBoxNumber)
        // Whole-object equality also covers the nested suburb and its town.
        assertEquals(trade, stored)
        assertEquals("Toluca", stored.suburb?.town?.name)
    }

    @Test
    fun emptyTablesReadAsNull() {
        // App.getSession then falls back to store 0, no token and no open cash box.
        assertNull(onWorker { db.identityDao().read() })
        assertNull(onWorker { db.tradeDao().read() })
    }

    @Test
    fun saveReplacesTheRowWithTheSameKeyAndReadTakesTheLowestKey() {
        // Id 2 is saved first, so getting id 1 back shows that read picks by key, not by insertion
        // order. The second save of id 1 must replace "old" rather than add a row.
        onWorker {
            db.identityDao().save(identity(2, "second", 30))
            db.identityDao().save(identity(1, "old", 25))
            db.identityDao().save(identity(1, "new", 25))
            // Store 9 goes in before store 4, yet read must return store 4.
            db.tradeDao().saveAll(Trade.buildMock(9), Trade.buildMock(4))
        }

        val identity = onWorker { db.identityDao().read() }!!
        assertEquals(1, identity.id)
        assertEquals("new", identity.token)
        assertEquals(4, onWorker { db.tradeDao().read() }!!.storeId)
    }
}
