/*
 * Handles each touch on the dialog's amount field: the event is first passed to the field itself,
 * and then the field is either cleared or has its text selected.
 */
package lat.brio.brio3.utils

import android.view.MotionEvent
import android.view.View

import androidx.appcompat.widget.AppCompatEditText

import lat.brio.brio3.R

// Amount input of the dialog: clears the "0.00" placeholder on touch, otherwise selects the entered amount

internal class AmountInputTouchListener(private val view: View) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {

        // Forwarding the event first lets the field take focus and place its cursor before its
        // text is changed; the touched view v is never used.
        view.findViewById<AppCompatEditText>(R.id.amount_input_user).onTouchEvent(event)


        // Only the exact text "0.00" is cleared, so "0" or "0.0" gets selected instead.
        if (view.findViewById<AppCompatEditText>(R.id.amount_input_user).text.toString() == "0.00") {
            view.findViewById<AppCompatEditText>(R.id.amount_input_user).setText("")
        } else {
            // This check passes whenever the text is non-null, so an empty field is selected too.
            if (view.findViewById<AppCompatEditText>(R.id.amount_input_user).text?.length != null) {
                view.findViewById<AppCompatEditText>(R.id.amount_input_user).selectAll()
            }
        }

        // Returning true consumes every event, so this logic runs on down, move and up events
        // alike.
        return true
    }
}
