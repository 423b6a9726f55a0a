/*
 * Opens Android date pickers whose selectable range is limited in different ways: by months back
 * from today, up to today, or a window of days starting tomorrow. Each method creates one Calendar
 * and uses it twice. First it serves as a bound for the picker's range, and later it holds the
 * picked year, month and day, which are sent to the listener. The hour, minute and second from
 * when the method was called stay in that Calendar. The initial selection comes from the optional
 * date string when one is given, otherwise from today.
 */
package lat.brio.brio3.module.cashflow.utils

import android.app.DatePickerDialog
import android.content.Context
import android.view.View
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import lat.brio.brio3.module.cashflow.IDatePickerDialogListener
import lat.brio.brio3.module.hvar.dialog.AlertDialogHVARConfirmations

object TimesHelpers {

    fun openCalendar(
        context: Context,
        date: String?,
        view: View? = null,
        minMonth: Int = -3,
        listener: IDatePickerDialogListener
    ) {
        val calendar = Calendar.getInstance()
        // The listener writes into the same calendar that is shifted further down, so only year,
        // month and day change. The time of day stays at the moment the picker was opened.
        val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, month)
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

            listener.dateParsed(calendar.time, view)
        }
        var day = calendar.get(Calendar.DAY_OF_MONTH)
        var month = calendar.get(Calendar.MONTH)
        var year = calendar.get(Calendar.YEAR)

        date?.let {
            // The parsed date is read in UTC, so the day, month and year match the given date.
            val parsed = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { time = it.strToDate() }
            day = parsed.get(Calendar.DAY_OF_MONTH)
            // Calendar months are zero-based, as the dialog expects.
            month = parsed.get(Calendar.MONTH)
            year = parsed.get(Calendar.YEAR)
        }
        // Moves the shared calendar back to become the lower bound. For example, with today as 15
        // May and minMonth -3, the earliest selectable day is 15 February.
        calendar.add(Calendar.MONTH, (minMonth))
        DatePickerDialog(context, dateSetListener, year, month, day).apply {
            this.datePicker.minDate = calendar.timeInMillis
            // The latest selectable moment is when the dialog opens, so future days cannot be
            // picked.
            this.datePicker.maxDate = Date().time
            show()
        }
    }

    fun openCalendarBirthDay(
        context: Context,
        date: String?,
        view: View? = null,
        listener: IDatePickerDialogListener
    ) {
        val calendar = Calendar.getInstance()
        val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, month)
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

            listener.dateParsed(calendar.time, view)
        }
        var day = calendar.get(Calendar.DAY_OF_MONTH)
        var month = calendar.get(Calendar.MONTH)
        var year = calendar.get(Calendar.YEAR)

        date?.let {
            val parsed = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { time = it.strToDate() }
            day = parsed.get(Calendar.DAY_OF_MONTH)
            month = parsed.get(Calendar.MONTH)
            year = parsed.get(Calendar.YEAR)
        }
        // No minDate is set here, so any past day up to today can be chosen.
        DatePickerDialog(context, dateSetListener, year, month, day).apply {
            this.datePicker.maxDate = Date().time
            show()
        }
    }

    fun openCalendarDelivery(
        context: Context,
        view: View? = null,
        listener: IDatePickerDialogListener
    ) {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, 1) // desde tomorrow
        val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, month)
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

            listener.dateParsed(calendar.time, view)
        }
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val month = calendar.get(Calendar.MONTH)
        val year = calendar.get(Calendar.YEAR)
        // Moves the calendar on from tomorrow to become the upper bound. For example, if tomorrow
        // is the 11th, days from the 11th through the 18th can be picked.
        calendar.add(Calendar.DAY_OF_MONTH, 7)
        DatePickerDialog(context, dateSetListener, year, month, day).apply {
            // The lower bound is taken from a fresh Calendar, because the shared one has already
            // been moved to the upper bound.
            val cal = Calendar.getInstance()
            cal.add(Calendar.DAY_OF_YEAR, 1)
            this.datePicker.minDate = cal.timeInMillis
            this.datePicker.maxDate = calendar.timeInMillis
            show()
        }
    }

    fun openCalendarDeliveryHvar(
        context: Context,
        view: View? = null,
        listener: AlertDialogHVARConfirmations.dateListener
    ) {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, 1) // desde tomorrow
        val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, month)
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

            // The listener receives the shared Calendar object itself, not a Date.
            listener.dateParsed(calendar, view)
        }
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val month = calendar.get(Calendar.MONTH)
        val year = calendar.get(Calendar.YEAR)

        // 5 is thurs, 6 is fri and 7 is sat
        if(calendar.get(Calendar.DAY_OF_WEEK) != 5 &&
            calendar.get(Calendar.DAY_OF_WEEK) != 6 &&
            calendar.get(Calendar.DAY_OF_WEEK) != 7){
            calendar.add(Calendar.DAY_OF_MONTH, 14)
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, 15)
        }

        DatePickerDialog(context, dateSetListener, year, month, day).apply {
            val cal = Calendar.getInstance()
            cal.add(Calendar.DAY_OF_YEAR, 1)
            this.datePicker.minDate = cal.timeInMillis
            this.datePicker.maxDate = calendar.timeInMillis
            show()
        }
    }

    fun openCalendarDeliveryHistorical(
        context: Context,
        date: String?,
        view: View? = null,
        minMonth: Int = -3,
        listener: IDatePickerDialogListener
    ) {
        val calendar = Calendar.getInstance()
        val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, month)
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

            listener.dateParsed(calendar.time, view)
        }
        var day = calendar.get(Calendar.DAY_OF_MONTH)
        var month = calendar.get(Calendar.MONTH)
        var year = calendar.get(Calendar.YEAR)

        date?.let {
            val parsed = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { time = it.strToDate() }
            day = parsed.get(Calendar.DAY_OF_MONTH)
            month = parsed.get(Calendar.MONTH)
            year = parsed.get(Calendar.YEAR)
        }
        // The lower bound is now shifted by minMonth months plus 7 days, and the upper bound is
        // today plus 7 days. For example, with today as 15 May and minMonth -3, days from 22
        // February through 22 May can be picked.
        calendar.add(Calendar.MONTH, (minMonth))


        calendar.add(Calendar.DAY_OF_MONTH, 7)

        // This separate Calendar is the upper bound, which keeps it independent of the shifted
        // lower bound.
        val cal = Calendar.getInstance()
        cal.add(Calendar.DAY_OF_MONTH, 7)

        DatePickerDialog(context, dateSetListener, year, month, day).apply {
            this.datePicker.minDate = calendar.timeInMillis
            this.datePicker.maxDate = cal.timeInMillis
            show()
        }
    }
}
