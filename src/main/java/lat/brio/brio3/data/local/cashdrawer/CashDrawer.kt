/*
 * Gson-mapped record of one cash drawer, with a helper that turns the service's UTC timestamps,
 * such as createdAt and updatedAt, into display text using one of the public pattern constants.
 */
package lat.brio.brio3.data.local.cashdrawer

import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

data class CashDrawer(
    @SerializedName("name")
    val name: String?,
    @SerializedName("status")
    val status: String,
    @SerializedName("storeId")
    val storeId: Int,
    @SerializedName("deviceId")
    val deviceId: String,
    @SerializedName("cashAmount")
    val cashAmount: Double,
    @SerializedName("createdAt")
    val createdAt: String,
    @SerializedName("updatedAt")
    val updatedAt: String,
    @SerializedName("assignedEmployees")
    val assignedEmployees: String,
    @SerializedName("movement")
    val movement: String,
    @SerializedName("AvailablePoses")
    val availablePoses: String,
    @SerializedName("EnabledPoses")
    val enabledPoses: String,
) {
    companion object {
        const val DATE_OUTPUT_FORMAT = "dd-MMM-yy '/' hh:mm aaa"
        const val HOUR_OUTPUT_FORMAT = "hh:mm aaa"
        const val DATE_OUTPUT_SHORT_FORMAT = "dd/MMM/yy"
        private const val DATE_SERVICE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSSSS"
    }

    fun formatDate(input: String?, outputFormat: String): String {
        if (input == null) return ""
        val inputFormat = SimpleDateFormat(DATE_SERVICE_FORMAT, Locale.getDefault())
        // Input is read as UTC, while the output formatter keeps the device time zone and locale,
        // so the text shows local time.
        inputFormat.timeZone = TimeZone.getTimeZone("UTC")
        val outputDateFormat = SimpleDateFormat(outputFormat, Locale.getDefault())
        // SimpleDateFormat reads the fraction as milliseconds, so "12:30:45.123456" is cut to
        // "12:30:45.123" (123 ms) rather than read as 123456 ms, about two minutes late; malformed
        // input throws ParseException.
        val date: Date = inputFormat.parse(input.replace(Regex("(\\.\\d{3})\\d+"), "$1"))
        return outputDateFormat.format(date)
    }
}
