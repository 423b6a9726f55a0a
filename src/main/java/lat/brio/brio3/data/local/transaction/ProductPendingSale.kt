/*
 * Models one product line of a pending sale as a Room row, linked to its sale through
 * saleTransactionId and holding sku, quantity, amount, prices and product type, with Gson using
 * the exposed key names.
 */
package lat.brio.brio3.data.local.transaction

import androidx.annotation.VisibleForTesting
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Inserting with id 0 lets Room assign the key. productId may be null, and promotionId is nullable
 * but defaults to 0 when the constructor call leaves it out.
 */
@VisibleForTesting
@Entity(tableName = "product_pending_list_sales")
data class ProductPendingSale(
        @PrimaryKey(autoGenerate = true)
        val id: Int,
        @Expose
        @SerializedName("saleTransactionId")
        var saleTransactionId: Int,
        @Expose
        @SerializedName("productId")
        val productId: Int?,
        @Expose
        @SerializedName("sku")
        val sku: String,
        @Expose
        @SerializedName("quantity")
        val quantity: Double,
        @Expose
        @SerializedName("amount")
        val amount: Double,
        @Expose
        @SerializedName("productType")
        val productType: String,
        @Expose
        @SerializedName("purchasePrice")
        val purchasePrice: Double,
        @Expose
        @SerializedName("salePrice")
        val salePrice: Double,
        @Expose
        @SerializedName("promotionId")
        val promotionId: Int? = 0) : Serializable
