/*
 * Describes a point-of-sale role that Gson fills from the JSON keys given in SerializedName, and
 * that moves between Android components as a Parcelable. It also acts as a SpinnerModel, supplying
 * posRoleId as the id and name as the label, and toString returns name as well.
 */
package lat.brio.brio3.data.local

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PosRole(
    @SerializedName("posRoleId")
    val posRoleId: Int = 0,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("description")
    val description: String = "",
    @SerializedName("createdAt")
    val createdAt: String = "",
    @SerializedName("updatedAt")
    val updatedAt: String = "",
): SpinnerModel, Parcelable{

    /**
     * Reads fields in the same order writeToParcel writes them; because of !!, a null string in
     * the parcel throws instead of producing a role.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun assignableId() = posRoleId

    override fun printableName() = name

    override fun toString(): String {
        return name
    }

    /**
     * Write order must match the Parcel constructor: the int id, then name, description,
     * createdAt, updatedAt.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(posRoleId)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Parcelable framework can find it; newArray returns null-filled slots.
     */
    companion object CREATOR : Parcelable.Creator<PosRole> {
        override fun createFromParcel(parcel: Parcel): PosRole {
            return PosRole(parcel)
        }

        override fun newArray(size: Int): Array<PosRole?> {
            return arrayOfNulls(size)
        }
    }
}
