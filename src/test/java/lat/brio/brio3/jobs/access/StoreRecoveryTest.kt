package lat.brio.brio3.jobs.access

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.R
import lat.brio.brio3.Walk
import lat.brio.brio3.Walk.follow
import lat.brio.brio3.Walk.show
import lat.brio.brio3.Walk.splash
import lat.brio.brio3.Walk.standIn
import lat.brio.brio3.Walk.waitFor
import lat.brio.brio3.jobs.access.Access.keypad
import lat.brio.brio3.jobs.access.Access.press
import lat.brio.brio3.jobs.access.Access.query
import lat.brio.brio3.module.access.LoginActivity
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.traderecovery.RecoverTradeSecurityCodeActivity
import lat.brio.brio3.module.traderecovery.TradeRecoveryActivity
import lat.brio.brio3.module.tripartita.TripartitaActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/**
 * A store is recovered on a new tablet, from the kiosk screen's "Recuperar comercio": the
 * store's number, one of its POS, the owner's credentials and the key the stand-in sent to the
 * owner; the store, its products and customers come into the database, and the login follows.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "sw600dp-land")
class StoreRecoveryTest {

    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    @Test
    fun recoversTheStoreOnANewTabletWithTheKeySentToItsOwner() {
        val recovery = recoveryForm()

        // A wrong password: the stand-in refuses it and the screen says so.
        recovery.findViewById<EditText>(R.id.password_edittext).setText("Duena2023")
        show(recovery)
        press(recovery.window.decorView, R.id.button_login)
        val refused = waitFor("the refusal") { ShadowToast.getTextOfLatestToast()?.takeIf { it.isNotEmpty() } }
        println("message: $refused")
        assertTrue(refused, refused.contains("Usuario o contraseña incorrectos"))

        recovery.findViewById<EditText>(R.id.password_edittext).setText("Duena2024")
        press(recovery.window.decorView, R.id.button_login)
        val code = follow(recovery, RecoverTradeSecurityCodeActivity::class.java)
        // The owner reads the key in the message the stand-in sent.
        val key = standIn()["recoveryKeys"].asJsonObject[Walk.STORE.toString()].asJsonObject["securityKey"].asString
        keypad(code.findViewById(R.id.key_board), key)
        show(code)
        press(code.window.decorView, R.id.button_continue)
        Access.answerDialog(code.getString(R.string.trade_recovery_synchronization_success), code.getString(R.string.form_button_accept))

        Access.followLast(code, LoginActivity::class.java)
        val trade = waitFor("the store in the database") { query { it.tradeDao().read() } }
        assertEquals(Walk.STORE, trade.storeId)
        assertEquals(Walk.DEVICE, trade.deviceId)
        assertEquals(Walk.DEVICE.toString(), AppPreferences.deviceId)
        assertEquals(Walk.STORE, query { it.identityDao().read() }!!.user.storeId)
        assertNotNull(query { it.productDao().query("TOR-1KG") })
        val emails = waitFor("the store's customers") { query { it.customerDao().getEmails(Walk.STORE) }?.takeIf { it.size == 2 } }
        assertTrue(emails.contains("ana.gomez@correo.example"))
        assertTrue(standIn()["recoveryKeys"].asJsonObject.size() == 0)
    }

    /** The tablet turns on the recovery screen once the store was found: it comes back, no second key screen. */
    @Test
    fun recoveryScreenTurnsAfterTheStoreWasFound() {
        val recovery = recoveryForm()
        recovery.findViewById<EditText>(R.id.password_edittext).setText("Duena2024")
        press(recovery.window.decorView, R.id.button_login)
        follow(recovery, RecoverTradeSecurityCodeActivity::class.java)

        recovery.recreate()
        Walk.idle()
        val turned = ReflectionHelpers.getField<ActivityController<TradeRecoveryActivity>>(shadowOf(recovery), "controller").get()
        show(turned)
        assertNull(shadowOf(turned).nextStartedActivity)
    }

    /** The tablet turns once the store was synchronized: the turned key screen leads to the login without downloading the catalogs and products again. */
    @Test
    fun keyScreenTurnsAfterTheStoreWasSynchronized() {
        val recovery = recoveryForm()
        recovery.findViewById<EditText>(R.id.password_edittext).setText("Duena2024")
        press(recovery.window.decorView, R.id.button_login)
        val code = follow(recovery, RecoverTradeSecurityCodeActivity::class.java)
        keypad(code.findViewById(R.id.key_board), standIn()["recoveryKeys"].asJsonObject[Walk.STORE.toString()].asJsonObject["securityKey"].asString)
        press(code.window.decorView, R.id.button_continue)
        Access.dialogSaying(code.getString(R.string.trade_recovery_synchronization_success))
        val downloads = { standin.StandIn.requests().count { it.contains("/api/brands") || it.contains("/products") } }
        val synchronized = downloads()

        code.recreate()
        Walk.idle()
        val turned = ReflectionHelpers.getField<ActivityController<RecoverTradeSecurityCodeActivity>>(shadowOf(code), "controller").get()
        Access.answerDialog(turned.getString(R.string.trade_recovery_synchronization_success), turned.getString(R.string.form_button_accept))
        Access.followLast(turned, LoginActivity::class.java)
        assertEquals(synchronized, downloads())
    }

    /** From the kiosk's recovery button: the store's number, then leaving the field, brings its POS names; the first is picked and the owner's user typed. */
    private fun recoveryForm(): TradeRecoveryActivity {
        val kiosk = follow(splash(), TripartitaActivity::class.java)
        press(kiosk.window.decorView, R.id.button_recover_trade)
        val recovery = follow(kiosk, TradeRecoveryActivity::class.java)
        val tradeId = recovery.findViewById<EditText>(R.id.trade_id_edittext)
        tradeId.requestFocus()
        tradeId.setText(Walk.STORE.toString())
        recovery.findViewById<EditText>(R.id.username_edittext).requestFocus()
        Walk.idle()
        val posList = waitFor("the store's POS names") {
            press(recovery.window.decorView, R.id.pos_name_edittext)
            shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.takeIf { it.isShowing }
                ?.let { listView(it.contentView) }?.takeIf { it.count > 0 }
        }
        println("popup: ${(0 until posList.count).map { posList.adapter.getItem(it) }}")
        posList.performItemClick(posList.getChildAt(0), 0, 0)
        Walk.idle()
        recovery.findViewById<EditText>(R.id.username_edittext).setText("mlopez")
        return recovery
    }

    private fun listView(view: View): ListView? = when (view) {
        is ListView -> view
        is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { listView(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }
}
