/*
 * Persists a MikrotikConfiguration as Gson JSON under one key in the default shared preferences.
 * Saving writes the JSON and then reads it back through getConfiguration. The returned Boolean
 * therefore reflects that round trip, compared with equals.
 */
package lat.brio.brio3.data.repository

import android.content.Context
import android.preference.PreferenceManager
import com.google.gson.Gson
import lat.brio.brio3.data.local.internetsale.MikrotikConfiguration
import timber.log.Timber
import javax.inject.Inject

class MikrotikRepositoryImp @Inject constructor() : MikrotikRepository {

    override fun saveConfiguration(ctx: Context, conf: MikrotikConfiguration): Boolean {
        var result: Boolean? = null
        try {
            val sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx)
            val configuration = Gson().toJson(conf)
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so the read-back below already sees the new value.
            sharedPref.edit().putString("PREF_MIKROTIK_CONFIGURATION_JSON", configuration).apply()
        } catch (e: Exception) {
            Timber.e(e)
        }
        getConfiguration(ctx)?.apply {
            // Becomes true only when the parsed copy equals the configuration passed in.
            result = this == conf
        }
        return result!!
    }

    override fun getConfiguration(ctx: Context): MikrotikConfiguration? {
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx)
        var result: MikrotikConfiguration? = null
        try {
            if (sharedPref.contains("PREF_MIKROTIK_CONFIGURATION_JSON")) {
                val configurationJson = sharedPref.getString("PREF_MIKROTIK_CONFIGURATION_JSON", "")
                result = Gson().fromJson<MikrotikConfiguration>(configurationJson, MikrotikConfiguration::class.java)
            }
        } catch (e: Exception) {
            Timber.e(e)

        } finally {
            // Returning from finally yields null when the key is absent or when parsing throws.
            return result
        }
    }
}
