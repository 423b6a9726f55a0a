/*
 * Maps one product line of a supplier order from JSON for Gson, with its sku, product ids, two
 * costs and quantity.
 */
package lat.brio.brio3.module.suppliers.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * supplierOrderHeaderId is filled from the supplierOrderDetailsId key. costOfPurshase is filled
 * from CostOfPurshase, matched with its capital C because Gson compares key names exactly.
 */
class SupplierOrderDetail(@SerializedName("supplierOrderDetailsId")
                          var supplierOrderHeaderId: Int,

                          @SerializedName("sku")
                          var sku: String,

                          @SerializedName("globalProductId")
                          var globalProductId: Int,

                          @SerializedName("costOfSold")
                          var costOfSold: Double,

                          @SerializedName("CostOfPurshase")
                          var costOfPurshase: Double,

                          @SerializedName("quantity")
                          var quantity: Double,

                          @SerializedName("storeProductId")
                          var storeProductId: Int): Serializable
