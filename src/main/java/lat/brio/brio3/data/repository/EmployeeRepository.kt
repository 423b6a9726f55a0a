/*
 * Wraps the employee network service and two Room DAOs for the employee screens. Each remote call
 * returns the service's stream with any error handed to ErrorHandling configured with
 * BrioApiError, except getEmployees, which becomes LiveData through performForLiveData. Create and
 * update come in overloads with and without an image path turned into a multipart part by
 * toMediaPart. Delete calls replace the response with an empty string, and the trade and identity
 * records are read synchronously.
 */
package lat.brio.brio3.data.repository

import androidx.lifecycle.LiveData
import io.reactivex.Observable
import javax.inject.Inject
import lat.brio.brio3.data.local.room.IdentityDao
import lat.brio.brio3.data.local.room.TradeDao
import lat.brio.brio3.data.local.user.Identity
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.local.users.EmployeePosUsers
import lat.brio.brio3.data.remote.BrioApiError
import lat.brio.brio3.data.remote.EmployeeService
import lat.brio.brio3.module.employee.utils.toMediaPart
import lat.brio.core.data.local.remote.ErrorHandling
import lat.brio.core.ext.performForLiveData
import okhttp3.RequestBody

class EmployeeRepository @Inject constructor(
    private val employeeService: EmployeeService,
    private val tradeDao: TradeDao,
    private val identityDao: IdentityDao
) {

    fun getEmployees(storeId: Int): LiveData<List<EmployeePosUsers>> {
        return employeeService.getEmployeesPosUsers(storeId).performForLiveData()
    }

    /**
     * Observable variant of getEmployees, for callers that subscribe with RxJava instead of
     * observing LiveData.
     */
    fun getEmployeesNew(storeId: Int): Observable<List<EmployeePosUsers>> {
        return employeeService.getEmployeesPosUsersNew(storeId)
                .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    fun createEmployee(employeePosUsers: HashMap<String, RequestBody>): Observable<Any> {
        return employeeService.crateEmployeesPosUsers(employeePosUsers)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    /**
     * A null imageUrl skips toMediaPart through the safe call, so the service receives a null
     * image part.
     */
    fun createEmployee(employeePosUsers: HashMap<String, RequestBody>, imageUrl: String?): Observable<Any> {
        return employeeService.crateEmployeesPosUsers(employeePosUsers, imageUrl?.toMediaPart())
                .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    fun updateEmployee(
        employeeId: Int,
        employeePosUsers: HashMap<String, RequestBody>
    ): Observable<Any> {
        return employeeService.updateEmployee(employeeId, employeePosUsers)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    fun updatePartnerNew(
        employeeId: Int,
        employeePosUsers: HashMap<String, String>
    ): Observable<Any> {
        return employeeService.updatePartners(employeeId, employeePosUsers)
                .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    fun updateEmployee(
        employeeId: Int,
        employeePosUsers: HashMap<String, RequestBody>,
        imageUrl: String?
    ): Observable<Any> {
        // Here the nullable imageUrl reaches toMediaPart without a safe call, so that extension's
        // own handling of null decides which part is sent.
        return employeeService.updateEmployee(employeeId, employeePosUsers, imageUrl.toMediaPart())
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    fun deleteImageEmployee(employeeId: Int): Observable<String> {
        // Each response is replaced by an empty string, so subscribers learn of success only from
        // the emission and not from its content.
        return employeeService.deleteImageEmployee(employeeId)
            .map { "" }
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    fun deleteEmployee(employeeId: Int): Observable<String> {
        return employeeService.deleteEmployee(employeeId)
            .map { "" }
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    /**
     * Runs the DAO query on the calling thread, and the nullable result lets callers handle a
     * missing trade record.
     */
    fun readTrade(): Trade? {
        return tradeDao.read()
    }

    fun readIdentity(): Identity? {
        return identityDao.read()
    }
}
