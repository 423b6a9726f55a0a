/*
 * Drives the tablet's Administration cash-box screen (AdmonCashDrawActivity) under Robolectric.
 * One test locks and unlocks a POS, then assigns and removes an employee in its CashDrawDialog;
 * the other checks that the dialog can still be closed after the activity is recreated. Each
 * change is checked twice: on the list rows, and in the JSON that Walk.standIn() returns, which
 * pos and employeeDevices read. The row helper is where the test waits, because the RecyclerView
 * rebinds its rows later than the click that changes them.
 */
package lat.brio.brio3.jobs.payment

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.R
import lat.brio.brio3.Walk
import lat.brio.brio3.Walk.follow
import lat.brio.brio3.Walk.show
import lat.brio.brio3.Walk.texts
import lat.brio.brio3.Walk.waitFor
import lat.brio.brio3.jobs.payment.Steps.dialog
import lat.brio.brio3.jobs.payment.Steps.dock
import lat.brio.brio3.jobs.payment.Steps.settle
import lat.brio.brio3.jobs.payment.Steps.tap
import lat.brio.brio3.module.admonbox.AdmonCashDrawActivity
import lat.brio.brio3.module.admonbox.CashDrawDialog
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/** The store's POS terminals from the tablet's Administration. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = Steps.TABLET)
class PosTerminalsJobTest {

    @Before
    fun setUp() = Walk.setUp()

    @After
    fun tearDown() = Walk.tearDown()

    /**
     * Picks the entry of the JSON's "pos" array whose deviceId equals id; first throws if none
     * matches, which fails the test.
     */
    private fun pos(id: Int) = Walk.standIn()["pos"].asJsonArray.map { it.asJsonObject }.first { it["deviceId"].asInt == id }

    /**
     * Reads only the first employee of the JSON; the assignment steps expect [7001, 7002] after
     * assigning and [7001] after removing.
     */
    private fun employeeDevices() = Walk.standIn()["employees"].asJsonArray[0].asJsonObject["deviceIds"].asJsonArray.map { it.asInt }

    /** The row of the POS list that shows the POS [name], once the list holds it in [status]. */
    private fun row(screen: AdmonCashDrawActivity, name: String, status: String): View {
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view_notifications)
        // waitFor retries the block until it yields a non-null row, so a status change is seen
        // only once the rebinding has finished.
        return waitFor("$name $status") {
            // Advances the main looper 200 ms on each try, so pending adapter updates land before
            // the rows are read.
            settle()
            // The rows bound now (not those a change animation still shows on their way out).
            (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }.firstOrNull {
                // Both texts must match, so once the lock is clicked the "active" row stops
                // qualifying, and row(..., "inactive") returns only after the new status is bound.
                it.findViewById<TextView>(R.id.textfield_cashdraw).text == name &&
                    it.findViewById<TextView>(R.id.textfield_status).text == status
            }
        }
    }

    @Test
    fun disablesAndEnablesAPosAndAssignsAnEmployee() {
        val home = Walk.tabletHome()
        dock(home, R.id.nav_administration)
        tap(home, home.getString(R.string.administration_tools_admon_cajas))
        val screen = follow(home, AdmonCashDrawActivity::class.java)
        // Waiting for Caja 1 makes sure the list has loaded before the screenshot.
        row(screen, "Caja 1", "active")
        show(screen)

        // The second cash box disabled and enabled again with its lock.
        row(screen, "Caja 2", "active").findViewById<ImageView>(R.id.button_lock).performClick()
        row(screen, "Caja 2", "inactive")
        show(screen)
        // The JSON is read only after the row shows "inactive", so the assertion sees the state
        // after the app reacted to the click.
        assertFalse(pos(7002)["active"].asBoolean)
        row(screen, "Caja 2", "inactive").findViewById<ImageView>(R.id.button_lock).performClick()
        row(screen, "Caja 2", "active")
        assertTrue(pos(7002)["active"].asBoolean)

        // The employee assigned to it and removed, in its detail.
        row(screen, "Caja 2", "active").findViewById<ImageView>(R.id.button_edit).performClick()
        val detail = dialog<CashDrawDialog>(screen, "CashDrawDialog")
        val users = Steps.shown(detail).findViewById<RecyclerView>(R.id.recycler_view_users)
        // Looks only at the first child the user list has laid out, and waits until its checkbox
        // is in the wanted state.
        fun box(checked: Boolean) = waitFor("the employee ${if (checked) "assigned" else "free"}") {
            settle()
            users.getChildAt(0)?.findViewById<CheckBox>(R.id.checkbox_status)?.takeIf { it.isChecked == checked }
        }
        println("dialog: ${texts(Steps.shown(detail))}")
        // Clicking the unchecked box, then waiting for it to show checked and for the JSON to list
        // 7002, shows that the assignment is sent before Send is pressed.
        box(false).performClick()
        box(true)
        waitFor("the employee assigned on the stand-in") { employeeDevices().takeIf { it == listOf(7001, 7002) } }
        Steps.shown(detail).findViewById<Button>(R.id.send_button).performClick()
        // row matches on name and status only, so the user text is polled separately because it
        // can appear later.
        waitFor("Juan Pérez on Caja 2") {
            row(screen, "Caja 2", "active").findViewById<TextView>(R.id.textfield_user).text.takeIf { it == "Juan Pérez" }
        }
        show(screen)

        row(screen, "Caja 2", "active").findViewById<ImageView>(R.id.button_edit).performClick()
        // Reopening the detail gives a new dialog, so its user list is looked up again as users2.
        val again = dialog<CashDrawDialog>(screen, "CashDrawDialog")
        val users2 = Steps.shown(again).findViewById<RecyclerView>(R.id.recycler_view_users)
        waitFor("the employee assigned") {
            settle()
            users2.getChildAt(0)?.findViewById<CheckBox>(R.id.checkbox_status)?.takeIf { it.isChecked }
        }.performClick()
        // Unchecking leaves only 7001 in the employee's devices.
        waitFor("the employee removed") { employeeDevices().takeIf { it == listOf(7001) } }
        Steps.shown(again).findViewById<Button>(R.id.send_button).performClick()
        waitFor("no employee on Caja 2") {
            row(screen, "Caja 2", "active").findViewById<TextView>(R.id.textfield_user).text.takeIf { it.isEmpty() }
        }
        show(screen)
    }

    /** A POS's detail open while the tablet turns: its close button still closes it. */
    @Test
    fun detailClosesAfterTheTabletTurns() {
        val home = Walk.tabletHome()
        dock(home, R.id.nav_administration)
        tap(home, home.getString(R.string.administration_tools_admon_cajas))
        val screen = follow(home, AdmonCashDrawActivity::class.java)
        row(screen, "Caja 2", "active").findViewById<ImageView>(R.id.button_edit).performClick()
        dialog<CashDrawDialog>(screen, "CashDrawDialog")

        // The system recreates the screen, and the dialog it shows, as when the tablet turns.
        screen.recreate()
        Walk.idle()
        // After recreate, screen is no longer the live activity; the shadow's private "controller"
        // field holds the ActivityController, whose get() returns the new instance.
        val turned = ReflectionHelpers.getField<ActivityController<AdmonCashDrawActivity>>(shadowOf(screen), "controller").get()
        // The restored dialog is looked up by the same tag in the new activity's fragment manager.
        val detail = dialog<CashDrawDialog>(turned, "CashDrawDialog")
        Steps.shown(detail).findViewById<ImageView>(R.id.close_imageview).performClick()
        Walk.idle()
        // A null lookup shows that the close button removed the fragment, not just its window.
        assertTrue(turned.supportFragmentManager.findFragmentByTag("CashDrawDialog") == null)
        show(turned)
    }
}
