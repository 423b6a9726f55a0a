package lat.brio.brio3.data.local.commercialoffers

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The addresses of a kit request: the first is the store's address, the second (when the
 * shipping address differs) the shipping address.
 */
data class AddressesDirectory(
    @SerializedName("curp")
    var curp: String? = null,
    @SerializedName("sameShippingAddress")
    var sameShippingAddress: Boolean = false,
    @SerializedName("addresses")
    var addresses: MutableList<Addresses> = mutableListOf()
) : Serializable
