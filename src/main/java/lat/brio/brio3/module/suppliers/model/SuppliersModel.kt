/*
 * Holds one supplier record whose fields Gson fills from and writes to the JSON keys named in each
 * annotation, where imageUrl uses the key "imagenUrl". Being Serializable, the object can go
 * through Java serialization.
 */
package lat.brio.brio3.module.suppliers.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SuppliersModel(

    @SerializedName("imagenUrl")
    var imageUrl: String?,
    @SerializedName("supplierId")
    var supplierId: Int,
    @SerializedName("supplierPhoneDirectoryId")
    var supplierPhoneDirectoryId: Int,
    @SerializedName("visit")
    var visit: ArrayList<Int>,
    @SerializedName("delivery")
    var delivery: ArrayList<Int>,
    @SerializedName("supplierPerCommerceId")
    var supplierPerCommerceId: Int,
    @SerializedName("supplierName")
    var supplierName: String?,
    @SerializedName("rfc")
    var rfc: String?,
    @SerializedName("telephone")
    var telephone: String?,
    @SerializedName("imageName")
    var imageName: String?,
    @SerializedName("storeId")
    var storeId: Int,
    @SerializedName("active")
    var active: Boolean,
    @SerializedName("createdAt")
    var createdAt: String?,
    @SerializedName("updatedAt")
    var updatedAt: String?

): Serializable {

    /**
     * Declared outside the constructor, so the data-class equals, hashCode, copy and toString
     * ignore it, and cloneObject resets it to false.
     */
    var isSelected: Boolean = false

    companion object {
        /**
         * Builds a new instance from the same field values, but visit and delivery stay the same
         * ArrayList objects, so changing a list in the clone also changes the source.
         */
        fun cloneObject(supplier: SuppliersModel) = SuppliersModel(
            supplier.imageUrl,
            supplier.supplierId,
            supplier.supplierPhoneDirectoryId,
            supplier.visit,
            supplier.delivery,
            supplier.supplierPerCommerceId,
            supplier.supplierName,
            supplier.rfc,
            supplier.telephone,
            supplier.imageName,
            supplier.storeId,
            supplier.active,
            supplier.createdAt,
            supplier.updatedAt
        )
    }

}
