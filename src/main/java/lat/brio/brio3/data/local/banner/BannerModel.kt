/*
 * Holds one banner's data as received from a service, with timestamps kept as strings; formatDate
 * turns such a timestamp into display text in a pattern the caller chooses.
 */
package lat.brio.brio3.data.local.banner

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

data class BannerModel(

val bannerId: Int = 0,
val title: String = "",
val description: String = "",
val startValidity: String = "",
val endValidity: String = "",
val imageName: String = "",
val isActive: Boolean = false,
val priority: Int = 0,
val action: String = "",
val activityName : String = "",
val duration: Int = 0,
val categoryId: Int = 0,
val category: BannerCategoryModel,
val segments: List<Int>,
val csvFile: String = "",
val createdAt: String = "",
val createdBy: Int = 0,
val updatedAt: String = "",
val updatedBy: Int = 0,
) {
        @Throws(ParseException::class)
        fun formatDate(input: String?, outputFormat: String): String {
            if(input == null)
                return ""
            val inputFormat = SimpleDateFormat(DATE_SERVICE_FORMAT, Locale.getDefault())
            // Input is read as UTC, while the output formatter uses the device's default zone, so
            // 12:00 UTC shows as 09:00 in a UTC-3 zone.
            inputFormat.timeZone = TimeZone.getTimeZone("UTC")
            val outputFormatDate = SimpleDateFormat(outputFormat, Locale.getDefault())
            // SimpleDateFormat reads the whole fraction as milliseconds, so keep only its first three digits.
            val date: Date = inputFormat.parse(input.replace(Regex("(\\.\\d{3})\\d+"), "\$1"))
            return outputFormatDate.format(date)
        }




        companion object {
             private const val DATE_SERVICE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSSSS"
         }
     }
