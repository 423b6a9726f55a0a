/*
 * Holds one sale's receipt as a mutable value, gathering folio, payments, store, sale, user, date
 * and preformatted string amounts, and is Serializable so it can travel as one object.
 */
package lat.brio.brio3.data.local.payment

import java.io.Serializable
import java.util.Date

import lat.brio.brio3.data.local.product.SalesModel
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.local.user.User

/**
 * Java serialization requires every non-null object held here, such as the Trade, User or sale, to
 * be Serializable too.
 */
data class Ticket(
    var folio: String = "",
    var payments: List<Payment>,
    var store: Trade?,
    var sale: SalesModel.SalesEntity?,
    var date: Date?,
    var subtotal: String = "",
    var total: String = "",
    var tax: String = "",
    var cashChange: String = "",
    var providerAuthorizationId: String? = "",
    var reference: String? = "",
    var optionalData: String? = "",
    var user: User?

) : Serializable
