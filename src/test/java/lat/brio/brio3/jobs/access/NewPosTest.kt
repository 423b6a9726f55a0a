/*
 * Covers adding a POS to an existing store. On the tablet, the new-POS form is checked for a
 * missing password and a non-numeric store number. The key is then read from standIn()'s posKeys,
 * typed on the code screen's keypad, and the POS must turn active and be saved as the store and
 * device id. A second tablet test turns the code screen after synchronization and counts catalog
 * requests. A phone test checks the code screen's view model after the screen has been cleared.
 */
package lat.brio.brio3.jobs.access

import android.widget.Button
import android.widget.EditText
import com.google.android.material.navigation.NavigationView
import com.google.android.material.textfield.TextInputLayout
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
import lat.brio.brio3.module.cashdrawer.NewCashDrawerActivity
import lat.brio.brio3.module.cashdrawer.NewCashDrawerSecurityCodeActivity
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.tripartita.TripartitaActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/** A new POS of an existing store, on a tablet ("Nueva caja") and on a phone. */
@RunWith(AppTestRunner::class)
class NewPosTest {

    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    @Test
    @Config(qualifiers = "sw600dp-land")
    fun tabletAddsANewPosWithTheKeySentToTheOwner() {
        val kiosk = follow(splash(), TripartitaActivity::class.java)
        press(kiosk.window.decorView, R.id.button_new_pos)
        val newPos = follow(kiosk, NewCashDrawerActivity::class.java)
        newPos.findViewById<EditText>(R.id.trade_id_edittext).setText(Walk.STORE.toString())
        newPos.findViewById<EditText>(R.id.username_edittext).setText("mlopez")
        // No password: the form asks for it.
        press(newPos.window.decorView, R.id.button_login)
        val required = newPos.findViewById<TextInputLayout>(R.id.password_textinputlayout).error.toString()
        println("form error: $required")
        assertEquals(newPos.getString(R.string.form_field_required), required)

        // A letter typed in the store's number: the form says it is invalid (the app crashed).
        newPos.findViewById<EditText>(R.id.trade_id_edittext).setText("10451O")
        newPos.findViewById<EditText>(R.id.password_edittext).setText("Duena2024")
        press(newPos.window.decorView, R.id.button_login)
        val refused = newPos.findViewById<TextInputLayout>(R.id.trade_id_textinputlayout).error.toString()
        println("form error: $refused")
        assertEquals(newPos.getString(R.string.form_field_invalid), refused)

        newPos.findViewById<EditText>(R.id.trade_id_edittext).setText(Walk.STORE.toString())
        show(newPos)
        press(newPos.window.decorView, R.id.button_login)
        val code = follow(newPos, NewCashDrawerSecurityCodeActivity::class.java)
        val added = standIn()
        // The POS created by the form is taken as the last entry in pos. It must belong to the
        // store and still be inactive, because its key has not been entered yet.
        val pos = added["pos"].asJsonArray.map { it.asJsonObject }.last()
        assertEquals(Walk.STORE, pos["storeId"].asInt)
        assertEquals(false, pos["active"].asBoolean)
        // The owner reads the key in the message the stand-in sent.
        val key = added["posKeys"].asJsonObject[Walk.STORE.toString()].asJsonObject["securityKey"].asString
        keypad(code.findViewById(R.id.key_board), key)
        show(code)
        press(code.window.decorView, R.id.button_continue)
        Access.answerDialog(code.getString(R.string.new_cash_drawer_synchronization_success), code.getString(R.string.form_button_accept))

        Access.followLast(code, LoginActivity::class.java)
        // The same POS is looked up by its deviceId in a new standIn() read, and after the key is
        // accepted it must be active.
        val activated = standIn()["pos"].asJsonArray.map { it.asJsonObject }.first { it["deviceId"].asInt == pos["deviceId"].asInt }
        assertTrue(activated["active"].asBoolean)
        val trade = waitFor("the store in the database") { query { it.tradeDao().read() } }
        assertEquals(Walk.STORE, trade.storeId)
        assertEquals(pos["deviceId"].asInt, trade.deviceId)
        // The device id is compared as a string because AppPreferences.deviceId holds text, while
        // the store row is compared as a number.
        assertEquals(pos["deviceId"].asString, AppPreferences.deviceId)
    }

    /** The tablet turns once the new POS was synchronized: the turned key screen leads to the login without downloading the catalogs and products again. */
    @Test
    @Config(qualifiers = "sw600dp-land")
    fun keyScreenTurnsAfterTheNewPosWasSynchronized() {
        val kiosk = follow(splash(), TripartitaActivity::class.java)
        press(kiosk.window.decorView, R.id.button_new_pos)
        val newPos = follow(kiosk, NewCashDrawerActivity::class.java)
        newPos.findViewById<EditText>(R.id.trade_id_edittext).setText(Walk.STORE.toString())
        newPos.findViewById<EditText>(R.id.username_edittext).setText("mlopez")
        newPos.findViewById<EditText>(R.id.password_edittext).setText("Duena2024")
        press(newPos.window.decorView, R.id.button_login)
        val code = follow(newPos, NewCashDrawerSecurityCodeActivity::class.java)
        keypad(code.findViewById(R.id.key_board), standIn()["posKeys"].asJsonObject[Walk.STORE.toString()].asJsonObject["securityKey"].asString)
        press(code.window.decorView, R.id.button_continue)
        Access.dialogSaying(code.getString(R.string.new_cash_drawer_synchronization_success))
        // downloads counts every request so far whose path contains the brands endpoint or
        // products. It is a lambda so it can be read once after the synchronization and again
        // after the turn. Equal counts mean the turn started no new download.
        val downloads = { standin.StandIn.requests().count { it.contains("/api/brands") || it.contains("/products") } }
        val synchronized = downloads()

        // recreate plays the tablet turning: the activity is destroyed and built again from its
        // saved state.
        code.recreate()
        Walk.idle()
        // The recreated screen is a new instance, so it is fetched through the private controller
        // field of the old instance's shadow. The dialog and the next screen are then checked on
        // that new instance.
        val turned = ReflectionHelpers.getField<ActivityController<NewCashDrawerSecurityCodeActivity>>(shadowOf(code), "controller").get()
        Access.answerDialog(turned.getString(R.string.new_cash_drawer_synchronization_success), turned.getString(R.string.form_button_accept))
        Access.followLast(turned, LoginActivity::class.java)
        assertEquals(synchronized, downloads())
    }

    /** Phone: the code screen closed (its view model cleared) no longer takes the catalog count a download gives. */
    @Test
    fun aClosedCodeScreenLetsGoOfTheCatalogCount() {
        val first = Walk.phoneFirstRun()
        first.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0).findViewById<Button>(R.id.login_button).performClick()
        val login = follow(first, LoginActivity::class.java)
        Walk.logIn(login)
        val newPos = follow(login, NewCashDrawerActivity::class.java)
        press(newPos.window.decorView, R.id.button_login)
        val code = follow(newPos, NewCashDrawerSecurityCodeActivity::class.java)
        // The view model is held in a local so it can still be reached after the screen is
        // finished and its view model store is cleared.
        val model = code.viewModel
        val count = model.catalogsCounterValueUpdate.value
        // The screen closes: its view model is cleared, as the screen's destroy does.
        code.finish()
        code.viewModelStore.clear()
        // A download reporting 3 catalogs is pushed straight into the repository. Because the view
        // model was cleared, its counter must keep the value read before closing.
        model.productsRepository.updateSynchronizeProductsCatalog(3)
        Walk.idle()
        assertEquals(count, model.catalogsCounterValueUpdate.value)
    }
}
