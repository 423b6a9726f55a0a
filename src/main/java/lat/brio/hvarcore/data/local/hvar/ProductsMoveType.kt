/*
 * Product change kinds with no attached code, only name and ordinal.
 */
package lat.brio.hvarcore.data.local.hvar

enum class ProductsMoveType {
    SUBTRACT_PRODUCT,
    ADD_PRODUCT,
    DELETE_PRODUCT
}
