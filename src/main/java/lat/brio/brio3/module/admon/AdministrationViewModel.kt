/*
 * Loads the data shown on an administration screen and exposes it through LiveData fields that the
 * screen observes. Store and profile are read from the repositories on a worker thread when the
 * view model is created. The other loads run only when the screen calls the matching get method.
 * The Rx calls do the repository work on the io scheduler and deliver results on the main thread,
 * where they become display strings or counts and any failure is put into error. Each Rx
 * subscription goes through subscribe from ViewModelBase, and Factory builds the view model from
 * the same three repositories.
 */
package lat.brio.brio3.module.admon

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import lat.brio.brio3.R
import lat.brio.brio3.data.local.admon.AdministrationItem
import lat.brio.brio3.data.local.funding.EbonusConfigurationResponse
import lat.brio.brio3.data.local.identity.Profile
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.local.users.EmployeePosUsers
import lat.brio.brio3.data.repository.AuthRepository
import lat.brio.brio3.data.repository.CashDrawerRepository
import lat.brio.brio3.data.repository.NotificationRepository
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.permissions.ModulePermissions
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase

class AdministrationViewModel @Inject constructor(
    private val cashDrawerRepository: CashDrawerRepository,
    private val partnerRepository: AuthRepository,
    private val notificationRepository: NotificationRepository
) : ViewModelBase() {
    /**
     * Receives each failure from the Rx calls below; dispatchError always sets it on the main
     * thread.
     */
    val error: MutableLiveData<Throwable> = MutableLiveData()
    val activeUsers: MutableLiveData<String> = MutableLiveData()
    val activeCashDrawers: MutableLiveData<String> = MutableLiveData()
    val currentAmountFormatted: MutableLiveData<String> = MutableLiveData()
    val inFundingAmountFormatted: MutableLiveData<String> = MutableLiveData()
    val administrationItems: MutableLiveData<List<AdministrationItem>> = MutableLiveData()
    val currentStore: MutableLiveData<Trade> = MutableLiveData()
    val currentProfile: MutableLiveData<Profile> = MutableLiveData()
    val notificationsCounter: MutableLiveData<Int> = MutableLiveData()
    val employes: MutableLiveData<List<EmployeePosUsers>> = MutableLiveData()
    val amountsList: MutableLiveData<EbonusConfigurationResponse.WalletConfigurationAmounts> = MutableLiveData()
    val isLoading: MutableLiveData<Boolean> = MutableLiveData()

    @Volatile
    private var store: Trade? = null
    private var profile: Profile? = null

    /**
     * Reads the local repositories off the main thread, so the fields are set with postValue.
     * currentStore and currentProfile stay unset when a read returns null.
     */
    init {
        runOnWorkerThread {
            store = cashDrawerRepository.readTrade()
            store?.let { currentStore.postValue(it) }
            partnerRepository.readProfile()?.let { currentProfile.postValue(it) }
        }
    }

    /**
     * Builds the tool list in display order: money in/out and cash drawer closing first, inventory
     * only when permitted, then the six remaining tools. Each item starts with view set to null,
     * and ToolsViewHolder fills it in when the item is bound.
     */
    fun getToolsItems() {
        runOnWorkerThread {
            val items: MutableList<AdministrationItem> = mutableListOf()
            items.addAll(listOf(
                AdministrationItem(
                    type = AdministrationItem.AdministrationItemType.ENTRADA_SALIDA_DINERO,
                    nameResId = R.string.administration_tools_entrada_salida_dinero,
                    thumbnailResId = R.drawable.ic_entrada_salida_money,
                    view = null
                ),
                AdministrationItem(
                    type = AdministrationItem.AdministrationItemType.CIERRE_CAJA,
                    nameResId = R.string.administration_tools_cierre_caja,
                    thumbnailResId = R.drawable.ic_cierre_caja,
                    view = null
                )
            ))
            // Without inventory access the list has eight items instead of nine, and every later
            // item moves one place earlier.
            if (ModulePermissions.canAccessToInventory()) {
                items.add(
                    AdministrationItem(
                        type = AdministrationItem.AdministrationItemType.INVENTARIO,
                        nameResId = R.string.administration_tools_inventario,
                        thumbnailResId = R.drawable.ic_inventario,
                        view = null
                    )
                )
            }

            items.addAll(
                listOf(
                    AdministrationItem(
                        type = AdministrationItem.AdministrationItemType.ADMON_USUARIOS,
                        nameResId = R.string.administration_tools_admon_usuarios,
                        thumbnailResId = R.drawable.ic_admon_usuarios,
                        view = null
                    ),
                    AdministrationItem(
                        type = AdministrationItem.AdministrationItemType.ADMON_CAJAS,
                        nameResId = R.string.administration_tools_admon_cajas,
                        thumbnailResId = R.drawable.ic_admon_cajas,
                        view = null
                    ),
                    AdministrationItem(
                        type = AdministrationItem.AdministrationItemType.MIKROTIK,
                        nameResId = R.string.administration_tools_mikrotik,
                        thumbnailResId = R.drawable.ic_microtik_edit,
                        view = null
                    ),
                    AdministrationItem(
                        type = AdministrationItem.AdministrationItemType.VISITAS_COLABORADOR,
                        nameResId = R.string.administration_tools_visit_collaborator,
                        thumbnailResId = R.drawable.ic_visitasbrio_edit,
                        view = null
                    ),
                    AdministrationItem(
                        type = AdministrationItem.AdministrationItemType.PROMOCIONES,
                        nameResId = R.string.administration_tools_client_promotions,
                        thumbnailResId = R.drawable.ic_promociones_brio,
                        view = null
                    ),
                    AdministrationItem(
                        type = AdministrationItem.AdministrationItemType.CREDIT_MODULE,
                        nameResId = R.string.fragment_administration_fiado_mobule_label,
                        thumbnailResId = R.drawable.ic_credit_buy,
                        view = null
                    )
                )
            )
            // Uses postValue because this runs on a worker thread; LiveData.setValue throws when
            // it is called off the main thread.
            this.administrationItems.postValue(items)
        }
    }

    /**
     * Fetches the drawer session for deviceId and shows the funding amount and the cash amount as
     * currency strings.
     */
    fun getCurrentCashDrawer(deviceId: String) {
        subscribe(cashDrawerRepository.getCurrentDrawerSessionData(deviceId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ session ->
                setInFundingAmount(session.currentAmountInFunding)
                setCurrentAmount(session.currentAmountInCash)
            }, { throwable ->
                dispatchError(throwable)
            }))
    }

    fun getWalletConceptList() {
        // The store id comes from the trade loaded in init, or is read here on a worker thread
        // when init has not loaded it yet. Without a trade nothing is requested.
        runOnWorkerThread {
            // If init has already stored a trade, it is used without another read. If both reads
            // give null, the worker returns and no request is made and no error is reported.
            val trade = store ?: cashDrawerRepository.readTrade() ?: return@runOnWorkerThread
            subscribe(cashDrawerRepository.getWalletConceptList(trade.storeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {}
                .doOnTerminate {}
                .subscribe({ response ->
                    setInFundingAmount(response.amounts.total)
                    // amountsList receives the whole amounts object, while
                    // inFundingAmountFormatted shows only its total. getCurrentCashDrawer also
                    // writes that total, so whichever result arrives last is what is shown.
                    amountsList.postValue(response.amounts)
                }, { throwable ->
                    dispatchError(throwable)
                }))
        }
    }

    fun getActiveCashDrawers(storeId: Int) {
        subscribe(cashDrawerRepository.getAllPos(storeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ cashDrawers ->
                cashDrawers?.let {
                    // Only a status exactly equal to "active" counts, so any other value,
                    // including a change in case, counts as inactive. For example, the statuses
                    // active, closed, active give "2 de 3". A null list leaves the label unchanged
                    // and reports no error.
                    val activeCashDrawers: Int = it.filter { pos -> pos.status == "active" }.size
                    val allCashDrawers: Int = cashDrawers.size
                    setActiveCashDrawers(activeCashDrawers, allCashDrawers)
                }
            }, { throwable ->
                dispatchError(throwable)
            }))
    }

    fun getActiveUsers(storeId: Int) {
        subscribe(cashDrawerRepository.getAllUsers(storeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ users ->
                users?.let {
                    // Counts users whose isActive is true, so five users with three active give "3
                    // de 5". employes receives the full list, active or not, and a null list
                    // changes nothing.
                    val activeUsers: Int = it.filter { user -> user.isActive }.size
                    val allUsers: Int = users.size
                    employes.value = users
                    setActiveUsers(activeUsers, allUsers)
                }
            }, { throwable ->
                dispatchError(throwable)
            }))
    }

    fun getNotifications() {
        // Only the size of the returned collection is used, and a null result sets the counter to
        // null.
        subscribe(notificationRepository.getNotificationsCounter()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ notifications ->
                notificationsCounter.value = notifications?.size
            }, { error ->
                notificationsCounter.value = null
                // The counter is cleared to null before the error is reported, so an earlier count
                // does not stay visible.
                dispatchError(error)
            }))
    }

    /**
     * Builds the "active de total" label. Both label setters use value and so must run on the main
     * thread, which the observeOn calls guarantee.
     */
    private fun setActiveUsers(activeUsers: Int, totalUsers: Int) {
        val result: String = "$activeUsers de $totalUsers"
        this.activeUsers.value = result
    }

    private fun setActiveCashDrawers(activeCashDrawers: Int, totalCashDrawers: Int) {
        val result: String = "$activeCashDrawers de $totalCashDrawers"
        this@AdministrationViewModel.activeCashDrawers.value = result
    }

    /**
     * Formatting comes from the toCurrency extension. The cash setter and the funding setter
     * differ only in which LiveData they set.
     */
    private fun setCurrentAmount(amount: Double) {
        currentAmountFormatted.value = amount.toCurrency()
    }

    private fun setInFundingAmount(amount: Double) {
        inFundingAmountFormatted.value = amount.toCurrency()
    }

    private fun dispatchError(throwable: Throwable) {
        error.value = throwable
    }

    class Factory @Inject constructor(
        private val cashDrawerRepository: CashDrawerRepository,
        private val partnerRepository: AuthRepository,
        private val notificationRepository: NotificationRepository
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            // modelClass is ignored: every request gets a new AdministrationViewModel built from
            // the injected repositories, cast to T without a check.
            return AdministrationViewModel(cashDrawerRepository, partnerRepository, notificationRepository) as T
        }
    }
}
