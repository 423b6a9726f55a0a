/*
 * Callback that receives a parsed date and, optionally, a view.
 */
package lat.brio.brio3.module.fundingManager

import android.view.View
import java.util.Date

interface IDatePickerDialogListener {
    fun dateParsed(date: Date, view: View? = null)
}
