/*
 * Backs a historical inventory screen. It holds a date range and a filter map, queries the
 * charge-inventory repository whenever the range or user changes, and publishes results, loading
 * state and errors through LiveData. setInitialDatesAndGetReport must run before updateStartDate,
 * updateEndDate or updateUserId, because it initializes the lateinit dates and sets STORE_ID.
 * queryParams accumulates STORE_ID, USER_ID and the formatted dates and is reused by every search,
 * while reorderInventory only re-sorts the loaded list.
 */
package lat.brio.brio3.module.historicalinventory.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Date

import javax.inject.Inject

import lat.brio.brio3.data.local.chargeinventory.InventoryLog
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.local.users.EmployeePosUsers
import lat.brio.brio3.data.remote.DefaultError
import lat.brio.brio3.data.repository.ChargeInventoryRepository
import lat.brio.brio3.data.repository.InOutConceptsRepository
import lat.brio.brio3.module.reports.ReportsConstants
import lat.brio.core.data.local.remote.ErrorHandling
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase

class HistoricalInventoryViewModel(private val chargeInventoryRepository: ChargeInventoryRepository,
                          private var inOutConceptsRepository: InOutConceptsRepository) : ViewModelBase() {

    val isLoading = MutableLiveData<Boolean>()
    val error = MutableLiveData<String>()

    var employeePosUsers = MutableLiveData<List<EmployeePosUsers>>()
    /**
     * Holds a copy of the last employee response, and employeePosUsers is set to this same list.
     */
    private var employeeList = arrayListOf<EmployeePosUsers>()

    val currentStore = MutableLiveData<Trade>()

    val chargeInventory = MutableLiveData<List<InventoryLog>>()

    val formattedStartDate = MutableLiveData<String>()
    val formattedEndDate = MutableLiveData<String>()

    /**
     * Reading either date before setInitialDatesAndGetReport throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var startDate: Date
    private lateinit var endDate: Date

    private var userId: String? = null

    /**
     * Emit Unit as a signal that a chosen date was rejected, and the stored range is left
     * unchanged.
     */
    val invalidStartDate = MutableLiveData<Unit>()
    val invalidEndDate = MutableLiveData<Unit>()

    /**
     * Public and mutable, so any entry put here is sent with the next search.
     */
    val queryParams = hashMapOf<String, Any>()

    init {
        // readTrade runs off the main thread, which is why postValue is used here.
        runOnWorkerThread {
            currentStore.postValue(inOutConceptsRepository.readTrade())
        }
    }

    fun setInitialDatesAndGetReport(storeId: Int) {
        val currentDate = Date()
        // Both bounds and both labels come from the same current date, so the two labels start
        // with identical text.
        startDate = ReportsConstants.dateWithFirstHour(currentDate)
        endDate = ReportsConstants.dateWithLastHour(currentDate)
        formattedStartDate.value = ReportsConstants.formatDate(currentDate, "dd/MMM/yyyy")
        formattedEndDate.value = ReportsConstants.formatDate(currentDate, "dd/MMM/yyyy")

        queryParams["STORE_ID"] = storeId

        searchChargeInventory(startDate, endDate)
    }



    private  fun searchChargeInventory(initialDate: Date, endDate: Date) {

        // The query uses a second-resolution format that differs from the display format. These
        // locals shadow the LiveData fields of the same name.
        val formattedStartDate = ReportsConstants.formatDate(initialDate, "yyyy-MM-dd HH:mm:ss")
        val formattedEndDate = ReportsConstants.formatDate(endDate, "yyyy-MM-dd HH:mm:ss")

        queryParams["INIT_DATE"] = formattedStartDate
        queryParams["END_DATE"] = formattedEndDate
        // Each result replaces chargeInventory wholesale, so any order applied by reorderInventory
        // is lost on the next search.
        subscribe(
                chargeInventoryRepository.getChargeInventoryRepository(queryParams)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { isLoading.value = true }
                        .doOnTerminate { isLoading.value = false }
                        .subscribe(
                                { res -> chargeInventory.value = res },
                                { e -> error.value = e.message }
                        )
        )
    }



    fun getEmployeePosUsers(storeId: Int) {
        subscribe(inOutConceptsRepository.getEmployeePosUsers(storeId)
                .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { isLoading.value = true }
                .doOnTerminate { isLoading.value = false }
                .subscribe(
                        { response ->
                            employeeList = ArrayList(response)
                            employeePosUsers.value = employeeList
                        },
                        { e -> error.value = e.message }
                ))
    }



    fun updateStartDate(startDate: Date) {
        // A start equal to the end is accepted. Only a start strictly after the current end fires
        // invalidStartDate and skips the search.
        if (startDate.after(endDate)) {
            invalidStartDate.value = Unit
            return
        }

        this.startDate = startDate
        formattedStartDate.value = ReportsConstants.formatDate(startDate, "dd/MMM/yyyy")

        searchChargeInventory(this.startDate, this.endDate)
    }

    fun updateEndDate(endDate: Date) {
        // Equal dates pass. An end strictly before the start fires invalidEndDate without
        // searching.
        if (endDate.before(startDate)) {
            invalidEndDate.value = Unit
            return
        }

        this.endDate = endDate
        formattedEndDate.value = ReportsConstants.formatDate(endDate, "dd/MMM/yyyy")

        searchChargeInventory(startDate, this.endDate)
    }

    fun updateUserId(userId: Int) {
        // Skips a redundant search when the same user is already selected. The stored value is
        // parsed back from its string form, so a stored 7 becomes "7" and then 7.
        if (queryParams.containsKey("USER_ID") && queryParams["USER_ID"].toString().toInt() == userId) {
            return
        }
        queryParams["USER_ID"] = userId

        searchChargeInventory(startDate, endDate)
    }
    /**
     * Sorts in memory by brand, creation date or description, and unknown keys fall back to
     * description. While no results are loaded, the null list stays null.
     */
    fun reorderInventory(sortingKey: String, descending: Boolean) {
        if (descending) {
            chargeInventory.value = chargeInventory.value?.sortedByDescending {
                when (sortingKey) {
                    SORT_BY_BRAND -> it.brandName
                    SORT_BY_DATE -> it.createdAt
                    SORT_BY_DESC -> it.description
                    else -> it.description
                }
            }
        } else {
            chargeInventory.value = chargeInventory.value?.sortedBy {
                when (sortingKey) {
                    SORT_BY_BRAND -> it.brandName
                    SORT_BY_DATE -> it.createdAt
                    SORT_BY_DESC -> it.description
                    else -> it.description
                }
            }
        }
    }





    /**
     * Builds the view model directly from the injected repositories and ignores modelClass.
     */
    class Factory @Inject constructor(
            private val chargeInventoryRepository: ChargeInventoryRepository,
            private val inOutConceptsRepository: InOutConceptsRepository) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return HistoricalInventoryViewModel(chargeInventoryRepository,
                    inOutConceptsRepository) as T
        }
    }

    companion object {
        const val SORT_BY_DESC = "description"
        const val SORT_BY_DATE = "date"
        const val SORT_BY_BRAND = "brand"
    }

}
