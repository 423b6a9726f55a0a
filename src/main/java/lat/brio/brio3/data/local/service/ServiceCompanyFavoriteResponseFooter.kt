/*
 * Carries the paging data sent beside a favorites list, telling which page arrived and how many
 * exist.
 */
package lat.brio.brio3.data.local.service

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * previousPage and nextPage are only flags for whether a neighbour page exists, not page numbers.
 */
data class ServiceCompanyFavoriteResponseFooter(
    @SerializedName("currentPage")
    var currentPage: Int,
    @SerializedName("pageCount")
    var pageCount: Int,
    @SerializedName("pageSize")
    var pageSize: Int,
    @SerializedName("total")
    var total: Int,
    @SerializedName("totalPages")
    var totalPages: Int,
    @SerializedName("previousPage")
    var previousPage: Boolean,
    @SerializedName("nextPage")
    var nextPage: Boolean
): Serializable
