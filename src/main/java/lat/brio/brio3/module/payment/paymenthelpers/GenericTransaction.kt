/*
 * Holds the result of one card transaction. Each field maps to a JSON key of the same name for
 * Gson, and the class is Serializable for Java serialization.
 */
package lat.brio.brio3.module.payment.paymenthelpers

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field defaults to an empty string or false. Only response, appIDLabel and errorDescription
 * also accept null.
 */
class GenericTransaction(
    @SerializedName("folio")
    val folio : String = "",
    @SerializedName("idTransaction")
    val idTransaction : String = "",
    @SerializedName("ccType")
    val ccType : String = "",
    @SerializedName("ccNumber")
    val ccNumber : String = "",
    @SerializedName("auth")
    val auth : String = "",
    @SerializedName("reference")
    val reference : String = "",
    @SerializedName("amount")
    val amount : String = "",
    @SerializedName("date")
    val date : String = "",
    @SerializedName("response")
    val response : String? = "",
    @SerializedName("isApproved")
    val isApproved : Boolean = false,
    @SerializedName("appIDLabel")
    val appIDLabel : String? = "",
    @SerializedName("errorDescription")
    val errorDescription : String? = ""
) : Serializable
