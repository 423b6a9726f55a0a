/*
 * Describes a card provider's settings for one store as Gson reads them: amount limits, commission
 * figures, a parallel set of service figures, and nested parameter and store-detail arrays. Every
 * field carries @Expose, so each one is still mapped when Gson is set to honour only exposed
 * fields.
 */
package lat.brio.brio3.data.local.configuration

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * maximum, minimum, commission and isCommission are non-null primitives, while the service figures
 * are nullable. minimumService matches its JSON key with or without a trailing space. businessId
 * is a string, unlike the integer ids.
 */
data class CardProviderStoreProperties(
    @Expose
    @SerializedName("cardProviderId")
    val cardProviderId: Int?,
    @Expose
    @SerializedName("storeId")
    val storeId: Int?,
    @Expose
    @SerializedName("maximum")
    val maximum: Double,
    @Expose
    @SerializedName("minimum")
    val minimum: Double,
    @Expose
    @SerializedName("commission")
    val commission: Double,
    @Expose
    @SerializedName("isCommission")
    val isCommission: Boolean,
    @Expose
    @SerializedName("businessId")
    val businessId: String?,
    @Expose
    @SerializedName("commissionService")
    val commissionService: Double?,
    @Expose
    @SerializedName("maximumService")
    val maximumService: Double?,
    @Expose
    @SerializedName(value = "minimumService ", alternate = ["minimumService"])
    val minimumService: Double?,
    @Expose
    @SerializedName("parameters")
    val cardProviderParamenters: Array<CardProviderParamenter>,
    @Expose
    @SerializedName("cardSettingStoreDetail")
    val cardSettingStoreDetail: Array<CardSettingsStoreDetail>
):Serializable
