/*
 * Gson-mapped body naming a favorite, its store and service, and whether it is active.
 */
package lat.brio.brio3.data.local.service

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class FavoriteServiceUpdate(
        @SerializedName("ServiceFavoriteStoreId") var ServiceFavoriteStoreId:Int,
        @SerializedName("storeId")              var storeId:Int,
        @SerializedName("serviceId")            var serviceId:Int,
        @SerializedName("active")               var active:Boolean ) : Serializable
