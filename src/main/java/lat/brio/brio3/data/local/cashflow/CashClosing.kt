/*
 * Defines one cash closing record, stored by Room in the cash_closing table and turned into JSON
 * by Gson under the keys shown.
 */
package lat.brio.brio3.data.local.cashflow

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.Date

import lat.brio.brio3.module.payment.PaymentConstants

@Entity(tableName = "cash_closing")
data class CashClosing(
    @PrimaryKey(autoGenerate = true)
    val id: Int,

    @Expose
    @SerializedName("cashOutFlow")
    var cashOutFlow: Double,

    @Expose
    @SerializedName("closingConceptId")
    var closingConceptId: Int,

    @Expose
    @SerializedName("currentAmountInFunding")
    var currentAmountInFunding: Double,

    @Expose
    @SerializedName("currentAmountInCash")
    var currentAmountInCash: Double,

    @Expose
    @SerializedName("closedObservations")
    var closedObservations: String,

    @Expose
    @SerializedName("closingUserId")
    var closingUserId: Int,

    @Expose
    @SerializedName("closedComments")
    var closedComments: String,

    @Expose
    @SerializedName("inOutConceptId")
    var inOutConceptId: Int,


    @Expose
    @SerializedName("sendStatus")
    var status: Int = 0,

    @Expose
    @SerializedName("dateTime")
    var dateTime: String = PaymentConstants.formatDate(Date(), "yyyy-MM-dd'T'HH:mm:ss'Z'")
): Serializable
