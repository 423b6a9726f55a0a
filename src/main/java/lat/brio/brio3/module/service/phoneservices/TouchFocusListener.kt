/*
 * A touched view takes focus, and returning false lets the normal touch handling, such as clicks,
 * still run.
 */
package lat.brio.brio3.module.service.phoneservices

import android.view.MotionEvent
import android.view.View

class TouchFocusListener: View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        v?.requestFocus()
        return false
    }
}
