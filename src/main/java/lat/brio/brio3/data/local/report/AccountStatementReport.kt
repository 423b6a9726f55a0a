/*
 * Holds a store's account statement as parsed by Gson: one row per operation type plus nullable
 * totals. Each safe getter turns a missing total into 0.0. Item pairs server fields with screen
 * fields: icon, name resource, index and section title.
 */
package lat.brio.brio3.data.local.report

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AccountStatementReport(
        @SerializedName("items") val items: List<Item>,
        @SerializedName("totalFundingByDeposit") val totalFundingByDeposit: Double?,
        @SerializedName("totalFundingByAcquirer") val totalFundingByAcquirer: Double?,
        @SerializedName("totalFundingByCommission") val totalFundingByCommission: Double?,
        @SerializedName("totalProfit") val totalProfit: Double?,
        @SerializedName("storeVirtualWalletAmount") val storeVirtualWalletAmount: Double?,
        @SerializedName("storeCashAmount") val storeCashAmount: Double?,
        @SerializedName("storeId") val storeId: Int) {

        /**
         * Computed on each read, not stored: a null totalProfit reads as 0.0, while 12.5 stays
         * 12.5.
         */
        val safeTotalProfit: Double get() = totalProfit ?: 0.0
        val safeVirtualWalletAmount: Double get() = storeVirtualWalletAmount ?: 0.0
        val safeCashAmount: Double get() = storeCashAmount ?: 0.0
        val safeTotalFundingByDeposit: Double get() = totalFundingByDeposit ?: 0.0
        val safeTotalFundingByAcquirer: Double get() = totalFundingByAcquirer ?: 0.0
        val safeTotalFundingByCommission: Double get() = totalFundingByCommission ?: 0.0

        /**
         * The key "partnerComission" keeps its server spelling but maps to partnerCommission, so
         * only the property name may change. Item is Serializable but the outer report is not.
         */
        data class Item(
                @SerializedName("type") val type: String,
                @SerializedName("typeId") val typeId: Int,
                @SerializedName("gain") val gain: Double?,
                @SerializedName("transactionsQuantity") val transactionsQuantity: Int,
                @SerializedName("accumulatedAmount") val accumulatedAmount: Double?,
                @SerializedName("commission") val commission: Double?,
                @SerializedName("partnerComission") val partnerCommission: Double?,
                var iconResource: Int = 0,
                var operationNameResource: Int = 0,
                var localIndex: Int = 0,
                var titleSection: String = "") : Serializable
}
