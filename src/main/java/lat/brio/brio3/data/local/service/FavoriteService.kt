/*
 * Room entity for table services_favorites, also read by Gson; its key is the id taken from JSON,
 * never generated.
 */
package lat.brio.brio3.data.local.service

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.reactivex.annotations.NonNull

import java.io.Serializable

@Entity(tableName = "services_favorites")
data class FavoriteService(
        @PrimaryKey(autoGenerate = false)
        @Expose @SerializedName("serviceFavoriteStoreId") @NonNull var serviceFavoriteStoreId:Int,
        @Expose @SerializedName("active")                @NonNull var active:Boolean,
        @Expose @SerializedName("serviceId")             @NonNull var serviceId:Int,
        @Embedded @SerializedName("brioServiceCompany") var serviceCompany: ServiceCompany

        ) : Serializable
