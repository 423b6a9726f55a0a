package lat.brio.brio3.jobs.services

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.google.gson.JsonObject
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.R
import lat.brio.brio3.Walk
import lat.brio.brio3.Walk.idle
import lat.brio.brio3.Walk.onWorker
import lat.brio.brio3.Walk.show
import lat.brio.brio3.Walk.standIn
import lat.brio.brio3.Walk.texts
import lat.brio.brio3.Walk.waitFor
import lat.brio.brio3.data.local.room.CoreDatabase
import lat.brio.brio3.jobs.services.ServiceSteps.category
import lat.brio.brio3.jobs.services.ServiceSteps.dialog
import lat.brio.brio3.jobs.services.ServiceSteps.fragmentWith
import lat.brio.brio3.jobs.services.ServiceSteps.openCosts
import lat.brio.brio3.jobs.services.ServiceSteps.pick
import lat.brio.brio3.jobs.services.ServiceSteps.services
import lat.brio.brio3.jobs.services.ServiceSteps.tap
import lat.brio.brio3.module.home.HomeActivity
import lat.brio.brio3.module.service.phoneservices.PhoneServicesActivity
import lat.brio.brio3.module.service.transport.TransportServiceActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StandIn

/** The store's favorite services (FavoriteServicesViewModel, …/store-favorites): one added, then removed. */
@RunWith(AppTestRunner::class)
class FavoriteServicesTest {

    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    /**
     * Tablet: an airtime amount marked favorite on its form shows in the services' favorites row;
     * opened from there, its form comes with that amount chosen, and the mark removes it again.
     */
    @Test
    @Config(qualifiers = "sw600dp-land")
    fun tabletFavoriteAddedThenRemoved() {
        val home = Walk.tabletHome()
        val added = addFavorite(home)
        assertEquals(1013, added["serviceId"].asInt)
        assertTrue(added["active"].asBoolean)

        // Back on the services (another section, then Servicios again): the favorites row.
        home.findViewById<NavigationView>(R.id.nav_view_dock).menu.performIdentifierAction(R.id.nav_homepage, 0)
        idle()
        val again = services(home)
        val row = again.requireView().findViewById<RecyclerView>(R.id.favorite_services_recycler)
        waitFor("the favorites row") { row.adapter?.itemCount?.takeIf { it == 1 } }
        show(home)
        assertTrue("Telcel" in texts(row))
        tap(again.requireView(), "Telcel")
        val favorite = Walk.follow(home, PhoneServicesActivity::class.java)
        waitFor("the favorite's amount") { texts(favorite.window.decorView).takeIf { "$100.00" in it } }
        favorite.findViewById<View>(R.id.add_favorite_service_phone_services).performClick()
        waitFor("the favorite removed from the stand-in") { standIn()["favoriteServices"].asJsonArray.takeIf { it.size() == 0 } }
        show(favorite)
        // The services' list kept a local copy of the favorite; the removal took it out too.
        assertEquals(0, onWorker { CoreDatabase.getInstance(Walk.app).favoriteServicesDao().queryAll() }.size)
    }

    /**
     * Tablet: Servicios → Transporte → URBANPASS: the recharge page's star marks the service
     * favorite (the stand-in and the local copy hold it, the star stays lit), a second tap removes it.
     */
    @Test
    @Config(qualifiers = "sw600dp-land")
    fun tabletTransportFavoriteMarkedThenUnmarked() {
        val home = Walk.tabletHome()
        category(services(home), "Transporte")
        pick(dialog(home, "ServiceCompanyDialog"), 0)
        val screen = Walk.follow(home, TransportServiceActivity::class.java)
        val star = fragmentWith(screen, R.id.amount_interval_textview).requireView().findViewById<ImageView>(R.id.add_favorite_service)
        fun lit() = shadowOf(star.drawable).createdFromResId == R.drawable.ic_favorite_service_active
        star.performClick()
        waitFor("the local copy") { onWorker { CoreDatabase.getInstance(Walk.app).favoriteServicesDao().queryAll() }.singleOrNull() }
        idle()
        show(screen)
        assertEquals(3011, standIn()["favoriteServices"].asJsonArray.single().asJsonObject["serviceId"].asInt)
        assertTrue(lit())
        star.performClick()
        waitFor("the favorite removed from the stand-in") { standIn()["favoriteServices"].asJsonArray.takeIf { it.size() == 0 } }
        idle()
        assertTrue(!lit())
    }

    /**
     * Tablet: an airtime favorite added as above, its company (Telcel) withdrawn by the backend,
     * then opened from the favorites row (its amounts answer 404): the form's load of the
     * favorite's amounts ends, its loading dialog goes, and the failure reaches the form.
     */
    @Test
    @Config(qualifiers = "sw600dp-land")
    fun tabletFavoriteOfAnUnknownCompanyStopsLoading() {
        val home = Walk.tabletHome()
        addFavorite(home)
        home.findViewById<NavigationView>(R.id.nav_view_dock).menu.performIdentifierAction(R.id.nav_homepage, 0)
        idle()
        val again = services(home)
        waitFor("the favorites row") { again.requireView().findViewById<RecyclerView>(R.id.favorite_services_recycler).adapter?.itemCount?.takeIf { it == 1 } }
        StandIn.withdrawServiceCompany(101)
        tap(again.requireView(), "Telcel")
        val favorite = Walk.follow(home, PhoneServicesActivity::class.java)
        val failure = waitFor("the favorite's amounts' failure") { favorite.viewModel.error.value }
        idle()
        show(favorite)
        println("failure: ${failure.message}")
        assertEquals(false, favorite.viewModel.isLoading.value)
    }

    /** Tablet: Servicios → Tiempo aire → Telcel → the third amount, marked favorite on its form: the favorite the stand-in holds. */
    private fun addFavorite(home: HomeActivity): JsonObject {
        category(services(home), "Tiempo aire")
        pick(dialog(home, "ServiceCompanyDialog"), 0)
        val form = Walk.follow(home, PhoneServicesActivity::class.java)
        openCosts(form)
        pick(dialog(form, "ServiceCompanyCostDialog"), 2)
        form.findViewById<View>(R.id.add_favorite_service_phone_services).performClick()
        return waitFor("the favorite on the stand-in") { standIn()["favoriteServices"].asJsonArray.firstOrNull()?.asJsonObject }
    }
}
