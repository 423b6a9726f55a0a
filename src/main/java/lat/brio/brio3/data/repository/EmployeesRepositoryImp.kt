/*
 * Implements EmployeesRepository over ApiRest, routing each call's errors to ErrorHandling
 * configured with BrioApiError.
 */
package lat.brio.brio3.data.repository

import io.reactivex.Observable
import lat.brio.brio3.data.local.wizard.Employee
import lat.brio.brio3.data.remote.ApiRest
import lat.brio.brio3.data.remote.BrioApiError
import lat.brio.core.data.local.remote.ErrorHandling

class EmployeesRepositoryImp(
    private val apiRest: ApiRest
) : EmployeesRepository {

    override fun getEmployeesByStore(storeId: Int): Observable<List<Employee>> {
        return apiRest.getEmployeesByStore(storeId)
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    override fun addEmployee(employee: Employee): Observable<Employee> {
        // Builds the request body with defaults for missing values. A null posRole sends posRoleId
        // 0, and null shifts send an empty shiftId. A null username, password or confirmation
        // sends an empty string. For example, an employee without a role or username yields
        // posRoleId 0 and username "".
        val hash = hashMapOf<String, Any>(
            "name" to employee.name,
            "employeeBrioId" to employee.employeeBrioId,
            "posRoleId" to (employee.posRole?.posRoleId ?: 0),
            "shiftId" to (employee.shifts?.shiftId ?: ""),
            "storeId" to employee.storeId,
            "username" to (employee.username ?: ""),
            "email" to employee.email,
            "password" to (employee.password ?: ""),
            "passwordConfirmation" to (employee.passwordConfirmation ?: "")
        )
        return apiRest.addEmployee(hash)
                .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    override fun deleteEmployee(employee: Employee): Observable<String> {
        // Only employeeId is sent, and the response is replaced by an empty string.
        return apiRest.deleteEmployee(employee.employeeId)
                .map { "" }
                .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }
}
