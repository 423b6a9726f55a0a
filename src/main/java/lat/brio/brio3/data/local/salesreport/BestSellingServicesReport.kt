/*
 * Gson model of a best-selling services report: overall totals, one row per service with its
 * amount, commission, operation count, percent and date range, and detail rows with a name,
 * service name, count and percent. Each SerializedName pins the JSON key, so renaming a Kotlin
 * property leaves parsing unchanged. Gson fills fields reflectively, so a missing key can leave
 * null in a property typed as non-null.
 */
package lat.brio.brio3.data.local.salesreport

import com.google.gson.annotations.SerializedName

data class BestSellingServicesReport (
        @SerializedName("totalSold") val totalSold : Double,
        @SerializedName("totalCommision") val totalCommision : Double,
        @SerializedName("totalOperations") val totalOperations : Double,
        @SerializedName("services") val services : List<ServicesBestSelling>,
        @SerializedName("details") val details : List<DetailServicesBestSelling>

) {
    /**
     * The date fields stay raw strings; no parsing or range check happens here.
     */
    data class ServicesBestSelling (
            @SerializedName("serviceID") val serviceID : Int,
            @SerializedName("typeTransaction") val typeTransaction : String,
            @SerializedName("serviceName") val serviceName : String,
            @SerializedName("mount") val mount : Double,
            @SerializedName("associatedCommision") val associatedCommision : Double,
            @SerializedName("numberOfOperations") val numberOfOperations : Int,
            @SerializedName("dateLower") val dateLower : String,
            @SerializedName("datehigher") val datehigher : String,
            @SerializedName("percent") val percent : Float,
            @SerializedName("dateStart") val dateStart : String,
            @SerializedName("dateEnd") val dateEnd : String
    )

    /**
     * name is a var, the only mutable property in this model, so it can be reassigned after
     * parsing.
     */
    data class DetailServicesBestSelling (
            @SerializedName("name") var name : String,
            @SerializedName("nameService") val nameService : String,
            @SerializedName("numberOfOperations") val numberOfOperations : Int,
            @SerializedName("percent") val percent : Float
    )

}
