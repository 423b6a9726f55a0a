/*
 * Records one cash opening, stored as a Room row in cash_opening and sent as JSON by Gson under
 * the listed keys. Construction fills status with 0 and dateTime with the current moment unless
 * given.
 */
package lat.brio.brio3.data.local.cashflow

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.Date

import lat.brio.brio3.module.payment.PaymentConstants

@Entity(
    tableName = "cash_opening"
)
data class CashOpening(
    @PrimaryKey(autoGenerate = true) val id: Int,
    @SerializedName("previousClosingAmount") @Expose var previousClosingAmount: Double,
    @SerializedName("openingAmount") @Expose var openingAmount: Double,
    @SerializedName("openingConceptId") @Expose var openingConceptId: Int,
    @SerializedName("openingObservations") @Expose var openingObservations: String,
    @SerializedName("openingComments") @Expose var openingComments: String,
    @SerializedName("inOutConceptId") @Expose var inOutConceptId: Int,
    @SerializedName("status") @Expose var status: Int = 0,
    @SerializedName("dateTime") @Expose var dateTime: String = PaymentConstants.formatDate(
        Date(),
        "yyyy-MM-dd'T'HH:mm:ss'Z'"
    ) // ISO 8601 timestamp of the current moment
) : Serializable
