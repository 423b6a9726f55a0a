package lat.brio.brio3.data.local.commercialoffers

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * A photographed document of a kit request; file holds the image encoded in Base64.
 */
data class DocumentAttachment(
    @SerializedName("name")
    var name: String,
    @SerializedName("extension")
    var extension: String,
    @SerializedName("file")
    var file: String
) : Serializable
