package lat.brio.brio3.data.local.user

import com.google.gson.annotations.SerializedName

/**
 * Represents a new user
 */
data class NewUserRequest(
    /**
     * User's given name
     */
    @SerializedName("name")
    val name: String,

    /**
     * User's first surname
     */
    @SerializedName("surname")
    val lastName: String,

    /**
     * User's second surname
     */
    @SerializedName("lastname")
    val secondLastName: String,

    /**
     * User's surnames
     */
    @SerializedName("surnames")
    val surnames: String,

    /**
     * Store name
     */
    @SerializedName("businessName")
    val storeName: String,

    /**
     * User's email
     */
    @SerializedName("email")
    val email: String,

    /**
     * User's phone
     */
    @SerializedName("phoneNumber")
    val cellphone: String,

    /**
     * User's username
     */
    @SerializedName("userName")
    val userName: String,

    /**
     * User's password
     */
    @SerializedName("password")
    val password: String,

    /**
     * User's password confirm
     */
    @SerializedName("passwordConfirmation")
    val passwordConfirmation: String,

    /**
     * User's device
     */
    @SerializedName("device")
    val device: String,

    @SerializedName("countryId")
    val countryId: Int = -1,

    @SerializedName("timeZone")
    val timeZone: String = ""
)
