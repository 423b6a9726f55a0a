/*
 * Holds one address record as a data class whose mutable properties mirror JSON keys one for one
 * through Gson's SerializedName, so the key names stay fixed even if a property is renamed.
 * Implementing Serializable lets a whole instance pass through Java serialization.
 */
package lat.brio.brio3.data.local.commercialoffers

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. Any key absent
 * from the JSON then keeps its default: null for each nullable field, and 1 for status, the only
 * non-nullable field. The createdAt and updatedAt timestamps stay unparsed strings.
 */
data class Addresses(
    @SerializedName(value = "addressId") var addressId: Int? = null,
    @SerializedName(value = "streetName") var streetName: String? =null,
    @SerializedName(value = "streetNumber") var streetNumber: String? =null,
    @SerializedName(value = "betweenStreets") var betweenStreets: String? =null,
    @SerializedName(value = "references") var references: String? =null,
    @SerializedName(value = "externalNumber") var externalNumber: Int? = null,
    @SerializedName(value = "internalNumber") var internalNumber: Int? = null,
    @SerializedName(value = "suburbId") var suburbId: Int? =null,
    @SerializedName(value = "suburb") var suburb: String? =null,
    @SerializedName(value = "municipalityId") var municipalityId: Int? =null,
    @SerializedName(value = "municipality") var municipality: String? =null,
    @SerializedName(value = "stateId") var stateId: Int? =null,
    @SerializedName(value = "state") var state: String? =null,
    @SerializedName(value = "zipCode") var zipCode: Int? =null,
    @SerializedName(value = "countryId") var countryId: Int? =null,
    @SerializedName(value = "country") var country: String? =null,
    @SerializedName(value = "businessTurnId") var businessTurnId: Int? =null,
    @SerializedName(value = "businessTurn") var businessTurn: String? =null,
    @SerializedName(value = "addressType") var addressType:Int?=null,
    @SerializedName(value = "storeId") var storeId: Int? =null,
    @SerializedName(value = "status") var status: Int = 1,
    @SerializedName(value = "createdAt") var createdAt: String? =null,
    @SerializedName(value = "updatedAt") var updatedAt: String? =null
    ):Serializable
