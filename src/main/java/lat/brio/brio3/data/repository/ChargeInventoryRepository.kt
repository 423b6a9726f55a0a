/*
 * Gathers inventory charge data: it lists logs for a store, user and date range, fetches one log
 * by id as either a unit log or a bulk detail, and creates new charges. Each remote call goes to
 * one of three API services and routes errors through ErrorHandling for BrioApiError, while
 * readTrade reads the stored trade from TradeDao synchronously.
 */
package lat.brio.brio3.data.repository

import io.reactivex.Observable
import lat.brio.brio3.data.local.chargeinventory.Charge
import lat.brio.brio3.data.local.chargeinventory.ChargeInventoryDetail
import lat.brio.brio3.data.local.chargeinventory.ChargeInventoryResponse
import lat.brio.brio3.data.local.chargeinventory.InventoryLog
import lat.brio.brio3.data.local.chargeinventory.InventoryLogUnit
import lat.brio.brio3.data.local.room.TradeDao
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.remote.BrioApiError
import lat.brio.brio3.data.remote.InventoryLogApiService
import lat.brio.brio3.data.remote.ProductsService
import lat.brio.brio3.data.remote.ReportsApiService
import lat.brio.core.data.local.remote.ErrorHandling
import javax.inject.Inject

class ChargeInventoryRepository @Inject constructor(
        private val inventoryLogApiService: InventoryLogApiService,
        private val reportsApiService: ReportsApiService,
        private val productsService: ProductsService,
        private val tradeDao: TradeDao
) {

    /**
     * Reads STORE_ID, USER_ID, INIT_DATE and END_DATE from the map and sends each as text. A
     * missing or null entry is sent as an empty string, a numeric store id of 15 goes out as "15",
     * and any other keys are ignored.
     */
    fun getChargeInventoryRepository(queryParams: HashMap<String, Any>): Observable<List<InventoryLog>> =
            reportsApiService.getChargeInventoryAll(
                    storeId = queryParams["STORE_ID"]?.toString() ?: "",
                    UserId = queryParams["USER_ID"]?.toString() ?: "",
                    StartDate = queryParams["INIT_DATE"]?.toString() ?: "",
                    EndDate = queryParams["END_DATE"]?.toString() ?: ""
            )
                    .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    fun getInventoryLogUnitById(idInventoryLog: Int): Observable<InventoryLogUnit> =
            reportsApiService.getInventoryLogUnitById(idInventoryLog)
                    .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    /**
     * Takes the same kind of id as getInventoryLogUnitById, but the bulk detail comes from
     * ProductsService.
     */
    fun getInventoryLogBulkById(idInventoryLog: Int): Observable<ChargeInventoryDetail> =
            productsService.getInventoryLogBulkById(idInventoryLog)
                    .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    fun addChargeInventory(charge: Charge): Observable<List<ChargeInventoryResponse>> =
            inventoryLogApiService.createChargeInventory(charge)
                    .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    fun readTrade(): Trade? = tradeDao.read()

}
