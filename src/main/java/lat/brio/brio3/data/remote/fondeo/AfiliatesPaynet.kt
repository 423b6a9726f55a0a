/*
 * Gson model of a provider site, with its amount limits and image name.
 */
package lat.brio.brio3.data.remote.fondeo

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also creates a no-argument constructor. Gson can use
 * it, so "active" stays true when the key is missing.
 */
data class AfiliatesPaynet(

	@SerializedName("providerSitesId")
	val providerSitesId: Int? = null,

	@SerializedName("name")
	val name: String? = null,

	@SerializedName("description")
	val description: String? = null,

	@SerializedName("minimumAmount")
	val minimumAmount: Double? = null,

	@SerializedName("maximumAmount")
	val maximumAmount: Double? = null,

	@SerializedName("imageName")
	val imageName: String? = null,

	@SerializedName("providerId")
	val providerId: Int? = null,

	@SerializedName("active")
	val active: Boolean = true

) : Serializable
