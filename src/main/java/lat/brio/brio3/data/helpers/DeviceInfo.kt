package lat.brio.brio3.data.helpers

import com.google.gson.annotations.SerializedName

/**
 * What a POS device reports about itself to api/pos/device-information.
 */
data class DeviceInfo(
    @SerializedName("manufacturer")
    val manufacturer: String,
    @SerializedName("brand")
    val brand: String,
    @SerializedName("model")
    val model: String,
    @SerializedName("osVersion")
    val osVersion: String,
    @SerializedName("sdkVersion")
    val sdkVersion: Int,
    @SerializedName("appVersionName")
    val appVersionName: String,
    @SerializedName("appVersionCode")
    val appVersionCode: Long
)
