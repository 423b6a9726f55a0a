package lat.brio.brio3.jobs.hvar

import android.view.ViewGroup
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.R
import lat.brio.brio3.Walk
import lat.brio.brio3.Walk.follow
import lat.brio.brio3.Walk.show
import lat.brio.brio3.Walk.waitFor
import lat.brio.brio3.module.profile.ProfileActivity
import lat.brio.brio3.module.simulator.CommissionSimulatorActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AppTestRunner::class)
class FieldJobsTest {

    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    @Test
    @Config(qualifiers = "sw600dp-land")
    fun commissionSimulatorComputesTheCommissionOfTheSalesTyped() {
        val home = Walk.tabletHome()
        shadowOf(home).clickMenuItem(R.id.action_profile)
        val profile = follow(home, ProfileActivity::class.java)
        profile.findViewById<Button>(R.id.button_simulator).performClick()
        val simulator = follow(profile, CommissionSimulatorActivity::class.java)
        val rows = waitFor("the commission table") { simulator.findViewById<RecyclerView>(R.id.recycler_view_commissions)?.takeIf { (it.adapter?.itemCount ?: 0) == 6 } }
        show(simulator)

        // Ten Movistar air-time sales a day: the row shows them at the store's level, the memberships
        // the day, week and month they earn at each level (the stand-in's table: Emergente $1.30 a sale).
        val airtime = HvarSteps.item(rows, 0)
        assertEquals("Recarga Tiempo Aire", airtime.findViewById<TextView>(R.id.textview_title).text.toString())
        Walk.choose(airtime.findViewById<Spinner>(R.id.spinner_type_quantity), 1)
        Walk.choose(HvarSteps.item(rows, 0).findViewById<Spinner>(R.id.spinner_quantity), 5)
        assertEquals("$13.00", HvarSteps.item(rows, 0).findViewById<TextView>(R.id.textview_gain).text.toString())
        // Two cash withdrawals a day ($4.00 each at Emergente).
        Walk.choose(HvarSteps.item(rows, 3).findViewById<Spinner>(R.id.spinner_quantity), 2)
        show(simulator)
        val emergent = simulator.findViewById<ViewGroup>(R.id.membershipview).getChildAt(0)
        assertEquals(listOf("Emergente", "$21.00", "$147.00", "$630.00"),
            listOf(R.id.textview_title, R.id.textview_commission_day, R.id.textview_commission_week, R.id.textview_commission_month)
                .map { emergent.findViewById<TextView>(it).text.toString() })
        assertEquals("EMERGENTE", simulator.findViewById<TextView>(R.id.textview_level).text.toString())
    }
}
