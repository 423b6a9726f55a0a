/*
 * Stores and fetches configuration data, pulling FAQ files, store configurations and recharge
 * amounts from the remote service, keeping configuration entries in the local database, and
 * managing the downloaded version APK file on external storage. Each Observable call routes its
 * failures through ErrorHandling built with BrioApiError. Writes to the database run on a worker
 * thread, while single-key reads run on the caller's thread.
 */
package lat.brio.brio3.data.repository

import android.os.Environment
import io.reactivex.Observable
import lat.brio.brio3.data.local.configuration.ConfigurationApi
import lat.brio.brio3.data.local.configuration.Faqsfiles
import lat.brio.brio3.data.local.configuration.StoreConfiguration
import lat.brio.brio3.data.local.funding.AmountsRequestRechargueEntry
import lat.brio.brio3.data.local.room.ConfigsDao
import lat.brio.brio3.data.remote.BrioApiError
import lat.brio.brio3.data.remote.ConfigurationApiService
import lat.brio.core.data.local.remote.ErrorHandling
import lat.brio.core.utils.runOnWorkerThread
import okhttp3.ResponseBody
import retrofit2.Call
import timber.log.Timber
import java.io.File
import javax.inject.Inject

class ConfigurationRepository @Inject constructor(
    private val configurationApiService: ConfigurationApiService,
    private val configsDao: ConfigsDao
) {
    /**
     * Fixed path in external storage shared by getVersionApkFile and deleteVersionApkFile, so both
     * always act on the same file.
     */
    private val versionApkFileName = Environment.getExternalStorageDirectory()
        .absolutePath + "/brio_version_3.apk"

    fun getFaqsFiles(): Observable<List<Faqsfiles>> {
        return configurationApiService.getFaqsFiles().onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    fun getConfigurations(
        storeId: Int,
        type: String
    ): Observable<StoreConfiguration> {
        return configurationApiService.getConfigurations(storeId,type).onErrorResumeNext(ErrorHandling(
            BrioApiError::class.java))
    }

    /**
     * Replaces the whole stored set rather than merging. The table is dropped before saving, so a
     * key missing from configs is gone afterwards; swapping the two calls would wipe the new data.
     */
    fun saveConfiguration(configs: List<ConfigurationApi>) {
        runOnWorkerThread {
            configsDao.dropTable()
            configsDao.saveConfigurations(configs)
        }
    }

    /**
     * Runs on the calling thread and returns null when no entry matches the key.
     */
    fun getConfiguration(key: String): ConfigurationApi? {
        return configsDao.getSingleConfig(key)
    }

    /**
     * Returns an unexecuted Retrofit call with no error mapping; the caller must execute or
     * enqueue it and handle failures.
     */
    fun getFileDynamicUrlPlain(url: String): Call<ResponseBody> {
        return configurationApiService.getFileDynamicUrlPlain(url)
    }

    /**
     * Any exception while checking or deleting is logged and swallowed, so the caller gets no
     * failure signal.
     */
    fun deleteMigrationFile(filePath: String) {
        try {
            val file = File(filePath)
            if (file.exists()) file.delete()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Deletes any existing file at the path and returns a File for that now-empty location, ready
     * to be written. It returns null only when the check or deletion throws.
     */
    fun getVersionApkFile(): File? {
        var file: File? = null
        try {
            file = File(versionApkFileName)
            if (file.exists()) file.delete()
        } catch (e: Exception) {
            Timber.e(e)
            file = null
        }
        return file
    }

    fun deleteVersionApkFile() {
        deleteMigrationFile(versionApkFileName)
    }

    fun getRequestAmountsRecharge(storeId: String): Observable<AmountsRequestRechargueEntry> {
        return configurationApiService.getRequestAmountsRecharge(storeId).onErrorResumeNext(ErrorHandling(
            BrioApiError::class.java))
    }

}
