/*
 * Runs a multi-step setup wizard over one shared Trade held in `trade`. Each step method copies
 * form values onto that Trade or its partner in place and sends it through a repository on the IO
 * scheduler. Back on the main thread, it either clears isLoading and fires nextScreen, or posts
 * the message to that step's own error LiveData. Most steps dereference `trade.value`, its partner
 * or its storeId with `!!`, so a Trade with those set must be in `trade` before any step method is
 * called. The final summary step sets the wizard status, stores the returned device id and saves
 * the trade; product sync and migration finishing then report through their own LiveData.
 */
package lat.brio.brio3.module.wizard

import android.annotation.SuppressLint
import android.util.Base64

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.ArrayList

import kotlin.io.extension
import kotlin.io.readBytes

import lat.brio.brio3.data.local.PosRole
import lat.brio.brio3.data.local.Shifts
import lat.brio.brio3.data.local.service.MigrationError
import lat.brio.brio3.data.local.service.MigrationResponse
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.local.wizard.Employee
import lat.brio.brio3.data.local.wizard.SecretQuestion
import lat.brio.brio3.data.local.wizard.Suburb
import lat.brio.brio3.data.remote.DefaultError
import lat.brio.brio3.data.repository.CatalogsRepository
import lat.brio.brio3.data.repository.EmployeesRepository
import lat.brio.brio3.data.repository.LocationRepository
import lat.brio.brio3.data.repository.PartnersRepository
import lat.brio.brio3.data.repository.PosRoleRepository
import lat.brio.brio3.data.repository.ProductsRepository
import lat.brio.brio3.data.repository.ShiftsRepository
import lat.brio.brio3.data.repository.StoreRepository
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.core.data.local.remote.ErrorHandling
import lat.brio.core.data.local.remote.ResponseException
import lat.brio.core.ext.observeOnIO
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase

import timber.log.Timber

/**
 * Suppresses the lint warning about unused Rx subscribe results; here each Disposable is handed to
 * the base class's subscribe, except the observeOnIO call in synchronizeProducts.
 */
@SuppressLint("CheckResult")
class WizardViewModel(private val catalogsRepository: CatalogsRepository,
                      private val partnersRepository: PartnersRepository,
                      private val locationRepository: LocationRepository,
                      private val employeeRepository: EmployeesRepository,
                      val productsRepository: ProductsRepository,
                      private val shiftsRepository: ShiftsRepository,
                      private val posRoleRepository: PosRoleRepository,
                      private val storeRepository: StoreRepository) : ViewModelBase() {

    /**
     * Fired with Unit after the partner-document, account, trade and billing steps succeed, and
     * also when the partner step has no documents to upload.
     */
    val nextScreen: MutableLiveData<Unit> get() = _nextScreen
    private val _nextScreen: MutableLiveData<Unit> = MutableLiveData()

    val previousScreen: MutableLiveData<Unit> get() = _previousScreen
    private val _previousScreen: MutableLiveData<Unit> = MutableLiveData()

    /**
     * Written only by navigateToScreen, for jumping directly to a page index instead of stepping
     * forward.
     */
    val navigateToScreenPosition: MutableLiveData<Int> get() = _navigateToScreen
    private val _navigateToScreen: MutableLiveData<Int> = MutableLiveData()

    /**
     * Set to true as soon as finishWizard is called. Set to false when the status request fails,
     * when the response has no device id, or when product synchronization fails.
     */
    val finishWizard: MutableLiveData<Boolean> get() = _finishWizard
    private val _finishWizard: MutableLiveData<Boolean> = MutableLiveData()

    val synchronizationComplete: MutableLiveData<Unit> get() = _synchronizationComplete
    private val _synchronizationComplete: MutableLiveData<Unit> = MutableLiveData()

    /**
     * Each step has its own error channel carrying the throwable's message. Partner errors come
     * from both the information update and the document upload.
     */
    val partnerStepError: MutableLiveData<String> get() = _partnerStepError
    private val _partnerStepError: MutableLiveData<String> = MutableLiveData()

    val tradeStepError: MutableLiveData<String> get() = _tradeStepError
    private val _tradeStepError: MutableLiveData<String> = MutableLiveData()

    val accountStepError: MutableLiveData<String> get() = _accountStepError
    private val _accountStepError: MutableLiveData<String> = MutableLiveData()

    val accountStepSuccessOperation: MutableLiveData<Unit> get() = _accountStepSuccessOperation
    private val _accountStepSuccessOperation: MutableLiveData<Unit> = MutableLiveData()

    val employeesStepError: MutableLiveData<String> get() = _employeesStepError
    private val _employeesStepError: MutableLiveData<String> = MutableLiveData()

    val billingStepError: MutableLiveData<String> get() = _billingStepError
    private val _billingStepError: MutableLiveData<String> = MutableLiveData()

    val wizardSummaryError: MutableLiveData<String> get() = _wizardSummaryError
    private val _wizardSummaryError: MutableLiveData<String> = MutableLiveData()

    /**
     * Built by finishMigration from a null response, from a ResponseException's parsed code, or
     * from any other throwable with code 0.
     */
    val migrationError: MutableLiveData<MigrationError> get() = _migrationError
    private val _migrationError: MutableLiveData<MigrationError> = MutableLiveData()

    val migrationResponse: MutableLiveData<MigrationResponse> get() = _migrationResponse
    private val _migrationResponse: MutableLiveData<MigrationResponse> = MutableLiveData()

    /**
     * Set to true at the start of each user-triggered request and back to false on both outcomes.
     * The secretQuestions, posRole and shifts getters and the employee load never touch it.
     */
    val isLoading: MutableLiveData<Boolean> get() = _isLoading
    private val _isLoading: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * `_employees` is only a getter alias of this public var, so assigning a new LiveData to
     * `employees` also redirects every later list update. `employeeList` is the backing list those
     * updates publish.
     */
    var employees: MutableLiveData<List<Employee>> = MutableLiveData()
    private val _employees: MutableLiveData<List<Employee>> get() = employees
    private var employeeList = ArrayList<Employee>()

    /**
     * Mutates the shared ArrayList and re-posts it, so observers receive the same list instance
     * each time rather than a fresh copy.
     */
    private fun addEmployeeToList(employee: Employee) {
        employeeList.add(employee)
        _employees.value = employeeList
    }

    /**
     * Removes the first element equal to the argument by Employee's equals. If nothing matches,
     * the list is re-posted unchanged.
     */
    private fun removeEmployeeFromList(employee: Employee) {
        employeeList.remove(employee)
        _employees.value = employeeList
    }

    val suburbs: MutableLiveData<List<Suburb>> get() = _suburb
    private val _suburb: MutableLiveData<List<Suburb>> = MutableLiveData()

    val trade: MutableLiveData<Trade> get() = _tradeInformation
    private val _tradeInformation: MutableLiveData<Trade> = MutableLiveData()

    val newTradeInformation: MutableLiveData<Trade> get() = _newTradeInformation
    private val _newTradeInformation: MutableLiveData<Trade> = MutableLiveData()

    val identificationPicturePath: MutableLiveData<String> get() = _identificationPicturePath
    private val _identificationPicturePath: MutableLiveData<String> = MutableLiveData()

    val residencyProofPicturePath: MutableLiveData<String> get() = _residencyProofPicturePath
    private val _residencyProofPicturePath: MutableLiveData<String> = MutableLiveData()

    val wizardComplete: MutableLiveData<Boolean> get() = _isWizardComplete
    private val _isWizardComplete: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Every read of this property builds a new LiveData and starts a new request, so a caller
     * should read it once and observe the returned instance. Failures go to the account step's
     * error channel.
     */
    val secretQuestions: MutableLiveData<List<SecretQuestion>>
        get() {
            val secretQuestions: MutableLiveData<List<SecretQuestion>> = MutableLiveData()
            val disposable = catalogsRepository.secretQuestions()
                    .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ secretQuestions.value = it }) { _accountStepError.value = it.message }
            subscribe(disposable)
            return secretQuestions
        }

    /**
     * Every read fetches the POS roles and, on success, loads the store's employees with those
     * roles attached. The employee list is therefore only populated after this property has been
     * read.
     */
    val posRole: MutableLiveData<List<PosRole>>
        get() {
            val newPosRole: MutableLiveData<List<PosRole>> = MutableLiveData()
            val disposable = posRoleRepository.getPosRole()
                    .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        newPosRole.value = it
                        getEmployeesByStore(it)
                    }) { _employeesStepError.value = it.message }
            subscribe(disposable)
            return newPosRole
        }

    /**
     * Like the other catalog getters, each read starts a fresh request; failures are reported on
     * the employees step channel.
     */
    val shifts: MutableLiveData<List<Shifts>>
        get() {
            val shifts: MutableLiveData<List<Shifts>> = MutableLiveData()
            val disposable = shiftsRepository.shifts()
                    .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ shifts.value = it }) { _employeesStepError.value = it.message }
            subscribe(disposable)
            return shifts
        }

    /**
     * Writes name, email and mobile number into the current partner in place; if trade or partner
     * is null the `!!` throws before any request. On success, isLoading stays true and
     * updatePartnerDocuments takes over clearing it and advancing.
     */
    fun updatePartnerInformation(name: String, email: String, mobileNumber: String) {
        _isLoading.value = true
        trade.value?.partner?.name = name
        trade.value?.partner?.email = email
        trade.value?.partner?.mobileNumber = mobileNumber
        val disposable = partnersRepository.updatePartnerInformation(trade.value?.partner!!)
                .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    updatePartnerDocuments()
                }) {
                    _isLoading.value = false
                    _partnerStepError.value = it.message
                }
        subscribe(disposable)
    }

    /**
     * Reads both picture files and turns each readable, non-empty file into upload parameters; a
     * failed read or empty file yields no parameters for that document. For example, a readable
     * identification file and an unreadable residency file lead to uploadFiles(partnerId, map,
     * null).
     */
    @SuppressLint("NewApi")
    private fun updatePartnerDocuments() {
        // The File is built from the stored path; only the read below is guarded against
        // exceptions.
        val identificationPicture = File(_identificationPicturePath.value)
        val identificationBase64 = identificationPicture.run {
            val binaryData = try {
                readBytes()
            } catch (ex: Exception) {
                null
            }

            // Base64.DEFAULT output contains line breaks, and this encoded text is what the server
            // receives as fileBase64.
            if (binaryData == null || binaryData.isEmpty()) "" else Base64.encodeToString(binaryData, Base64.DEFAULT)
        }

        // An empty encoding means no file, so takeIf turns it into null. For example, "id.jpg"
        // gives fileName "id.jpg" and fileExtension "jpg", and a name without a dot gives an empty
        // extension.
        val identificationParameters = identificationBase64.takeIf { it.isNotEmpty() }?.run {
            hashMapOf(
                    "fileName" to identificationPicture.name,
                    "fileExtension" to identificationPicture.extension,
                    "fileBase64" to this
            )
        }

        val residencyProofPicture = File(_residencyProofPicturePath.value)
        val residencyProofPictureBase64 = residencyProofPicture.run {
            val binaryData = try {
                readBytes()
            } catch (ex: Exception) {
                null
            }
            if (binaryData == null || binaryData.isEmpty()) "" else Base64.encodeToString(binaryData, Base64.DEFAULT)
        }

        val residencyProofParameters = residencyProofPictureBase64.takeIf { it.isNotEmpty() }?.run {
            hashMapOf(
                    "fileName" to residencyProofPicture.name,
                    "fileExtension" to residencyProofPicture.extension,
                    "fileBase64" to this
            )
        }

        // The upload runs when at least one document was encoded and needs a non-null partnerId.
        // With neither document present, the step finishes immediately without a request.
        if (identificationParameters != null || residencyProofParameters != null) {
            val disposable = partnersRepository.uploadFiles(_tradeInformation.value?.partner?.partnerId!!, identificationParameters, residencyProofParameters)
                    .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        _isLoading.value = false
                        _nextScreen.value = Unit
                    }) {
                        _isLoading.value = false
                        _partnerStepError.value = it.message
                    }
            subscribe(disposable)
        } else {
            _isLoading.value = false
            _nextScreen.value = Unit
        }
    }

    /**
     * Copies the five credential fields onto the current partner and saves them. On success it
     * fires accountStepSuccessOperation before nextScreen, so observers of both see that order.
     */
    fun updatePartnerAccountInformation(partner: Trade.Partner) {
        _isLoading.value = true
        trade.value?.partner?.username = partner.username
        trade.value?.partner?.password = partner.password
        trade.value?.partner?.passwordConfirmation = partner.passwordConfirmation
        trade.value?.partner?.secretQuestion = partner.secretQuestion
        trade.value?.partner?.answer = partner.answer
        val disposable = partnersRepository.updatePartnerAccountInformation(trade.value?.partner!!)
                .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    _accountStepSuccessOperation.value = Unit
                    _isLoading.value = false
                    _nextScreen.value = Unit
                }) {
                    _isLoading.value = false
                    _accountStepError.value = it.message
                }
        subscribe(disposable)
    }

    /**
     * Publishes the suburbs for the given postal code into `suburbs`; a failure is reported on the
     * trade step channel.
     */
    fun getSuburbs(zipCode: String) {
        _isLoading.value = true
        val disposable = locationRepository.getSuburbsByZipCode(zipCode)
                .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    _isLoading.value = false
                    _suburb.value = it
                }) {
                    _isLoading.value = false
                    _tradeStepError.value = it.message
                }
        subscribe(disposable)
    }

    /**
     * Copies eleven name, address and phone fields onto the current Trade, which must be non-null.
     * On success, newTradeInformation receives that same Trade instance, not a copy.
     */
    fun updateTradeInformation(tradeInfo: Trade) {
        _isLoading.value = true
        trade.value?.name = tradeInfo.name
        trade.value?.businessName = tradeInfo.businessName
        trade.value?.alternativeName = tradeInfo.alternativeName
        trade.value?.managerName = tradeInfo.managerName
        trade.value?.postalCode = tradeInfo.postalCode
        trade.value?.suburb = tradeInfo.suburb
        trade.value?.streetName = tradeInfo.streetName
        trade.value?.betweenStreets = tradeInfo.betweenStreets
        trade.value?.references = tradeInfo.references
        trade.value?.phoneNumber = tradeInfo.phoneNumber
        trade.value?.otherNumber = tradeInfo.otherNumber
        val disposable = partnersRepository.updateTradeInformation(trade.value!!)
                .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    _isLoading.value = false
                    _nextScreen.value = Unit
                    _newTradeInformation.value = trade.value
                    // Calling toString on a nullable deviceId stores the text "null" when the id
                    // is missing.
                    AppPreferences.deviceId = trade.value?.deviceId.toString()
                }) {
                    _isLoading.value = false
                    _tradeStepError.value = it.message
                }
        subscribe(disposable)
    }

    /**
     * Fetches the store's employees and attaches to each the role whose posRoleId matches; an
     * unmatched employee gets a null posRole. The map runs after observeOn, so the lookup happens
     * on the main thread.
     */
    private fun getEmployeesByStore(positions: List<PosRole>) {
        val disposable = employeeRepository.getEmployeesByStore(trade.value?.storeId!!)
                .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    // Attach to each employee the position matching its role id
                    return@map it.apply {
                        this.forEach { employee ->
                            val posRole = positions.find { it.posRoleId == employee.posRoleId }
                            employee.posRole = posRole
                        }
                    }
                }
                .subscribe({
                    // Replaces the backing list with a new copy, so later adds and removes work on
                    // this server-loaded list.
                    employeeList = ArrayList(it)
                    _employees.value = employeeList
                }) {
                    _employeesStepError.value = it.message
                }
        subscribe(disposable)
    }

    /**
     * Stamps the current storeId onto the passed object before sending it. On success, only a copy
     * carrying the server's employeeId is added to the list; the caller's object keeps its old id.
     */
    fun addEmployee(employee: Employee) {
        _isLoading.value = true
        employee.storeId = trade.value?.storeId!!
        val disposable = employeeRepository.addEmployee(employee)
                .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val newEmployee = employee.copy(employeeId = it.employeeId)
                    _isLoading.value = false
                    addEmployeeToList(newEmployee)
                }) {
                    _isLoading.value = false
                    _employeesStepError.value = it.message
                }
        subscribe(disposable)
    }

    /**
     * The local list changes only after the server confirms the delete, and removal matches by
     * equality with the argument.
     */
    fun deleteEmployee(employee: Employee) {
        _isLoading.value = true
        val disposable = employeeRepository.deleteEmployee(employee)
                .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    _isLoading.value = false
                    removeEmployeeFromList(employee)
                }) {
                    _isLoading.value = false
                    Timber.i("deleteEmployee: ${it.message}")
                    _employeesStepError.value = it.message
                }
        subscribe(disposable)
    }

    /**
     * Copies RFC, business name and business address onto the current Trade. On success it
     * publishes newTradeInformation before nextScreen, the reverse of the trade step, and persists
     * the device id the same way.
     */
    fun addBillingInformation(billingInformation: Trade) {
        _isLoading.value = true
        trade.value?.rfc = billingInformation.rfc
        trade.value?.businessName = billingInformation.businessName
        trade.value?.businessAddress = billingInformation.businessAddress
        val disposable = partnersRepository.updateTradeBillingInformation(trade.value!!)
                .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    _isLoading.value = false
                    _newTradeInformation.value = trade.value
                    _nextScreen.value = Unit
                    AppPreferences.deviceId = trade.value?.deviceId.toString()
                }) {
                    _isLoading.value = false
                    _billingStepError.value = it.message
                }
        subscribe(disposable)
    }

    /**
     * Signals the finish optimistically before the status request runs; setWizardComplete sets it
     * back to false on failure.
     */
    fun finishWizard(deviceId: String) {
        _finishWizard.value = true
        setWizardComplete(deviceId)
    }

    /**
     * Unlike the other requests, this one has no ErrorHandling mapping, so the error branch
     * distinguishes ResponseException itself. A successful response deletes the local migration
     * file, and the response is published whether or not it succeeded.
     */
    fun finishMigration() {
        _isLoading.value = true
        val disposable = partnersRepository.finishMigration(trade.value?.storeId!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it == null) {
                        _migrationError.value = MigrationError(0, "Api unknown error!")
                    }
                    it?.let { response ->
                        if (response.success)
                            storeRepository.deleteMigrationFile()

                        _migrationResponse.value = response
                        _isLoading.value = false
                    }
                }) {
                    _isLoading.value = false

                    if (it is ResponseException) {
                        // An error code that cannot be parsed becomes 0. For example, "503" parses
                        // to 503 and deletes the migration file, while "abc" becomes 0 and keeps
                        // it.
                        val errorCode = try {
                            it.responseError.errorCode.toInt()
                        } catch (ex: Exception) {
                            0
                        }

                        if (errorCode >= 500)
                            storeRepository.deleteMigrationFile()


                        _migrationError.value = MigrationError(errorCode, it.responseError.errorMessage)
                    } else {
                        _migrationError.value = MigrationError(0, it.message)
                    }
                }
        subscribe(disposable)
    }

    /**
     * Sends status 1 with the device id and, if a migration file is stored, its imei; otherwise it
     * sends null. Nothing is published on success if `_tradeInformation` has been cleared by then.
     */
    private fun setWizardComplete(deviceId: String) {
        val migrationFile = storeRepository.getMigrationFile()
        val folioMigrate = migrationFile?.imei
        val disposable = partnersRepository.setWizardStatus(_tradeInformation.value?.storeId!!, WIZARD_COMPLETE_STATUS, deviceId, folioMigrate)
                .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    _tradeInformation.value?.let { store ->
                        if (response.deviceId == null)
                            run {
                                // A response without a device id is treated as a failure of the
                                // summary step.
                                _wizardSummaryError.value = "DeviceId no válido"
                                _finishWizard.value = false
                            }
                        else {
                            AppPreferences.deviceId = response.deviceId.toString()
                            // The trade is saved on a worker thread, and wizardComplete is set
                            // right away without waiting for that save to finish.
                            runOnWorkerThread {
                                productsRepository.saveTrade(store)
                            }
                            _isWizardComplete.value = true
                        }
                    }
                }) {
                    _finishWizard.value = false
                    _wizardSummaryError.value = it.message
                }
        subscribe(disposable)
    }

    /**
     * Wraps the repository's sync LiveData with an identity map, so the values pass through
     * unchanged.
     */
    fun synchronizeCatalogs(): LiveData<Boolean> =
            Transformations.map(productsRepository.synchronizeProductCatalogs()) { it }


    /**
     * Any location or store id missing from the trade is sent as 0. The callbacks use postValue,
     * which lets them deliver from a background thread.
     */
    fun synchronizeProducts() {
        val countryId = trade.value?.countryId ?: 0
        val stateId = trade.value?.stateId ?: 0
        val townId = trade.value?.townId ?: 0
        val suburbId = trade.value?.suburbId ?: 0
        val storeId = trade.value?.storeId ?: 0
        Timber.d("Sync -> Products synchronization started!")
        productsRepository.getProductsAndInventory(storeId, 1, 20, countryId, stateId, townId, suburbId)
                .observeOnIO({ products ->
                    products?.run {
                        // Marks every fetched product's inventory as visible before saving.
                        // Completion is dispatched even when the result is null.
                        forEach { it.inventoryDetails?.visible = true }
                        productsRepository.updateProducts(this)
                    }
                    dispatchSynchronizationComplete()
                }, {
                    _finishWizard.postValue(false)
                    displayError(it)
                })
    }

    private fun dispatchSynchronizationComplete() {
        _synchronizationComplete.postValue(Unit)
    }

    private fun displayError(error: Throwable) {
        _wizardSummaryError.postValue(error.message)
    }

    fun navigateToScreen(position: Int) {
        _navigateToScreen.value = position
    }

    companion object {
        /**
         * Status value that setWizardComplete sends to mark the wizard as finished.
         */
        private const val WIZARD_COMPLETE_STATUS = 1
    }
}
