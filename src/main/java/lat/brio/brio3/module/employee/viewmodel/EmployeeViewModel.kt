/*
 * Backs the employee screens. It loads roles, shifts and secret questions, creates, updates and
 * deletes employees and their images, and changes passwords. Every remote call follows one
 * pattern: a new LiveData is created per call, the Rx chain maps errors through ErrorHandling,
 * work runs on the io scheduler and results land on the main thread, and each failure writes its
 * message into the shared `error`. Write calls also toggle the shared `isLoading`. The mobile
 * password flow is a small state machine: `changePasswordPressed` and `changePasswordMobile` both
 * read and write `_viewState`.
 */
package lat.brio.brio3.module.employee.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import lat.brio.brio3.data.local.PosRole
import lat.brio.brio3.data.local.Shifts
import lat.brio.brio3.data.local.room.IdentityDao
import lat.brio.brio3.data.local.user.Identity
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.local.wizard.SecretQuestion
import lat.brio.brio3.data.remote.DefaultError
import lat.brio.brio3.data.repository.AuthRepository
import lat.brio.brio3.data.repository.AuthRepositoryDI
import lat.brio.brio3.data.repository.CatalogsRepository
import lat.brio.brio3.data.repository.EmployeeRepository
import lat.brio.brio3.data.repository.PosRoleRepository
import lat.brio.brio3.data.repository.ShiftsRepository
import lat.brio.core.data.local.remote.ErrorHandling
import lat.brio.core.ext.forceRefresh
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase

import okhttp3.RequestBody

import timber.log.Timber

/**
 * Takes every repository and the DAO through its constructor; the nested Factory supplies them.
 */
class EmployeeViewModel(
    private val employeeRepository: EmployeeRepository,
    private val posRoleRepository: PosRoleRepository,
    private var catalogsRepository: CatalogsRepository,
    private val shiftsRepository: ShiftsRepository,
    private val authRepository: AuthRepositoryDI,
    private val identityDao: IdentityDao,
    private val userAuthRepository: AuthRepository
) : ViewModelBase() {

    /**
     * Shared by every write call: set to true on subscribe and to false on terminate, whichever
     * call sets it.
     */
    val isLoading = MutableLiveData<Boolean>()
    /**
     * Shared sink for failures from every call, so observers cannot tell which request failed;
     * `it.message` may be null.
     */
    val error = MutableLiveData<String>()
    val currentStore = MutableLiveData<Trade>()
    /**
     * Filled once by `init` and again by `cancelEmployeeUpdate`'s refresh.
     */
    var currentUser = MutableLiveData<Identity>()
    /**
     * One-shot signals: the `Any()` payload carries no data, and observers react only to the
     * emission.
     */
    val cancelEmployeeUpdate = MutableLiveData<Any>()
    val closeView = MutableLiveData<Any>()
    val validatePassword = MutableLiveData<Any>()
    /**
     * Starts at CHANGE_PASSWORD, so the first press of the password button asks for validation.
     */
    var _viewState : State = State.CHANGE_PASSWORD

    enum class State {
        VALIDATE_PASSWORD, PASSWORD_CHANGED, CHANGE_PASSWORD
    }

    /**
     * Runs on a worker thread because the DAO and repository reads here are synchronous, so
     * results go out with `postValue` rather than `value`.
     */
    init {
        runOnWorkerThread {
            currentUser.postValue(identityDao.read())
            currentStore.postValue(employeeRepository.readTrade())
        }
    }

    /**
     * Returns a fresh LiveData per call, so the caller must observe this instance. On error it
     * never receives a value and only `error` changes.
     */
    fun getPosRole(): MutableLiveData<List<PosRole>> {
        val data = MutableLiveData<List<PosRole>>()
        // `onErrorResumeNext` with ErrorHandling sits before the thread hops, so mapped errors
        // reach the error callback on the main thread like successes do.
        val disposable: Disposable =
            posRoleRepository.getPosRole()
                .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    data.value = it
                }, {
                    error.value = it.message
                })
        // Hands the disposable to the base class's `subscribe`.
        subscribe(disposable)
        return data
    }

    /**
     * Same single-shot pattern as `getPosRole`, fed by the shifts repository.
     */
    fun getShifts(): MutableLiveData<List<Shifts>> {
        val data = MutableLiveData<List<Shifts>>()
        val disposable: Disposable =
            shiftsRepository.shifts()
                .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    data.value = it
                }, {
                    error.value = it.message
                })
        subscribe(disposable)
        return data
    }

    /**
     * Same pattern again, fed by the catalogs repository's secret questions.
     */
    fun getSecretQuestions(): MutableLiveData<List<SecretQuestion>> {
        val data = MutableLiveData<List<SecretQuestion>>()
        val disposable: Disposable =
            catalogsRepository.secretQuestions()
                .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    data.value = it
                }, {
                    error.value = it.message
                })
        subscribe(disposable)
        return data
    }

    /**
     * The result is only ever set to true, on success. A failure leaves it unset and reports
     * through `error`, so observers see a value only when creation succeeded.
     */
    fun createEmployee(employeePosUsers: HashMap<String, RequestBody>): MutableLiveData<Boolean> {
        val data = MutableLiveData<Boolean>()
        val disposable: Disposable =
            employeeRepository.createEmployee(employeePosUsers)
                .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { isLoading.value = true }
                .doOnTerminate { isLoading.value = false }
                .subscribe({
                    data.value = true
                }, {
                    error.value = it.message
                })
        subscribe(disposable)
        return data
    }

    /**
     * Clears the login-token flag on the stored identity and writes it back on a worker thread. It
     * requires a stored identity, because `!!` throws when `readIdentity` returns null.
     */
    fun closeMobileUserSession() {
        runOnWorkerThread {
            val identity = userAuthRepository.readIdentity()!!
            identity.isTokenFromLogin = false
            userAuthRepository.updateIdentity(identity)
        }
    }

    /**
     * Overload that also passes an image URL to the repository; otherwise it behaves exactly like
     * the map-only `createEmployee`.
     */
    fun createEmployee(
        employeePosUsers: HashMap<String, RequestBody>,
        imageUrl: String
    ): MutableLiveData<Boolean> {
        val data = MutableLiveData<Boolean>()
        val disposable: Disposable =
            employeeRepository.createEmployee(employeePosUsers, imageUrl)
                .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { isLoading.value = true }
                .doOnTerminate { isLoading.value = false }
                .subscribe({
                    data.value = true
                }, {
                    error.value = it.message
                })
        subscribe(disposable)
        return data
    }

    /**
     * Unlike the other updates, it sends plain String values rather than RequestBody parts.
     */
    fun updatePartnerNew(
        employeeId: Int,
        employeePosUsers: HashMap<String, String>
    ): MutableLiveData<Boolean> {
        val data = MutableLiveData<Boolean>()
        val disposable: Disposable = employeeRepository.updatePartnerNew(
            employeeId, employeePosUsers
        )
            .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.value = true }
            .doOnTerminate { isLoading.value = false }
            .subscribe({
                data.value = true
            }, {
                error.value = it.message
                // Logs the throwable's cause, not the throwable itself, so an error without a
                // cause logs null here.
                Timber.e(it.cause)
            })
        subscribe(disposable)
        return data
    }

    /**
     * Map-only update; success and failure handling match `createEmployee`.
     */
    fun updateEmployee(
        employeeId: Int,
        employeePosUsers: HashMap<String, RequestBody>
    ): MutableLiveData<Boolean> {
        val data = MutableLiveData<Boolean>()
        val disposable: Disposable = employeeRepository.updateEmployee(
            employeeId, employeePosUsers
        )
            .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.value = true }
            .doOnTerminate { isLoading.value = false }
            .subscribe({
                data.value = true
            }, {
                error.value = it.message
            })
        subscribe(disposable)
        return data
    }

    /**
     * The image URL is nullable here and is passed through to the repository unchanged.
     */
    fun updateEmployee(
        employeeId: Int,
        employeePosUsers: HashMap<String, RequestBody>,
        imageUrl: String?
    ): MutableLiveData<Boolean> {
        val data = MutableLiveData<Boolean>()
        val disposable: Disposable = employeeRepository.updateEmployee(
            employeeId, employeePosUsers, imageUrl
        )
            .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.value = true }
            .doOnTerminate { isLoading.value = false }
            .subscribe({
                data.value = true
            }, {
                error.value = it.message
            })
        subscribe(disposable)
        return data
    }

    /**
     * Emits true once the repository call completes. A failure leaves the returned LiveData empty.
     */
    fun deleteEmployee(
        employeeId: Int
    ): MutableLiveData<Boolean> {
        val data = MutableLiveData<Boolean>()
        val disposable: Disposable = employeeRepository.deleteEmployee(
            employeeId
        )
            .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.value = true }
            .doOnTerminate { isLoading.value = false }
            .subscribe({
                data.value = true
            }, {
                error.value = it.message
            })
        subscribe(disposable)
        return data
    }

    /**
     * Removes only the employee's image through its own repository call; the same loading and
     * error handling applies.
     */
    fun deleteImageEmployee(
        employeeId: Int
    ): MutableLiveData<Boolean> {
        val data = MutableLiveData<Boolean>()
        val disposable: Disposable = employeeRepository.deleteImageEmployee(
            employeeId
        )
            .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.value = true }
            .doOnTerminate { isLoading.value = false }
            .subscribe({
                data.value = true
            }, {
                error.value = it.message
            })
        subscribe(disposable)
        return data
    }

    /**
     * Goes through the injected AuthRepositoryDI with a String map and does not touch
     * `_viewState`, so it has no effect on the mobile password button flow.
     */
    fun changePassword(map: HashMap<String, String>): MutableLiveData<Boolean> {
        val data = MutableLiveData<Boolean>()
        val disposable = authRepository.changePassword(map)
            .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.value = true }
            .doOnTerminate { isLoading.value = false }
            .subscribe(
                { data.value = true },
                { error.value = it.message }
            )
        subscribe(disposable)
        return data
    }

    /**
     * Copies the caller's map into a new HashMap before sending it, so the request uses a snapshot
     * of the entries as they were at call time.
     */
    fun changePasswordMobile(map: HashMap<String, Any>): MutableLiveData<Boolean> {
        var result = MutableLiveData<Boolean>()
        val disposable = authRepository.changePasswordMobile(HashMap(map))
            .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.value = true }
            .doOnTerminate { isLoading.value = false }
            .subscribe({
                // Moving to PASSWORD_CHANGED makes the next `changePasswordPressed` emit
                // `closeView`.
                result.value = true
                _viewState = State.PASSWORD_CHANGED
            }, {
                // Resetting to CHANGE_PASSWORD lets the next press ask for validation again.
                error.value = it.message
                _viewState = State.CHANGE_PASSWORD
            })
        subscribe(disposable)
        return result
    }

    /**
     * No scheduler is applied, so the repository read runs on whatever thread calls this.
     */
    fun getUser(): Identity? {
        return employeeRepository.readIdentity()
    }

    /**
     * Ignores `modelClass` and always builds an EmployeeViewModel. The cast is unchecked, so a
     * request for another class is not caught inside `create`.
     */
    class Factory @Inject constructor(
        private val employeeRepository: EmployeeRepository,
        private val posRoleRepository: PosRoleRepository,
        private var catalogsRepository: CatalogsRepository,
        private val shiftsRepository: ShiftsRepository,
        private val authRepository: AuthRepositoryDI,
        private val identityDao: IdentityDao,
        private val userAuthRepository: AuthRepository
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return EmployeeViewModel(
                employeeRepository,
                posRoleRepository,
                catalogsRepository,
                shiftsRepository,
                authRepository,
                identityDao,
                userAuthRepository
            ) as T
        }

    }

    /**
     * Re-reads the stored trade on a worker thread and posts it to `currentStore`.
     */
    fun setRefresh(){
        runOnWorkerThread {
            currentStore.postValue(employeeRepository.readTrade())
        }
    }

    // First press asks for password validation; once the password is changed, a press closes the view.
    fun changePasswordPressed() {
        // Trace: CHANGE_PASSWORD moves to VALIDATE_PASSWORD and signals `validatePassword`.
        // Further presses while in VALIDATE_PASSWORD do nothing until `changePasswordMobile` moves
        // the state on.
        if (_viewState == State.CHANGE_PASSWORD) {
            _viewState = State.VALIDATE_PASSWORD
            validatePassword.postValue(Any())
        } else if (_viewState == State.PASSWORD_CHANGED) {
            closeView.postValue(Any())
        }
    }

    /**
     * Re-emits the store and user through `forceRefresh` first, so observers can restore the form,
     * then posts the cancel signal.
     */
    fun cancelEmployeeUpdate() {
        currentStore.forceRefresh()
        currentUser.forceRefresh()
        cancelEmployeeUpdate.postValue(Any())
    }
}
