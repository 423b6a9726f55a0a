/*
 * Formats dates with a pattern in the device's default locale, with two shared pattern constants.
 */
package lat.brio.brio3.module.ext

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

const val DD_MM_YYYY = "dd/MM/yyyy"

const val YYYY_MM_DD = "yyyy-MM-dd"

fun Date.format(pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(this)
