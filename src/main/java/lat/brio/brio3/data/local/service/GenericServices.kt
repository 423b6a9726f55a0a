/*
 * Serializable holder for a service's image URL, name and id, each nullable and null by default.
 */
package lat.brio.brio3.data.local.service

import androidx.room.Embedded

import java.io.Serializable

class GenericServices : Serializable {
    @Embedded
    var imageUrl: String? = null

    @Embedded
    var name: String? = null

    @Embedded
    var serviceId: Int? = null
}
