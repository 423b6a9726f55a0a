/*
 * Holds per-day amounts for each membership category and scales them into new CategoriesAmount
 * copies for a day, a week (times 7) or a month (times 30). For example, gold 2.0 gives 14.0
 * weekly and 60.0 monthly.
 */
package lat.brio.brio3.module.simulator

data class IntervalsCategories(
    var emergent: Double = 0.0,
    var silver: Double = 0.0,
    var gold: Double = 0.0,
    var magenta: Double = 0.0
) {
    fun getDay() = CategoriesAmount(emergent, silver, gold, magenta)
    fun getWeek() = CategoriesAmount(emergent * 7, silver * 7, gold * 7, magenta * 7)
    fun getMonth() = CategoriesAmount(emergent * 30, silver * 30, gold * 30, magenta * 30)
}
