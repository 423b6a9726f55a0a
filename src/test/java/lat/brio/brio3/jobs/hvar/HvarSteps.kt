package lat.brio.brio3.jobs.hvar

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.time.DayOfWeek
import java.time.LocalDate
import lat.brio.brio3.Walk
import org.robolectric.shadows.ShadowDialog

/** Steps the HVAR and field-work tests share: lists, date pickers, the distributor's delivery days. */
object HvarSteps {

    /** The view of a list's item [position], scrolled into sight and laid out. */
    fun item(list: RecyclerView, position: Int): View = Walk.waitFor("item $position of the list") {
        list.scrollToPosition(position)
        Walk.idle()
        list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
        list.layout(list.left, list.top, list.right, list.bottom)
        list.findViewHolderForAdapterPosition(position)?.itemView
    }

    /** The texts of every item of a list (an item the list is still laying out shows none). */
    fun items(list: RecyclerView): List<List<String>> = (0 until (list.adapter?.itemCount ?: 0)).map {
        list.scrollToPosition(it)
        Walk.idle()
        list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
        list.layout(list.left, list.top, list.right, list.bottom)
        list.findViewHolderForAdapterPosition(it)?.itemView?.let { view -> Walk.texts(view) } ?: emptyList()
    }

    /** Clicks the item of a list that shows [text] (or the item's view [button]). */
    fun clickItem(list: RecyclerView, text: String, button: Int? = null) {
        val position = (0 until (list.adapter?.itemCount ?: 0)).first { Walk.texts(item(list, it)).any { t -> t.contains(text) } }
        item(list, position).let { if (button == null) it else it.findViewById<View>(button) }.performClick()
        Walk.idle()
    }

    /** Types [digits] on a number keyboard after clearing what it shows, as a user's taps do. */
    fun typeKeys(keyboard: View, digits: String, clear: Int = 3) {
        repeat(clear) { keyboard.findViewById<View>(lat.brio.brio3.R.id.softKeyRight_native).performClick() }
        for (d in digits) {
            val key = buttons(keyboard).first { it.text.toString() == d.toString() }
            key.performClick()
        }
        Walk.idle()
    }

    private fun buttons(view: View): List<android.widget.Button> = when (view) {
        is android.widget.Button -> listOf(view)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** [child] finished: [parent] gets its result, as the system hands it back. */
    fun backTo(parent: android.app.Activity, child: android.app.Activity) {
        Walk.waitFor("${child.javaClass.simpleName} to finish") { child.isFinishing.takeIf { it } }
        Walk.settle()
        org.robolectric.Shadows.shadowOf(parent).receiveResult(child.intent,
            org.robolectric.Shadows.shadowOf(child).resultCode, org.robolectric.Shadows.shadowOf(child).resultIntent)
        Walk.idle()
    }

    /** The fragment of [type] the screen shows, at any depth. */
    fun <F : androidx.fragment.app.Fragment> fragment(screen: androidx.fragment.app.FragmentActivity, type: Class<F>): F? {
        fun all(fm: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> =
            fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        return all(screen.supportFragmentManager).firstOrNull { type.isInstance(it) }?.let { type.cast(it) }
    }

    /** Tablet: the home screen (Walk.tabletHome), then the dock's HVAR section. */
    fun tabletHvar(): lat.brio.brio3.module.home.HomeActivity {
        val home = Walk.tabletHome()
        // The home screen reads the store's HVAR settings kept at the login.
        Walk.waitFor("the store's HVAR settings") { home.viewModel.activeHvar.takeIf { it } }
        home.findViewById<com.google.android.material.navigation.NavigationView>(lat.brio.brio3.R.id.nav_view_dock)
            .menu.performIdentifierAction(lat.brio.brio3.R.id.nav_brio_hvar, 0)
        Walk.idle()
        return home
    }

    /** The delivery date dialog the screen opened. */
    fun deliveryDialog(screen: androidx.fragment.app.FragmentActivity): androidx.fragment.app.DialogFragment =
        Walk.waitFor("the delivery date dialog") {
            fragment(screen, lat.brio.brio3.module.hvar.dialog.DeliveryDateOrderHvarDialog::class.java)?.takeIf { it.view != null }
        }

    /** The first view of [type] in a view tree. */
    fun <V : View> find(view: View, type: Class<V>): V? = when {
        type.isInstance(view) -> type.cast(view)
        view is android.view.ViewGroup -> (0 until view.childCount).asSequence().mapNotNull<Int, V> { find(view.getChildAt(it), type) }.firstOrNull()
        else -> null
    }

    /** Picks [day] in the delivery date dialog and confirms it. */
    fun chooseDelivery(dialog: androidx.fragment.app.DialogFragment, day: LocalDate) {
        dialog.requireView().findViewById<View>(lat.brio.brio3.R.id.tv_end_date_textview).performClick()
        pickDate(day)
        println("dialog: ${Walk.texts(dialog.requireView())}")
        dialog.requireView().findViewById<View>(lat.brio.brio3.R.id.btn_confirm).performClick()
        Walk.idle()
    }

    /** Taps the product [name] of the list (or its view [button]), types its [quantity] and adds it to the order. */
    fun addProduct(screen: androidx.fragment.app.FragmentActivity, products: RecyclerView, name: String, quantity: String, button: Int? = null) {
        clickItem(products, name, button)
        val dialog = Walk.waitFor("the product's dialog") {
            fragment(screen, lat.brio.brio3.module.hvar.dialog.AddHVARProductDialog::class.java)?.takeIf { it.view != null }
        }
        // The tablet's dialog takes the quantity from its number keyboard, the phone's from its quantity field.
        if (lat.brio.brio3.module.ext.sharedpreferences.AppPreferences.isTabletDevice())
            typeKeys(dialog.requireView().findViewById(lat.brio.brio3.R.id.number_keyboard_view), quantity)
        else dialog.requireView().findViewById<android.widget.EditText>(lat.brio.brio3.R.id.quantity_textview_mobile).setText(quantity)
        println("dialog: ${Walk.texts(dialog.requireView())}")
        dialog.requireView().findViewById<View>(lat.brio.brio3.R.id.btn_add).performClick()
        Walk.idle()
    }

    /** Confirms the order on its confirmation screen and ends it with "Terminar" once it is placed. */
    fun accept(confirm: android.app.Activity) {
        confirm.findViewById<android.widget.CheckBox>(lat.brio.brio3.R.id.check_confirm).isChecked = true
        confirm.findViewById<View>(lat.brio.brio3.R.id.btn_accept).performClick()
        Walk.waitFor("the placed order") { confirm.findViewById<androidx.viewpager.widget.ViewPager>(lat.brio.brio3.R.id.confirm_viewpager).currentItem.takeIf { it == 1 } }
        val finish = confirm.findViewById<View>(lat.brio.brio3.R.id.finish_button)
        Walk.show(confirm)
        finish.performClick()
    }

    /** The dialog showing a message that starts with [message], closed with its button. */
    fun closeMessage(message: String) {
        val dialog = Walk.waitFor("the message \"$message\"") {
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && Walk.texts(it.window!!.decorView).any { t -> t.startsWith(message) } }
        }
        println("dialog: ${Walk.texts(dialog.window!!.decorView)}")
        (dialog.findViewById<View>(lat.brio.brio3.R.id.confirm_btn) ?: dialog.findViewById(lat.brio.brio3.R.id.ok_button_finish)).performClick()
        Walk.idle()
    }

    /** The stock the stand-in's distributor holds of a product. */
    fun stock(productGlobalId: Int): Double = Walk.standIn()["hvarProducts"].asJsonArray.map { it.asJsonObject }
        .first { it["productGlobalId"].asInt == productGlobalId }["stock"].asDouble

    /** Picks [day] in the date picker the app just opened, as a user's tap on OK does. */
    fun pickDate(day: LocalDate) {
        val picker = Walk.waitFor("the date picker") { ShadowDialog.getLatestDialog() as? DatePickerDialog }
        picker.updateDate(day.year, day.monthValue - 1, day.dayOfMonth)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Walk.idle()
    }

    /** The first day from tomorrow the distributor delivers on (the stand-in's schedule: Monday to Saturday). */
    fun nextDeliveryDay(after: LocalDate = LocalDate.now()): LocalDate {
        var day = after.plusDays(1)
        while (day.dayOfWeek == DayOfWeek.SUNDAY) day = day.plusDays(1)
        return day
    }
}
