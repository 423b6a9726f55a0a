/*
 * Holds a change reason parsed by Gson that a spinner can show, using the reasonsHVARId value as
 * its id and the description as its label.
 */
package lat.brio.hvarcore.data.local.hvar

import com.google.gson.annotations.SerializedName

import lat.brio.hvarcore.data.local.SpinnerModel

data class ReasonsChange(

    @SerializedName("reasonsHVARId")
    val id: Int,

    @SerializedName("reasonsId")
    val reasonId: Int,

    @SerializedName("description")
    val description: String,

    @SerializedName("internalError")
    val internalError: Int

): SpinnerModel{

    /**
     * Returns the reasonsHVARId value, not reasonId.
     */
    override fun assignableId(): Int {
        return id
    }

    override fun printableName(): String {
        return description
    }

    /**
     * Any adapter that calls toString shows the description.
     */
    override fun toString(): String =
        printableName()

}
