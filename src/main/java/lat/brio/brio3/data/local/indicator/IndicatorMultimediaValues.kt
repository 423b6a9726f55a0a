/*
 * Pairs an integer value with an indicator id, and every field defaults to zero.
 */
package lat.brio.brio3.data.local.indicator

data class IndicatorMultimediaValues(
    val indicatorMultimediaValueId: Int = 0,
    val indicatorId: Int = 0,
    val value: Int = 0
)
