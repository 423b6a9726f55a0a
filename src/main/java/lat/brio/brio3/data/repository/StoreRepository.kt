/*
 * Reads the local store record and handles a JSON migration file at the root of external storage.
 * getMigrationFile parses the file with Gson and deleteMigrationFile removes it; both catch every
 * exception and only log it, so callers never see a failure.
 */
package lat.brio.brio3.data.repository

import android.os.Environment
import com.google.gson.Gson
import lat.brio.brio3.data.local.room.TradeDao
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.remote.ApiRest
import lat.brio.brio3.module.splash.MigrationFile
import timber.log.Timber
import java.io.File
import javax.inject.Inject

/**
 * Repository class to provide access to Stores information
 */
class StoreRepository @Inject constructor(private val apiRest: ApiRest,
                                          private val tradeDao: TradeDao) {
    /**
     * Built once per instance from the external storage root, so both methods work on the same
     * path.
     */
    private val migrationFileName = Environment.getExternalStorageDirectory().absolutePath + "/brio_migration.json"

    fun readStore(): Trade? = tradeDao.read()

    /**
     * Returns null when the file is missing, unreadable or not valid JSON, because the exception
     * is logged and result stays null.
     */
    fun getMigrationFile(): MigrationFile? {
        var result: MigrationFile? = null
        try {
            val file = File(migrationFileName)
            result = Gson().fromJson(file.readText(), MigrationFile::class.java)
        } catch (e: Exception) {
            Timber.e(e)
        }
        return result
    }

    /**
     * The boolean from delete is ignored, so a failed delete goes unnoticed by the caller.
     */
    fun deleteMigrationFile() {
        try {
            val file = File(migrationFileName)
            if (file.exists()) {
                file.delete()
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }
}
