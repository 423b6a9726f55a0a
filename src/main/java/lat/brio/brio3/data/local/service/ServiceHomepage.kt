/*
 * Describes one homepage module as Gson reads it: texts, order, image and icon links, an action
 * string and an optional parent module of the same type.
 */
package lat.brio.brio3.data.local.service

import androidx.room.Embedded

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ServiceHomepage: Serializable {

    @Embedded
    @SerializedName("moduleId")
    var id: Int? = null

    /**
     * Gson builds this class through its no-argument constructor, so true stays when the active
     * key is missing.
     */
    @Embedded
    @SerializedName("active")
    var isActive = true

    @Embedded
    @SerializedName("name")
    var title: String? = null

    @Embedded
    @SerializedName("description")
    var subtitle: String? = null

    @Embedded
    @SerializedName("order")
    var order: Int? = null

    @Embedded
    @SerializedName("imageUrl")
    var imageUrl: String? = null

    /**
     * With no SerializedName, Gson matches this field and idIcon and titleIcon by their own names.
     */
    @Embedded
    var background: Int? = null

    @Embedded
    var idIcon: Int? = null

    @Embedded
    @SerializedName("iconUrl")
    var iconUrl: String? = null

    @Embedded
    var titleIcon: String? = null

    @Embedded
    @SerializedName("moduleParentId")
    var moduleParentId: Int? = null

    @Embedded
    @SerializedName("actionToGo")
    var actionToGo: String? = null

    @Embedded
    @SerializedName("extraValues")
    var extraValues: String? = null

    @Embedded
    @SerializedName("accessNoLogin")
    var accessNoLogin: Boolean = false

    @Embedded
    @SerializedName("moduleParent")
    var moduleParent: ServiceHomepage? = null

}
