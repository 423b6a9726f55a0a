package lat.brio.brio3.module.service.generalservices

import android.view.MotionEvent
import android.view.View

class FocusOnTouchListener : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (v != null) {
            v.requestFocus()
            // Focus only; the touch is left for the view to handle
            return false
        } else {
            // A null view gets no focus, and the event is still left unconsumed.
            return false
        }
    }
}
