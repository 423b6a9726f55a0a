/*
 * Maps a past supplier order as Gson reads it from JSON: header identifiers, totals, payment
 * method and timestamps, plus a list of product details. Each @SerializedName gives the JSON key,
 * so a property name can differ from its key.
 */
package lat.brio.brio3.module.suppliers.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Some property names differ from their keys: totalProductsQty is read from detailTotal, fecha
 * from date, hora from hour, and historicalDetail from detail.
 */
class HistoricalSupplierOrderResponse(

        @SerializedName("supplierOrderHeaderId")
        var supplierOrderHeaderId: Int,

        @SerializedName("storeId")
        var storeId: Int,

        @SerializedName("supplierId")
        var supplierId: Int,

        @SerializedName("supplierPerCommerceId")
        var supplierPerCommerceId: Int,

        @SerializedName("brioTransactionId")
        var brioTransactionId: Int,

        @SerializedName("total")
        var total: Double,

        @SerializedName("detailTotal")
        var totalProductsQty: Double,

        @SerializedName("paymentMethod")
        var paymentMethod: Int,

        @SerializedName("createdAt")
        var createdAt: String,

        @SerializedName("date")
        var fecha: String,

        @SerializedName("hour")
        var hora: String,

        @SerializedName("detail")
        var historicalDetail: List<HistoricalDetail>,

        @SerializedName("updatedAt")
        var updatedAt: String): Serializable {

    class HistoricalDetail(

            @SerializedName("supplierOrderDetailsId")
            var supplierOrderDetailsId: Int,

            @SerializedName("sku")
            var sku: String,

            @SerializedName("nameProduct")
            var productName: String,

            @SerializedName("quantity")
            var quantity: Double,

            @SerializedName("costOfSold")
            var purchasePrice: Double,

            @SerializedName("subTotal")
            var subTotal: Double,

            var displayShowTotals: Boolean): Serializable
}
