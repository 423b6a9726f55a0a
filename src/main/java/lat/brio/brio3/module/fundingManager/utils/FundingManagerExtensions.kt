/*
 * Converts between date strings and Date values using SimpleDateFormat with Locale.US. The string
 * parsers read one pattern and return a reformatted day/month/year string. strToDate reads in UTC,
 * while the other functions use the default time zone. Every parse throws ParseException when the
 * text does not match its pattern.
 */
package lat.brio.brio3.module.fundingManager.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Reads text like "05/Jan/24" as midnight UTC on 5 January 2024; TimesHelpers formats the result
 * back in UTC, so the day does not shift.
 */
fun String.strToDate(pattern: String = "dd/MMM/yy"): Date =
    SimpleDateFormat(pattern, Locale.US).apply{ timeZone = TimeZone.getTimeZone("UTC")}.parse(this)


/**
 * Example: "2024-01-05T10:30:00.000" gives "05/Jan/24".
 */
fun String.parseDate(pattern: String = "yyyy-MM-dd'T'HH:mm:ss.SSS"): String =
    SimpleDateFormat(pattern, Locale.US)
        .parse(this).getDateOnly("dd/MMM/yy")
fun String.parseDateSimple(pattern: String = "yyyy-MM-dd'T'HH:mm:ss"): String =
    SimpleDateFormat(pattern, Locale.US)
        .parse(this).getDateOnly("dd/MMM/yy")

/**
 * Same input as parseDate, but the output has the full month name and four-digit year, e.g.
 * "05/January/2024".
 */
fun String.parseFullDate(pattern: String = "yyyy-MM-dd'T'HH:mm:ss.SSS"): String =
    SimpleDateFormat(pattern, Locale.US)
        .parse(this).getDateOnly("dd/MMMM/yyyy")

fun Date.getTimeOnly(pattern: String = "HH:mm a"): String =
    SimpleDateFormat(pattern, Locale.US).format(this)

fun Date.getDateOnly(pattern: String = "dd/MMM/yyyy",local:Locale=Locale.US): String =
    SimpleDateFormat(pattern,local).format(this)

/**
 * Ignores the receiver and formats the current moment.
 */
fun Date.now(pattern: String = "dd/MMM/yy"): String =
    SimpleDateFormat(pattern, Locale.US).format(Date())

fun Date.getTimeOnlyHours(pattern: String = "HH:mm"): String =
    SimpleDateFormat(pattern, Locale.US).format(this)

fun Date.getDateOnlyMM(pattern: String = "dd/MM/yyyy"): String =
    SimpleDateFormat(pattern, Locale.US).format(this)
