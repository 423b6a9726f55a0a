/*
 * Carries a charge-inventory result (an int code, message, loaded flag and optional detail)
 * through an Android Parcel. The secondary constructor reads fields in the same order
 * writeToParcel writes them, and CREATOR lets the platform rebuild instances.
 */
package lat.brio.brio3.data.local.chargeinventory

import android.os.Parcel
import android.os.Parcelable

data class ChargeInventoryResponse(
    val qrCode: Int,
    val message: String,
    val loaded: Boolean,
    val response: ChargeInventoryDetail?
) : Parcelable {

    /**
     * Reads must match writeToParcel's order (int, string, byte, parcelable); reordering either
     * side shifts every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readByte() != 0.toByte(),
        parcel.readParcelable(ChargeInventoryDetail::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(qrCode)
        parcel.writeString(message)
        // The Boolean travels as a byte: 1 or 0 on write, and any non-zero byte reads back as
        // true.
        parcel.writeByte(if (loaded) 1 else 0)
        parcel.writeParcelable(response, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ChargeInventoryResponse> {
        override fun createFromParcel(parcel: Parcel): ChargeInventoryResponse = ChargeInventoryResponse(parcel)

        override fun newArray(size: Int): Array<ChargeInventoryResponse?> = arrayOfNulls(size)
    }
}
