/*
 * Holds a life insurance registration as Gson reads it from JSON. Each property is filled from the
 * JSON key named in its @SerializedName, and the nested card object is parsed the same way into
 * its own fields.
 */
package lat.brio.brio3.data.local.service

import com.google.gson.annotations.SerializedName

/**
 * One registration with the insured person and two beneficiary slots, each slot holding a name, a
 * last name, an Int kinship code and an Int percentage. The card's id is sent both as
 * lifeInsuranceCardId here and inside lifeInsuranceCard. updatedAt is typed Any, so Gson fills it
 * with whatever JSON type arrives, such as a string, a number, a map or null.
 */
data class LifeInsuranceRegistrationResult(
    @SerializedName("lifeInsuranceRegisterId")
    val lifeInsuranceRegisterId: Int,
    @SerializedName("lifeInsuranceCard")
    val lifeInsuranceCard: LifeInsuranceCard,
    @SerializedName("lifeInsuranceCardId")
    val lifeInsuranceCardId: Int,
    @SerializedName("insuredName")
    val insuredName: String,
    @SerializedName("insuredLastName")
    val insuredLastName: String,
    @SerializedName("insuredEmail")
    val insuredEmail: String,
    @SerializedName("insuredBirthdate")
    val insuredBirthdate: String,
    @SerializedName("firstBeneficiaryName")
    val firstBeneficiaryName: String,
    @SerializedName("firstBeneficiaryLastName")
    val firstBeneficiaryLastName: String,
    @SerializedName("firstBeneficiaryKinShip")
    val firstBeneficiaryKinShip: Int,
    @SerializedName("firstBeneficiaryPercentage")
    val firstBeneficiaryPercentage: Int,
    @SerializedName("secondBeneficiaryName")
    val secondBeneficiaryName: String,
    @SerializedName("secondBeneficiaryLastName")
    val secondBeneficiaryLastName: String,
    @SerializedName("secondBeneficiaryKinShip")
    val secondBeneficiaryKinShip: Int,
    @SerializedName("secondBeneficiaryPercentage")
    val secondBeneficiaryPercentage: Int,
    @SerializedName("createdAt")
    val createdAt: String,
    @SerializedName("updatedAt")
    val updatedAt: Any
) {
    /**
     * The card tied to the registration, with its store, status and folio; brioService is parsed
     * as a ServiceCompanyCost from the nested brioService object.
     */
    data class LifeInsuranceCard(
        @SerializedName("lifeInsuranceCardId")
        val lifeInsuranceCardId: Int,
        @SerializedName("storeId")
        val storeId: Int,
        @SerializedName("statusId")
        val statusId: Int,
        @SerializedName("folio")
        val folio: String,
        @SerializedName("brioServiceId")
        val brioServiceId: Int,
        @SerializedName("brioService")
        val brioService: ServiceCompanyCost
    )
}
