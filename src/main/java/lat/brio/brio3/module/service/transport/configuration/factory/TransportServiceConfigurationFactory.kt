package lat.brio.brio3.module.service.transport.configuration.factory

import lat.brio.brio3.data.local.service.ServiceCompany

/**
 * [TransportServiceConfigurationFactory.createConfigurationFromId] is the main Factory creator that
 * returns the Configuration according to the received [ServiceCompany.name].
 *
 * @see TransportServiceConfiguration
 */
interface TransportServiceConfigurationFactory {

    /**
     * isFavoriteService selects case-insensitive name matching. An unmatched name throws
     * UndefinedTransportServiceType.
     */
    fun createConfigurationFromId(serviceId: ServiceCompany, isFavoriteService: Boolean): TransportServiceConfiguration

}
