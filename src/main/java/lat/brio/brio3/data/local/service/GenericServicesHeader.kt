/*
 * Serializable header for a group of ServiceCompany items, with title, icon id, background, type
 * id and an isOpen flag starting false.
 */
package lat.brio.brio3.data.local.service

import androidx.room.Embedded

import java.io.Serializable

class GenericServicesHeader : Serializable {
    @Embedded
    var headerBackground: Int? = null

    @Embedded
    var idIcon: String? = null

    @Embedded
    var isOpen = false

    var items: List<ServiceCompany>? = null

    @Embedded
    var serviceTypeId: Int? = null

    @Embedded
    var title: String? = null
}
