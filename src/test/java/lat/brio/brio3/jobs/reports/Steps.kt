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
import lat.brio.brio3.Walk.chooseLoaded
import lat.brio.brio3.Walk.follow
import lat.brio.brio3.Walk.show
import lat.brio.brio3.Walk.standIn
import lat.brio.brio3.jobs.services.ServiceSteps
import lat.brio.brio3.module.genericServices.GenericServicesActivity
import lat.brio.brio3.module.home.HomeActivity
import lat.brio.brio3.module.payment.PaymentActivity
import lat.brio.brio3.module.service.generalservices.GeneralServiceActivity
import lat.brio.brio3.module.service.payment.PaymentServiceActivity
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
     * (Servicios → Tiempo aire → Telcel → $50, or the amount at [cost] → the checkout); returns the sale the stand-in holds.
     */
    fun sellAirtime(home: HomeActivity, number: String = "5512345678", cost: Int = 1): JsonObject {
        ServiceSteps.tap(ServiceSteps.services(home).requireView(), "Tiempo aire")
        ServiceSteps.pick(ServiceSteps.dialog(home, "ServiceCompanyDialog"), 0)
        val screen = follow(home, PhoneServicesActivity::class.java)
        ServiceSteps.openCosts(screen)
        ServiceSteps.pick(ServiceSteps.dialog(screen, "ServiceCompanyCostDialog"), cost)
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

    /**
     * Phone: $50 of airtime sold from the home page's "Tiempo aire" module to [number] and paid in
     * cash, as the airtime job sells it; returns the sale the stand-in holds.
     */
    fun sellAirtimeOnPhone(home: HomeActivity, number: String = "5511223344"): JsonObject {
        waitFor("the home page's modules") { texts(home.window.decorView).takeIf { "Tiempo aire" in it } }
        tap(home, "Tiempo aire")
        val recharges = follow(home, GenericServicesActivity::class.java)
        val headers = recharges.findViewById<RecyclerView>(R.id.recycler_service)
        waitFor("the recharge types") { texts(headers).takeIf { "Tiempo aire" in it } }
        tap(headers, "Tiempo aire")
        val companies = waitFor("Tiempo aire's companies") {
            headers.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<RecyclerView>(R.id.recycler_services)
                ?.takeIf { (it.adapter?.itemCount ?: 0) > 0 }
        }
        waitFor("the first company") { companies.findViewHolderForAdapterPosition(0) }.itemView.performClick()
        val screen = follow(recharges, PhoneServicesActivity::class.java)
        chooseLoaded(screen.findViewById(R.id.cost_service_company), 2, "the company's amounts")
        screen.findViewById<EditText>(R.id.edit_text_phone_number).setText(number)
        screen.findViewById<EditText>(R.id.edit_text_phone_number_confirmation).setText(number)
        screen.findViewById<Button>(R.id.button_cash).performClick()
        val ticket = follow(screen, PaymentActivity::class.java)
        val sale = waitFor("the paid sale") {
            standIn()["serviceSales"].asJsonArray.lastOrNull()?.asJsonObject?.takeIf { it["status"].asString == "Complete" }
        }
        waitFor("the ticket") { texts(ticket.window.decorView).takeIf { sale["folio"].asString in it } }
        show(ticket)
        return sale
    }

    /**
     * Phone: a $360 electricity bill (CFE) paid in cash from the home page's "Pago de servicios"
     * module, as the bill payment job pays it; returns the payment the stand-in holds.
     */
    fun payBillOnPhone(home: HomeActivity, reference: String = "012345678901"): JsonObject {
        waitFor("the home page's modules") { texts(home.window.decorView).takeIf { "Pago de servicios" in it } }
        tap(home, "Pago de servicios")
        val groups = follow(home, GenericServicesActivity::class.java)
        val headers = groups.findViewById<RecyclerView>(R.id.recycler_service)
        waitFor("the service types") { texts(headers).takeIf { "Luz" in it } }
        show(groups)
        tap(headers, "Luz")
        val companies = waitFor("Luz's companies") {
            (0 until (headers.adapter?.itemCount ?: 0)).mapNotNull { headers.findViewHolderForAdapterPosition(it)?.itemView }
                .firstOrNull { "Luz" in texts(it) }?.findViewById<RecyclerView>(R.id.recycler_services)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 }
        }
        waitFor("the first company") { companies.findViewHolderForAdapterPosition(0) }.itemView.performClick()
        val form = follow(groups, GeneralServiceActivity::class.java)
        // The form asks for the company's cost once it has read its store: a sale sent before names no service.
        waitFor("the service's commission") { form.findViewById<TextView>(R.id.commission_edittext)?.text?.takeIf { it.isNotEmpty() } }
        show(form)
        form.findViewById<EditText>(R.id.amount_edittext).setText("360")
        form.findViewById<EditText>(R.id.reference_edit_text).setText(reference)
        show(form)
        form.findViewById<Button>(R.id.button_continue).performClick()
        val pay = follow(form, PaymentServiceActivity::class.java)
        val sale = waitFor("the paid bill") {
            standIn()["serviceSales"].asJsonArray.lastOrNull()?.asJsonObject?.takeIf { it["status"].asString == "Complete" }
        }
        idle()
        show(pay)
        return sale
    }

    /** Phone: the home page's "Reportes" module, then the report card [card] of HomeReportsFragment. */
    fun openReportOnPhone(home: HomeActivity, card: Int) {
        waitFor("the home page's modules") { texts(home.window.decorView).takeIf { "Reportes" in it } }
        tap(home, "Reportes")
        val reports = waitFor("the reports") { home.supportFragmentManager.findFragmentByTag("HomeReportsFragment")?.view }
        show(home)
        reports.findViewById<View>(card).performClick()
        idle()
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
