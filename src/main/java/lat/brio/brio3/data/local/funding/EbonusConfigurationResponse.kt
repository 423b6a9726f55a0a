/*
 * Gson maps a JSON body into these Serializable models: an outer object holding one amounts record
 * and a list of wallet configurations, each a nested class, with every field reassignable after
 * parsing.
 */
package lat.brio.brio3.data.local.funding

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class EbonusConfigurationResponse(
    @SerializedName("amounts")
    var amounts: WalletConfigurationAmounts,
    @SerializedName("configurations")
    var configurations: List<WalletConfiguration>
): Serializable {

    /**
     * Each field name matches its JSON key, and nothing here ties total to the two wallet amounts.
     */
    data class WalletConfigurationAmounts(
        @SerializedName("eBonusWalletAmount")
        var eBonusWalletAmount: Double,
        @SerializedName("virtualWalletAmount")
        var virtualWalletAmount: Double,
        @SerializedName("total")
        var total: Double
    ): Serializable

    data class WalletConfiguration(
        @SerializedName("transactionConceptId")
        var transactionConceptId: Int,
        @SerializedName("eBonusWalletConceptId")
        var eBonusWalletConceptId: Int,
        @SerializedName("storeEBonusWalletId")
        var storeEBonusWalletId: Int,
        @SerializedName("name")
        var name: String,
        @SerializedName("active")
        var active: Boolean
    ): Serializable
}
