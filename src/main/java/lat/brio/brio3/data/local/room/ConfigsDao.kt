/*
 * Room access to api_configurations: read all rows or one by key, bulk save with replacement, or
 * wipe the table.
 */
package lat.brio.brio3.data.local.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import lat.brio.brio3.data.local.configuration.ConfigurationApi
import lat.brio.core.data.local.room.CoreDao

@Dao
interface ConfigsDao : CoreDao<ConfigurationApi> {
    /**
     * Declared nullable, although Room returns an empty list when the table has no rows.
     */
    @Query("SELECT * FROM api_configurations")
    fun getAllConfigs(): List<ConfigurationApi>?

    @Query("SELECT * FROM api_configurations WHERE key = :key")
    fun getSingleConfig(key:String): ConfigurationApi?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveConfigurations(data: List<ConfigurationApi>)

    @Query("DELETE FROM api_configurations")
    fun dropTable() // limpiar tabla completa
}
