/*
 * Room access to identity_table: read returns the row with the smallest id, or null when the table
 * is empty, and deleteAll clears the table.
 */
package lat.brio.brio3.data.local.room

import androidx.room.Dao
import androidx.room.Query
import lat.brio.brio3.data.local.user.Identity
import lat.brio.core.data.local.room.CoreDao

@Dao
interface IdentityDao : CoreDao<Identity> {

    @Query("SELECT * FROM identity_table ORDER BY id ASC LIMIT 1")
    fun read(): Identity?

    @Query("DELETE FROM identity_table")
    fun deleteAll()
}
