package lat.brio.brio3.data.local.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import lat.brio.brio3.data.local.service.FavoriteService
import lat.brio.core.data.local.room.CoreDao

@Dao
interface FavoriteServicesDao: CoreDao<FavoriteService> {

    // Query to save one favorite service
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveFavoriteService(data: FavoriteService)

    // Query to save a list of favorite services
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllFavoriteServices(data: List<FavoriteService>)

    // Query to delete one favorite service
    @Delete
    fun deleteFavoriteService(servicesEntity: FavoriteService)

    // Query to delete one favorite service
    @Query("DELETE FROM services_favorites WHERE serviceFavoriteStoreId = :servicesEntity")
    fun deleteFavoriteServiceByFavoriteId(servicesEntity: Int)

    // Query to delete all registers from services_favorites table
    @Query("DELETE FROM services_favorites")
    fun deleteAllFavoriteServices()

    // Query to get a FavoriteServices based on a serviceId
    @Query("SELECT * FROM services_favorites WHERE :serviceId = serviceId")
    fun getFavoriteServiceById(serviceId: Int): FavoriteService

    // Query to get a FavoriteServices based on a brioServiceTypeId and brioServiceCompanyId
    @Query("SELECT * FROM services_favorites WHERE brioServiceTypeId IS :brioServiceTypeId AND  brioServiceCompanyId IS :brioServiceCompanyId")
    fun getFavoriteServiceById(brioServiceTypeId: Int?, brioServiceCompanyId: Int?): FavoriteService

    // Query to get the favorite service registered on the local DB
    @Query("SELECT * FROM services_favorites WHERE :favoriteServiceId = serviceFavoriteStoreId")
    fun getLocalFavoriteServicesByFavoriteServicesId(favoriteServiceId: Int): FavoriteService

    // Query to get a FavoriteServices based on a brioServiceTypeId and brioServiceCompanyId and serviceId
    @Query("SELECT * FROM services_favorites WHERE brioServiceTypeId IS :brioServiceTypeId AND  brioServiceCompanyId IS :brioServiceCompanyId AND :serviceId = serviceId")
    fun getFavoriteServiceById(brioServiceTypeId: Int?, brioServiceCompanyId: Int?, serviceId: Int): FavoriteService

    // Query to get all favorite services
    @Query("SELECT * FROM services_favorites")
    fun queryAll(): List<FavoriteService>
}
