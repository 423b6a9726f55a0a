/*
 * Supplies the urban pass balance bounds, zero commission, a divider of 1.0 and its string
 * resources. The minimum and maximum are read from the wrapped ServiceCompany, with fixed defaults
 * used when those are null.
 */
package lat.brio.brio3.module.service.transport.configuration

import lat.brio.brio3.R
import lat.brio.brio3.data.local.service.ServiceCompany
import lat.brio.brio3.module.service.transport.configuration.factory.TransportServiceConfiguration

class UrbanPassConfiguration(
    val serviceCompany: ServiceCompany
) : TransportServiceConfiguration {

    /**
     * The 1.0 default applies only when minBalanceAmount is null, and the same holds for the 200.0
     * maximum below.
     */
    override fun minimum(): Double = serviceCompany.minBalanceAmount ?: 1.0

    override fun maximum(): Double = serviceCompany.maxBalanceAmount ?: 200.0

    override fun commission(): Double = 0.0

    override fun divider(): Double = 1.0

    override fun invalidDecimalFormatResource(): Int = R.string.urban_pass_invalid_format

    /**
     * This interval error string is shared with the Feria configuration.
     */
    override fun invalidIntervalResource(): Int = R.string.transport_card_invalid_interval

    override fun rechargeTitleResource(): Int = R.string.urban_pass_card_recharge_title

    override fun saleTitleResource(): Int = R.string.urban_pass_card_sale_title
}
