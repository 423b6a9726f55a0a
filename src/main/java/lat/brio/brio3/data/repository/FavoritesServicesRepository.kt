/*
 * Stores favorite services in Room through FavoriteServicesDao. Reads, single inserts and single
 * deletes run on the caller's thread and finish before returning. Deleting by favorite id and bulk
 * insert are queued with runOnWorkerThread and return at once, so callers cannot wait for them.
 * The lookup overloads narrow the match by one, two or three ids.
 */
package lat.brio.brio3.data.repository

import javax.inject.Inject
import lat.brio.brio3.data.local.room.FavoriteServicesDao
import lat.brio.brio3.data.local.service.FavoriteService
import lat.brio.brio3.data.local.service.ServiceCompanyFavorite
import lat.brio.core.utils.runOnWorkerThread

class FavoritesServicesRepository @Inject constructor(private val favoriteServicesDao: FavoriteServicesDao) {

    fun getAllFavorites(): List<FavoriteService> {
        return favoriteServicesDao.queryAll()
    }

    fun insertFavoriteService(favoriteService: FavoriteService){
        favoriteServicesDao.saveFavoriteService(favoriteService)
    }

    fun getLocalFavoriteServicesById(serviceId: Int) : FavoriteService{
        return favoriteServicesDao.getFavoriteServiceById(serviceId)
    }

    fun getLocalFavoriteServicesById(brioServiceTypeId : Int, brioServiceCompanyId : Int) : FavoriteService{
        return favoriteServicesDao.getFavoriteServiceById(brioServiceTypeId,brioServiceCompanyId)
    }

    fun getLocalFavoriteServicesById(brioServiceTypeId : Int, brioServiceCompanyId : Int, serviceId : Int) : FavoriteService{
        return favoriteServicesDao.getFavoriteServiceById(brioServiceTypeId,brioServiceCompanyId,serviceId)
    }

    fun getLocalFavoriteServicesByFavoriteServicesId(favoriteServiceId : Int) : FavoriteService{
        return favoriteServicesDao.getLocalFavoriteServicesByFavoriteServicesId(favoriteServiceId)
    }

    fun deleteFavoriteService(favoriteService: FavoriteService) {
        favoriteServicesDao.deleteFavoriteService(favoriteService)
    }

    fun deleteAlLocalService(){
        favoriteServicesDao.deleteAllFavoriteServices()
    }

    /**
     * Returns before the row is removed, because the delete runs on a worker thread.
     */
    fun deleteFavoriteServiceByFavoriteId(favoriteService: Int){
        runOnWorkerThread {
            favoriteServicesDao.deleteFavoriteServiceByFavoriteId(favoriteService)
        }
    }

    fun insertAllFavoriteServices(listFavoriteServices: List<ServiceCompanyFavorite>){
        runOnWorkerThread {
            // Converts the server favorites into FavoriteService rows, clearing both timestamps
            // first. The caller's serviceCompany objects are changed in place, because the fields
            // are set on them directly.
            val listFavoriteServicesAux = ArrayList<FavoriteService>()
            // map is used only for its side effects, and the list it returns is discarded.
            listFavoriteServices.map {
                it.serviceCompany.createdAt = ""
                it.serviceCompany.updatedAt = ""
                listFavoriteServicesAux.add(FavoriteService(it.serviceFavoriteStoreId,it.active,it.serviceId,it.serviceCompany))
            }
            favoriteServicesDao.insertAllFavoriteServices(listFavoriteServicesAux)
        }
    }
}
