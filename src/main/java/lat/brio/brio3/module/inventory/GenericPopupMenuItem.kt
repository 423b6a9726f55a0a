/*
 * Describes one popup-menu entry: an icon resource, a label, and an option id compared against the
 * companion constants.
 */
package lat.brio.brio3.module.inventory

class GenericPopupMenuItem(
    var menuIconImage: Int,
    var menuLabel: String,
    val optionId: Int
) {
    companion object {
        const val ADD_PRODUCT = 1
        const val LOAD_INVENTORY_USING_QR = 2
        const val SINC_INVENTORY = 3
    }
}
