/*
 * Combines remote API calls for employees, partners, device info, contact settings and app version
 * with Room reads and writes for trade, identity and profile. Every remote call passes its errors
 * to onErrorResumeNext with an ErrorHandling built for BrioApiError. saveProfile is the only
 * method that hands its work to runOnWorkerThread. The read and image-update methods call their
 * DAO directly on whichever thread invokes them.
 */
package lat.brio.brio3.data.repository

import io.reactivex.Observable
import lat.brio.brio3.data.helpers.DeviceApkVersion
import lat.brio.brio3.data.helpers.DeviceInfo
import lat.brio.brio3.data.local.identity.Profile
import lat.brio.brio3.data.local.notifications.ContactData
import lat.brio.brio3.data.local.room.IdentityDao
import lat.brio.brio3.data.local.room.ProfileDao
import lat.brio.brio3.data.local.room.TradeDao
import lat.brio.brio3.data.local.user.Identity
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.local.wizard.Employee
import lat.brio.brio3.data.remote.ApiRest
import lat.brio.brio3.data.remote.BrioApiError
import lat.brio.brio3.data.remote.TransactionsService
import lat.brio.core.data.local.remote.ErrorHandling
import lat.brio.core.utils.runOnWorkerThread

/**
 * Handles information related to the current user.
 */
class ProfileRepository(
    private val apiRest: ApiRest,
    private val transactionsService: TransactionsService,
    private val tradeDao: TradeDao,
    private val identityDao: IdentityDao,
    private val profileDao: ProfileDao
) {

    /**
     * Retrieve info from an Employee in wizards.
     */
    fun getEmployeeById(id: Int): Observable<Employee> =
        apiRest.getEmployeeById(id).onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    fun getPartnerById(id: Int): Observable<Trade.Partner> =
        apiRest.getPartnerById(id).onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    /**
     * Sends Device information to the API.
     */
    fun sendDeviceInfo(deviceId: Int, deviceInfo: DeviceInfo): Observable<Unit> =
        apiRest.sendDeviceInfo(deviceId, deviceInfo).onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    /**
     * Inserts profile to the db.
     */
    fun saveProfile(profile: Profile) {
        // The insert goes through runOnWorkerThread rather than running inline, unlike the reads
        // below.
        runOnWorkerThread {
            profileDao.save(profile)
        }
    }

    /**
     * The result is nullable, so callers must handle a missing row.
     */
    fun readTrade(): Trade? = tradeDao.read()

    fun readIdentity(): Identity? = identityDao.read()

    fun readProfile(): Profile? = profileDao.read()

    /**
     * Runs the update directly on the caller's thread, unlike saveProfile.
     */
    fun updateImageProfile(posUserId: Int, imageUrl: String) {
        profileDao.updateImage(posUserId, imageUrl)
    }

    fun updateContatData(storeId: Int, contact: ContactData): Observable<ContactData>? {
        // These keys are copied verbatim into the map passed to postContactData, and all four
        // values are Ints taken from contact.
        val params = HashMap<String, Int>()
        params["frecuencyId"] = contact.frecuencyId
        params["contactTypeId"] = contact.contactTypeId
        params["weekDayId"] = contact.weekDayId
        params["storeId"] = contact.storeId

        return apiRest.postContactData(storeId, params).onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    /**
     * Emits the store's contact settings as a list, with errors routed like those of the other
     * remote calls.
     */
    fun getContatData(storeId: Int): Observable<List<ContactData>> =
        apiRest.getContactData(storeId).onErrorResumeNext(ErrorHandling(BrioApiError::class.java))


    /**
     * Sends Apk Version to the API.
     */
    fun sendApkVersion(deviceId: Int, deviceApkVersion: DeviceApkVersion): Observable<Boolean> {
        // The value type is Any, so the four DeviceApkVersion fields can be of mixed types in one
        // map.
        val params = HashMap<String, Any>()
        params["storeId"] = deviceApkVersion.storeId
        params["name"] = deviceApkVersion.name
        params["lastVersion"] = deviceApkVersion.lastVersion
        params["release"] = deviceApkVersion.release

        return apiRest.sendApkVersion(deviceId, params).onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

}
