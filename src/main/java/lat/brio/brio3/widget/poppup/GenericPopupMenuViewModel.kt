/*
 * Supplies popup menu entries through LiveData. getMenu dispatches on the menu type, and the
 * inventory branch builds a fixed list of three items and posts it to inventoryPopupMenuList,
 * which GenericPopupMenu observes. The nested Factory lets the popup get an activity-scoped
 * instance built with the injected repository.
 */
package lat.brio.brio3.widget.poppup

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import javax.inject.Inject

import lat.brio.brio3.R
import lat.brio.brio3.data.repository.StoreRepository
import lat.brio.brio3.module.inventory.GenericPopupMenuItem
import lat.brio.core.viewmodel.ViewModelBase

class GenericPopupMenuViewModel @Inject constructor(private val storeRepository: StoreRepository) : ViewModelBase(){
    val error = MutableLiveData<Throwable>()
    /**
     * Holds the latest list. Because the instance is shared per activity, a newly attached
     * observer first receives whatever list is already stored.
     */
    val inventoryPopupMenuList = MutableLiveData<ArrayList<GenericPopupMenuItem>>()

    companion object {
        const val ADD_PRODUCT = "AGREGAR PRODUCTO"
        const val LOAD_INVENTORY_BY_QR = "CARGA"
        const val SYNC_INVENTORY = "SINCRONIZAR"
    }

    enum class PopupMenuType{
        INVENTORY,
    }

    fun getMenu(typePopup: PopupMenuType){
        when(typePopup){
            GenericPopupMenuViewModel.PopupMenuType.INVENTORY -> getInventoryMenu()
        }
    }

    /**
     * Each item pairs an icon, a label constant and an integer from 1 to 3 in insertion order.
     * postValue can be called from any thread and delivers on the main thread.
     */
    private fun getInventoryMenu(){
        val menuItems = ArrayList<GenericPopupMenuItem>()
        menuItems.add(GenericPopupMenuItem(R.drawable.ic_product_piece, ADD_PRODUCT, 1))
        menuItems.add(GenericPopupMenuItem(R.drawable.ic_load_inventory, LOAD_INVENTORY_BY_QR, 2))
        menuItems.add(GenericPopupMenuItem(R.drawable.ic_sync_inventory , SYNC_INVENTORY, 3))
        inventoryPopupMenuList.postValue(menuItems)
    }

    private fun dispatchError(throwable: Throwable) {
        error.value = throwable
    }

    /**
     * Creates a GenericPopupMenuViewModel with the injected repository whatever modelClass is
     * passed; the cast to T is unchecked, hence the suppression.
     */
    class Factory
        @Inject constructor(private val storeRepository: StoreRepository) : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                return GenericPopupMenuViewModel(storeRepository
                ) as T
            }
    }
}
