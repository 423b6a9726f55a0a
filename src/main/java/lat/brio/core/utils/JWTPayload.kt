/*
 * Gson target for the JWT payload. SerializedName maps the capitalized claims onto these
 * properties. nbf, exp and iat are numeric dates in seconds. iss and iat are passed up to
 * JWTAuthPayload, which JWTHelper's decoder requires.
 */
package lat.brio.core.utils

import com.google.gson.annotations.SerializedName
import com.philjay.jwt.JWTAuthPayload

class JWTPayload(
    val sid: String? = null,
    @SerializedName("UserId")
    val userId: String? = null,
    @SerializedName("IsPartner")
    val isPartner: Boolean? = null,
    @SerializedName("UserRole")
    val userRole: String? = null,
    @SerializedName("PartnerId")
    val partnerId: String? = null,
    @SerializedName("StoreId")
    val storeId: String? = null,
    @SerializedName("DeviceId")
    val deviceId: String? = null,
    val nbf: Long? = null, // numeric date,
    val exp: Long, // numeric date,
    iat: Long, // numeric date,
    iss: String, // type string
    val aud: String? = null // type string
): JWTAuthPayload(iss, iat)
