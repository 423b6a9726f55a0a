/*
 * Holds one employee's point-of-sale user record, filled by Gson through the SerializedName keys.
 * It can be passed between Android components as a Parcelable and listed in a spinner through
 * SpinnerModel. writeToParcel and the Parcel constructor must handle the fields in the same order,
 * with booleans as single bytes and the nullable shiftId boxed. CREATOR is what rebuilds instances
 * from a Parcel.
 */
package lat.brio.brio3.data.local.users

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import lat.brio.brio3.data.local.SpinnerModel

data class EmployeePosUsers(
    @SerializedName("employeeId")
    val employeeId: Int = 0,
    @SerializedName("employeeBrioId")
    val employeeBrioId: String? = "",
    @SerializedName("posUserId")
    val posUserId: Int = 0,
    @SerializedName("userName")
    val userName: String? = "",
    @SerializedName("userType")
    val userType: String = "",
    @SerializedName("b2CId")
    val b2CId: String = "",
    @SerializedName("name")
    val name: String? = "",
    @SerializedName("isActive")
    val isActive: Boolean = false,
    @SerializedName("roleId")
    val roleId: Int = 0,
    @SerializedName("role")
    val role: String? = "",
    @SerializedName("isPartner")
    val isPartner: Boolean = false,
    @SerializedName("shiftId")
    val shiftId: Int? = 0,
    @SerializedName("shift")
    val shift: String? = "",
    @SerializedName("imageUrl")
    val imageUrl: String? = "",
    @SerializedName("email")
    val email: String? = "",
    @SerializedName("phone")
    val phone: String? = "",
    @SerializedName("status")
    val status: Boolean = false,
    @SerializedName("roleName")
    val roleName: String? = "",
    @SerializedName("hasPosAsigned")
    var hasPosAsigned: Boolean=false

) : Parcelable, SpinnerModel {
    /**
     * Spinner selections identify the record by posUserId rather than employeeId; a record built
     * from defaults reports 0.
     */
    override fun assignableId() = posUserId

    /**
     * May return null when name is null, unlike toString, which substitutes an empty string.
     */
    override fun printableName() = name

    // hasPosAsigned is not parcelled; it always starts as false
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        false
    ) {
    }

    /**
     * Any field added here needs a read at the same position in the Parcel constructor, or every
     * later field is read from the wrong slot.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(employeeId)
        parcel.writeString(employeeBrioId)
        parcel.writeInt(posUserId)
        parcel.writeString(userName)
        parcel.writeString(userType)
        parcel.writeString(b2CId)
        parcel.writeString(name)
        // Booleans are written as one byte, 1 or 0; the reader treats any nonzero byte as true.
        parcel.writeByte(if (isActive) 1 else 0)
        parcel.writeInt(roleId)
        parcel.writeString(role)
        parcel.writeByte(if (isPartner) 1 else 0)
        // writeValue tags the type, so readValue can return null and a null shiftId comes back as
        // null instead of 0.
        parcel.writeValue(shiftId)
        parcel.writeString(shift)
        parcel.writeString(imageUrl)
        parcel.writeString(email)
        parcel.writeString(phone)
        parcel.writeByte(if (status) 1 else 0)
        parcel.writeString(roleName)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return name ?:""
    }

    /**
     * Named CREATOR because Parcelable looks up a static field of that name; newArray returns an
     * array of the requested size filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<EmployeePosUsers> {
        override fun createFromParcel(parcel: Parcel): EmployeePosUsers {
            return EmployeePosUsers(parcel)
        }

        override fun newArray(size: Int): Array<EmployeePosUsers?> {
            return arrayOfNulls(size)
        }
    }

}
