/*
 * Holds one transaction record that Gson reads from JSON. The nested InAndOutConcept object sits
 * beside a separate inOutConceptId.
 */
package lat.brio.brio3.module.creditclients.model

import com.google.gson.annotations.SerializedName

/**
 * inOutConcept has no default, so there is no no-argument constructor. Gson then builds instances
 * without running the constructor, and absent keys end up null or zero instead of the listed
 * defaults.
 */
data class InAndOutTransaction(

    @SerializedName("inOutTransactionId")
    val inOutTransactionId: Int = 0,

    @SerializedName("userType")
    val userType: Int = 0,

    @SerializedName("inOutConcept")
    val inOutConcept: InAndOutConcept,

    @SerializedName("inOutConceptId")
    val inOutConceptId: Int = 0,

    @SerializedName("comments")
    val comments: String = "",

    @SerializedName("amount")
    val amount: Double = 0.0,

    @SerializedName("currencyId")
    val currencyId: Int = 0,

    @SerializedName("brioTransactionId")
    val brioTransactionId: Int = 0,

    @SerializedName("userName")
    val userName: String = "",

    @SerializedName("userId")
    val userId: String = "",

    @SerializedName("createdAt")
    val createdAt: String = "",

    @SerializedName("transactionType")
    val transactionType: String = "",

    @SerializedName("supplier")
    val supplier: String = ""
)
