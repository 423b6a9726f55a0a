/*
 * Backs a funding menu screen. Menu entry lists are built on worker threads and published through
 * LiveData, and a cash drawer session's funding and cash amounts are loaded and formatted. It also
 * counts active users and POS devices for a store and submits a collect request decoded from a QR
 * string. getToolsItemsHome fills the shared items list and calls getItemFunding, whose
 * asynchronous origin check may append one more entry and repost. Drawer, user and POS failures
 * land in error on the main thread, while collect outcomes are posted to recollectionSucces or
 * recollectionSuccesError from background threads.
 */
package lat.brio.brio3.module.fundingManager.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import lat.brio.brio3.R
import lat.brio.brio3.data.local.funding.CollectRequest
import lat.brio.brio3.data.local.funding.FundingItems
import lat.brio.brio3.data.local.identity.Profile
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.local.users.EmployeePosUsers
import lat.brio.brio3.data.remote.DefaultError
import lat.brio.brio3.data.repository.AuthRepository
import lat.brio.brio3.data.repository.CashDrawerRepository
import lat.brio.brio3.data.repository.TransactionsRepository
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.ext.toDecodeBase64
import lat.brio.brio3.module.ext.toDecompress
import lat.brio.brio3.module.fundingManager.utils.FundingConvertQR
import lat.brio.brio3.module.permissions.ModulePermissions
import lat.brio.core.data.local.remote.ErrorHandling
import lat.brio.core.ext.observeOnIO
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase
import timber.log.Timber

class FundingMenuViewModel(
	private val transactionsRepository: TransactionsRepository,
	private val cashDrawerRepository: CashDrawerRepository,
	private val partnerRepository: AuthRepository) : ViewModelBase() {
	
	/**
	 * modelClass is not consulted; each call builds a new FundingMenuViewModel from the injected
	 * repositories and casts it to T.
	 */
	class Factory @Inject constructor(
		private val transactionsRepository: TransactionsRepository,
		private val cashDrawerRepository: CashDrawerRepository,
		private val partnerRepository: AuthRepository) : ViewModelProvider.Factory {
		@Suppress("UNCHECKED_CAST")
		override fun <T : ViewModel> create(modelClass: Class<T>): T =
			FundingMenuViewModel(
				transactionsRepository = transactionsRepository,
				cashDrawerRepository = cashDrawerRepository,
				partnerRepository = partnerRepository
			) as T
	}

	/**
	 * Raw amount kept next to inFundingAmountFormatted by setInFundingAmount.
	 */
	var fundingAmount = 0.0
	/**
	 * Shared between getToolsItemsHome and the callback in getItemFunding; synchronized(items) is
	 * the lock used when snapshots are taken for fundingHomeItems.
	 */
	val items = ArrayList<FundingItems>()
	val fundingItems = MutableLiveData<List<FundingItems>>()
	val configurationHomeItems = MutableLiveData<List<FundingItems>>()
	val fundingHomeItems = MutableLiveData<List<FundingItems>>()
	val retiroSaldoItems = MutableLiveData<List<FundingItems>>()
	val qrInvalid = MutableLiveData<Boolean>()
	val isLoading = MutableLiveData<Boolean>()
	val currentProfile = MutableLiveData<Profile>()
	val currentStore = MutableLiveData<Trade>()
	val currentAmountFormatted = MutableLiveData<String>()
	val inFundingAmountFormatted = MutableLiveData<String>()
	val employes = MutableLiveData<List<EmployeePosUsers>>()
	val activeUsers = MutableLiveData<String>()
	val activeCashDrawers = MutableLiveData<String>()
	val recollectionSucces = MutableLiveData<Boolean>()
	val recollectionSuccesError = MutableLiveData<Throwable>()
	val error = MutableLiveData<Throwable>()
	/**
	 * Set in init from cashDrawerRepository.readTrade and never reassigned here.
	 */
	private var store: Trade? = null
	
	/**
	 * Runs off the main thread, hence postValue; a null trade or profile leaves that LiveData
	 * without a value.
	 */
	init {
		runOnWorkerThread {
			store = cashDrawerRepository.readTrade()
			store?.let { currentStore.postValue(it) }
			partnerRepository.readProfile()?.let { currentProfile.postValue(it) }
		}
	}
	
	/**
	 * Uses .value, so it must run on the main thread; getCurrentCashDrawer calls it after
	 * observeOn(mainThread).
	 */
	private fun setInFundingAmount(amount: Double) {
		fundingAmount = amount
		inFundingAmountFormatted.value = amount.toCurrency()
	}
	
	private fun setCurrentAmount(amount: Double) {
		currentAmountFormatted.value = amount.toCurrency()
	}
	
	/**
	 * The session is fetched on io, and both amounts are applied together on the main thread;
	 * failures go to dispatchError.
	 */
	fun getCurrentCashDrawer(deviceId: String) {
		subscribe(
			cashDrawerRepository.getCurrentDrawerSessionData(deviceId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
					{ session ->
						setInFundingAmount(session.currentAmountInFunding)
						setCurrentAmount(session.currentAmountInCash)
					},
					::dispatchError
				)
		)
	}
	
	
	
	fun getToolsItemsHome() {
		runOnWorkerThread {
			ArrayList<FundingItems>().also { list ->
				list.add(
					FundingItems(
						type = FundingItems.FundingITemType.WALLET_CONFIGURATION,
						nameResId = R.string.saldo_yomp_wallet_menu,
						thumbnailResId = R.drawable.ic_retiro_fondeo
					)
				)
				// Posted at once with the single WALLET_CONFIGURATION entry.
				configurationHomeItems.postValue(list)
			}
			// This local list ends up holding only RETIRO_SALDO; the home entries go into the
			// shared items list instead.
			ArrayList<FundingItems>().also { list ->
				synchronized(items) { items.clear() }
				items.add(
					FundingItems(
						type = FundingItems.FundingITemType.PAYNET,
						nameResId = R.string.lbl_paynet,
						thumbnailResId = R.drawable.ic_paynet_white,
						showFooterDecoration = false
					)
				)
				items.add(
					FundingItems(
						type = FundingItems.FundingITemType.BANCO_AZTECA,
						nameResId = R.string.lbl_banco_azteca,
						thumbnailResId = R.drawable.ic_banco_azteca_white,
						showFooterDecoration = false
					)
				)
				items.add(
					FundingItems(
						type = FundingItems.FundingITemType.AUTOFONDEO,
						nameResId = R.string.lbl_autofondeo,
						thumbnailResId = R.drawable.ic_autofondeo
					)
				)
				
				// getItemFunding returns before its query completes, so the list posted next holds
				// only PAYNET, BANCO_AZTECA and AUTOFONDEO. RECOLECCION is appended later and the
				// list is posted again.
				getItemFunding()
				// A copy is posted so later appends by getItemFunding do not change the list
				// observers already hold.
				fundingHomeItems.postValue(synchronized(items) { ArrayList(items) })
				
				list.add(
					FundingItems(
						type = FundingItems.FundingITemType.RETIRO_SALDO,
						nameResId = R.string.retiro_de_saldo,
						thumbnailResId = R.drawable.ic_retiro_fondeo
					)
				)
				retiroSaldoItems.postValue(list)
			}
		}
	}
	
	/**
	 * Reads the trade from partnerRepository, not the cached store; with no trade nothing is
	 * queried and fundingHomeItems keeps the three-entry list. isLoading is true while the check
	 * runs.
	 */
	fun getItemFunding() {
		val trade = partnerRepository.readTrade()
		trade?.let { its ->
			
			(
				partnerRepository.getIsValidOriginId(its.storeId)
					.doOnSubscribe { isLoading.postValue(true) }
					.doOnTerminate { isLoading.postValue(false) }).observeOnIO()
			{ query ->
				if (query == null) {
					// A null result throws here, so RECOLECCION is only considered for a non-null
					// answer.
					throw NullPointerException()
				}
				// Appending and reposting share one lock, so with a valid origin the new post has
				// four entries, with RECOLECCION last.
				if (query.originIdIsValid()) synchronized(items) {
					items.add(
						FundingItems(
							type = FundingItems.FundingITemType.RECOLECCION,
							nameResId = R.string.funding_recolection,
							thumbnailResId = R.drawable.ic_recoleccion_saldo
						)
					)
					fundingHomeItems.postValue(ArrayList(items))
				}
			}
		}
		
	}
	
	
	/**
	 * Entries are added only with funding permission; otherwise an empty list is still posted, so
	 * observers always receive a value.
	 */
	fun getToolsItems() {
		runOnWorkerThread {
			ArrayList<FundingItems>().also { list ->
				if (ModulePermissions.canAccessToFunding()) {
					list.add(
						FundingItems(
							type = FundingItems.FundingITemType.LISTADO_CUENTAS,
							nameResId = R.string.listado_de_cuentas,
							thumbnailResId = R.drawable.ic_tarjeta_yomp
						)
					)
					list.add(
						FundingItems(
							type = FundingItems.FundingITemType.RETIROS_FONDEO,
							nameResId = R.string.retiros_de_fondeo,
							thumbnailResId = R.drawable.historial_retiros_icon
						)
					)
				}
				fundingItems.postValue(list)
			}
		}
	}
	fun getActiveUsers(storeId: Int) {
		subscribe(
			cashDrawerRepository.getAllUsers(storeId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
					{
						// A null list leaves employes and the counter unchanged; five users with
						// three active yields "3 de 5".
						it?.let { list ->
							employes.value = list
							setActiveUsers(
								list.filter { user -> user.isActive }.size,
								list.size
							)
						}
					},
					::dispatchError
				)
		)
	}
	
	fun getActiveCashDrawers(storeId: Int) {
		subscribe(
			cashDrawerRepository.getAllPos(storeId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
					{
						// Only a status exactly equal to "active" counts; any other spelling or
						// case is treated as inactive.
						it?.let { list ->
							setActiveCashDrawers(
								list.filter { drawer -> drawer.status == "active" }.size,
								list.size
							)
						}
					},
					::dispatchError
				)
		)
	}
	
	private fun setActiveUsers(active: Int, from: Int) {
		// Produces "<active> de <from>", for example "2 de 4".
		activeUsers.value = "$active de $from"
	}
	private fun setActiveCashDrawers(active: Int, from: Int) {
		activeCashDrawers.value = "$active de $from"
	}
	
	/**
	 * Decoding runs on a worker thread; qrInvalid is posted for a null parse result and for any
	 * exception from base64 decoding, decompression or parsing.
	 */
	fun createBodyCollect(qrMessage: String){
		runOnWorkerThread {
			try {
				val json = qrMessage.toDecodeBase64().toDecompress()
				val collect = FundingConvertQR.stringToCollect(json)
				
				if (collect != null) {
					// Only a parsed collect request reaches fundingAC.
					Timber.v(" QR VALIDO: \n $collect")
					fundingAC(collect)
				} else {
					qrInvalid.postValue(true)
				}
			} catch (e: Exception) {
				e.printStackTrace()
				qrInvalid.postValue(true)
			}
		}
	}
	
	/**
	 * There is no observeOn, so results arrive on an io thread and are published with postValue;
	 * failures first pass through ErrorHandling with DefaultError. isLoading brackets the request.
	 */
	private fun fundingAC(collect: CollectRequest) {
		subscribe(
			transactionsRepository.acFunding(collect)
				.subscribeOn(Schedulers.io())
				.onErrorResumeNext(ErrorHandling(DefaultError::class.java))
				.doOnSubscribe { isLoading.postValue(true) }
				.doOnTerminate { isLoading.postValue(false) }
				.subscribe(
					{
						recollectionSucces.postValue(true)
					},
					{
						recollectionSuccesError.postValue(it)
					}
				)
		)
	}
	
	/**
	 * Uses .value, so it is only safe from main-thread callbacks, which is where both callers
	 * observe.
	 */
	private fun dispatchError(throwable: Throwable) {
		error.value = throwable
	}
	
}
