/*
 * Holds one store funding card as read by Gson from JSON keys that match the field names, and
 * offers it to spinners through SpinnerModel, with the card id as the selectable id and the
 * account number as the label.
 */
package lat.brio.brio3.data.local.funding

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import lat.brio.brio3.data.local.SpinnerModel

data class StoreFundingCardsResponse(
    @SerializedName("storeFundingCardId")
    var storeFundingCardId: Int,
    @SerializedName("accountNumber")
    var accountNumber: String = "",
    @SerializedName("bankId")
    var bankId: Int = 0,
    @SerializedName("bankName")
    var bankName: String = "",
    @SerializedName("aliasName")
    var aliasName: String = "",
    @SerializedName("createdAt")
    var createdAt: String = ""
): Serializable, SpinnerModel {
    override fun assignableId() = storeFundingCardId
    override fun printableName() = accountNumber
    /**
     * Anything that renders this item through toString shows the account number, the same text as
     * printableName.
     */
    override fun toString(): String {
        return printableName()
    }
}
