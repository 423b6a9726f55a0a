/*
 * Sends one Charge as a bulk inventory request and parses the reply as a list of per-item
 * ChargeInventoryResponse results.
 */
package lat.brio.brio3.data.remote

import io.reactivex.Observable

import lat.brio.brio3.data.local.chargeinventory.Charge
import lat.brio.brio3.data.local.chargeinventory.ChargeInventoryResponse

import retrofit2.http.Body
import retrofit2.http.POST

interface InventoryLogApiService {

    @POST("api/inventory-bulk")
    fun createChargeInventory(
        @Body charge: Charge
    ): Observable<List<ChargeInventoryResponse>>
}
