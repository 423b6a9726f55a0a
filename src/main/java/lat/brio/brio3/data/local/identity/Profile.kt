/*
 * Room entity for one row of profile_table, whose id is supplied by the caller rather than
 * generated and whose level defaults to EMERGENTE (4).
 */
package lat.brio.brio3.data.local.identity

import androidx.annotation.IntDef
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "profile_table")
data class Profile(
    @PrimaryKey(autoGenerate = false)
    var id: Int = 0,
    var posUserId: Int = 0,
    var level: Int = EMERGENTE,
    var imageUrl: String? = "",
    var name: String,
    var username: String,
    var rol: String,
    var email: String,
    var createdAt: String?="",
    var storeId:Int,
    var fullAddress:String,
    var phone:String
){
    companion object {
        const val ORO = 1
        const val MAGENTA = 2
        const val PLATA = 3
        const val EMERGENTE = 4

        @Retention(AnnotationRetention.SOURCE)
        @IntDef(ORO, MAGENTA, PLATA, EMERGENTE)
        annotation class Level
    }
}
