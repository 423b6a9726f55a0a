/*
 * Backs a profile screen: at construction it loads the stored trade, identity and profile on a
 * worker thread. Its methods then fetch commissions, sales, catalogs and contact data from the
 * repositories, each stream going to observeOnIO with a success and an error callback. Results are
 * posted into LiveData fields for a view to observe, and every failure goes to the shared error
 * field. The employee list follows storeId through switchMap, so employeesPos stays empty until
 * getEmployeePOS sets an id. The Factory supplies the injected repositories, since the constructor
 * takes arguments.
 */
package lat.brio.brio3.module.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.schedulers.Schedulers
import lat.brio.brio3.data.local.catalog.ContactType
import lat.brio.brio3.data.local.catalog.Frecuency
import lat.brio.brio3.data.local.catalog.WeekDay
import lat.brio.brio3.data.local.identity.Profile
import lat.brio.brio3.data.local.notifications.ContactData
import lat.brio.brio3.data.local.user.Identity
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.local.users.EmployeePosUsers
import lat.brio.brio3.data.remote.Commission
import lat.brio.brio3.data.remote.Sale
import lat.brio.brio3.data.repository.CatalogsRepository
import lat.brio.brio3.data.repository.EmployeeRepository
import lat.brio.brio3.data.repository.ProfileRepository
import lat.brio.brio3.data.repository.ReportsRepository
import lat.brio.core.ext.observeOnIO
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase
import timber.log.Timber
import javax.inject.Inject

class ProfileViewModel(
        private val profileRepository: ProfileRepository,
        private var employeeRepository: EmployeeRepository,
        private val catalogsRepository: CatalogsRepository,
        private val reportsRepository: ReportsRepository
) : ViewModelBase() {

    /**
     * All the fetch and save methods post their failures here, so a later failure replaces an
     * earlier one before an observer reads it.
     */
    val error = MutableLiveData<Throwable>()
    val isLoading = MutableLiveData<Boolean>()
    val showMessage = MutableLiveData<Boolean>()

    val currentStore = MutableLiveData<Trade>()
    val currentIdentity = MutableLiveData<Identity>()
    val currentProfile = MutableLiveData<Profile>()

    val commissions = MutableLiveData<Commission>()
    val posSale = MutableLiveData<Sale>()
    val brioSale = MutableLiveData<Sale>()

    val frecuencyList = MutableLiveData<List<Frecuency>>()
    val contactTypeList = MutableLiveData<List<ContactType>>()
    val weekDayList = MutableLiveData<List<WeekDay>>()

    val contactData = MutableLiveData<List<ContactData>>()

    /**
     * Private input for employeesPos; only getEmployeePOS writes it.
     */
    private val storeId = MutableLiveData<Int>()
    val employeesPos: LiveData<List<EmployeePosUsers>>

    init {
        // Each new storeId value switches the source to a fresh
        // employeeRepository.getEmployees(input) LiveData, and observers of employeesPos then see
        // only that store's list.
        employeesPos = Transformations.switchMap(storeId) { input: Int -> employeeRepository.getEmployees(input) }
        // These reads run off the main thread, so postValue is used. A null read skips posting and
        // leaves that field without a value.
        runOnWorkerThread {
            profileRepository.readTrade()?.let { currentStore.postValue(it) }
            profileRepository.readIdentity()?.let { currentIdentity.postValue(it) }
            profileRepository.readProfile()?.let { currentProfile.postValue(it) }
        }
    }

    fun getCommissions(deviceId: String) {
        reportsRepository.getCommissions(deviceId).observeOnIO(
                {
                    // A null result is not posted, so commissions keeps whatever value it had.
                    if (it != null) {
                        commissions.postValue(it)
                    }
                },
                {
                    error.postValue(it)
                })
    }

    fun getPOSSale(storeId: Int) {
        reportsRepository.getPOSSale(storeId).observeOnIO(
                {
                    if (it != null) {
                        posSale.postValue(it)
                    }
                },
                {
                    error.postValue(it)
                })
    }

    /**
     * Works like the other catalog fetches: a non-null list replaces frecuencyList and failures go
     * to error.
     */
    fun getFercuency() {
        catalogsRepository.getFrecuency().observeOnIO(
                {
                    if (it != null) {
                        frecuencyList.postValue(it)
                    }
                },
                {
                    error.postValue(it)
                })
    }

    fun getContactType() {
        catalogsRepository.getContactType().observeOnIO(
                {
                    if (it != null) {
                        contactTypeList.postValue(it)
                    }
                },
                {
                    error.postValue(it)
                })
    }

    fun getWeekDay() {
        catalogsRepository.getWeekDay().observeOnIO(
                {
                    if (it != null) {
                        weekDayList.postValue(it)
                    }
                },
                {
                    error.postValue(it)
                })
    }

    fun getContatData(storeId: Int) {
        // When getContatData returns null, no request is made and neither contactData nor error
        // changes.
        profileRepository.getContatData(storeId)?.let {
            it.observeOnIO(
                    {
                        // An empty list is treated like null and not posted, so observers keep the
                        // previous contact data.
                        if (it != null && it.size > 0) {
                            contactData.postValue(it)
                        }
                    },
                    {
                        error.postValue(it)
                    }
            )
        }
    }

    fun getBrioSale(storeId: Int) {
        reportsRepository.getBrioSale(storeId).observeOnIO(
                {
                    if (it != null) {
                        brioSale.postValue(it)
                    }
                },
                {
                    error.postValue(it)
                })
    }

    fun updateProfile() {
        runOnWorkerThread {
            // Reposts the stored profile; a null read leaves currentProfile unchanged.
            profileRepository.readProfile()?.let { currentProfile.postValue(it) }
        }
    }

    fun updateImageProfile(id: Int, url: String) {
        runOnWorkerThread {
            // The read follows the update in the same worker block, so it runs only after
            // updateImageProfile returns.
            profileRepository.updateImageProfile(id, url)
            profileRepository.readProfile()?.let { currentProfile.postValue(it) }
        }
    }

    fun getEmployeePOS(storeId: Int) {
        // setValue must run on the main thread, unlike the postValue calls elsewhere; the new id
        // reaches employeesPos through switchMap.
        this.storeId.value = storeId;
    }

    fun updateEmployeePOS(storeId: Int): LiveData<List<EmployeePosUsers>> {
        // Returns its own LiveData straight from the repository, separate from storeId and
        // employeesPos.
        return employeeRepository.getEmployees(storeId)
    }

    fun saveContactData(frecuencyId: Int, contactTypeId: Int, weekDay: Int, storeId: Int) {
        // ContactData takes its arguments in this order: frecuencyId, contactTypeId, weekDay,
        // storeId.
        var data = ContactData(frecuencyId, contactTypeId, weekDay, storeId)
        // If updateContatData returns null, the safe calls skip the chain: no progress is shown,
        // disposable is null and nothing is registered.
        val disposable = profileRepository.updateContatData(storeId, data)
                ?.subscribeOn(Schedulers.io())
                ?.doOnSubscribe {
                    // showProgress uses postValue, so it works whichever thread subscribe is
                    // called from.
                    showProgress()
                }
                ?.doOnTerminate {
                    // doOnTerminate runs on both success and error, so isLoading is reset in
                    // either case.
                    hideProgress()
                }
                ?.subscribe(
                        {
                            // showMessage is only posted on success. A failed save is posted to
                            // error instead.
                            showMessage.postValue(true)
                            Timber.d("Device info has been sent")
                        },
                        {
                            error.postValue(it)
                        }
                )
        // The disposable goes to the base class's subscribe.
        disposable?.let { subscribe(it) }
    }

    private fun showProgress() {
        isLoading.postValue(true)
    }

    private fun hideProgress() {
        isLoading.postValue(false)
    }

    /**
     * Needed because ProfileViewModel has no no-argument constructor that a default provider could
     * call.
     */
    class Factory @Inject constructor(
            private val profileRepository: ProfileRepository,
            private var employeeRepository: EmployeeRepository,
            private val catalogsRepository: CatalogsRepository,
            private val reportsRepository: ReportsRepository) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            // modelClass is not checked; a ProfileViewModel is always built and cast to T.
            return ProfileViewModel(profileRepository, employeeRepository, catalogsRepository, reportsRepository) as T
        }
    }
}
