/*
 * Holds a new partner's personal and store details as one Serializable value, and Gson maps each
 * property to the JSON key named in its @SerializedName rather than to the Kotlin name.
 */
package lat.brio.hvarcore.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Defaults apply only when the constructor is called: origin becomes "bit", segments a list
 * holding 1, and surnames joins lastName and surname with a space, so "X" and "Y" give "X Y".
 * Changing either name later leaves surnames as it was. latitude, longitude and userId have no
 * defaults but may be null.
 */
data class NewPartnerModel(

    @SerializedName("storeId")
    var idBrio: Int,

    @SerializedName("name")
    var namePartner:String,

    @SerializedName("phoneNumber")
    var phonePartner:String,

    @SerializedName("email")
    var emailPartner:String,

    @SerializedName("businessName")
    var nameSite: String,

    @SerializedName("streetName")
    var streetSite: String,

    @SerializedName("streetNumber")
    var extSite:String,

    @SerializedName("suburbId")
    var hoodSite:String,

    @SerializedName("postalCode")
    var zipCode: String,

    @SerializedName("townId")
    var county:String,

    @SerializedName("stateId")
    var stateSite:String,

    @SerializedName("countryId")
    var countrySite:String,

    @SerializedName("references")
    var references:String,

    @SerializedName("lastname")
    var lastName:String,

    @SerializedName("surname")
    var surname:String,

    @SerializedName("device")
    var device:String,

    @SerializedName("originId")
    var idOrigin:String,

    @SerializedName("originDevice")
    var origin:String = "bit",

    @SerializedName("segmentsIds")
    var segments: List<Int> = listOf(1),

    @SerializedName("surnames")
    var surnames:String = "$lastName $surname",

    @SerializedName("latitude")
    var latitude: Double?,

    @SerializedName("longitude")
    var longitude: Double?,

    @SerializedName("userId")
    var userId: String?
):Serializable
