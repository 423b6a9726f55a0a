/*
 * Holds one favorite-service record read by Gson: the nested service company, store and service
 * ids, an active flag and unparsed timestamp strings.
 */
package lat.brio.brio3.data.local.service

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Serializing this object fails unless ServiceCompany is Serializable too.
 */
data class ServiceCompanyFavorite(
    @SerializedName("brioServiceCompany")
    var serviceCompany: ServiceCompany,
    @SerializedName("serviceFavoriteStoreId")
    var serviceFavoriteStoreId: Int,
    @SerializedName("storeId")
    var storeId: Int,
    @SerializedName("serviceId")
    var serviceId: Int,
    @SerializedName("active")
    var active: Boolean,
    @SerializedName("createdAt")
    var createdAt: String,
    @SerializedName("updatedAt")
    var updatedAt: String
):Serializable
