/*
 * Names the four membership categories that match the CategoriesAmount fields.
 */
package lat.brio.brio3.module.simulator

enum class MembershipType {
    EMERGENT,SILVER,GOLD,MAGENTA
}
