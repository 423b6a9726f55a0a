/*
 * Declares the per-card values a caller reads: balance bounds, commission, divider and string
 * resource ids. It extends Serializable, so an implementation can be written into a Bundle whole.
 */
package lat.brio.brio3.module.service.transport.configuration.factory

import java.io.Serializable

interface TransportServiceConfiguration : Serializable {

    fun minimum(): Double

    fun maximum(): Double

    fun commission(): Double

    fun divider(): Double

    fun invalidDecimalFormatResource(): Int

    fun invalidIntervalResource(): Int

    fun rechargeTitleResource(): Int

    fun saleTitleResource(): Int
}
