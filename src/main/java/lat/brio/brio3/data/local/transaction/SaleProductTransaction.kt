/*
 * Describes one product sale as a row of the pending_product_sales table and as a JSON body
 * through Gson. Room fills id itself on insert, while the @SerializedName keys fix the JSON names,
 * so partialAmount travels as parcialAmount and totalPromotionDiscount also reads the capitalized
 * TotalPromotionDiscount key.
 */
package lat.brio.brio3.data.local.transaction

import androidx.annotation.VisibleForTesting
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@VisibleForTesting
@Entity(tableName = "pending_product_sales")
data class SaleProductTransaction(

        @PrimaryKey(autoGenerate = true)
        val id : Int,
        @Expose @SerializedName("folio")
        var folio : String,
        @Expose @SerializedName("storeId")
        val storeId : Int,
        @Expose @SerializedName("tax")
        val tax : Double,
        @Expose @SerializedName("deviceId")
        val deviceId : String,
        @Expose @SerializedName("conceptId")
        val conceptId : Int,
        @Expose
        @SerializedName("details")
        val details : String,
        @Expose @SerializedName("dateTime")
        val dateTime : String,
        @Expose @SerializedName("totalAmount")
        val totalAmount : Double,
        @Expose @SerializedName("parcialAmount")
        val partialAmount : Double,
        @Expose @SerializedName("products")
        val products : List<ProductPendingSale>,
        @Expose @SerializedName("partials")
        val partials : List<Partial>,
    @Expose @SerializedName("billPocketInfo")
    val billpocketAttempts : List<BillpocketInfo>,
        var serverTransactionId : Int = 0,
        @Expose
        @SerializedName("sendStatus")
        var sendStatus: Int = 0,
        @Expose @SerializedName("idCashIn")
        var idCashIn: Int,
        @Expose @SerializedName("isOffline") var isOffline: Int,
        @Expose @SerializedName(value = "totalPromotionDiscount",
                                alternate = ["TotalPromotionDiscount"]) var totalPromotionDiscount: Double? = 0.0

): Serializable{
    //Number of total intents for sending data
    @Ignore
    var attemptsCounter : Int = 1

    // One entry of billpocketAttempts, written under the billPocketInfo key; it implements
    // Serializable too, since Java serialization of the outer sale fails on any list element that
    // does not.
    data class BillpocketInfo (
            @Expose @SerializedName("identifier") val identifier: String,
            @Expose @SerializedName("amount") val amount : Double,
            @Expose @SerializedName("status") val status : String,
            @Expose @SerializedName("result") val result : String
    ) : Serializable

}
