/*
 * Maps a supplier order header and its product details for Gson, with each property bound to the
 * JSON key named in its @SerializedName. Unlike the historical response, it carries no separate
 * date, hour or detail total.
 */
package lat.brio.brio3.module.suppliers.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

/**
 * detail is an ArrayList of SupplierOrderDetail, and both types are Serializable, so the whole
 * order, details included, can go through Java serialization.
 */
class SupplierOrder(@SerializedName("supplierOrderHeaderId")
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

                    @SerializedName("paymentMethod")
                    var paymentMethod: Int,

                    @SerializedName("createdAt")
                    var createdAt: String,

                    @SerializedName("detail")
                    var detail: ArrayList<SupplierOrderDetail>,

                    @SerializedName("updatedAt")
                    var updatedAt: String): Serializable
