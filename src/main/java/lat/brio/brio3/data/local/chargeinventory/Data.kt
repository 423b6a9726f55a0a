/*
 * Mutable holder of a ticket id, QR number and product list, each with an empty default.
 */
package lat.brio.brio3.data.local.chargeinventory

data class Data (
    var ticketId : String  =  "",
    var qrNumber : Int = 0,
    var products : MutableList<Products> = mutableListOf()
)
