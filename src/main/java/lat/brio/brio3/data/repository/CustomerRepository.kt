/*
 * Keeps customer emails per store in the local database and exchanges customer records with the
 * remote service. Server calls return Observables that the caller subscribes to. Local writes run
 * on a worker thread, plain reads run on the caller's thread, and the live reads hand back
 * LiveData that follows the database.
 */
package lat.brio.brio3.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import io.reactivex.Observable
import lat.brio.brio3.data.local.customer.CustomerEntity
import lat.brio.brio3.data.local.room.CustomerDao
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.remote.CustomerApiService
import lat.brio.core.utils.runOnWorkerThread
import javax.inject.Inject

class CustomerRepository @Inject constructor(
    private val customerDao: CustomerDao,
    private val customerApiService: CustomerApiService
) {

    /**
     * Builds the entity from storeId and email, so callers never construct CustomerEntity
     * themselves for a local save.
     */
    fun save(email: String, storeId:Int) {
        runOnWorkerThread {
            val customer = CustomerEntity(storeId, email)
            customerDao.save(customer)
        }
    }

    fun saveToServer(customer: CustomerEntity): Observable<Unit> {
        return customerApiService.create(customer, customer.storeId)
    }

    fun fetchFromServer(storeId:Int):Observable<List<CustomerEntity>>{
        return customerApiService.all(storeId)
    }

    /**
     * The list is spread into the DAO's vararg save; an empty list passes no entities.
     */
    fun storeInDataBase(products:List<CustomerEntity>){
        runOnWorkerThread {
            customerDao.saveAll(*products.toTypedArray())
        }
    }

    fun deleteAllEntitiesFromDatabase(){
        runOnWorkerThread {
            customerDao.deleteAll()
        }
    }

    /**
     * Synchronous query on the caller's thread; the DAO may return null.
     */
    fun getEmails(storeId: Int): List<String>? {
        return customerDao.getEmails(storeId)
    }

    /**
     * The identity map returns a new LiveData that mirrors the DAO's source and emits whenever the
     * stored emails for the store change.
     */
    fun getLiveEmails(storeId:Int):LiveData<List<String>>{
        return Transformations.map(customerDao.getLiveEmails(storeId)) {
            it
        }
    }

    fun getLiveTrade():LiveData<Trade>{
        return Transformations.map(customerDao.getLiveTrade()) {
            it
        }
    }
}
