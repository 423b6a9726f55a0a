/*
 * Maps a service sale to and from JSON through Gson, with the nested service record and the
 * partials list serialized inside it.
 */
package lat.brio.brio3.data.local.transaction

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import lat.brio.brio3.data.local.service.ServiceTransaction

/**
 * Not a data class, so it has no generated equals or copy; only folio is mutable, and the JSON key
 * "parcialAmount" fills partialAmount.
 */
class SaleServiceTransaction (
    @Expose @SerializedName("folio") var folio: String,
    @Expose @SerializedName("storeId") val storeId: Int,
    @Expose @SerializedName("tax") val tax: Double,
    @Expose @SerializedName("deviceId") val deviceId: String,
    @Expose @SerializedName("conceptId") val conceptId: Int,
    @Expose @SerializedName("details") val details: String,
    @Expose @SerializedName("dateTime") val dateTime: String,
    @Expose @SerializedName("totalAmount") val totalAmount: Double,
    @Expose @SerializedName("parcialAmount") val partialAmount: Double,
    @Expose @SerializedName("service") val service: Service,
    @Expose @SerializedName("partials") val partials: List<Partial>
) {
    /**
     * Inside this class, Service resolves to this nested type rather than the package-level one;
     * details may be null.
     */
    data class Service (
        @Expose @SerializedName("brioServiceId") val brioServiceId: Int,
        @Expose @SerializedName("amount") val amount: Double,
        @Expose @SerializedName("reference") val reference: String,
        @Expose @SerializedName("storeId") val storeId: Int,
        @Expose @SerializedName("details") val details: ServiceTransaction.Details?
    )
}
