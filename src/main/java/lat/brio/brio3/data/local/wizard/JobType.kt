package lat.brio.brio3.data.local.wizard

import com.google.gson.annotations.SerializedName

/**
 * A job type of the catalogs service (api/job-types).
 */
data class JobType(
    @SerializedName("jobTypeId")
    var jobTypeId: Int,
    @SerializedName("name")
    var name: String
)
