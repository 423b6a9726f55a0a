/*
 * Holds one notification record that Gson fills from JSON and Room stores as a row, and turns its
 * timestamp strings into display text. Most JSON keys are accepted in both lower and upper camel
 * case through the alternate names. category also reads the key NotificationCategory.
 * extraCustomModel is read only from ExtraCustomModel. formatDate reads a timestamp in the private
 * service pattern and writes it in a pattern the caller picks, usually one of the public constants
 * in the companion.
 */
package lat.brio.brio3.data.local.notifications

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Rows are keyed by the notificationId from the payload, with no generated key; state is the only
 * mutable field, has no serialized name and defaults to false.
 */
@Entity(tableName = "notifications_table")
data class Notifications(
    @SerializedName(value = "notificationId", alternate = ["NotificationId"])
    @ColumnInfo(name = "notificationId")
    @PrimaryKey(autoGenerate = false)
    val notificationId: Int,

    @SerializedName(value = "notificationCategoryId", alternate = ["NotificationCategoryId"])
    val notificationCategoryId: Int?,

    @SerializedName(value = "recurrent", alternate = ["Recurrent"])
    val recurrent: Boolean?,

    @SerializedName(value = "fadeIn", alternate = ["FadeIn"])
    val fadeIn: Long?,

    @SerializedName(value = "title", alternate = ["Title"])
    val title: String?,

    @SerializedName(value = "content", alternate = ["Content"])
    val content: String?,

    @SerializedName(value = "image", alternate = ["Image"])
    val image: String?,

    @SerializedName(value = "type", alternate = ["Type"])
    val type: String?,

    @SerializedName(value = "status", alternate = ["Status"])
    val status: String?,

    @SerializedName(value = "partnerId", alternate = ["PartnerId"])
    val partnerId: Int?,

    @SerializedName(value = "priority", alternate = ["Priority"])
    val priority: String?,

    @SerializedName(value = "everyHours", alternate = ["EveryHours"])
    val everyHours: Int?,

    @SerializedName(value = "startingAt", alternate = ["StartingAt"])
    val startingAt: String?,

    @SerializedName(value = "endingAt", alternate = ["EndingAt"])
    val endingAt: String?,

    @SerializedName(value = "lastShipmentAt", alternate = ["LastShipmentAt"])
    val lastShipmentAt: String?,

    @SerializedName(value = "createdAt", alternate = ["CreatedAt"])
    val createdAt: String?,

    @SerializedName(value = "updatedAt", alternate = ["UpdatedAt"])
    val updatedAt: String?,

    @SerializedName(value = "notificationAction", alternate = ["NotificationAction"])
    val notificationAction: NotificationAction?,

    @SerializedName(value = "notificationGallerys", alternate = ["NotificationGallerys"])
    val notificationGallerys: List<NotificationGallery>?,

    @SerializedName(value = "category", alternate = ["NotificationCategory"])
    val category: NotificationCategory?,

    @SerializedName(value = "event", alternate = ["Event"])
    val event: String?,

    var state:Boolean = false,

    @SerializedName(value = "ExtraCustomModel")
    val extraCustomModel: ExtraCustomModel?

    ) {
        // Returns an empty string for null input; otherwise the text is read as UTC and printed in
        // the device's default time zone and locale, so month names and the am/pm marker follow
        // the device language.
        fun formatDate(input: String?, outputFormat: String): String {
            input ?: return ""
            // After the fraction is trimmed, a seconds part of 45.1234567 becomes 45.123 and reads
            // as 123 ms, while a one-digit fraction such as .5 is left alone and reads as 5 ms.
            val inputFormat = SimpleDateFormat(DATE_SERVICE_FORMAT, Locale.getDefault())
            // The service pattern has no zone field, so timestamps are taken as UTC.
            inputFormat.timeZone = TimeZone.getTimeZone("UTC")
            val outputFormatter = SimpleDateFormat(outputFormat, Locale.getDefault())
            // Unparseable input throws ParseException, so callers must pass the service format.
            // SimpleDateFormat reads every fraction digit as milliseconds, so keep only the first three.
            val inputDate: Date = inputFormat.parse(input.replace(Regex("(\\.\\d{3})\\d+"), "$1"))!!
            return outputFormatter.format(inputDate)
        }
        companion object{
            /**
             * Private because it only describes incoming text; the public patterns below are for
             * output.
             */
            private const val DATE_SERVICE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSSSS"
            const val DATE_OUTPUT_FORMAT = "dd-MMM-yy '/' hh:mm aaa"
            const val DATE_OUTPUT_SHORT_FORMAT = "ddMMMyy"
            const val DATE_OUTPUT_FORMAT_NORMAL = "dd-MMM-yy"
            const val HOUR_OUTPUT_FORMAT = "hh:mm aaa"
        }


    }
