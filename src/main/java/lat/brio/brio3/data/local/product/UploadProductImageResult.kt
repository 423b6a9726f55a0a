/*
 * Holds the success flag and image name that Gson maps from an image upload response.
 */
package lat.brio.brio3.data.local.product

import com.google.gson.annotations.SerializedName

data class UploadProductImageResult(
    @SerializedName(value = "success")
    val success: Boolean,

    @SerializedName(value = "imageName")
    val imageName: String

)
