package lat.brio.brio3.jobs.payment

import android.app.Activity
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.navigation.NavigationView
import lat.brio.brio3.R
import lat.brio.brio3.Walk.idle
import lat.brio.brio3.Walk.waitFor
import lat.brio.brio3.module.home.HomeActivity

/** What a user presses on the screens of the payment and cash jobs. */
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
            (activity.supportFragmentManager.findFragmentByTag(tag) as D?)?.takeIf { it.dialog?.isShowing == true }
        }.also { idle() }

    /** What a dialog fragment shows. */
    fun shown(dialog: DialogFragment): View = dialog.dialog?.window?.decorView ?: dialog.requireView()
}
