/*
 * Emits a fixed two-item list of card types, ids 1 and 2, without any remote or local lookup.
 */
package lat.brio.brio3.data.repository

import io.reactivex.Observable
import javax.inject.Inject
import lat.brio.brio3.data.local.service.BrioCardBank

@Deprecated("No longer required")
class BankRepository @Inject constructor()
{
    fun getBrioCardTypes(): Observable<List<BrioCardBank>> {
        return Observable.just(listOf(BrioCardBank(1,"Compra"), BrioCardBank(2, "Recarga")))
    }
}
