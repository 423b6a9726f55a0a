/*
 * Holds one trade record as a mutable set of properties whose JSON keys Gson takes from each
 * @SerializedName annotation. The class also implements java.io.Serializable, so an instance can
 * be written with Java serialization. Its single method checks only the length of originId and
 * reads no other property.
 */
package lat.brio.brio3.data.local.user

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import lat.brio.brio3.data.local.wizard.Suburb

class RequestTrade(
    @SerializedName("storeId") var storeId: Int,
    @SerializedName("partnerId") var partnerId: Int,
    @SerializedName("partnerNumber") var partnerNumber: String?,
    @SerializedName("originId") var originId: String,
    @SerializedName("origin") var origin: String,
    @SerializedName("status") var status: String?,
    @SerializedName("name") var name: String,
    @SerializedName("phoneNumber") var phoneNumber: String,
    @SerializedName("email") var email: String,
    @SerializedName("streetName") var streetName: String,
    @SerializedName("streetNumber") var streetNumber: String?,
    @SerializedName("suburbId") var suburbId: Int?,
    @SerializedName("townId") var townId: Int?,
    @SerializedName("stateId") var stateId: Int?,
    @SerializedName("countryId") var countryId: Int,
    @SerializedName("postalCode") var postalCode: String,
    @SerializedName("betweenStreets") var betweenStreets: String,
    @SerializedName("references") var references: String,
    @SerializedName("startSchedule") var startSchedule: String,
    @SerializedName("endSchedule") var endSchedule: String,
    @SerializedName("daysOfService") var daysOfService: String,
    @SerializedName("daysOfVisit") var daysOfVisit: String,
    @SerializedName("businessUnitId") var businessUnitId: String?,
    @SerializedName("originAccountId") var originAccountId: String?,
    @SerializedName("installer") var installer: String,
    @SerializedName("salesExecutive") var salesExecutive: String,
    @SerializedName("customAccountExecutive") var customAccountExecutive: String,
    @SerializedName("accountExecutive") var accountExecutive: String,
    @SerializedName("saleDate") var saleDate: String?,
    @SerializedName("kickOffDate") var kickOffDate: String?,
    @SerializedName("legalShippingDate") var legalShippingDate: String?,
    @SerializedName("cancellationDate") var cancellationDate: String?,
    @SerializedName("commercialOffer") var commercialOffer: String?,
    @SerializedName("clasification") var clasification: String,
    @SerializedName("dailyRent") var dailyRent: String,
    @SerializedName("clientTypeId") var clientTypeId: String?,
    @SerializedName("brioSegmentation") var brioSegmentation: String?,
    @SerializedName("termsAndConditionsVersion") var termsAndConditionsVersion: String,
    @SerializedName("rfc") var rfc: String?,
    @SerializedName("businessName") var businessName: String?,
    @SerializedName("businessAddress") var businessAddress: String?,
    @SerializedName("termsAndConditionsId") var termsAndConditionsId: String?,
    @SerializedName("alternativeName") var alternativeName: String?,
    @SerializedName("managerName") var managerName: String?,
    @SerializedName("otherNumber") var otherNumber: String?,
    @SerializedName("virtualWalletAmount") var virtualWalletAmount: Double?,
    @SerializedName("createdAt") var createdAt: String,
    @SerializedName("updatedAt") var updatedAt: String?,
    @SerializedName("deviceId") var deviceId: Int?,
    @SerializedName("partner") var partner: Trade.Partner?,
    var suburb: Suburb?,
    @SerializedName("cashBoxNumber") var cashBoxNumber: String?) : Serializable {

    // Judges originId by character count alone, not by its content.
    fun originIdIsValid(): Boolean {
        originId.length
        // Passes only at six characters or more: "12345" gives false and "123456" gives true, and
        // an empty originId gives false.
        return originId.length > 5
    }

}
