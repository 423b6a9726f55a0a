/*
 * Drives the wallet configuration screen through its UI under AppTestRunner, reaching it from the
 * tablet's Saldo dock entry and from the phone's drawer header. It checks what the screen shows
 * and what it saves against the JSON that Walk.standIn() returns. Walk.setUp and Walk.tearDown
 * frame each test. Both paths wait through Taps.settled until the concept list holds exactly three
 * rows and the loading dialog has been down for over half a second. The tablet test saves through
 * a confirm dialog and then an OK dialog, and opens the screen again to read the saved state back.
 */
package lat.brio.brio3.jobs.funding

import android.view.View
import android.widget.Button
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.R
import lat.brio.brio3.Walk
import lat.brio.brio3.Walk.follow
import lat.brio.brio3.Walk.idle
import lat.brio.brio3.Walk.waitFor
import lat.brio.brio3.module.fundingManager.WalletConfingurationActivity
import lat.brio.brio3.module.home.HomeActivity
import lat.brio.brio3.module.service.fondeo.FondeoInfoActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * Wallet (e-bonus) concept configuration: the screen shows the wallet and the e-bonus wallet
 * and, per concept, whether a sale of it may draw on the e-bonus wallet. Tablet (Saldo →
 * "Configurar saldo"): a concept switched on and saved after the confirmation, read back when the
 * screen opens again; the POS's rent concept can't be switched. Phone (header's "Fondear" →
 * FondeoInfo → "Dinero electrónico"): the same configuration and both wallets.
 */
@RunWith(AppTestRunner::class)
class WalletConfigurationTest {

    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    /**
     * Reads the configurations array of the first wallet in Walk.standIn()'s JSON as objects; the
     * tablet test reads each one's name and active flag after saving.
     */
    private fun concepts() = Walk.standIn()["wallets"].asJsonArray[0].asJsonObject["configurations"].asJsonArray.map { it.asJsonObject }

    /**
     * Taps.row lays the concept list out at 1080×4000 and waits until a row's texts include
     * concept; this returns that row's switch.
     */
    private fun switchOf(screen: WalletConfingurationActivity, concept: String): Switch =
        Taps.row(screen.findViewById(R.id.recycler_product_options), concept).findViewById(R.id.enabled_product)

    /**
     * tapRowToOpen repeats the tap on the wallet menu row until the home screen has started an
     * activity, so a tap ignored while Saldo is still loading is not lost.
     */
    private fun openFromSaldo(home: HomeActivity): WalletConfingurationActivity {
        Taps.dock(home, R.id.nav_homepage)
        Taps.dock(home, R.id.nav_saldo_yomp)
        Taps.tapRowToOpen(home, home.findViewById(R.id.recycler_view_configuration_funding), home.getString(R.string.saldo_yomp_wallet_menu))
        val screen = follow(home, WalletConfingurationActivity::class.java)
        // Switches are read only once the adapter holds three concepts and no loading dialog has
        // shown for over 500 ms, not from an empty or half-loaded list.
        Taps.settled(screen, "the concepts") { screen.findViewById<RecyclerView>(R.id.recycler_product_options).takeIf { it.adapter!!.itemCount == 3 } }
        return screen
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    fun tabletSwitchesAConceptOnAndSavesIt() {
        val home = Walk.tabletHome()
        var screen = openFromSaldo(home)
        val wallet = screen.findViewById<View>(R.id.card_saldo_yomp)
        // The wallet card's balance as the screen formats it: dollar sign, thousands separator and
        // two decimals.
        assertEquals("$5,000.00", wallet.findViewById<TextView>(R.id.text_view_content).text)
        Taps.show(screen)
        assertFalse(switchOf(screen, "Tiempo aire").isChecked)
        // The POS's rent always draws on the e-bonus wallet: its switch can't be changed.
        assertFalse(switchOf(screen, "Renta del punto de venta").isEnabled)

        // Flipping the switch changes nothing stored by itself: Save opens a dialog with
        // button_confirm, and only its confirm button sends the configuration.
        switchOf(screen, "Tiempo aire").performClick()
        screen.findViewById<Button>(R.id.save_wallet_configuration).performClick()
        val confirm = Taps.latestDialog(R.id.button_confirm)
        Taps.show("dialog", confirm.window!!.decorView)
        confirm.findViewById<Button>(R.id.button_confirm).performClick()
        // The identity check skips the confirm dialog, so the wait ends only when a newer dialog
        // holding ok_button is the latest one shown.
        val saved = waitFor("the configuration saved") { Taps.latestDialog(R.id.ok_button).takeIf { it !== confirm } }
        Taps.show("dialog", saved.window!!.decorView)
        saved.findViewById<Button>(R.id.ok_button).performClick()
        // After saving, the stored data has Tiempo aire active and keeps Pago de servicios active,
        // the concept the phone test also finds switched on.
        assertTrue(concepts().single { it["name"].asString == "Tiempo aire" }["active"].asBoolean)
        assertTrue(concepts().single { it["name"].asString == "Pago de servicios" }["active"].asBoolean)

        // Opened again, the screen reads the saved configuration.
        screen.finish()
        // idle lets the finish take effect before the same path opens a new instance of the
        // screen.
        idle()
        screen = openFromSaldo(home)
        assertTrue(switchOf(screen, "Tiempo aire").isChecked)
    }

    @Test
    fun phoneShowsBothWalletsAndTheConcepts() {
        val home = Walk.phoneHome()
        home.findViewById<View>(R.id.panel_menu).performClick()
        // The phone has no dock: the drawer header's funding button opens FondeoInfoActivity,
        // whose electronic money entry leads to the same screen.
        home.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0).findViewById<Button>(R.id.founding_button).performClick()
        val info = follow(home, FondeoInfoActivity::class.java)
        info.findViewById<View>(R.id.rl_electronic_money).performClick()
        val screen = follow(info, WalletConfingurationActivity::class.java)
        Taps.settled(screen, "the concepts") { screen.findViewById<RecyclerView>(R.id.recycler_product_options).takeIf { it.adapter!!.itemCount == 3 } }
        Taps.show(screen)
        // The phone layout shows both balances, the wallet and the e-bonus wallet, in separate
        // text views.
        assertEquals("$5,000.00", screen.findViewById<TextView>(R.id.textview_saldo_number).text)
        assertEquals("$250.00", screen.findViewById<TextView>(R.id.textview_wallet_number).text)
        assertTrue(switchOf(screen, "Pago de servicios").isChecked)
        assertFalse(switchOf(screen, "Tiempo aire").isChecked)
    }
}
