/*
 * Runs the login screen. On creation it reads the stored store and identity on a worker thread.
 * Depending on whether the stored token came from a login and whether the device is online, it
 * either checks the token with the server or reports success at once. Login, configuration,
 * catalog, device-info and version calls go through the injected repositories as RxJava streams,
 * and their results reach the UI through the LiveData fields. A successful login also fetches the
 * partner or employee record and saves a Profile built from it and the current store. Several
 * methods read currentStore, so they rely on init having posted it first.
 */
package lat.brio.brio3.module.access

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import lat.brio.brio3.data.helpers.DeviceApkVersion
import lat.brio.brio3.data.helpers.DeviceInfoHelper
import lat.brio.brio3.data.local.configuration.ConfigurationApi
import lat.brio.brio3.data.local.identity.Profile
import lat.brio.brio3.data.local.user.Credentials
import lat.brio.brio3.data.local.user.Identity
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.repository.AuthRepository
import lat.brio.brio3.data.repository.CatalogsRepository
import lat.brio.brio3.data.repository.ConfigurationRepository
import lat.brio.brio3.data.repository.InOutConceptsRepository
import lat.brio.brio3.data.repository.OrderHVARRepository
import lat.brio.brio3.data.repository.ProfileRepository
import lat.brio.brio3.module.cashflow.utils.INPUT
import lat.brio.brio3.module.cashflow.utils.OUTPUT
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.permissions.ModulePermissions
import lat.brio.brio3.printer.RemotePrinter
import lat.brio.core.ext.observeOnIO
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LoginViewModel(
        private val authRepository: AuthRepository,
        private val profileRepository: ProfileRepository,
        private val configurationRepository: ConfigurationRepository,
        private val catalogsRepository: CatalogsRepository,
        private var inoutConceptsRepository: InOutConceptsRepository,
        private val orderHVARRepository: OrderHVARRepository
) : ViewModelBase() {


    /**
     * Holds the identity read from storage in init. verifyToken and the profile builders read it
     * back from here, not from the login response.
     */
    private val currentIdentity: MutableLiveData<Identity> = MutableLiveData()

    /**
     * Receives failures from every stream in this class, either through displayError or posted
     * directly by the profile lookups.
     */
    val error: MutableLiveData<Throwable> = MutableLiveData()

    val isLoading: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Posted by displayLoginSuccess, both for a fresh login and when a stored identity is accepted
     * at startup.
     */
    val loginSuccess: MutableLiveData<Identity> = MutableLiveData()

    /**
     * Filled once in init from the stored trade. login, loadConfigurations, sendDeviceInfo,
     * sendVersion and the profile builders all read its storeId.
     */
    val currentStore: MutableLiveData<Trade> = MutableLiveData()

    val configurations: MutableLiveData<List<ConfigurationApi>> = MutableLiveData()

    val currentPlayStoreVersion: MutableLiveData<String> = MutableLiveData()

    val requiresPlayStoreUpdate: MutableLiveData<Boolean> = MutableLiveData()

    init {
        // Storage reads run off the main thread, so every result here is published with postValue
        // rather than set directly.
        runOnWorkerThread {

            currentStore.postValue(authRepository.readTrade())

            val identity = authRepository.readIdentity()

            currentIdentity.postValue(identity)

            // A token from a real login is checked with the server when online. When offline, it
            // is trusted as is and success is reported without a network call.
            if (identity != null && identity.isTokenFromLogin) {
                if (AppPreferences.isOnline()) {
                    verifyToken()
                } else {
                    displayLoginSuccess(identity)
                }
            } else {

                // When the stored token was not from a login and the device is online, nothing is
                // posted, so the user has to log in manually.
                if (!AppPreferences.isOnline()) {
                    if (AppPreferences.isTabletDevice() && identity != null) {
                        // Offline, any stored identity is promoted to a login token and accepted,
                        // whether or not the device is a tablet.
                        identity.isTokenFromLogin = true
                        displayLoginSuccess(identity)
                    } else if (identity != null) {
                        identity.isTokenFromLogin = true
                        displayLoginSuccess(identity)
                    }
                }
            }
        }
    }

    private fun verifyToken() {
        // Asks the server whether the stored token is still valid, and shows the progress
        // indicator while the request runs.
        val disposable = authRepository.verifyToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { this.showProgress() }
                .doOnTerminate { this.hideProgress() }
                .subscribe({ status ->
                    if (status != null && status.isSuccess) {
                        // Reuses the identity posted in init instead of the status object, so
                        // login success carries the stored user data.
                        displayLoginSuccess(currentIdentity.value!!)

                    } else {
                        // An invalid token is blanked in storage so later starts do not trust it.
                        // No error is posted and loginSuccess stays unset.
                        val identity = authRepository.readIdentity()
                        if (identity != null) {
                            identity.token = ""
                            authRepository.updateIdentity(identity)
                            Timber.v("Clear INVALID TOKEN")
                        }
                    }
                }, { this.displayError(it) })

        // Registers the disposable with ViewModelBase.subscribe, as every stream in this class
        // does.
        subscribe(disposable)
    }

    fun sendDeviceInfo(deviceId: Int, context: Context) {
        // Collects the device details from the given Context before the request is built.
        var deviceInfo = DeviceInfoHelper.getAllDeviceInfo(context)

        // There is no observeOn here, so the callbacks stay on the io scheduler. That is why
        // results are reported with postValue.
        val disposable = profileRepository.sendDeviceInfo(deviceId, deviceInfo)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { this.showProgress() }
                .doOnTerminate { this.hideProgress() }
                .subscribe(
                        {
                            Timber.d("Device info has been sent")
                        },
                        {
                            // Falls back to 0 when no store has been loaded, so the analytics
                            // payload always has a storeId entry.
                            val storeId = currentStore.value?.storeId ?: 0

                            var payloadSend = HashMap<String, String>()
                            payloadSend["storeId"] = storeId.toString()
                            payloadSend["deviceId"] = deviceId.toString()
                            // The timestamp uses the device locale and includes the zone offset,
                            // so events from different time zones can be compared.
                            var sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ", Locale.getDefault()).format(Date())
                            payloadSend["date"] = sdf.toString()
                            payloadSend["error"] = it.toString()

                            // The failure is sent to AppCenter Analytics with store, device, time
                            // and error text, and then also shown through error.
                            Analytics.trackEvent("sendDeviceInfo Attempt", payloadSend)

                            Timber.e(it)
                            displayError(it)
                        }
                )
        subscribe(disposable)
    }

    fun sendVersion(deviceId: Int) {
        // Requires currentStore to hold a value. Otherwise the !! throws before any request is
        // made. The version fields are fixed literals, not read from the installed package.
        val version = DeviceApkVersion(currentStore.value?.storeId!!, currentStore.value?.cashBoxNumber,
                "1.11.0",
                40.toString())

        // Like sendDeviceInfo, the callbacks run on the io scheduler, and failures are logged and
        // posted to error.
        val disposable = profileRepository.sendApkVersion(deviceId, version)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { this.showProgress() }
                .doOnTerminate { this.hideProgress() }
                .subscribe(
                        {
                            Timber.d("Device application version has been sent")
                        },
                        {
                            Timber.e(it)
                            displayError(it)
                        }
                )
        subscribe(disposable)
    }

    fun login(credentials: Credentials) {
        // A commerceId of 0 means none was entered, so the stored store's id is used, or 0 again
        // if no store was loaded.
        if (credentials.commerceId == 0) {
            credentials.commerceId = currentStore.value?.storeId ?: 0
        }
        val disposable = authRepository.login(credentials)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { this.showProgress() }
                .doOnTerminate { this.hideProgress() }
                .subscribe({
                    if (it != null) {
                        // A null isPartner counts as false, so such users are looked up as
                        // employees.
                        when (it.user.isPartner == true) {
                            // The profile lookup runs as its own stream. Login success below is
                            // posted without waiting for it.
                            true -> getPartnerAndSaveProfile(it.user.userId)
                            false -> getEmployeeAndSaveProfile(it.user.userId)
                        }
                    }
                    displayLoginSuccess(it)
                }, {
                    displayError(it)
                })

        subscribe(disposable)
    }

    fun loadConfigurations() {
        // Uses store id 0 when no store has been loaded yet.
        val id = currentStore.value?.storeId ?: 0

        val disposable = configurationRepository
                .getConfigurations(id, "Configuration")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { this.showProgress() }
                .doOnTerminate { this.hideProgress() }
                .subscribe({ storeConfiguration ->
                    if (storeConfiguration != null) {
                        // The !! requires the response to carry cardProviderSetting; the same
                        // holds for contactInformation and hvar below.
                        AppPreferences.cardProviderSetting = storeConfiguration.cardProviderSetting!!
                        // Copies the received list into a new ArrayList, which is both saved
                        // locally and posted to observers.
                        val configurations = arrayListOf<ConfigurationApi>()
                        configurations.addAll(storeConfiguration.configuration)
                        configurationRepository.saveConfiguration(configurations)
                        this.configurations.postValue(configurations)

                        // Guardamos datos de contacto
                        AppPreferences.contactInformation = storeConfiguration.contactInformation!!
                        // Guardamos configuración HVAR de la tienda
                        storeConfiguration.storeProperties?.let {
                            // Copies the top-level hvar flag into the store properties before
                            // saving them, so the saved HVAR configuration carries it.
                            it.hvar = storeConfiguration.hvar
                            AppPreferences.hasHvar = storeConfiguration.hvar!!
                            orderHVARRepository.saveConfiguration(it)
                        }

                    }

                }, {
                    displayError(it)
                })

        subscribe(disposable)
    }

    fun getCatalogs() {
        // Existing concept types are cleared synchronously first, so the INPUT and OUTPUT fetches
        // below repopulate the table from scratch.
        inoutConceptsRepository.deleteConceptsTypes()

        // The four requests below run independently, with no ordering among them and no progress
        // indicator. Each failure is posted to error separately.
        val disposable = catalogsRepository.getConcepts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { catalogsRepository.saveConcepts(it) },
                        {
                            displayError(it)
                        }
                )

        val inputConceptsDisposable = inoutConceptsRepository.getConceptType(INPUT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { inoutConceptsRepository.saveConceptsTypes(it) },
                        {
                            displayError(it)
                        }
                )

        val outputConceptsDisposable = inoutConceptsRepository.getConceptType(OUTPUT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { inoutConceptsRepository.saveConceptsTypes(it) },
                        {
                            displayError(it)
                        }
                )

        val printersDisposable = catalogsRepository.getRemotePrinters()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { AppPreferences.remotePrinters = it as java.util.ArrayList<RemotePrinter> },
                        {
                            displayError(it)
                        }
                )

        subscribe(disposable)
        subscribe(inputConceptsDisposable)
        subscribe(outputConceptsDisposable)
        subscribe(printersDisposable)
    }

    fun getConfiguration() {
        // Both start at once without waiting for each other. isLoading reflects only the
        // configuration request, because getCatalogs never touches it.
        loadConfigurations()
        getCatalogs()
    }


    private fun getPartnerAndSaveProfile(id: Int) {
        profileRepository.getPartnerById(id)
                .observeOnIO({ partner ->
                    if (partner != null) {
                        // Roles come from the identity read in init, joined with ", ", so
                        // ["Admin", "Cashier"] becomes "Admin, Cashier". The result is empty when
                        // no identity is held.
                        val roles = currentIdentity.value?.user?.let { user ->
                            TextUtils.join(", ", user.roles)
                        } ?: ""

                        val phoneNumber: String = partner.contactNumber ?: ""
                        // The address joins street name, street number and postal code with
                        // spaces, skipping empty parts. For example, "Main", "" and "12345" give
                        // "Main 12345".
                        val address = StringBuilder()
                        val store = currentStore.value?.let { store ->
                            address.apply {
                                if (!TextUtils.isEmpty(store.streetName)) {
                                    append(store.streetName).append(" ")
                                }
                                if (!TextUtils.isEmpty(store.streetNumber)) {
                                    append(store.streetNumber).append(" ")
                                }
                                if (!TextUtils.isEmpty(store.postalCode)) {
                                    append(store.postalCode)
                                }
                            }
                            store
                        }

                        // Store id falls back to 0 and the address stays empty when no store is
                        // loaded. A partner profile never carries an image URL.
                        val profile = Profile(posUserId = partner.partnerId,
                                level = partner.comissionLevelId,
                                imageUrl = "",
                                name = partner.name,
                                username = partner.username,
                                rol = roles,
                                email = partner.email,
                                createdAt = partner.createdAt,
                                storeId = store?.storeId ?: 0,
                                fullAddress = address.toString(),
                                phone = phoneNumber
                        )
                        profileRepository.saveProfile(profile)
                    }
                }) { error.postValue(it) }
    }

    private fun getEmployeeAndSaveProfile(id: Int) {
        profileRepository.getEmployeeById(id)
                .observeOnIO({ employee ->
                    if (employee != null) {
                        val roles = currentIdentity.value?.user?.let { user ->
                            TextUtils.join(", ", user.roles)
                        } ?: ""

                        // The default level is 4. When a store is loaded, it is replaced by the
                        // store partner's commission level, or stays 4 if that is null.
                        var accessLevel = 4

                        val phoneNumber: String = employee.phone.orEmpty()
                        val address = StringBuilder()
                        val store = currentStore.value?.let { store ->
                            accessLevel = store.partner?.comissionLevelId ?: 4
                            address.apply {
                                if (!TextUtils.isEmpty(store.streetName)) {
                                    append(store.streetName).append(" ")
                                }
                                if (!TextUtils.isEmpty(store.streetNumber)) {
                                    append(store.streetNumber).append(" ")
                                }
                                if (!TextUtils.isEmpty(store.postalCode)) {
                                    append(store.postalCode)
                                }
                            }
                            store
                        }

                        // Unlike the partner profile, this one takes its level from the store's
                        // partner and its username from employeeBrioId.
                        val profile = Profile(posUserId = employee.employeeId,
                                level = accessLevel,
                                imageUrl = employee.imageUrl,
                                name = employee.name,
                                username = employee.employeeBrioId,
                                rol = roles,
                                email = employee.email,
                                createdAt = employee.createdAt,
                                storeId = store?.storeId ?: 0,
                                fullAddress = address.toString(),
                                phone = phoneNumber
                        )
                        profileRepository.saveProfile(profile)
                    }
                }) { error.postValue(it) }
    }

    /**
     * Show a progress bar
     */
    private fun showProgress() {
        // sendDeviceInfo and sendVersion run their doOnTerminate hooks on the io scheduler, so
        // postValue is needed instead of setValue.
        isLoading.postValue(true)
    }

    /**
     * Hide the progress bar
     */
    private fun hideProgress() {
        isLoading.postValue(false)
    }

    /**
     * Show an error
     *
     * @param error
     */
    private fun displayError(error: Throwable) {
        // postValue makes this callable from any of the schedulers used in this class.
        this.error.postValue(error)
    }

    /**
     * Display login success
     */
    private fun displayLoginSuccess(account: Identity) {
        // Besides notifying observers, this also sets the global admin flag, country, module
        // permissions and AppCenter user id from the account.
        loginSuccess.postValue(account)
        AppPreferences.isAdmin = account.hasAdminRole
        AppPreferences.countryId = account.user.countryId
        ModulePermissions.initialize(account.user.modules)
        // The user id is built as storeId, a dash, then the device id. Store 15 on device 7 gives
        // "15-7".
        AppCenter.setUserId(account.user.storeId.toString() + "-" + AppPreferences.deviceId)
    }


    fun updateMobilePreferences() {
        // Si no es tablet marcamos como autenticado y con cuenta
        if (!AppPreferences.isTabletDevice()) {
            // Tablets are left unchanged, so on them these flags keep whatever value was stored
            // before.
            AppPreferences.isAuthenticated = true
            AppPreferences.hasAccount = true
        }
    }

    private fun getCurrentInstalledVersionString(): Int {
        // Keeps only the digit characters, in order, and parses them as one number. "1.15.4-rel"
        // gives 1154.
        val result = StringBuilder("")
        val tempString = "1.15.4-rel"
        for (c in tempString.toCharArray()) {
            if (Character.isDigit(c)) {
                if (c == '-' || c == '_') {
                    break
                }
                result.append(c)
            }
        }

        return result.toString().toInt()
    }

    fun currentVersionLastUpdate(playStoreVersion: Int): Boolean {
        // Returns true whenever the numbers differ in either direction. With 1154 installed, 1160
        // gives true and 1154 gives false.
        return getCurrentInstalledVersionString() != playStoreVersion
    }

}
