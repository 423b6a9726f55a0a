/*
 * Carries one product's quantity, amount and gain within a sales report, and can be passed between
 * Android components as a Parcelable that is written and read field by field.
 */
package lat.brio.brio3.data.local.salesreport

import android.os.Parcel
import android.os.Parcelable

data class ReportProducts(
    val salesReportProductsId: Int,
    val productId: Int,
    val productDescription: String?,
    val quantity: Double,
    val totalAmount: Double,
    val totalGain: Double,
    val row: Int
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them, so changing either order
     * alone would shift values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(salesReportProductsId)
        parcel.writeInt(productId)
        // writeString accepts null, so a missing description survives the round trip.
        parcel.writeString(productDescription)
        parcel.writeDouble(quantity)
        parcel.writeDouble(totalAmount)
        parcel.writeDouble(totalGain)
        parcel.writeInt(row)
    }

    override fun describeContents(): Int = 0

    /**
     * Android uses this CREATOR to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ReportProducts> {
        override fun createFromParcel(parcel: Parcel): ReportProducts {
            return ReportProducts(parcel)
        }

        override fun newArray(size: Int): Array<ReportProducts?> {
            return arrayOfNulls(size)
        }
    }
}
