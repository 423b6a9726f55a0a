/*
 * Describes one store: its identity, status, contact details, address, tax and business data, and
 * time zone. Gson fills the properties from JSON keys of the same names, and the class can be
 * passed through Java serialization.
 */
package lat.brio.brio3.data.local.acdigital

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only storeId, statusId and status are typed nullable. Gson sets properties by reflection, so a
 * key missing from the JSON can still leave a non-null-typed property null. The var properties can
 * change after construction; the val ones cannot.
 */
data class Store(
        @SerializedName("storeId")
        var storeId: Int?,

        @SerializedName("statusId")
        var statusId: Int?,

        @SerializedName("status")
        var status: Int?,

        @SerializedName("name")
        var name: String,

        @SerializedName("storeLineOfBusinessId")
        val storeLineOfBusinessId: Int,

        @SerializedName("canalType")
        val canalType: String,

        @SerializedName("phoneNumber")
        val phoneNumber: String,

        @SerializedName("email")
        val email: String,

        @SerializedName("streetName")
        val streetName: String,

        @SerializedName("streetNumber")
        val streetNumber: String,

        @SerializedName("suburbId")
        val suburbId: Int,

        @SerializedName("townId")
        val townId: Int,

        @SerializedName("stateId")
        val stateId: Int,

        @SerializedName("countryId")
        var countryId: Int,

        @SerializedName("countryCode")
        val countryCode: String,

        @SerializedName("postalCode")
        val postalCode: String,

        @SerializedName("rfc")
        val rfc: String,

        @SerializedName("businessName")
        val businessName: String,

        @SerializedName("businessAddress")
        val businessAddress: String,

        @SerializedName("timeZone")
        var timeZone: String
) : Serializable
