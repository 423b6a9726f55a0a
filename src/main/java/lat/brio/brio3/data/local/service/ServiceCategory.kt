package lat.brio.brio3.data.local.service

import com.google.gson.annotations.SerializedName

/**
 * A group of the services home screen: its title, its color (as "#RRGGBB") and its items. The
 * groups are read from a JSON array of Item, so an Item is also a group.
 */
open class ServiceCategory(
    @SerializedName("category")
    val category: String = "",
    @SerializedName("color")
    val color: String = "",
    @SerializedName("items")
    val items: List<Item>? = null
) {

    /**
     * A service of a group: type is the service type id that the screen dispatches on, thumbnail
     * a drawable name (or an image URL for favorites).
     */
    class Item(
        category: String = "",
        color: String = "",
        items: List<Item>? = null,
        @SerializedName("type")
        val type: Int = 0,
        @SerializedName("name")
        val name: String = "",
        @SerializedName("thumbnail")
        val thumbnail: String? = null,
        @SerializedName("isFavorite")
        val isFavorite: Boolean = false
    ) : ServiceCategory(category, color, items)
}
