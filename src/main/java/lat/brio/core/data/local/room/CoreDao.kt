package lat.brio.core.data.local.room

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

/**
 * Basic CRUD operations shared by every Room DAO of the app. Each table has its own Dao interface
 * which extends this one with its queries.
 */
interface CoreDao<T> {

    /**
     * Inserts the item, replacing any row with the same primary key. Returns the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(item: T): Long

    /**
     * Inserts every item in one transaction, replacing rows with the same primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveAll(vararg items: T)

    @Delete
    fun delete(item: T)

    @Update
    fun update(item: T)
}
