/*
 * Holds the street address, location ids and origin of one store so it can be passed around as a
 * Serializable; town and state ids may be null.
 */
package lat.brio.brio3.module.addressregister

import java.io.Serializable

data class AddressRegisterModel(
    var storeId: Int,
    var streetName: String,
    var streetNumber: String,
    var suburbId: Int,
    var townId: Int?,
    var stateId: Int?,
    var countryId: Int,
    var postalCode: String,
    var betweenStreets: String,
    var references: String,
    var originId: String
) :
    Serializable
