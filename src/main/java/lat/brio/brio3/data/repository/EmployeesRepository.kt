/*
 * Defines the store-scoped employee operations: listing by store, adding and deleting an employee,
 * each returning an RxJava Observable.
 */
package lat.brio.brio3.data.repository

import io.reactivex.Observable
import lat.brio.brio3.data.local.wizard.Employee

interface EmployeesRepository {

    fun getEmployeesByStore(storeId : Int): Observable<List<Employee>>

    fun addEmployee(employee : Employee): Observable<Employee>

    fun deleteEmployee(employee : Employee): Observable<String>
}
