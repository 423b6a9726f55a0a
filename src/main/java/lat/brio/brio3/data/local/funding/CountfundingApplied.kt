/*
 * Holds two daily funding counts read by Gson.
 */
package lat.brio.brio3.data.local.funding

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The JSON keys are item1 and item2, not the property names.
 */
data class CountfundingApplied(
    @SerializedName("item1")
    var maxFundingDayli: Int,
    @SerializedName("item2")
    var fundingApplyDayli: Int
): Serializable
