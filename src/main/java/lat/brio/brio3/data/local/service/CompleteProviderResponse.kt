/*
 * Mutable holder whose defaults leave unset amounts at zero, status false and every string empty.
 */
package lat.brio.brio3.data.local.service

class CompleteProviderResponse {
    var code = 0
    var monto = 0.0
    var saldoant = 0.0
    var saldonvo = 0.0
    var status = false
    var fecha_aplicacion: String = ""
    var tarjeta: String = ""
    var checksum: String = ""
}
