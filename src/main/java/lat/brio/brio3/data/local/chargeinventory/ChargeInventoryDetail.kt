/*
 * Carries one bulk inventory load and its products between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, and CREATOR
 * rebuilds instances from a Parcel.
 */
package lat.brio.brio3.data.local.chargeinventory

import android.os.Parcel
import android.os.Parcelable

data class ChargeInventoryDetail(
    val inventoryBulkId: Int,
    val ticketId: String,
    val userId: Int,
    val storeId: Int,
    val productsQuantity: Int,
    val createdAt: String,
    val updatedAt: String,
    val products: List<Products>
) : Parcelable {
    /**
     * Reads fields in writeToParcel's exact order; each !! throws NullPointerException if a string
     * or the product list comes back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createTypedArrayList(Products)!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(inventoryBulkId)
        parcel.writeString(ticketId)
        parcel.writeInt(userId)
        parcel.writeInt(storeId)
        parcel.writeInt(productsQuantity)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeTypedList(products)
    }

    /**
     * Zero means the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild single instances and arrays.
     */
    companion object CREATOR : Parcelable.Creator<ChargeInventoryDetail> {
        override fun createFromParcel(parcel: Parcel): ChargeInventoryDetail {
            return ChargeInventoryDetail(parcel)
        }

        override fun newArray(size: Int): Array<ChargeInventoryDetail?> {
            return arrayOfNulls(size)
        }
    }
}
