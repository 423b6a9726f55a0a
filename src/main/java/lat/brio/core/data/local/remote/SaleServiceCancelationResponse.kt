package lat.brio.core.data.local.remote

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Cancellation details carried by an error body when a sale had to be cancelled: the folio of the
 * cancelled sale. Serializable so it can travel in a dialog's arguments.
 */
data class SaleServiceCancelationResponse(
    @SerializedName("folio")
    val folio: String
) : Serializable
