package lat.brio.brio3.jobs.services

import android.view.View
import android.widget.Button
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.R
import lat.brio.brio3.Walk
import lat.brio.brio3.Walk.idle
import lat.brio.brio3.Walk.show
import lat.brio.brio3.Walk.standIn
import lat.brio.brio3.Walk.texts
import lat.brio.brio3.Walk.waitFor
import lat.brio.brio3.jobs.services.ServiceSteps.category
import lat.brio.brio3.jobs.services.ServiceSteps.dialog
import lat.brio.brio3.jobs.services.ServiceSteps.openCosts
import lat.brio.brio3.jobs.services.ServiceSteps.payCash
import lat.brio.brio3.jobs.services.ServiceSteps.pick
import lat.brio.brio3.jobs.services.ServiceSteps.services
import lat.brio.brio3.jobs.services.ServiceSteps.tap
import lat.brio.brio3.module.payment.PaymentActivity
import lat.brio.brio3.module.service.phoneservices.PhoneServicesActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StandIn

/** Phone airtime (TAE), sold through the service checkout and paid from the store's wallet. */
@RunWith(AppTestRunner::class)
class AirtimeTest {

    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    /**
     * Tablet: Servicios → Tiempo aire → Telcel → $50, the number typed twice (first with a
     * different confirmation, which the form refuses) → the checkout paid in cash: the stand-in
     * holds the sale with the number and the wallet is $50 lower.
     */
    @Test
    @Config(qualifiers = "sw600dp-land")
    fun tabletAirtimeSoldToTheNumberTypedTwice() {
        val home = Walk.tabletHome()
        category(services(home), "Tiempo aire")
        pick(dialog(home, "ServiceCompanyDialog"), 0)
        val screen = Walk.follow(home, PhoneServicesActivity::class.java)
        openCosts(screen)
        pick(dialog(screen, "ServiceCompanyCostDialog"), 1)

        screen.findViewById<EditText>(R.id.edit_text_phone_number).setText("5512345678")
        screen.findViewById<EditText>(R.id.edit_text_phone_number_confirmation).setText("5512345687")
        screen.findViewById<Button>(R.id.button_continue).performClick()
        val confirmation = screen.findViewById<TextInputLayout>(R.id.text_input_phone_number_confirmation)
        waitFor("the numbers' mismatch") { confirmation.error?.toString() }
        show(screen)
        assertEquals("Los números no coinciden", confirmation.error.toString())
        assertNull(shadowOf(screen).nextStartedActivity)

        screen.findViewById<EditText>(R.id.edit_text_phone_number_confirmation).setText("5512345678")
        screen.findViewById<Button>(R.id.button_continue).performClick()
        val pay = Walk.follow(screen, PaymentActivity::class.java)
        payCash(pay)
        val sale = waitFor("the paid sale") {
            standIn()["serviceSales"].asJsonArray.firstOrNull()?.asJsonObject?.takeIf { it["status"].asString == "Complete" }
        }
        idle()
        show(pay)
        assertEquals("5512345678", sale["reference"].asString)
        assertEquals(1012, sale["brioServiceId"].asInt)
        assertEquals(50.0, sale["amount"].asDouble, 0.0)
        assertEquals(4950.0, standIn()["stores"].asJsonArray[0].asJsonObject["walletBalance"].asDouble, 0.0)
        assertTrue(texts(pay.window.decorView).any { it == "Folio: ${sale["folio"].asString}" })
    }

    /**
     * Phone: the home page's "Tiempo aire" module (the phone's drawer menu is emptied at start, so
     * its nav_tae item can't be reached) → the recharges (GenericServicesActivity: the types of the
     * store's recharge group from the stand-in) → Tiempo aire's companies → the first → its
     * amounts, $50, the number twice, paid in cash → the ticket: the stand-in holds the sale with
     * the number and the wallet paid it.
     */
    @Test
    fun phoneAirtimeFromTheHomePage() {
        val home = Walk.phoneHome()
        waitFor("the home page's modules") { texts(home.window.decorView).takeIf { "Tiempo aire" in it } }
        show(home)
        tap(home.window.decorView, "Tiempo aire")
        val recharges = Walk.follow(home, lat.brio.brio3.module.genericServices.GenericServicesActivity::class.java)
        val headers = recharges.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_service)
        waitFor("the recharge types") { texts(headers).takeIf { "Tiempo aire" in it && "Paquetes de datos" in it } }
        show(recharges)
        tap(headers, "Tiempo aire")
        val companies = waitFor("Tiempo aire's companies") {
            headers.findViewHolderForAdapterPosition(0)?.itemView
                ?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_services)
                ?.takeIf { (it.adapter?.itemCount ?: 0) == 2 }
        }
        waitFor("the first company") { companies.findViewHolderForAdapterPosition(0) }.itemView.performClick()
        val screen = Walk.follow(recharges, PhoneServicesActivity::class.java)
        Walk.chooseLoaded(screen.findViewById(R.id.cost_service_company), 2, "the company's amounts")
        screen.findViewById<EditText>(R.id.edit_text_phone_number).setText("5511223344")
        screen.findViewById<EditText>(R.id.edit_text_phone_number_confirmation).setText("5511223344")
        show(screen)
        screen.findViewById<Button>(R.id.button_cash).performClick()
        val ticket = Walk.follow(screen, PaymentActivity::class.java)
        val sale = waitFor("the paid sale") {
            standIn()["serviceSales"].asJsonArray.firstOrNull()?.asJsonObject?.takeIf { it["status"].asString == "Complete" }
        }
        waitFor("the ticket") { texts(ticket.window.decorView).takeIf { sale["folio"].asString in it } }
        show(ticket)
        assertEquals("5511223344", sale["reference"].asString)
        assertEquals(1012, sale["brioServiceId"].asInt)
        assertEquals(4950.0, standIn()["stores"].asJsonArray[0].asJsonObject["walletBalance"].asDouble, 0.0)
    }

    /**
     * Tablet: Servicios → Tiempo aire → Telcel, which the backend withdraws before the form opens
     * (its amounts answer 404): the form's own load of the amounts ends, its loading dialog goes,
     * and the failure reaches the form.
     */
    @Test
    @Config(qualifiers = "sw600dp-land")
    fun tabletAirtimeFormOfAnUnknownCompanyStopsLoading() {
        val home = Walk.tabletHome()
        category(services(home), "Tiempo aire")
        pick(dialog(home, "ServiceCompanyDialog"), 0)
        StandIn.withdrawServiceCompany(101)
        val screen = Walk.follow(home, PhoneServicesActivity::class.java)
        val failure = waitFor("the amounts' failure") { screen.viewModel.error.value }
        idle()
        show(screen)
        println("failure: ${failure.message}")
        assertEquals(false, screen.viewModel.isLoading.value)
    }
}
