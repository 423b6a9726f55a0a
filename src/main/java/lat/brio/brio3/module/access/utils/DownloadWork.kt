package lat.brio.brio3.module.access.utils

import android.content.Context
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import javax.inject.Inject
import lat.brio.brio3.data.repository.ConfigurationRepository
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import timber.log.Timber

/**
 * Downloads the file at the "url" input into the version APK file of [ConfigurationRepository]
 * and reports its absolute path as the "path" output. Any failure is recorded in
 * AppPreferences.downloadApkError so the login screen can offer a retry.
 */
class DownloadWork(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    /**
     * Set by DownloadWork_MembersInjector with a direct field write, so it must not be private.
     */
    @Inject
    lateinit var configurationRepository: ConfigurationRepository

    override fun doWork(): Result {
        Injector.inject(this)

        val url = inputData.getString(KEY_URL)
        if (url.isNullOrEmpty()) {
            return failed()
        }

        return try {
            val response = configurationRepository.getFileDynamicUrlPlain(url).execute()
            val body = response.body()
            val file = configurationRepository.getVersionApkFile()
            if (!response.isSuccessful || body == null || file == null) {
                failed()
            } else {
                body.byteStream().use { input ->
                    file.outputStream().use { output -> input.copyTo(output) }
                }
                AppPreferences.downloadApkError = false
                Result.success(Data.Builder().putString(KEY_PATH, file.absolutePath).build())
            }
        } catch (e: Exception) {
            Timber.e(e)
            // A partial file is of no use to the installer.
            configurationRepository.deleteVersionApkFile()
            failed()
        }
    }

    private fun failed(): Result {
        AppPreferences.downloadApkError = true
        return Result.failure()
    }

    companion object {
        const val KEY_URL = "url"
        const val KEY_PATH = "path"
    }
}
