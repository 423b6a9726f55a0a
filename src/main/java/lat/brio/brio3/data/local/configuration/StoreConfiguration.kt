/*
 * Groups a store's properties, its configuration entries, two feature flags and card provider
 * settings, as Gson reads them from JSON.
 */
package lat.brio.brio3.data.local.configuration

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import lat.brio.brio3.data.local.hvar.HVARStoreProperties

/**
 * hvar and contactInformation default to false only when built in Kotlin code; both stay nullable,
 * so readers must handle null.
 */
data class StoreConfiguration(

    @Expose
    @SerializedName("storeProperties")
    val storeProperties: HVARStoreProperties?,

    @Expose
    @SerializedName("configuration")
    val configuration: ArrayList<ConfigurationApi>,

    @Expose
    @SerializedName("hvar")
    val hvar: Boolean? = false,

    @Expose
    @SerializedName("contactInformation")
    val contactInformation: Boolean? = false,

    @Expose
    @SerializedName("cardProviderSetting")
    val cardProviderSetting:  CardProviderStoreProperties?
)
