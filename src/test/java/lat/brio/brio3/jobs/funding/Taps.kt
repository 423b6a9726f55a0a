package lat.brio.brio3.jobs.funding

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import org.robolectric.Shadows.shadowOf
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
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
import lat.brio.core.widget.progress.LockScreenProgressDialog
import org.robolectric.shadows.ShadowDialog
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import lat.brio.brio3.widget.OpenCameraQRActivity
import org.junit.Assert.assertEquals

/** The taps the funding and people jobs share: dock and drawer items, list rows, dialogs. */
object Taps {

    /** Taps an item of the home screen's dock (the tablet's side bar). */
    fun dock(home: HomeActivity, item: Int) {
        home.findViewById<NavigationView>(R.id.nav_view_dock).menu.performIdentifierAction(item, 0)
        idle()
    }

    /** Taps an item of the home screen's drawer (the phone's menu). */
    fun drawer(home: HomeActivity, item: Int) {
        home.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
        idle()
    }

    /** The toolbar's action button with [text] (the tablet's action providers). */
    fun action(screen: Activity, text: String): android.widget.Button = waitFor("the action $text") {
        fun find(v: View): android.widget.Button? = when {
            v is android.widget.Button && v.text == text && v.isShown -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        find(screen.window.decorView)
    }

    /** The row of [list] that shows [label], once the list shows it. */
    fun row(list: RecyclerView, label: String): View = waitFor("a row '$label'") {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { label in texts(it) }
    }

    /** Taps the row of [list] that shows [label]. */
    fun tapRow(list: RecyclerView, label: String) {
        row(list, label).performClick()
        idle()
    }

    /**
     * Taps the row of [list] that shows [label] until [from] starts the next screen, as a user taps
     * again when nothing happens (a screen may ignore taps in its first seconds).
     */
    fun tapRowToOpen(from: Activity, list: RecyclerView, label: String) {
        val row = row(list, label)
        waitFor("the screen '$label' opens") {
            row.performClick()
            shadowOf(from).peekNextStartedActivity()
        }
    }

    private fun activityOf(context: Context): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> activityOf(context.baseContext)
        else -> null
    }

    /** Whether [screen]'s loading screen (LockScreenProgressDialog) is up. */
    fun loading(screen: Activity): Boolean =
        ShadowDialog.getShownDialogs().any { it is LockScreenProgressDialog && it.isShowing && activityOf(it.context) === screen }

    /**
     * Waits until [ready] holds and [screen]'s loading screen has been down for half a second, as a
     * user waits for a screen to finish loading before using it.
     */
    fun <T> settled(screen: Activity, what: String, ready: () -> T?): T {
        var since = Long.MAX_VALUE
        return waitFor(what) {
            val value = ready()
            if (value == null || loading(screen)) {
                since = Long.MAX_VALUE
                null
            } else {
                if (since == Long.MAX_VALUE) since = System.currentTimeMillis()
                value.takeIf { System.currentTimeMillis() - since > 500 }
            }
        }
    }

    /** The dialog fragment shown under [tag], once it is up. */
    fun <D : DialogFragment> dialog(activity: FragmentActivity, tag: String): D = waitFor("the dialog $tag") {
        @Suppress("UNCHECKED_CAST")
        (activity.supportFragmentManager.findFragmentByTag(tag) as D?)?.takeIf { it.dialog?.isShowing == true && it.view != null }
    }

    /** The latest plain dialog, once one shows [id]. */
    fun latestDialog(id: Int): Dialog = waitFor("a dialog with its button") {
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(id) != null }
    }

    /**
     * The QR scanner that [from] opened reads [text] (ZXingScannerView hands the app its result),
     * and its result goes back to [from].
     */
    fun scan(from: Activity, text: String) {
        val opened = Walk.nextScreen(from)
        assertEquals(OpenCameraQRActivity::class.java.name, opened.component?.className)
        val scanner = Walk.open(OpenCameraQRActivity::class.java, opened)
        scanner.handleResult(Result(text, null, null, BarcodeFormat.QR_CODE))
        val result = shadowOf(scanner)
        shadowOf(from).receiveResult(opened, result.resultCode, result.resultIntent)
        idle()
    }

    fun type(root: View, id: Int, text: String) {
        root.findViewById<EditText>(id).setText(text)
    }

    fun show(what: String, view: View) = println("$what: ${texts(view)}")

    fun show(dialog: DialogFragment) = show("dialog ${dialog.javaClass.simpleName}", dialog.requireView())

    fun show(activity: Activity) = Walk.show(activity)

    /** The error a TextInputLayout shows, or null. */
    fun error(root: View, id: Int): String? =
        root.findViewById<com.google.android.material.textfield.TextInputLayout>(id).error?.toString()

    /** Every text view's text under [view], shown or not (a list row's fields). */
    fun allTexts(view: View): List<String> = when (view) {
        is ViewGroup -> (0 until view.childCount).flatMap { allTexts(view.getChildAt(it)) }
        is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }
}
