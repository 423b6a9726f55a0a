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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import standin.RouterOsApi

/** J34 and J33: the store's hotspot router configured, then internet vouchers sold on it. */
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
     * J34, tablet: Administración → Router de internet: the form shows the router's default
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
}
