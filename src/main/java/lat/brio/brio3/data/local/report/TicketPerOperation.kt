/*
 * Holds one ticket row of an operations report, mapped from JSON by Gson through the serialized
 * names; utility and article count may be absent.
 */
package lat.brio.brio3.data.local.report

import com.google.gson.annotations.SerializedName

data class TicketPerOperation(
    @SerializedName("ticketId") val ticketId: Int,
    @SerializedName("brioTransactionId") val brioTransactionId: Int,
    @SerializedName("concept") val concept: String,
    @SerializedName("paymentMethod") val paymentMethod: String,
    @SerializedName("totalAmount") val totalAmount: Double,
    @SerializedName("dateTime") val dateTime: String,
    @SerializedName("utility") val utility: Double?,
    @SerializedName("totalArticles") val totalArticles: Double?
) {
    /**
     * Declared outside the constructor, so equals, hashCode, toString and copy ignore it, and each
     * new instance starts false.
     */
    var isVisible: Boolean = false
}
