package lat.brio.brio3.module.cashflow.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Transform a string to his equivalent in [Date]
 * @param pattern [String]
 * @param requireTimeZone [Boolean] used when you are parsing a string that didn't have time zone
 */
fun String.strToDate(
    pattern: String = DD_MMM_YY,
    requireTimeZone: Boolean = true
): Date {
    // Locale.US keeps abbreviated month names such as "Jun" parseable whatever the device
    // language. With requireTimeZone the text is read as UTC, otherwise in the device zone.
    // Non-matching text throws ParseException.
    return SimpleDateFormat(pattern, Locale.US).apply {
        if (requireTimeZone) // check if you need that used time zone is utc
            timeZone = TimeZone.getTimeZone(TIME_ZONE)
    }.parse(this)
}


/**
 * [String] parse 2022-06-17T04:27:14.459 to dd/MMM/yy
 */
fun String.parseDate(pattern: String = YYYY_MM_DD_T_HH_MM_SS_SSS): String {
    // Input is read in the device time zone and re-formatted with US month names, e.g.
    // "2022-06-17T04:27:14.459" becomes "17/Jun/22".
    return SimpleDateFormat(pattern, Locale.US)
        .parse(this).getDateOnly(DD_MMM_YY)
}

/**
 * [Date] format the current [Date] with [pattern]
 */
fun Date.parseToDateZ(pattern: String = YYYY_MM_DD_T_HH_MM_SSS_Z): String = SimpleDateFormat(
    pattern,
    Locale.getDefault()
).format(this)

/**
 * [String] parse 2022-06-17T04:27:14.459 to dd/MMMM/yyyy
 */
fun String.parseFullDate(
    pattern: String = YYYY_MM_DD_T_HH_MM_SS_SSS,
    returnPattern: String = DD_MMMM_YYYY
): String {
    // Both parsing and output follow the device locale, so month names appear in the device
    // language.
    return SimpleDateFormat(pattern, Locale.getDefault())
        .parse(this).getDateOnly(returnPattern, Locale.getDefault())
}


/**
 * [Date] get time from Date
 */
fun Date.getTimeOnly(pattern: String = HH_mm): String {
    return SimpleDateFormat(pattern, Locale.US)
        .format(this)
}

/**
 * [Date] get date from Date
 */
fun Date.getDateOnly(pattern: String = DD_MMM_YYYY, local: Locale = Locale.US): String {
    return SimpleDateFormat(pattern, local).format(this)
}

/**
 * [Date] get the actual date
 */
fun Date.now(pattern: String = DD_MMM_YY): String {
    // Formats the current moment; the receiver's own value is ignored.
    return SimpleDateFormat(pattern, Locale.US).format(Date())
}

/**
 *
 * [Date] get time from Date format is [hh_mm]
 */
fun Date.getTimeOnlyHours(pattern: String = hh_mm): String {
    return SimpleDateFormat(pattern, Locale.US)
        .format(this)
}


/**
 * [Date] get date from Date
 */
fun Date.getDateOnlyMM(pattern: String = DD_MM_YYYY): String {
    return SimpleDateFormat(pattern, Locale.US).format(this)
}

/**
 * [Date] get name of the day
 */
fun Date.getDayNameOnly(pattern: String = "EEEE"): String {
    // The day name follows the device language.
    return SimpleDateFormat(pattern, Locale.getDefault())
        .format(this)
}
