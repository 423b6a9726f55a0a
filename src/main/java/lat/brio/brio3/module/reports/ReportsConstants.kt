package lat.brio.brio3.module.reports

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object ReportsConstants {

    const val TICKETS_BY_OPERATION_REPORT = 2
    const val ACCOUNT_STATEMENT_REPORT_TYPE = 1
    /**
     * Already quoted and comma-separated, so it can be placed inside a value list as is.
     */
    const val BLOCKED_PRODUCTS = "'12345678', '0987654321'"

    const val TICKET_SERVICE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"
    const val REPORT_SERVICE_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"

    const val TICKET_VISIBLE_FORMAT = "dd/MMM/yy - hh:mm a"
    const val DELIVERY_ORDER_DISPLAY_DATE_FORMAT = "dd-MMM-yyyy"
    const val CLOSED_CASH_DRAWER_VISIBLE_FORMAT = "dd/MMM/yy"
    const val REPORT_DISPLAY_DATE_FORMAT = "dd/MMM/yyyy"

    /**
     * Convierte el objeto de Date en String respetando el formato dado
     */
    fun formatDate(date: Date?, pattern: String): String {
        // A null date yields an empty string instead of throwing.
        if (date == null)
            return ""
        // MMM month names follow the device locale.
        return SimpleDateFormat(pattern, Locale.getDefault()).format(date)
    }

    fun dateWithFirstHour(date: Date): Date {
        val cal = Calendar.getInstance(Locale.getDefault())
        cal.time = date
        // Milliseconds are cleared, e.g. 14:30:12.345 becomes 00:00:00.000.
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)

        return cal.time
    }

    fun dateWithLastHour(date: Date): Date {
        val cal = Calendar.getInstance(Locale.getDefault())
        cal.time = date
        // Milliseconds are set to 999, so the result is the true end of day.
        cal.set(Calendar.HOUR_OF_DAY, 23)
        cal.set(Calendar.MINUTE, 59)
        cal.set(Calendar.SECOND, 59)
        cal.set(Calendar.MILLISECOND, 999)

        return cal.time
    }

    // Operation type ids that are shown in the account statement
    fun isOperationVisibleInAccountStatement(typeId: Int): Boolean {
        return when (typeId) {
            // Any id not listed, including 0 and negatives, is hidden.
            1,
            5,
            8,
            1000,
            12,
            13,
            14,
            15,
            16,
            -> true
            else -> false
        }
    }


}
