/*
 * Groups the values of one sale ticket, with every amount held as a string and the related sale
 * and date allowed to be null.
 */
package lat.brio.brio3.data.local.hvar

import java.util.Date

/**
 * sale and date have no defaults, so every construction must pass them, even as null.
 */
data class TicketHVAR(
    var folio: String = "",
    var storeName: String = "",
    var sale: SalesHVARModel.SalesHVAREntity?,
    var date: Date?,
    var subtotal: String = "",
    var total: String = "",
    var totalSaving: String = "",
    var cashChange: String = "",
    var providerAuthorizationId:String? = "",
    var reference: String? = "",
    var optionalData:String? = ""
)
