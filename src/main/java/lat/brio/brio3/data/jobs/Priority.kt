/*
 * Job priority constants on a 0 to 1000 scale, HIGH largest.
 */
package lat.brio.brio3.data.jobs

object Priority {
    const val LOW  = 0
    const val MID = 500
    const val HIGH = 1000
}
