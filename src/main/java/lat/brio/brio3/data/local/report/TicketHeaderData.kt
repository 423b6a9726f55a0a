package lat.brio.brio3.data.local.report

// DTO con la información para generar el encabezado de tickets de venta.
class TicketHeaderData {
    /**
     * Every figure starts at 0.0, so fields left unset show as zero.
     */
    var totalSells: Double = 0.toDouble()
    var totalRevenue: Double = 0.toDouble()
    var totalTicketsAmount: Double = 0.toDouble()
    var averageSellPerTicket: Double = 0.toDouble()
    var averageItemsPerTicket: Double = 0.toDouble()
}
