/*
 * Holds one country entry, and Gson maps each property to the JSON key named in its annotation.
 */
package lat.brio.hvarcore.model

import com.google.gson.annotations.SerializedName

data class CountriesModel(@SerializedName("countryId") var countryId: Int,
                          @SerializedName("name") var name: String,
                          @SerializedName("isoCode") var isoCode: String)
