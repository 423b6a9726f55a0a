package lat.brio.brio3.data.local.configuration

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Card settings for specific store details.
 **/
data class CardSettingsStoreDetail(
    @SerializedName("cardSettingStoreDetailId")
    @Expose
    val cardSettingStoreDetailId : Int?,

    @SerializedName("cardSettingStoreId")
    @Expose
    val cardSettingStoreId: Int?,

    @SerializedName("conceptId")
    @Expose
    val conceptId:Int,

    @SerializedName("minimum")
    @Expose
    val minimum:Double,

    @SerializedName("maximum")
    @Expose
    val maximum:Double,

    @SerializedName("commission")
    @Expose
    val commission:Double,

    @SerializedName("isCommission")
    @Expose
    val isCommission:Boolean

) : Serializable
