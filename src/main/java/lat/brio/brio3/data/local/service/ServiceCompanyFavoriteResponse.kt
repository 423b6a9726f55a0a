/*
 * Wraps one page of favorites: Gson fills the list from JSON key item1 and the paging footer from
 * item2.
 */
package lat.brio.brio3.data.local.service

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ServiceCompanyFavoriteResponse(
    @SerializedName("item1")
    var listServiceCompany: List<ServiceCompanyFavorite>,
    @SerializedName("item2")
    var serviceCompanyFooter: ServiceCompanyFavoriteResponseFooter
) : Serializable
