/*
 * Holds one concept record that Gson reads from JSON, each property bound to the key named in its
 * SerializedName annotation.
 */
package lat.brio.brio3.module.creditclients.model

import com.google.gson.annotations.SerializedName

/**
 * Because inOutTransactions is typed Any, Gson fills it with whatever plain shape the JSON holds,
 * such as a map or a list.
 */
data class InAndOutConcept(

    @SerializedName("inOutConceptId")
    val inOutConceptId: Int = 0,

    @SerializedName("name")
    val name: String = "",

    @SerializedName("description")
    val description: String = "",

    @SerializedName("conceptType")
    val conceptType: Int = 0,

    @SerializedName("transactionType")
    val transactionType: String = "",

    @SerializedName("inOutTransactions")
    val inOutTransactions: Any,

    @SerializedName("createdAt")
    val createdAt: String = "",

    @SerializedName("updatedAt")
    val updatedAt: String = ""

)
