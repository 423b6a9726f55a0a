package lat.brio.brio3.jobs.access

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import lat.brio.brio3.Walk
import lat.brio.brio3.Walk.app
import lat.brio.brio3.data.local.room.CoreDatabase
import lat.brio.core.widget.numberkeyboard.NumberKeyboard
import org.robolectric.shadows.ShadowDialog

/** Steps the access jobs share: the on-screen keypad, a step fragment's views, dialogs, the database. */
object Access {

    /** Presses the keys of [digits] on the app's on-screen number keypad. */
    fun keypad(keyboard: NumberKeyboard, digits: String) {
        for (d in digits) {
            val key = buttons(keyboard).first { it.text.toString() == d.toString() }
            key.performClick()
        }
        Walk.idle()
    }

    /** Deletes [count] characters with the keypad's delete key. */
    fun delete(keyboard: NumberKeyboard, count: Int) {
        repeat(count) { keyboard.findViewById<View>(lat.brio.brio3.R.id.softKeyRight_native).performClick() }
        Walk.idle()
    }

    private fun buttons(view: View): List<Button> = when (view) {
        is Button -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The activity's fragment of [type] (the pages of a wizard each have their own buttons). */
    fun <F : Fragment> fragment(activity: FragmentActivity, type: Class<F>): F =
        activity.supportFragmentManager.fragments.filterIsInstance(type).first()

    fun type(root: View, id: Int, text: String) {
        root.findViewById<EditText>(id).setText(text)
    }

    /** Presses the IME action (search, done) of a text field, as the keyboard's action key does. */
    fun imeAction(field: TextView, action: Int) {
        field.onEditorAction(action)
        Walk.idle()
    }

    fun press(root: View, id: Int) {
        root.findViewById<View>(id).performClick()
        Walk.idle()
    }

    /** The texts of the showing dialog that says [text] (a progress dialog may show before it). */
    fun dialogSaying(text: String): List<String> =
        Walk.waitFor("a dialog saying \"$text\"") {
            ShadowDialog.getShownDialogs().filter { it.isShowing }
                .map { Walk.texts(it.window!!.decorView) }
                .firstOrNull { texts -> texts.any { it.contains(text) } }
        }.also { println("dialog: $it") }

    /** Presses the button labelled [label] of the showing dialog that says [text]. */
    fun answerDialog(text: String, label: String) {
        dialogSaying(text)
        val dialog = ShadowDialog.getShownDialogs().filter { it.isShowing }
            .first { d -> Walk.texts(d.window!!.decorView).any { it.contains(text) } }
        buttons(dialog.window!!.decorView).first { it.text.toString().equals(label, ignoreCase = true) }.performClick()
        Walk.idle()
    }

    fun show(name: String, root: View) = println("screen: $name ${Walk.texts(root)}")

    val db: CoreDatabase get() = CoreDatabase.getInstance(app)

    fun <T> query(block: (CoreDatabase) -> T): T = Walk.onWorker { block(db) }

    /**
     * Opens the screen [from] starts next, like Walk.follow, when the app starts it more than once
     * in a row (one start per answer that arrives): the later starts of the same screen are the
     * same screen again, on a cleared task.
     */
    fun <A : Activity> followLast(from: Activity, type: Class<A>): A {
        var next = Walk.nextScreen(from)
        org.junit.Assert.assertEquals(type.name, next.component?.className)
        var since = System.currentTimeMillis()
        Walk.waitFor("the last start of ${type.simpleName}") {
            val again = org.robolectric.Shadows.shadowOf(from).peekNextStartedActivity()
            if (again != null && again.component?.className == type.name) {
                next = org.robolectric.Shadows.shadowOf(from).nextStartedActivity
                since = System.currentTimeMillis()
            }
            (System.currentTimeMillis() - since > 1000).takeIf { it }
        }
        return Walk.open(type, next)
    }
}
