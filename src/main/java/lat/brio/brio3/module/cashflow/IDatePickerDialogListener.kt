/*
 * Callback that receives a chosen date and, optionally, the view that asked for it.
 */
package lat.brio.brio3.module.cashflow

import android.view.View
import java.util.Date

interface IDatePickerDialogListener {
    fun dateParsed(date: Date, view: View? = null)
}
