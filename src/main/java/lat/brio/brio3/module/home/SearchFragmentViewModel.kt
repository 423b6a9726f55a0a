/*
 * Backs a product search screen: text given to initSearchProduct is held in querySearch, and a
 * main-thread Handler runs the repository search after an 800 ms pause, publishing results,
 * loading state and errors through LiveData. The init block loads the current store and profile on
 * a worker thread. Separate methods fetch notification counts into notificationsCounter.
 * Repository calls run on the io scheduler and deliver on the main thread. The nested Factory
 * builds the ViewModel from injected repositories.
 */
package lat.brio.brio3.module.home

import android.os.Handler

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import lat.brio.brio3.data.local.identity.Profile
import lat.brio.brio3.data.local.product.ProductAndCatalogs
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.repository.AuthRepository
import lat.brio.brio3.data.repository.NotificationRepository
import lat.brio.brio3.data.repository.OrderHVARRepository
import lat.brio.brio3.data.repository.ProductsRepository
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase

import timber.log.Timber

class SearchFragmentViewModel @Inject constructor(private val repo: ProductsRepository,
                                                  private val partnerRepository: AuthRepository,
                                                  private val notificationRepository: NotificationRepository,
                                                  private val orderHVARRepository: OrderHVARRepository) : ViewModelBase() {

    val error = MutableLiveData<Throwable>()
    val isLoading = MutableLiveData<Boolean>()
    val products = MutableLiveData<List<ProductAndCatalogs>>()
    val currentProfile = MutableLiveData<Profile>()
    var currentStore = MutableLiveData<Trade>()
    /**
     * Chooses the branch taken in initSearchProduct; only startDelaySearch sets it and only
     * stopDelaySearch clears it.
     */
    private var handlerActive = false
    /**
     * Debounce delay in milliseconds, as passed to postDelayed.
     */
    private val TIME_TO_WAIT = 800
    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that constructs
     * this ViewModel.
     */
    private var handlerSearch: Handler = Handler()
    /**
     * Latest query text; the runnable reads it when it fires, not when it is posted.
     */
    private var querySearch: CharSequence? = ""
    /**
     * True while the last query given to initSearchProduct is non-empty.
     */
    val isSearchingProduct = MutableLiveData<Boolean>()

    init {
        // The repository reads run off the main thread, hence postValue; a null profile leaves
        // currentProfile unset.
        runOnWorkerThread{
            currentStore.postValue(repo.readTrade())
            partnerRepository.readProfile()?.let{
                currentProfile.postValue(it)
            }
        }
    }

    val notificationsCounter = MutableLiveData<Int>()

    // Runs the search for the latest query once the delay has elapsed
    private var myRunnableSearchWord = Runnable {
        // A null querySearch skips the search entirely.
        querySearch?.let{
            queryByNameOrSku(it.toString())
        }
    }

    /**
     * Loads matches on the io scheduler and delivers them on the main thread, so the helpers below
     * can set LiveData directly; isLoading goes true on subscribe and false after either success
     * or error.
     */
    fun queryByNameOrSku(query: String) {
        subscribe(
            repo.queryByNameOrSku(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showProgress() }
                .doOnTerminate { hideProgress() }
                .subscribe({ products -> dispatchSuccess(products)
                },
                    { error -> displayError(error) } ))
    }

    /**
     * Returns a new LiveData on each call and also mirrors the count into notificationsCounter; a
     * null list counts as 0, while an error sets both to null and leaves error untouched.
     */
    fun getNotificationsCounterUnread(): MutableLiveData<Int> {
        var notifications = MutableLiveData<Int>()
       subscribe(
           notificationRepository.getNotificationsCounter()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ productsList -> notificationsCounter.value = productsList?.size ?: 0
                notifications.value = notificationsCounter.value
            },
                { error ->
                    Timber.d("Barcode Product error = $error ")
                    notificationsCounter.value = null
                    notifications.value = null }))
        return notifications
    }

    /**
     * Unlike getNotificationsCounterUnread, a null list yields a null count, and failures are also
     * reported through error.
     */
    fun getNotifications(){
        subscribe(
            notificationRepository.getNotificationsCounter()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ productsList -> notificationsCounter.value = productsList?.size
            },
                { error -> notificationsCounter.value = null
                    displayError(error)
                } ))
    }

    /**
     * Same handling as getNotifications, but the count is the size of the list from
     * getAllNotifications.
     */
    fun getAllNotifications() {

        subscribe(
            notificationRepository.getAllNotifications()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ productsList -> notificationsCounter.value = productsList?.size
                },
                    { error -> notificationsCounter.value = null
                        displayError(error) } ))
    }
    /**
     * Re-reads the profile on a worker thread; a null profile keeps the previous value.
     */
    fun updateProfile(){
        runOnWorkerThread{
            partnerRepository.readProfile()?.let{
                currentProfile.postValue(it)
            }
        }
    }

    private fun showProgress() {
        isLoading.value = true
    }

    private fun hideProgress() {
        isLoading.value = false
    }

    private fun displayError(error: Throwable) {
        this.error.value = error
    }

    private fun dispatchSuccess(products: List<ProductAndCatalogs>) {
        this.products.value = products
    }

    class Factory @Inject constructor(
        private val repo: ProductsRepository,
        private val partnerRepository: AuthRepository,
        private val notificationRepository: NotificationRepository,
        private val orderHVARRepository: OrderHVARRepository) : ViewModelProvider.Factory {
        /**
         * Ignores modelClass and builds a SearchFragmentViewModel, cast unchecked to T.
         */
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return SearchFragmentViewModel(repo, partnerRepository, notificationRepository, orderHVARRepository) as T
        }
    }

    /**
     * Example: with handlerActive false, calls with "a" and then "ab" within 800 ms cancel the
     * first post and repost, so one search for "ab" runs 800 ms after the last call. With
     * handlerActive true, each call adds another delayed runnable without removing earlier ones.
     */
    fun initSearchProduct(query: String?) {
        querySearch = query
        // postValue lets this be called from any thread, but observers see the flag
        // asynchronously.
        isSearchingProduct.postValue(!querySearch.isNullOrEmpty())
        // Null and empty queries both take the else branch.
        when {
            !query.isNullOrEmpty() -> {
                if (handlerActive) {
                    startDelaySearch()
                } else {
                    restartDelaySearch()
                }
            }
            else -> stopDelaySearch()
        }
    }

    fun startDelaySearch() {
        handlerSearch.postDelayed(myRunnableSearchWord, TIME_TO_WAIT.toLong())
        handlerActive = true
    }

    /**
     * Clears the query and runs an immediate search for the empty string, then drops any pending
     * delayed search and resets handlerActive.
     */
    fun stopDelaySearch() {
        querySearch = ""
        querySearch?.let {
            queryByNameOrSku(it.toString())
        }
        handlerSearch.removeCallbacks(myRunnableSearchWord)
        handlerActive = false
    }

    /**
     * removeCallbacks drops every pending post of the runnable, so at most one stays queued and
     * the delay restarts from the latest call.
     */
    fun restartDelaySearch() {
        handlerSearch.removeCallbacks(myRunnableSearchWord)
        handlerSearch.postDelayed(myRunnableSearchWord, TIME_TO_WAIT.toLong())
    }
}
