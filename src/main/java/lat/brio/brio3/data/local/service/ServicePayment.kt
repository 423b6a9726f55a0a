/*
 * Holds a payment's company, cost, reference and operation type in mutable fields that can be
 * copied.
 */
package lat.brio.brio3.data.local.service

import java.io.Serializable

class ServicePayment(
    var company: ServiceCompany? = null,
    var companyCost: ServiceCompanyCost? = null,
    var reference: String = "",
    var operationType: Int = 0
) : Serializable {

    /**
     * The new instance shares the same company and cost objects, so changes inside them show in
     * both.
     */
    fun copy(): ServicePayment {
        return ServicePayment(
            company, companyCost, reference, operationType
        )
    }
}
