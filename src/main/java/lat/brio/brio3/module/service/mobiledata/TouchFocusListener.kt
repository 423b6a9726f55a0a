/*
 * Gives focus to any touched view, returning false so the view still handles the touch.
 */
package lat.brio.brio3.module.service.mobiledata

import android.view.MotionEvent
import android.view.View

class TouchFocusListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        v?.requestFocus()
        return false
    }
}
