/*
 * Requests focus for the touched view and returns false so normal click handling still runs.
 */
package lat.brio.brio3.module.payment.dialog

import android.view.MotionEvent
import android.view.View

internal class CashPaymentDialogTouchListener : View.OnTouchListener{
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (v != null) {
            v.requestFocus()
        }
        return false
    }
}
