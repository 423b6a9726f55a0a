package lat.brio.brio3.jobs.reports

import android.app.Activity
import android.app.DatePickerDialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import java.time.Duration
import java.util.Calendar
import lat.brio.brio3.R
import lat.brio.brio3.Walk.idle
import lat.brio.brio3.Walk.texts
import lat.brio.brio3.Walk.waitFor
import lat.brio.brio3.module.EmailDialog
import com.google.gson.JsonObject
import lat.brio.brio3.Walk.follow
import lat.brio.brio3.Walk.show
import lat.brio.brio3.Walk.standIn
import lat.brio.brio3.jobs.services.ServiceSteps
import lat.brio.brio3.module.home.HomeActivity
import lat.brio.brio3.module.payment.PaymentActivity
import lat.brio.brio3.module.service.phoneservices.PhoneServicesActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** What a user presses on the screens of the report and supplier jobs. */
object Steps {

    /** A tablet's screen (a real one's size: "sw600dp-land" alone leaves a 320 px high window). */
    const val TABLET = "sw600dp-w1024dp-h600dp-land"

    /** Runs the main looper a few frames on, so that views laid out anew show what they hold. */
    fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    /** Taps an item of the tablet's dock (the side menu of HomeActivity). */
    fun dock(home: HomeActivity, id: Int) {
        home.findViewById<NavigationView>(R.id.nav_view_dock).menu.performIdentifierAction(id, 0)
        idle()
    }

    /** The first shown view under [root] whose text is [text]. */
    fun withText(root: View, text: String): TextView? = when {
        root is TextView && root.isShown && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { withText(root.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** Taps the control that shows [text] (the text itself or the row or card holding it). */
    fun tap(root: View, text: String) {
        var view: View = waitFor("'$text' on screen") { withText(root, text) }
        while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
        view.performClick()
        idle()
    }

    fun tap(activity: Activity, text: String) = tap(activity.window.decorView, text)

    /** The dialog fragment shown with [tag], once it is on screen. */
    fun <D : DialogFragment> dialog(activity: FragmentActivity, tag: String): D =
        waitFor("the dialog $tag") {
            @Suppress("UNCHECKED_CAST")
            (activity.supportFragmentManager.fragments.asSequence().flatMap { sequenceOf(it) + it.childFragmentManager.fragments.asSequence() }
                .firstOrNull { it.tag == tag && it.view?.isShown == true } as D?)
        }.also { idle() }

    /** The texts of a shown dialog fragment, printed as a screen. */
    fun show(dialog: DialogFragment) {
        println("dialog: ${dialog.javaClass.simpleName} ${texts(dialog.requireView())}")
    }

    /** Types [email] in the e-mail dialog the screen shows and sends it. */
    fun sendByEmail(activity: FragmentActivity, email: String) {
        val dialog = dialog<EmailDialog>(activity, EmailDialog.TAG)
        dialog.requireView().findViewById<EditText>(R.id.email_edittext).setText(email)
        show(dialog)
        dialog.requireView().findViewById<Button>(R.id.send_button).performClick()
        idle()
    }

    /** Picks [day] in the calendar the app opened (TimesHelpers.openCalendar) and accepts it. */
    fun pickDate(day: Calendar) {
        val picker = waitFor("the calendar") { ShadowDialog.getLatestDialog() as? DatePickerDialog }
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    fun daysAgo(days: Int): Calendar = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -days) }

    /**
     * Tablet: $50 of Telcel airtime sold to a number and paid in cash, as the services job sells it
     * (Servicios → Tiempo aire → Telcel → $50 → the checkout); returns the sale the stand-in holds.
     */
    fun sellAirtime(home: HomeActivity, number: String = "5512345678"): JsonObject {
        ServiceSteps.tap(ServiceSteps.services(home).requireView(), "Tiempo aire")
        ServiceSteps.pick(ServiceSteps.dialog(home, "ServiceCompanyDialog"), 0)
        val screen = follow(home, PhoneServicesActivity::class.java)
        screen.findViewById<View>(R.id.company_cost_item).performClick()
        ServiceSteps.pick(ServiceSteps.dialog(screen, "ServiceCompanyCostDialog"), 1)
        screen.findViewById<EditText>(R.id.edit_text_phone_number).setText(number)
        screen.findViewById<EditText>(R.id.edit_text_phone_number_confirmation).setText(number)
        screen.findViewById<Button>(R.id.button_continue).performClick()
        val pay = follow(screen, PaymentActivity::class.java)
        ServiceSteps.payCash(pay)
        val sale = waitFor("the paid sale") {
            standIn()["serviceSales"].asJsonArray.lastOrNull()?.asJsonObject?.takeIf { it["status"].asString == "Complete" }
        }
        idle()
        show(pay)
        return sale
    }

    /** Tablet: the dock's reports, then the report card [card] of HomeReportsFragment. */
    fun openReport(home: HomeActivity, card: Int) {
        dock(home, R.id.nav_reports)
        val reports = waitFor("the reports") { home.supportFragmentManager.findFragmentByTag("HomeReportsFragment")?.view }
        show(home)
        reports.findViewById<View>(card).performClick()
        idle()
    }

    /** The texts of every row of [list], each scrolled into view as a user scrolls to read it. */
    fun rows(list: RecyclerView): List<List<String>> = (0 until (list.adapter?.itemCount ?: 0)).map { i ->
        list.scrollToPosition(i)
        settle()
        texts(waitFor("row $i") { list.findViewHolderForAdapterPosition(i) }.itemView)
    }.also { list.scrollToPosition(0); settle() }
}
