/*
 * Reads and updates the stored user profile.
 */
package lat.brio.brio3.data.local.room

import androidx.room.Dao
import androidx.room.Query

import lat.brio.brio3.data.local.identity.Profile
import lat.brio.core.data.local.room.CoreDao

@Dao
interface ProfileDao : CoreDao<Profile> {

    /**
     * Returns the profile with the lowest id, or null when the table is empty.
     */
    @Query("SELECT * FROM profile_table ORDER BY id ASC LIMIT 1")
    fun read(): Profile?

    @Query("UPDATE profile_table SET imageUrl = :imageUrl WHERE posUserId = :id")
    fun updateImage(id: Int, imageUrl: String)

}
