/*
 * Holds one mutable amount per membership category, each defaulting to 0.0.
 */
package lat.brio.brio3.module.simulator

data class CategoriesAmount(
    var emergent: Double = 0.0,
    var silver: Double = 0.0,
    var gold: Double = 0.0,
    var magenta: Double = 0.0
)
