package lat.brio.brio3.jobs.services

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import lat.brio.brio3.R
import lat.brio.brio3.Walk
import lat.brio.brio3.Walk.idle
import lat.brio.brio3.Walk.texts
import lat.brio.brio3.Walk.waitFor
import lat.brio.brio3.module.home.HomeActivity
import lat.brio.brio3.module.service.HomeServicesFragment

/** Steps the service jobs share: the services screen, its categories, the company and amount dialogs. */
object ServiceSteps {

    /** Tablet: the dock's "Servicios" item, then the services screen with its categories. */
    fun services(home: HomeActivity): HomeServicesFragment {
        home.findViewById<NavigationView>(R.id.nav_view_dock).menu.performIdentifierAction(R.id.nav_services, 0)
        val fragment = waitFor("the services screen") {
            home.supportFragmentManager.findFragmentByTag("HomeServicesFragment") as HomeServicesFragment?
        }
        waitFor("the service categories") { fragment.view?.let { v -> texts(v).takeIf { "Tiempo aire" in it } } }
        Walk.show(home)
        return fragment
    }

    /**
     * The amounts' list of an airtime form, once the form's own load of the amounts is over. With
     * the store read, the form asks for the company's amounts under its full-screen loading dialog
     * and, when they come, makes the first one the chosen amount; a user taps "Monto" only once
     * that dialog is gone. A tap sooner (performClick passes the loading dialog) can let the form's
     * first amount land after the pick in the amounts' dialog and replace it.
     */
    fun openCosts(screen: lat.brio.brio3.module.service.phoneservices.PhoneServicesActivity) {
        waitFor("the form's own amounts") {
            screen.viewModel.serviceCompanyCost.value?.takeIf { screen.viewModel.isLoading.value == false }
        }
        screen.findViewById<View>(R.id.company_cost_item).performClick()
    }

    /** Taps the service [name] among the categories, scrolling the list to each category in turn. */
    fun category(fragment: HomeServicesFragment, name: String) {
        val list = fragment.requireView().findViewById<android.widget.ExpandableListView>(R.id.expandable_list)
        for (group in 0 until list.expandableListAdapter.groupCount) {
            list.setSelectedGroup(group)
            idle()
            if (withText(list, name) != null) return tap(list, name)
        }
        throw AssertionError("no service $name among the categories")
    }

    /** Taps the row showing [text] of a list, scrolling the list row by row until it shows. */
    fun tapInList(list: RecyclerView, text: String) {
        for (position in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(position)
            idle()
            if (withText(list, text) != null) return tap(list, text)
        }
        throw AssertionError("no row '$text' in the list")
    }

    /** The view showing [text] under [root]. */
    fun withText(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text && root.isShown -> root
        root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { withText(root.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** Taps the item showing [text]: the nearest clickable view holding it. */
    fun tap(root: View, text: String) {
        var v: View? = waitFor("'$text' on screen") { withText(root, text) }
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
        idle()
    }

    /** The dialog fragment shown under [tag]. */
    fun dialog(activity: FragmentActivity, tag: String): DialogFragment =
        waitFor("the dialog $tag") { activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment? }

    /** Taps row [position] of a dialog's list once it has loaded. */
    fun pick(dialog: DialogFragment, position: Int) {
        val list = waitFor("the list of ${dialog.javaClass.simpleName}") {
            dialog.view?.findViewById<RecyclerView>(R.id.recycler_view_items)?.takeIf { (it.adapter?.itemCount ?: 0) > position }
        }
        println("dialog: ${dialog.javaClass.simpleName} ${texts(dialog.requireView())}")
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 1000)
        val holder = waitFor("row $position") { list.findViewHolderForAdapterPosition(position) }
        holder.itemView.performClick()
        idle()
    }

    /** The fragment of [activity] whose view holds the view [id]. */
    fun fragmentWith(activity: FragmentActivity, id: Int): androidx.fragment.app.Fragment =
        waitFor("a screen part with ${activity.resources.getResourceEntryName(id)}") {
            activity.supportFragmentManager.fragments.firstOrNull { it.view?.findViewById<View>(id) != null }
        }

    /**
     * The checkout's cash payment: the cash button, the amount dialog (prefilled with what is
     * left to pay) accepted, then the checkout's accept button.
     */
    fun payCash(activity: FragmentActivity) {
        // The checkout records its pre-sale (POST api/ServiceSale) under its loading screen as it
        // opens; a user pays once that screen is down (paying sooner sends the sale without its id).
        lat.brio.brio3.jobs.funding.Taps.settled(activity, "the checkout's pre-sale") {
            Walk.standIn()["serviceSales"].asJsonArray.lastOrNull()?.asJsonObject?.takeIf { it["status"].asString != "Complete" }
        }
        val methods = fragmentWith(activity, R.id.cash_payment_button).requireView()
        waitFor("the cash button enabled") { methods.findViewById<View>(R.id.cash_payment_button).takeIf { it.isEnabled } }.performClick()
        idle()
        val cash = dialog(activity, "CashPaymentDialog")
        println("dialog: CashPaymentDialog ${texts(cash.requireView())}")
        cash.requireView().findViewById<View>(R.id.accept_button).performClick()
        idle()
        waitFor("the accept button enabled") { methods.findViewById<View>(R.id.accept_button).takeIf { it.isEnabled } }.performClick()
        idle()
    }

    /** The app's alert dialog shown last, once it shows [text]; printed with its texts. */
    fun alert(text: String): androidx.appcompat.app.AlertDialog = waitFor("the message '$text'") {
        (org.robolectric.shadows.ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)
            ?.takeIf { it.isShowing && texts(it.window!!.decorView).any { t -> text in t } }
    }.also { println("dialog: ${texts(it.window!!.decorView)}") }

    /**
     * Tablet: Administración → Router de internet → the router's address, user, password and
     * [port] typed in its form and saved (the app tests the router first).
     */
    fun configureRouter(home: HomeActivity, port: Int): lat.brio.brio3.module.mikrotikConfiguration.MikrotikConfigurationActivity {
        home.findViewById<NavigationView>(R.id.nav_view_dock).menu.performIdentifierAction(R.id.nav_administration, 0)
        val admin = waitFor("the administration screen") { home.supportFragmentManager.findFragmentByTag("AdministrationFragment")?.view }
        val tools = admin.findViewById<RecyclerView>(R.id.recycler_view_tools)
        waitFor("the administration's tools") { tools.adapter?.itemCount?.takeIf { it > 0 } }
        Walk.show(home)
        tapInList(tools, "Router de internet")
        val screen = Walk.follow(home, lat.brio.brio3.module.mikrotikConfiguration.MikrotikConfigurationActivity::class.java)
        val form = fragmentWith(screen, R.id.ip_edit_text).requireView()
        form.findViewById<android.widget.EditText>(R.id.ip_edit_text).setText("127.0.0.1")
        form.findViewById<android.widget.EditText>(R.id.user_edit_text).setText(standin.RouterOsApi.USER)
        form.findViewById<android.widget.EditText>(R.id.password_edit_text).setText(standin.RouterOsApi.PASSWORD)
        form.findViewById<android.widget.EditText>(R.id.port_edit_text).setText(port.toString())
        Walk.show(screen)
        form.findViewById<View>(R.id.button_save).performClick()
        idle()
        return screen
    }

    fun show(activity: Activity) = Walk.show(activity)
}
