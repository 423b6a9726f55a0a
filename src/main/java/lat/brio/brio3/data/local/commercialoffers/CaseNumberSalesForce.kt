package lat.brio.brio3.data.local.commercialoffers

import com.google.gson.annotations.SerializedName

/**
 * Answer to a kit request: the case number the request was filed under (null when none).
 */
data class CaseNumberSalesForce(
    @SerializedName("caseNumberSalesForce")
    var caseNumberSalesForce: String?
)
