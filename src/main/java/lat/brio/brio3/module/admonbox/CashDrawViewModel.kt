package lat.brio.brio3.module.admonbox

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import lat.brio.brio3.data.local.cashdrawer.CashDrawer
import lat.brio.brio3.data.local.cashdrawer.CashDrawerResults
import lat.brio.brio3.data.local.user.Identity
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.local.users.EmployeePosUsers
import lat.brio.brio3.data.repository.CashDrawerRepository
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase
import timber.log.Timber

/**
 * Cash drawer (POS) administration for the current store: lists its drawers, enables or disables
 * them, and assigns the store's employees to a drawer. AdmonCashDrawActivity and CashDrawDialog
 * share one instance, scoped to the activity.
 */
class CashDrawViewModel(private val cashDrawerRepository: CashDrawerRepository) : ViewModelBase() {

    val currentStore = MutableLiveData<Trade>()
    val isLoading = MutableLiveData<Boolean>()
    val cashDrawers = MutableLiveData<CashDrawerResults>()

    /**
     * The drawer as the server returns it after enabling or disabling it.
     */
    val isEnabled = MutableLiveData<CashDrawer>()

    private val employees = MutableLiveData<List<EmployeePosUsers>>()
    private val assignedEmployees = MutableLiveData<List<EmployeePosUsers>>()
    private val employeeId = MutableLiveData<String>()

    @Volatile
    private var currentIdentity: Identity? = null

    init {
        // Read off the main thread; currentStore emits once the stored store is loaded.
        runOnWorkerThread {
            currentIdentity = cashDrawerRepository.readIdentity()
            cashDrawerRepository.readTrade()?.let { currentStore.postValue(it) }
        }
    }

    /**
     * Uses the stored identity's roles, or the admin flag saved at login while the identity is
     * still loading.
     */
    fun currentUserHasAdminRol(): Boolean {
        return currentIdentity?.hasAdminRole ?: AppPreferences.isAdmin
    }

    fun getCashDrawers(storeId: Int) {
        val disposable = cashDrawerRepository.getAllPosByStores(storeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.value = true }
            .subscribe({
                isLoading.value = false
                cashDrawers.value = it
            }, {
                isLoading.value = false
                dispatchError(it)
            })
        subscribe(disposable)
    }

    fun enablePos(deviceId: String?) {
        deviceId ?: return
        val disposable = cashDrawerRepository.enablePos(deviceId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.value = true }
            .subscribe({
                isLoading.value = false
                isEnabled.value = it
            }, {
                isLoading.value = false
                dispatchError(it)
            })
        subscribe(disposable)
    }

    fun disenablePos(deviceId: String?) {
        deviceId ?: return
        val disposable = cashDrawerRepository.disablePos(deviceId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.value = true }
            .subscribe({
                isLoading.value = false
                isEnabled.value = it
            }, {
                isLoading.value = false
                dispatchError(it)
            })
        subscribe(disposable)
    }

    /**
     * Loads the employees of the store; they arrive through getEmployees().
     */
    fun getEmployees(storeId: String) {
        val disposable = cashDrawerRepository.getEmployeeByStoreId(storeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ employees.value = it }, { dispatchError(it) })
        subscribe(disposable)
    }

    fun getEmployees(): LiveData<List<EmployeePosUsers>> = employees

    /**
     * Loads the employees assigned to the drawer; they arrive through getAssignedEmployees().
     */
    fun getAsignedEmployees(deviceId: String?) {
        deviceId ?: return
        val disposable = cashDrawerRepository.getEmployeeByDeviceId(deviceId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ assignedEmployees.value = it }, { dispatchError(it) })
        subscribe(disposable)
    }

    fun getAssignedEmployees(): LiveData<List<EmployeePosUsers>> = assignedEmployees

    /**
     * After each assignment or removal, the id of the employee that changed is emitted, so the
     * lists can be reloaded.
     */
    fun getEmployeId(): LiveData<String> = employeeId

    fun assignEmployeeToPOS(userId: String, deviceId: String?) {
        deviceId ?: return
        val disposable = cashDrawerRepository.assignEmployeeToPOS(userId, deviceId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.value = true }
            .subscribe({
                isLoading.value = false
                employeeId.value = userId
            }, {
                isLoading.value = false
                dispatchError(it)
            })
        subscribe(disposable)
    }

    fun unassignEmployeeFromPOS(userId: String, deviceId: String?) {
        deviceId ?: return
        val disposable = cashDrawerRepository.unassignEmployeeFromPOS(userId, deviceId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.value = true }
            .subscribe({
                isLoading.value = false
                employeeId.value = userId
            }, {
                isLoading.value = false
                dispatchError(it)
            })
        subscribe(disposable)
    }

    private fun dispatchError(error: Throwable) {
        Timber.e(error)
        setError(error.message)
    }

    class Factory @Inject constructor(private val cashDrawerRepository: CashDrawerRepository) : ViewModelProvider.Factory {
        /**
         * Always builds a CashDrawViewModel, whatever modelClass asks for.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CashDrawViewModel(cashDrawerRepository) as T
        }
    }
}
