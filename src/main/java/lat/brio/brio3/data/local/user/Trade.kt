/*
 * Defines the stored and transmitted shape of a store record and its owning partner. Room keeps
 * each Trade as a row of trades_table keyed by storeId, and Gson maps JSON keys onto the same
 * properties through @SerializedName. Trade nests a Partner and a Suburb, so one JSON object can
 * carry store, address and owner data together. The secondary constructors and buildMock build
 * partial instances by filling every other field with empty strings, zeros or nulls. They are
 * marked @Ignore so Room only instantiates through the full primary constructor.
 */
package lat.brio.brio3.data.local.user

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import lat.brio.brio3.data.local.wizard.SecretQuestion
import lat.brio.brio3.data.local.wizard.Suburb

@Entity(tableName = "trades_table")
data class Trade(
        @PrimaryKey(autoGenerate = false)
        @ColumnInfo(name = "pk")
        @SerializedName("storeId")
        var storeId: Int,
        @SerializedName("partnerId")
        var partnerId: Int,
        @SerializedName("partnerNumber")
        var partnerNumber: String?,
        @SerializedName("originId")
        var originId: String,
        @SerializedName("origin")
        var origin: String,
        @SerializedName("status")
        var status: String?,
        @SerializedName("name")
        var name: String,
        @SerializedName("phoneNumber")
        var phoneNumber: String,
        @SerializedName("email")
        var email: String,
        @SerializedName("streetName")
        var streetName: String,
        @SerializedName("streetNumber")
        var streetNumber: String?,
        @SerializedName("suburbId")
        var suburbId: Int?,
        @SerializedName("townId")
        var townId: Int?,
        @SerializedName("stateId")
        var stateId: Int?,
        @SerializedName("countryId")
        var countryId: Int,
        @SerializedName("postalCode")
        var postalCode: String,
        @SerializedName("betweenStreets")
        var betweenStreets: String,
        @SerializedName("references")
        var references: String,
        @SerializedName("startSchedule")
        var startSchedule: String,
        @SerializedName("endSchedule")
        var endSchedule: String,
        @SerializedName("daysOfService")
        var daysOfService: String,
        @SerializedName("daysOfVisit")
        var daysOfVisit: String,
        @SerializedName("businessUnitId")
        var businessUnitId: String?,
        @SerializedName("originAccountId")
        var originAccountId: String?,
        @SerializedName("installer")
        var installer: String,
        @SerializedName("salesExecutive")
        var salesExecutive: String,
        @SerializedName("customAccountExecutive")
        var customAccountExecutive: String,
        @SerializedName("accountExecutive")
        var accountExecutive: String,
        @SerializedName("saleDate")
        var saleDate: String?,
        @SerializedName("kickOffDate")
        var kickOffDate: String?,
        @SerializedName("legalShippingDate")
        var legalShippingDate: String?,
        @SerializedName("cancellationDate")
        var cancellationDate: String?,
        @SerializedName("commercialOffer")
        var commercialOffer: String?,
        @SerializedName("clasification")
        var clasification: String,
        @SerializedName("dailyRent")
        var dailyRent: String,
        @SerializedName("clientTypeId")
        var clientTypeId: String?,
        @SerializedName("brioSegmentation")
        var brioSegmentation: String?,
        @SerializedName("termsAndConditionsVersion")
        var termsAndConditionsVersion: String,
        @SerializedName("rfc")
        var rfc: String?,
        @SerializedName("businessName")
        var businessName: String?,
        @SerializedName("businessAddress")
        var businessAddress: String?,
        @SerializedName("termsAndConditionsId")
        var termsAndConditionsId: String?,
        @SerializedName("alternativeName")
        var alternativeName: String?,
        @SerializedName("managerName")
        var managerName: String?,
        @SerializedName("otherNumber")
        var otherNumber: String?,
        @SerializedName("virtualWalletAmount")
        var virtualWalletAmount: Double?,
        @SerializedName("createdAt")
        var createdAt: String,
        @SerializedName("updatedAt")
        var updatedAt: String?,
        @SerializedName("deviceId")
        var deviceId: Int?,
        @SerializedName("partner")
        var partner: Partner?,
        var suburb: Suburb?,
        @SerializedName("cashBoxNumber")
        var cashBoxNumber: String?
) : Serializable {

    companion object {
        /**
         * Builds a placeholder Trade that uses the given id as storeId and leaves every other
         * field blank. Strings are empty; partnerId, suburbId, townId, stateId, countryId and
         * deviceId are 0; virtualWalletAmount is null; partner comes from the no-arg Partner
         * constructor; and suburb is Suburb(0, ""). For example, buildMock(7) yields storeId 7 and
         * name "". The arguments are positional, so adding or reordering a Trade property means
         * updating this list in step.
         */
        fun buildMock(id : Int) = Trade(id,
                0,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                0,
                0,
                0,
                0,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                null,
                "",
                "",
                0,
                Partner(),
                Suburb(0,
                        ""),
                "")
    }

    // Builds a Trade in which only storeId, name, phoneNumber, streetName, postalCode,
    // betweenStreets, references, alternativeName, managerName, otherNumber and suburb come from
    // the arguments. Everything else is empty, zero or null, including partner. suburbId stays 0
    // even when a suburb object is passed, so code reading suburbId cannot expect it to mirror
    // suburb. @Ignore keeps Room from choosing this constructor.
    @Ignore
    constructor(
            storeId: Int,
            name: String,
            alternativeName: String,
            managerName: String,
            postalCode: String,
            suburb: Suburb?,
            streetName: String,
            betweenStreets: String,
            references: String,
            phoneNumber: String,
            otherNumber: String
    ) : this(
            storeId,
            0,
            "",
            "",
            "",
            "",
            name,
            phoneNumber,
            "",
            streetName,
            "",
            0,
            0,
            0,
            0,
            postalCode,
            betweenStreets,
            references,
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            alternativeName,
            managerName,
            otherNumber,
            null,
            "",
            "",
            0,
            null,
            suburb,
        "")

    // Builds a Trade that carries only storeId plus rfc, businessName and businessAddress, which
    // fill positions 39 to 41 of the primary constructor. alternativeName, managerName and
    // otherNumber become empty strings, and partner and suburb are null, unlike buildMock, which
    // supplies non-null ones.
    @Ignore
    constructor(storeId: Int, rfc: String, businessName: String, businessAddress: String) : this(
        storeId,
        0,
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        0,
        0,
        0,
        0,
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        rfc,
        businessName,
        businessAddress,
        "",
        "",
        "",
        "",
        null,
        "",
        "",
        0,
        null,
        null,
        "")

    // Holds owner data nested inside Trade and serialized with it. It is Serializable itself so
    // that a Trade holding it can pass through Java serialization. When Gson reads JSON, username
    // accepts either "username" or "userName", but it is always written back as "username".
    // secretQuestion has no @SerializedName and so maps to the JSON key secretQuestion, separate
    // from the numeric secretQuestionId.
    data class Partner(
            @SerializedName("partnerId")
            var partnerId: Int,
            @SerializedName("name")
            var name: String,
            @SerializedName("surnames")
            var surnames: String,
            @SerializedName("birthDate")
            var birthDate: String,
            @SerializedName("age")
            var age: Int,
            @SerializedName("rfc")
            var rfc: String?,
            @SerializedName("curp")
            var curp: String,
            @SerializedName("gender")
            var gender: String,
            @SerializedName("contactNumber")
            var contactNumber: String,
            @SerializedName("mobileNumber")
            var mobileNumber: String,
            @SerializedName("email")
            var email: String,
            @SerializedName("identifyDocument")
            var identifyDocument: String,
            @SerializedName("certifiedAddress")
            var certifiedAddress: String,
            @SerializedName("secretQuestionId")
            var secretQuestionId: Int,
            @SerializedName("answer")
            var answer: String,
            @SerializedName("username", alternate = ["userName"])
            var username: String,
            @SerializedName("password")
            var password: String?,
            @SerializedName("passwordConfirmation")
            var passwordConfirmation: String?,
            @SerializedName("createdAt")
            var createdAt: String,
            @SerializedName("updatedAt")
            var updatedAt: String?,
            @SerializedName("comissionLevelId")
            var comissionLevelId: Int,
            var secretQuestion: SecretQuestion?,
            @SerializedName("lastname")
            var lastname: String?,
            @SerializedName("currencyId")
            var currencyId: Int?,
            @SerializedName("currencyCode")
            var currencyCode: String?,
            @SerializedName("acDigitalId")
            var acDigitalId: Int?,
        @SerializedName("b2CUnifiedId")
        var b2CUnifiedId: String?,
        @SerializedName("customerCode")
        var customerCode: Int?
        ) : Serializable {

        // No-arg default used by Trade.buildMock. partnerId, age and secretQuestionId are 0, and
        // comissionLevelId is 4. secretQuestion, currencyId, acDigitalId and customerCode are
        // null. Every other string, including rfc, password, passwordConfirmation and updatedAt,
        // is empty rather than null.
        @Ignore
        constructor() : this(
                0,
                "",
                "",
                "",
                0,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                0,
                "",
                "",
                "",
                "",
                "",
                "",
                4,
                null,
                "",
                null,
                "",
                null,
            "",
            null
        )

        // Builds a Partner in which partnerId, answer, username, password, passwordConfirmation
        // and secretQuestion come from the arguments. The rest match the no-arg defaults,
        // including comissionLevelId 4. secretQuestionId is set to 0 rather than taken from
        // secretQuestion, so the chosen question is carried only in the object field.
        @Ignore
        constructor(
                partnerId: Int,
                username: String,
                password: String,
                passwordConfirmation: String,
                secretQuestion: SecretQuestion?,
                answer: String
        ) : this(
                partnerId,
                "",
                "",
                "",
                0,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                0,
                answer,
                username,
                password,
                passwordConfirmation,
                "",
                "",
                4,
                secretQuestion,
                "",
                null,
                "",
                null,
            "",
            null
        )
    }
}
