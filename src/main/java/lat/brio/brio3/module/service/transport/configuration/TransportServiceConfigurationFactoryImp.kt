/*
 * Maps a ServiceCompany to a configuration by its name and hands the company to the chosen
 * configuration so its stored limits are used. A name matching neither card raises
 * UndefinedTransportServiceType.
 */
package lat.brio.brio3.module.service.transport.configuration

import lat.brio.brio3.data.local.service.ServiceCompany
import lat.brio.brio3.module.service.transport.configuration.factory.TransportServiceConfiguration
import lat.brio.brio3.module.service.transport.configuration.factory.TransportServiceConfigurationFactory
import lat.brio.brio3.module.service.transport.configuration.factory.UndefinedTransportServiceType

object TransportServiceConfigurationFactoryImp : TransportServiceConfigurationFactory {

    override fun createConfigurationFromId(serviceId: ServiceCompany, isFavoriteService: Boolean): TransportServiceConfiguration =
        if (isFavoriteService) {
            // For favourite services the name is upper-cased first, so "feria" or "Feria" still
            // resolve; a null name throws NullPointerException here instead.
            when (serviceId.name!!.toUpperCase()) {
                "FERIA" -> FeriaCardConfiguration(serviceId)
                "URBANPASS" -> UrbanPassConfiguration(serviceId)
                else -> throw UndefinedTransportServiceType(serviceId.name)
            }
        } else {
            // Here the match is exact and case-sensitive, so "Feria" throws, and a null name
            // reaches the else branch with a null message.
            when (serviceId.name) {
                "FERIA" -> FeriaCardConfiguration(serviceId)
                "URBANPASS" -> UrbanPassConfiguration(serviceId)
                else -> throw UndefinedTransportServiceType(serviceId.name)
            }
        }
}
