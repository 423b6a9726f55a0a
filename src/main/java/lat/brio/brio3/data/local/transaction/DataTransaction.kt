/*
 * Describes one stored transaction as a Room entity that Gson also maps: JSON keys come from
 * SerializedName and column names from property names, so partialAmount is spelled "parcialAmount"
 * only in JSON.
 */
package lat.brio.brio3.data.local.transaction

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Room generates brioTransactionId when a row is inserted with 0, and folio is the only var, so it
 * can be set after construction.
 */
@Entity(tableName = "transactions_table")
data class DataTransaction(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "brioTransactionId")
    @SerializedName("brioTransactionId")
    val brioTransactionId: Int,
    @SerializedName("deviceId")
    val deviceId: String,
    @SerializedName("storeId")
    val storeId: Int,
    @SerializedName("conceptId")
    val conceptId: Int,
    @SerializedName("totalAmount")
    val totalAmount: Double,
    @SerializedName("parcialAmount")
    val partialAmount: Double,
    @SerializedName("tax")
    val tax: Double,
    @SerializedName("dateTime")
    val dateTime: String,
    @SerializedName("details")
    val details: String,
    @SerializedName("folio")
    var folio: String,
    @SerializedName("cashChange")
    val cashChange: Double? = 0.00) : Serializable {

    @Deprecated("Use folio property instead", ReplaceWith("DataTransaction.folio"))
    fun getFolioTransaction(): String {
        // Concatenates with no separator; for example id 12, device "A1" and store 3 give "12A13".
        return "$brioTransactionId$deviceId$storeId"
    }
}
