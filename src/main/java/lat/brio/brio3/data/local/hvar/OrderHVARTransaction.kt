/*
 * Room entity for a row of hvar_transaction_table that Gson can also map from JSON;
 * hvarTransactionId is the primary key and must be supplied, because autoGenerate is false.
 */
package lat.brio.brio3.data.local.hvar

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

@Entity(tableName = "hvar_transaction_table")
data class OrderHVARTransaction(
    @PrimaryKey(autoGenerate = false)
    @SerializedName("hvarTransactionId")
    val hvarTransactionId: Int,
    @SerializedName("orderHVARId")
    val orderHVARId: Int,
    @SerializedName("storeId")
    val storeId: Int,
    @SerializedName("hvarDateStart")
    val hvarDateStart: String,
    @SerializedName("hvarDateEnd")
    val hvarDateEnd: String,
    @SerializedName("statusOrder")
    val statusOrder: Int
)
