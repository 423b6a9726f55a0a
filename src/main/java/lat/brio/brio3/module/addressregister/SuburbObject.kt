/*
 * Bundles a zip code with its optional town, state and suburb details; Serializable so it can be
 * stored in a Bundle.
 */
package lat.brio.brio3.module.addressregister

import java.io.Serializable

import lat.brio.brio3.data.local.wizard.Suburb

data class SuburbObject(
    val zipCode: Int,
    var townName: String?,
    var stateName: String?,
    var townId: Int?,
    var stateId: Int?,
    var suburb: List<Suburb>?
) : Serializable
