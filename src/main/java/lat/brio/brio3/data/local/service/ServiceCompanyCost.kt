/*
 * Describes one priced service of a company, mapped from JSON by Gson and kept Serializable. The
 * total property adds the base cost to the optional commission.
 */
package lat.brio.brio3.data.local.service

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ServiceCompanyCost(
    @SerializedName("brioServiceId")
    val brioServiceId: Int,
    @SerializedName("name")
    var name: String?,
    @SerializedName("baseCost")
    var baseCost: Double,
    @SerializedName("commissionCost")
    var commissionCost: Double?,
    @SerializedName("brioServiceCompanyId")
    val brioServiceCompanyId: Int,
    @SerializedName("description")
    val description: String,
    @SerializedName("serviceCommissions")
    val serviceCommissions: List<ServiceCommission>? = null,
    @SerializedName("acceptCardPayment")
    val acceptCardPayment: Boolean? = false,
    @SerializedName("inputReferenceFieldConfig")
    var inputReferenceFieldConfig: String ?= "",
    @SerializedName("premiumPreview")
    var premiumPreview: String ?= null,
    @SerializedName("mobilePreview")
    var mobilePreview: String ?= null
) : Serializable {
    /**
     * A null commissionCost counts as zero, so 100.0 plus 12.5 gives 112.5, and 100.0 with null
     * gives 100.0. Having only a getter, it is recomputed on each read.
     */
    val total get() = baseCost + (commissionCost ?: 0.0)
}
