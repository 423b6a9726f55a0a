package lat.brio.brio3.jobs.services

import android.content.DialogInterface
import android.preference.PreferenceManager
import android.view.View
import android.widget.EditText
import com.google.gson.JsonParser
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.R
import lat.brio.brio3.Walk
import lat.brio.brio3.Walk.idle
import lat.brio.brio3.jobs.services.ServiceSteps.alert
import lat.brio.brio3.jobs.services.ServiceSteps.configureRouter
import lat.brio.brio3.jobs.services.ServiceSteps.fragmentWith
import lat.brio.brio3.utils.mikrotik.MikrotikConstants
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import standin.RouterOsApi

/** The store's hotspot router configured, then internet vouchers sold on it. */
@RunWith(AppTestRunner::class)
class HotspotTest {

    @Before
    fun setUp() {
        Walk.setUp()
        RouterOsApi.start()
    }

    @After
    fun tearDown() = Walk.tearDown()

    private fun stored() = PreferenceManager.getDefaultSharedPreferences(Walk.app)
        .getString(MikrotikConstants.PREF_MIKROTIK_CONFIGURATION_JSON, null)

    /**
     * Tablet: Administración → Router de internet: the form shows the router's default
     * address; with 127.0.0.1 and a port where no router answers, saving tests the router, fails
     * and asks whether to save anyway (declined: nothing stored); with the router stand-in's port
     * the test passes (`/login`, `/interface/print`) and the settings are stored.
     */
    @Test
    @Config(qualifiers = "sw600dp-land")
    fun tabletRouterConfiguredAfterItsConnectionTest() {
        val home = Walk.tabletHome()
        val screen = configureRouter(home, RouterOsApi.port() + 1)
        alert("¿Guardar la configuración?").getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals("192.168.13.1", JsonParser.parseString(stored()).asJsonObject["ip"].asString)

        val form = fragmentWith(screen, R.id.port_edit_text).requireView()
        form.findViewById<EditText>(R.id.port_edit_text).setText(RouterOsApi.port().toString())
        form.findViewById<View>(R.id.button_save).performClick()
        alert("Configuración guardada.")
        val conf = JsonParser.parseString(stored()).asJsonObject
        assertEquals("127.0.0.1", conf["ip"].asString)
        assertEquals(RouterOsApi.port(), conf["port"].asInt)
        assertEquals(RouterOsApi.USER, conf["username"].asString)
        assertFalse(stored()!!.contains("192.168"))
    }

    /**
     * Tablet: the router configured, then a wrong password: "Probar conexión" says at once
     * that it could not connect (the router refuses the login, no 30 s timeout waited out).
     */
    @Test
    @Config(qualifiers = "sw600dp-land")
    fun tabletWrongRouterPasswordRefusedAtOnce() {
        val screen = configureRouter(Walk.tabletHome(), RouterOsApi.port())
        alert("Configuración guardada.").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        fragmentWith(screen, R.id.password_edit_text).requireView().findViewById<EditText>(R.id.password_edit_text).setText("incorrecta")
        val start = System.currentTimeMillis()
        ServiceSteps.tap(screen.window.decorView, "Probar conexión")
        alert("No se pudo conectar con el router.")
        assertTrue(System.currentTimeMillis() - start < 5000)
    }

    /**
     * Tablet: Servicios → Internet with no router set up says so; once the router is
     * configured (the router's form), Internet tests the router, lists the hotspot company and its plans
     * (`BrioServiceType/20` → its company's services); the plan chosen creates its profile and a
     * user with the plan's time on the router stand-in, the checkout paid in cash shows the
     * voucher (network, user, password), the stand-in holds the sale, and its ticket prints on the
     * printer stand-in.
     */
    @Test
    @Config(qualifiers = "sw600dp-land")
    fun tabletHotspotVoucherCreatedOnTheRouterAndPrinted() {
        val home = Walk.tabletHome()
        ServiceSteps.category(ServiceSteps.services(home), "Internet")
        alert("Configura el router en Administración.").getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        configureRouter(home, RouterOsApi.port())
        alert("Configuración guardada.").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        home.findViewById<com.google.android.material.navigation.NavigationView>(R.id.nav_view_dock).menu
            .performIdentifierAction(R.id.nav_homepage, 0)
        idle()
        ServiceSteps.category(ServiceSteps.services(home), "Internet")
        ServiceSteps.pick(ServiceSteps.dialog(home, "ServiceCompanyDialog"), 0)
        ServiceSteps.pick(ServiceSteps.dialog(home, "ServiceCompanyCostDialog"), 0)
        val pay = Walk.follow(home, lat.brio.brio3.module.payment.PaymentActivity::class.java)
        val router = JsonParser.parseString(RouterOsApi.snapshot()).asJsonObject
        val user = router["users"].asJsonArray.single().asJsonObject
        assertEquals("1hora", user["profile"].asString)
        assertEquals("01:00:00", user["limit-uptime"].asString)
        assertEquals(RouterOsApi.HOTSPOT, user["server"].asString)
        assertEquals(listOf("default", "1hora"), router["profiles"].asJsonArray.map { it.asJsonObject["name"].asString })

        ServiceSteps.payCash(pay)
        val sale = Walk.waitFor("the paid voucher") {
            Walk.standIn()["serviceSales"].asJsonArray.firstOrNull()?.asJsonObject?.takeIf { it["status"].asString == "Complete" }
        }
        assertEquals(20011, sale["brioServiceId"].asInt)
        val voucher = Walk.waitFor("the voucher on the checkout") {
            Walk.texts(pay.window.decorView).takeIf { user["name"].asString in it && user["password"].asString in it }
        }
        Walk.show(pay)
        assertEquals(true, "InternetBrio" in voucher)
        assertEquals(4990.0, Walk.standIn()["stores"].asJsonArray[0].asJsonObject["walletBalance"].asDouble, 0.0)

        ServiceSteps.fragmentWith(pay, R.id.print_button).requireView().findViewById<View>(R.id.print_button).performClick()
        val ticket = Walk.waitFor("the printed voucher") { Walk.printed().singleOrNull() }
        println("printed:\n$ticket")
        assertEquals(true, "Folio: ${sale["folio"].asString}" in ticket && "Total: $10.00" in ticket)
    }

    /** Tablet: a plan's credentials asked for with no router set up end the services' loading. */
    @Test
    @Config(qualifiers = "sw600dp-land")
    fun tabletCredentialsWithoutRouterEndTheLoading() {
        val services = ServiceSteps.services(Walk.tabletHome())
        Walk.waitFor("the screen's loads") { services.viewModel.isLoading.takeIf { it.value != true } }
        services.viewModel.tryToCreateInternetCredentials(lat.brio.brio3.data.local.service.ServiceCompanyCost(20011, "1hora", 10.0, 0.0, 2001, ""), services.requireActivity())
        Walk.waitFor("the loading over") { services.viewModel.isLoading.takeIf { it.value != true } }
    }
}
