/*
 * Holds the state of the employee list screen: the stored store and identity, the employees
 * fetched for a store, and a shared loading flag and error message. Local reads run on a worker
 * thread and publish with postValue, while network calls run on the IO scheduler and publish on
 * the main thread. updateEmployee differs from the list fetch by returning its own LiveData for
 * the outcome.
 */
package lat.brio.brio3.module.employee.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import lat.brio.brio3.data.local.user.Identity
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.local.users.EmployeePosUsers
import lat.brio.brio3.data.remote.DefaultError
import lat.brio.brio3.data.repository.EmployeeRepository
import lat.brio.core.data.local.remote.ErrorHandling
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase

import okhttp3.RequestBody

class EmployeeListViewModel(private var employeeRepository: EmployeeRepository) : ViewModelBase() {
    val isLoading = MutableLiveData<Boolean>()
    val error = MutableLiveData<String>()
    val currentStore = MutableLiveData<Trade>()
    val currentIdentity = MutableLiveData<Identity>()
    val employeesList = MutableLiveData<List<EmployeePosUsers>>()

    class Factory @Inject constructor(private var employeeRepository: EmployeeRepository) :
        ViewModelProvider.Factory {
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {

            return EmployeeListViewModel(employeeRepository) as T
        }
    }

    /**
     * Store and identity are read as soon as the view model is created, so observers can receive
     * them before any fetch is requested.
     */
    init {
        runOnWorkerThread {
            currentStore.postValue(employeeRepository.readTrade())
            currentIdentity.postValue(employeeRepository.readIdentity())
        }
    }

    /**
     * Repeats the startup read so observers receive the currently stored values again.
     */
    fun setRefresh() {
        runOnWorkerThread {
            currentStore.postValue(employeeRepository.readTrade())
            currentIdentity.postValue(employeeRepository.readIdentity())
        }
    }

    fun getEmployeesPosUsers(storeId: Int) {
        val disposable = employeeRepository.getEmployeesNew(storeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // doOnSubscribe runs on the thread that calls this method, so this setValue
                // requires the caller to be on the main thread.
                isLoading.value = true

            }
            .doOnTerminate {
                isLoading.value = false

            }
            .subscribe(
                {
                    employeesList.value = it
                },
                {
                    // Unlike updateEmployee, errors here skip ErrorHandling, so the raw throwable
                    // message is published.
                    error.value = it.message
                }
            )

        subscribe(disposable)
    }

    fun updateEmployee(
        employeeId: Int,
        employeePosUsers: HashMap<String, RequestBody>
    ): MutableLiveData<Boolean> {
        val data = MutableLiveData<Boolean>()
        val disposable = employeeRepository.updateEmployee(employeeId, employeePosUsers)
            .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                isLoading.value = true
            }
            .doOnTerminate {
                isLoading.value = false
            }
            .subscribe(
                {
                    // Only success sets the result; on failure it stays without a value and the
                    // message goes to the shared error field instead.
                    data.value = true
                },
                {
                    error.value = it.message
                }
            )
        subscribe(disposable)
        return data
    }

}
