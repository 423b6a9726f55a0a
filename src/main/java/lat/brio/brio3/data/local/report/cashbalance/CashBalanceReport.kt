/*
 * Carries cash balance totals parsed by Gson, where any amount may be missing, and adds getters
 * that read each missing amount as zero.
 */
package lat.brio.brio3.data.local.report.cashbalance

import com.google.gson.annotations.SerializedName

data class CashBalanceReport(
    @SerializedName("initialAmount") val initialAmount: Double?,
    @SerializedName("inAmount") val inAmount: Double?,
    @SerializedName("outAmount") val outAmount: Double?,
    @SerializedName("cashAmount") val cashAmount: Double?,
    @SerializedName("initialFundingAmount") val initialFundingAmount: Double?,
    @SerializedName("servicesAmount") val servicesAmount: Double?,
    @SerializedName("fundingAmount") val fundingAmount: Double?,
    @SerializedName("cardAmount") val cardAmount: Double?,
    @SerializedName("totalCashAmount") val totalCashAmount: Double?,
    @SerializedName("totalFundingAmount") val totalFundingAmount: Double?
) {
    /**
     * Each safe getter is recomputed on every read and turns null into 0.0, so sums over them need
     * no null checks; for example, a null initialAmount yields 0.0.
     */
    val safeInitialAmount
        get() = initialAmount ?: 0.0

    val safeInAmount
        get() = inAmount ?: 0.0

    val safeOutAmount
        get() = outAmount ?: 0.0

    val safeCashAmount
        get() = cashAmount ?: 0.0

    val safeInitialFundingAmount
        get() = initialFundingAmount ?: 0.0

    val safeServicesAmount
        get() = servicesAmount ?: 0.0

    val safeFundingAmount
        get() = fundingAmount ?: 0.0

    val safeCardAmount
        get() = cardAmount ?: 0.0

    val safeTotalCashAmount
        get() = totalCashAmount ?: 0.0

    /**
     * As with every safe getter, 0.0 here can mean either a missing value or a reported zero; only
     * the nullable field tells them apart.
     */
    val safeTotalFundingAmount
        get() = totalFundingAmount ?: 0.0
}
