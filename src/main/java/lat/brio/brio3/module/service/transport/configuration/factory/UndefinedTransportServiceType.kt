/*
 * Raised by the factory for an unmatched company name, which it carries as its message.
 */
package lat.brio.brio3.module.service.transport.configuration.factory

class UndefinedTransportServiceType(override val message: String?) : Throwable()
