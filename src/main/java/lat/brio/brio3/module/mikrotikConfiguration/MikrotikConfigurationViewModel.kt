/*
 * Loads, tests, saves and restores the router connection settings kept by MikrotikRepositoryImp,
 * and reports each outcome through LiveData fields. testConnection and
 * validateAndSaveConfiguration set isLoading on the caller's thread, run checkConnection on a
 * worker thread, and post their results back. validateAndSaveConfiguration saves only when the
 * connection test passes. When nothing is stored, or on restore, a built-in default is saved first
 * and is published only if that save succeeds.
 */
package lat.brio.brio3.module.mikrotikConfiguration

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import lat.brio.brio3.R
import lat.brio.brio3.data.local.internetsale.MikrotikConfiguration
import lat.brio.brio3.data.repository.MikrotikRepositoryImp
import lat.brio.brio3.utils.mikrotik.MikrotikApi
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase
import timber.log.Timber

class MikrotikConfigurationViewModel @Inject constructor(private var mikrotikRepository: MikrotikRepositoryImp) : ViewModelBase() {

    val isLoading = MutableLiveData<Boolean>()

    val message = MutableLiveData<String>()

    val isValidConnectionToSave = MutableLiveData<Boolean>()

    val connectionSuccess = MutableLiveData<Boolean>()

    val configuration = MutableLiveData<MikrotikConfiguration>()

    /**
     * Any exception from building MikrotikApi or testing the login is logged and turned into
     * false, so callers see only success or failure.
     */
    private fun checkConnection(conf: MikrotikConfiguration): Boolean {
        return try {
            MikrotikApi(conf.ip, conf.port)
                    .testConnection(conf.username, conf.password)
        } catch (e: Exception) {
            Timber.e(e)
            false
        }
    }

    /**
     * Reads the repository on the calling thread and sets configuration with value, so it must run
     * on the main thread. If both the read and the default save fail, configuration is left
     * unchanged.
     */
    fun getConfiguration(ctx: Context) {
        val conf = mikrotikRepository.getConfiguration(ctx)
        if (conf != null) {
            configuration.value = conf
        }else{
            val mikrotikConf = getAndSaveDefaultConfiguration(ctx)
            if (mikrotikConf != null) {
                configuration.value = mikrotikConf
            }
        }
    }

    fun testConnection(conf: MikrotikConfiguration) {
        // isLoading is set before the worker starts and is posted false after the check, whatever
        // the result.
        isLoading.value = true
        runOnWorkerThread {
            checkConnection(conf).apply {
                if (this) {
                    connectionSuccess.postValue(true)
                } else {
                    connectionSuccess.postValue(false)
                }
                isLoading.postValue(false)
            }
        }
    }

    /**
     * On a failed check only isValidConnectionToSave is posted, as false. On success nothing is
     * posted to it, and the outcome arrives through message instead.
     */
    fun validateAndSaveConfiguration(ctx: Context, conf: MikrotikConfiguration) {
        isLoading.value = true
        runOnWorkerThread {
            checkConnection(conf).apply {
                if (this) {
                    saveConfiguration(ctx, conf)
                } else {
                    isValidConnectionToSave.postValue(false)
                }
                isLoading.postValue(false)
            }
        }
    }

    /**
     * Publishes with postValue, so it works both from the worker thread in
     * validateAndSaveConfiguration and from a direct call on any thread.
     */
    fun saveConfiguration(ctx: Context, conf: MikrotikConfiguration) {
        if (mikrotikRepository.saveConfiguration(ctx, conf)) {
            message.postValue(ctx.getString(R.string.mikrotik_configuration_saved_message))
        } else {
            message.postValue(ctx.getString(R.string.mikrotik_configuration_not_saved_error_message))
        }
    }

    /**
     * If saving the default fails, neither configuration nor message changes.
     */
    fun restoreDefaultConfiguration(ctx: Context) {
        val conf = getAndSaveDefaultConfiguration(ctx)
        if (conf != null) {
            configuration.value = conf
            message.value = ctx.getString(R.string.mikrotik_configuration_restored_message)
        }
    }

    /**
     * The defaults are saved before being returned, so a later getConfiguration finds them stored.
     */
    private fun getAndSaveDefaultConfiguration(ctx: Context): MikrotikConfiguration? {
        val conf = MikrotikConfiguration(
                ip = "192.168.13.1",
                username = "admin",
                password = "DEFAULT_PASSWORD_PLACEHOLDER",
                port = 8728
        )
        return if (mikrotikRepository.saveConfiguration(ctx, conf)) {
            conf
        } else {
            null
        }
    }

    class Factory @Inject constructor(private var mikrotikRepository: MikrotikRepositoryImp) : ViewModelProvider.Factory {
        /**
         * modelClass is ignored; the unchecked cast only holds when this factory is asked for
         * MikrotikConfigurationViewModel.
         */
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return MikrotikConfigurationViewModel(mikrotikRepository) as T
        }
    }
}
