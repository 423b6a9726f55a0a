/*
 * Reads a migration result from JSON. Gson's alternate names let each key arrive in lowercase or
 * capitalized form, and message and initialBalance may be null.
 */
package lat.brio.brio3.data.local.service

import com.google.gson.annotations.SerializedName

class MigrationResponse(
        @SerializedName(value = "success", alternate = ["Success"]) val success: Boolean,
        @SerializedName(value = "message", alternate = ["Message"]) val message: String?,
        @SerializedName(value = "initialBalance", alternate = ["InitialBalance"]) val initialBalance: Double?
) {}
