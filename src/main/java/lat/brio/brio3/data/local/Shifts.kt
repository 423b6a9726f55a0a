/*
 * Holds a store's shift as mutable fields that Gson maps from JSON, passes it between Android
 * components as a Parcelable, and exposes shiftId and name to spinners through SpinnerModel.
 * Unlike the other fields, updatedAt is nullable.
 */
package lat.brio.brio3.data.local

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Shifts(
    @SerializedName("shiftId")
    var shiftId: Int = 0,

    @SerializedName("name")
    var name: String = "",

    @SerializedName("startAt")
    var startAt: String = "",

    @SerializedName("endAt")
    var endAt: String = "",

    @SerializedName("storeId")
    var storeId: Int = 0,

    @SerializedName("createdAt")
    var createdAt: String = "",

    @SerializedName("updatedAt")
    var updatedAt: String? = ""
): Parcelable, SpinnerModel {

    /**
     * Reads in writeToParcel's order, so storeId is the second int, after three strings. updatedAt
     * is read without !!, so a null written there survives, while a null in any other string field
     * throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()
    )

    override fun printableName() = this.name

    override fun assignableId() = this.shiftId

    override fun toString(): String {
        return name
    }

    /**
     * Any added field must be written here and read at the same position in the Parcel
     * constructor, or every later value shifts.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(shiftId)
        parcel.writeString(name)
        parcel.writeString(startAt)
        parcel.writeString(endAt)
        parcel.writeInt(storeId)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The static CREATOR that Parcelable requires; it rebuilds instances through the Parcel
     * constructor.
     */
    companion object CREATOR : Parcelable.Creator<Shifts> {
        override fun createFromParcel(parcel: Parcel): Shifts {
            return Shifts(parcel)
        }

        override fun newArray(size: Int): Array<Shifts?> {
            return arrayOfNulls(size)
        }
    }

}
