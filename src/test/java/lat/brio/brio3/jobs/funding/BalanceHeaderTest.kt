package lat.brio.brio3.jobs.funding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.R
import lat.brio.brio3.Walk
import lat.brio.brio3.Walk.follow
import lat.brio.brio3.Walk.idle
import lat.brio.brio3.Walk.waitFor
import lat.brio.brio3.module.fundingManager.RequestRecharguesActivity
import lat.brio.brio3.module.home.HomeActivity
import lat.brio.brio3.module.service.fondeo.FondeoInfoActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.Assert.assertTrue
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf

/**
 * Balance header (phone): the drawer's header shows the wallet, the e-bonus wallet, the cash
 * in the drawer and the deposit references from the stand-in; after the wallet rises by a cash
 * pickup (the cash pickup's phone branch: the header's "Fondear" → FondeoInfo → "Recolección") the header
 * shows the new balance. Tablet: the toolbar's balance popup (CashDrawerPopup) shows the drawer,
 * the wallet and the references. (The tablet's Saldo screen is checked in BankAccountsTest.)
 */
@RunWith(AppTestRunner::class)
class BalanceHeaderTest {

    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    private fun header(home: HomeActivity): View = home.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)

    /**
     * Opens the drawer as a user does (its button refreshes the amounts) and waits for [wallet] and
     * the drawer's cash in the header (two answers that come in either order).
     */
    private fun openDrawerFor(home: HomeActivity, wallet: String): View {
        home.findViewById<View>(R.id.panel_menu).performClick()
        val header = header(home)
        waitFor("the wallet $wallet in the header") { header.findViewById<TextView>(R.id.founding_cash).text.takeIf { it == wallet } }
        waitFor("the drawer's cash in the header") { header.findViewById<TextView>(R.id.virtual_wallet_ammout).text.takeIf { it == "$500.00" } }
        println("header: ${Taps.allTexts(header).filter { it.isNotBlank() }}")
        return header
    }

    /** Tablet: the toolbar's balance opens the cash-box popup with the drawer, the wallet and the references. */
    @Test
    @Config(qualifiers = "sw600dp-land")
    fun tabletToolbarBalanceShowsTheWallet() {
        val home = Walk.tabletHome()
        val balance = waitFor("the toolbar's balance") { home.findViewById<View?>(R.id.ic_toolbar_imageview) }
        balance.performClick()
        val popup = waitFor("the cash-box popup") { shadowOf(Walk.app).latestPopupWindow?.takeIf { it.isShowing } }.contentView
        // The popup's funding is both wallets together.
        waitFor("the wallets in the popup") { popup.findViewById<TextView>(R.id.text_view_fondeo).text.takeIf { it == "$5,250.00" } }
        // The drawer's cash comes in its own answer.
        waitFor("the drawer's cash in the popup") { popup.findViewById<TextView>(R.id.text_view_cash_flow).text.takeIf { it == "$500.00" } }
        println("popup: ${Taps.allTexts(popup).filter { it.isNotBlank() }}")
        assertEquals("0104512987", popup.findViewById<TextView>(R.id.text_view_reference_number_netpay).text)
        // Its funding label shows the wallet and the e-bonus wallet.
        popup.findViewById<View>(R.id.funding_label_container).performClick()
        val message = waitFor("the wallets' dialog") {
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { Taps.allTexts(it) }?.joinToString(" ")?.takeIf { "Monedero" in it }
        }
        println("dialog: $message")
        assertTrue(message, message.contains("$5,000.00") && message.contains("$250.00"))
    }

    @Test
    fun phoneHeaderShowsTheWalletAndFollowsAPickup() {
        val home = Walk.phoneHome()
        var header = openDrawerFor(home, "$5,000.00")
        assertEquals("$250.00", header.findViewById<TextView>(R.id.founding_cash_monedero).text)
        assertEquals("0104512987", header.findViewById<TextView>(R.id.aztec_bank_reference).text)
        assertEquals("0104512987", header.findViewById<TextView>(R.id.paynet_reference).text)

        // "Fondear" (Mexico) → the funding screen; its pickup row is enabled once the stand-in validates the store's origin.
        header.findViewById<Button>(R.id.founding_button).performClick()
        val info = follow(home, FondeoInfoActivity::class.java)
        val pickup = info.findViewById<View>(R.id.rl_fonding_recollection)
        waitFor("the pickup enabled") { pickup.isEnabled.takeIf { it } }
        pickup.performClick()
        val screen = follow(info, RequestRecharguesActivity::class.java)
        Taps.settled(screen, "the pickup screen") { screen.findViewById<RecyclerView>(R.id.report_recyclerview).adapter }
        val qr = CashPickupTest.requestPickup(screen, "$2000")
        Taps.row(screen.findViewById(R.id.report_recyclerview), "Solicitado").findViewById<Button>(R.id.read_button_qr).performClick()
        Taps.scan(screen, CashPickupTest.collectorsQr(qr))
        Taps.show(Taps.dialog<DialogFragment>(screen, "OkDialog"))
        screen.finish()
        info.finish()
        idle()

        header = openDrawerFor(home, "$7,000.00")
        assertEquals("$250.00", header.findViewById<TextView>(R.id.founding_cash_monedero).text)
        assertEquals(7000.0, Walk.standIn()["stores"].asJsonArray[0].asJsonObject["walletBalance"].asDouble, 0.0)
    }
}
