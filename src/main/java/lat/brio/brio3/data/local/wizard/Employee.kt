package lat.brio.brio3.data.local.wizard

import com.google.gson.annotations.SerializedName

import lat.brio.brio3.data.local.PosRole
import lat.brio.brio3.data.local.Shifts

/**
 * An employee as the store wizard registers it. posRole and shifts are the spinner choices; they
 * are not part of the server's employee and are attached locally.
 */
data class Employee(
    @SerializedName("employeeId")
    var employeeId: Int,
    @SerializedName("employeeBrioId")
    var employeeBrioId: String,
    @SerializedName("name")
    var name: String,
    @SerializedName("storeId")
    var storeId: Int,
    @SerializedName("posRoleId")
    var posRoleId: Int,
    @SerializedName("shiftId")
    var shiftId: Int,
    @SerializedName("username")
    var username: String?,
    @SerializedName("email")
    var email: String,
    @SerializedName("password")
    var password: String?,
    @SerializedName("passwordConfirmation")
    var passwordConfirmation: String?,
    var posRole: PosRole? = null,
    var shifts: Shifts? = null,
    @SerializedName("phone")
    var phone: String? = null,
    @SerializedName("imageUrl")
    var imageUrl: String? = null,
    @SerializedName("createdAt")
    var createdAt: String? = null
)
