/*
 * Holds one inventory product's SKU, name, stock and prices, and flattens it into an Android
 * Parcel and back so it can be passed between components.
 */
package lat.brio.brio3.data.local.chargeinventory

import android.os.Parcel
import android.os.Parcelable

data class Products(
    var sku: String = "",
    var productName: String? = "",
    var stock: Int = 0,
    var salePrice: String? = "",
    var purchasePrice: String? = ""
) : Parcelable {
    /**
     * Falls back to three dashes when productName is null, so views always get some text.
     */
    val displayProductName: String
        get() = productName ?: "---"

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side would
     * shift values into the wrong properties.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sku)
        parcel.writeString(productName)
        parcel.writeInt(stock)
        parcel.writeString(salePrice)
        parcel.writeString(purchasePrice)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Products> {
        override fun createFromParcel(parcel: Parcel): Products {
            return Products(parcel)
        }

        override fun newArray(size: Int): Array<Products?> {
            return arrayOfNulls(size)
        }
    }
}
