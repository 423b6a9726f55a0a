/*
 * Bundles a kit request, its address directory, optional document attachments and creation and
 * update timestamps into one payload that Gson can serialize.
 */
package lat.brio.brio3.data.local.commercialoffers

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property is a var, so callers can fill the request step by step. kitRequest and
 * addressesDirectory start as new default instances rather than null, while the list and the raw
 * timestamp strings start null.
 */
data class KitTypeRequest(
    @SerializedName("kitRequest")
    var kitRequest: KitRequest = KitRequest(),
    @SerializedName("addressesDirectory")
    var addressesDirectory: AddressesDirectory = AddressesDirectory(),
    @SerializedName("documentAttachment")
    var documentAttachment: MutableList<DocumentAttachment>? = null,
    @SerializedName("createdAt")
    var createdAt: String? = null,
    @SerializedName("updatedAt")
    var updatedAt: String? = null,
) : Serializable
