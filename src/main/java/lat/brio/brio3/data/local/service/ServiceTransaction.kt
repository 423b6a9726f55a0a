/*
 * Defines a service transaction as Gson reads and writes it: service id, reference, store id,
 * amount and an optional nested block of customer details, each property stored under the JSON key
 * named in its SerializedName.
 */
package lat.brio.brio3.data.local.service

import com.google.gson.annotations.SerializedName

/**
 * amount defaults to 0.0 and details to null, so callers may leave them out; Gson skips null
 * fields when writing unless configured to serialize nulls.
 */
data class ServiceTransaction(
    @SerializedName("brioServiceId")
    val brioServiceId: Int,
    @SerializedName("reference")
    val reference: String,
    @SerializedName("storeId")
    val storeId: Int,
    @SerializedName("amount")
    val amount: Double = 0.0,
    @SerializedName("details")
    val details: Details?=null
) {
        /**
         * secondLastName maps to the JSON key mLastName; email is the only field with a default,
         * an empty string.
         */
        data class Details(
            @SerializedName("name")
            val name: String,
            @SerializedName("lastName")
            val lastName: String,
            @SerializedName("mLastName")
            val secondLastName: String,
            @SerializedName("email")
            val email: String="",
            @SerializedName("gender")
            val gender: String,
            @SerializedName("birthday")
            val birthday: String,
            @SerializedName("birthdayState")
            val birthdayState: String,
            @SerializedName("phoneNumber")
            val phoneNumber: String

        )

}
