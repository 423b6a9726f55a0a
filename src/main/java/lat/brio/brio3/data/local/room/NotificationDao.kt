package lat.brio.brio3.data.local.room

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import io.reactivex.Flowable

import lat.brio.brio3.data.local.notifications.Notifications
import lat.brio.core.data.local.room.CoreDao

/**
 * Rows are newest first by NotificationId; unread means state = 0, and the unread filters treat
 * every other value as seen.
 */
@Dao
interface NotificationDao : CoreDao<Notifications> {

    /**
     * IGNORE skips a notification whose key already exists, so the stored state is kept.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun saveAllWithStrategy(vararg data: Notifications)

    @Query("SELECT * FROM notifications_table ORDER BY NotificationId DESC")
    fun getAll():List<Notifications>

    @Query("SELECT * FROM notifications_table ORDER BY NotificationId DESC")
    fun read(): DataSource.Factory<Int,Notifications>

    @Query("SELECT COUNT(*) FROM notifications_table where state = 0")
    fun count(): Int

    /**
     * Room stores the Boolean as 0 or 1, so true marks the row read and false returns it to
     * count().
     */
    @Query("UPDATE notifications_table SET state = :hasBeenSeen WHERE notificationId = :notificationId")
    fun updateState(notificationId: Int, hasBeenSeen: Boolean)

    @Query("SELECT * FROM notifications_table where state = 0")
    fun getAllUnread(): Flowable<List<Notifications>>
}
