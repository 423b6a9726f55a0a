package lat.brio.brio3.data.local.service

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Commission of a service for amounts from minimunAmount to maximumAmount (both included).
 */
data class ServiceCommission(
    @SerializedName("minimunAmount")
    val minimunAmount: Double,
    @SerializedName("maximumAmount")
    val maximumAmount: Double,
    @SerializedName("commissionAmount")
    val commissionAmount: Double
) : Serializable
