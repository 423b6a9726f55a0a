/*
 * Holds a parsed credential-validation reply, with Gson mapping each JSON key to its field;
 * Serializable lets the whole object go through Java serialization.
 */
package lat.brio.brio3.data.local.cashdrawer

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import lat.brio.brio3.data.local.acdigital.AcDigitalDataUser
import lat.brio.brio3.data.local.acdigital.Store

/**
 * The user name is read from either "username" or "userName". Gson can leave a missing key null
 * even in a non-null field such as partnerId.
 */
data class ValidateCredentialsResponse(
    @SerializedName("stores")
    val stores: List<Store>?,
    @SerializedName("acDigitalDataUser")
    val acDigitalDataUser: AcDigitalDataUser?,
    @SerializedName("token")
    val accessToken: String?,
    @SerializedName("storeId")
    val storeId: Int,
    @SerializedName("partnerId")
    val partnerId: String,
    @SerializedName(value = "username", alternate = ["userName"])
    val userName: String?
) : Serializable
