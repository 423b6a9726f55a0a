/*
 * Opens Android date picker dialogs and reports the chosen date through
 * IDatePickerDialogListener.dateParsed, passing along the optional view. Both methods start the
 * picker at today when no date is given. Otherwise they parse a "dd/MMM/yy" string with strToDate,
 * reformat it in UTC as dd/MM/yyyy and split it into picker fields. openCalendar allows dates from
 * minMonth months away from today up to now, while openCalendarBirthDay only blocks future dates.
 */
package lat.brio.brio3.module.fundingManager.utils

import android.app.DatePickerDialog
import android.app.DatePickerDialog.OnDateSetListener
import android.content.Context
import android.view.View
import android.widget.DatePicker
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import lat.brio.brio3.module.fundingManager.IDatePickerDialogListener

/**
 * Holds no state; each call builds its own Calendar, listener and dialog.
 */
object TimesHelpers {
    fun openCalendar(
        context: Context,
        date: String?,
        view: View? = null, minMonth: Int = -3,
        listener: IDatePickerDialogListener
    ) {  // Listener de selección de fecha
        // Selección de fecha
        val myCalendar = Calendar.getInstance()
        // The chosen year, month and day overwrite myCalendar's fields, so the reported Date keeps
        // the time of day from when the dialog was opened.
        val date1: OnDateSetListener = object : OnDateSetListener {
            override fun onDateSet(picker: DatePicker, year: Int, monthOfYear: Int, day: Int) {
                myCalendar[Calendar.YEAR] = year
                myCalendar[Calendar.MONTH] = monthOfYear
                myCalendar[Calendar.DAY_OF_MONTH] = day
                listener.dateParsed(myCalendar.time, view)
            }
        }
        var day = 0
        var month = 0
        var year = 0
        if (date == null) {
            day = myCalendar[Calendar.DAY_OF_MONTH]
            month = myCalendar[Calendar.MONTH]
            year = myCalendar[Calendar.YEAR]
        } else {
            // Example: "05/Jan/24" becomes "05/01/2024", giving day 5, month 0 and year 2024.
            val dateStr = SimpleDateFormat("dd/MM/yyyy", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date.strToDate())
            day = dateStr.split("/")[0].toInt()
            // Subtract one because DatePicker months are zero-based.
            month =
                dateStr.split("/")[1].toInt() - 1
            year = dateStr.split("/")[2].toInt()
        }
        // The shift happens after the null branch has read today's fields, so the picker still
        // starts at today. With the default of -3 and a current date of 15 Jun, the earliest
        // selectable day is 15 Mar.
        myCalendar.add(Calendar.MONTH, minMonth)
        val dpd = DatePickerDialog(
            context,
            date1,
            year,
            month,
            day
        )
        // myCalendar still holds the shifted time here, because the listener only rewrites it
        // later, when a date is picked.
        dpd.datePicker.minDate = myCalendar.timeInMillis
        dpd.datePicker.maxDate = Date().time
        dpd.show()
    }

    /**
     * Same flow as openCalendar, but with no lower bound, so any past date can be chosen.
     */
    fun openCalendarBirthDay(
        context: Context,
        date: String?,
        view: View? = null,
        listenerI: IDatePickerDialogListener
    ) {  // Listener de selección de fecha
        // Selección de fecha
        val myCalendar = Calendar.getInstance()
        val date1: OnDateSetListener = object : OnDateSetListener {
            override fun onDateSet(picker: DatePicker, year: Int, monthOfYear: Int, day: Int) {
                myCalendar[Calendar.YEAR] = year
                myCalendar[Calendar.MONTH] = monthOfYear
                myCalendar[Calendar.DAY_OF_MONTH] = day
                listenerI.dateParsed(myCalendar.time, view)
            }
        }
        var day = 0
        var month = 0
        var year = 0
        if (date == null) {
            day = myCalendar[Calendar.DAY_OF_MONTH]
            month = myCalendar[Calendar.MONTH]
            year = myCalendar[Calendar.YEAR]
        } else {
            val dateStr = SimpleDateFormat("dd/MM/yyyy", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date.strToDate())
            day = dateStr.split("/")[0].toInt()
            month =
                dateStr.split("/")[1].toInt() - 1
            year = dateStr.split("/")[2].toInt()
        }

        val dpd = DatePickerDialog(
            context,
            date1,
            year,
            month,
            day
        )
        // Only the upper bound is set, which keeps a birthday from landing in the future.
        dpd.datePicker.maxDate = Date().time
        dpd.show()
    }

}
