/*
 * Supplies the Feria card's balance bounds, zero commission, a divider of 0.1 and its string
 * resources. The minimum and maximum come from the wrapped ServiceCompany when set, and from fixed
 * defaults otherwise.
 */
package lat.brio.brio3.module.service.transport.configuration

import lat.brio.brio3.R
import lat.brio.brio3.data.local.service.ServiceCompany
import lat.brio.brio3.module.service.transport.configuration.factory.TransportServiceConfiguration

class FeriaCardConfiguration(
    val serviceCompany: ServiceCompany
) : TransportServiceConfiguration {

    /**
     * The 4.5 default applies only when minBalanceAmount is null; a stored 0.0 is kept as is, and
     * the same holds for the 250.0 maximum below.
     */
    override fun minimum(): Double = serviceCompany.minBalanceAmount ?: 4.5

    override fun maximum(): Double = serviceCompany.maxBalanceAmount ?: 250.0

    override fun commission(): Double = 0.0

    override fun divider(): Double = 0.1

    override fun invalidDecimalFormatResource(): Int = R.string.feria_card_invalid_format

    override fun invalidIntervalResource(): Int = R.string.transport_card_invalid_interval

    override fun rechargeTitleResource(): Int = R.string.feria_card_recharge_title

    override fun saleTitleResource(): Int = R.string.feria_card_sale_title
}
