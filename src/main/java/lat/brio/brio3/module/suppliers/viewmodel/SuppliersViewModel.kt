/*
 * Backs the supplier screens. It loads a store's suppliers and groups them into a week of delivery
 * or visit days that starts today. It adds, edits and deletes suppliers, uploading an image first
 * when there is one, and builds a purchase order from a scanned, QR or cached product list. It
 * also loads or emails a supplier's order history for a date range. Results reach the views
 * through LiveData fields, network calls run as RxJava streams on the io scheduler and are
 * registered with the base class through subscribe, and supplierProductList is the shared working
 * list that scans fill, sorting and totals read, the order detail is built from and a successful
 * order clears.
 */
package lat.brio.brio3.module.suppliers.viewmodel

import android.widget.CheckBox
import android.widget.TextView

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import javax.inject.Inject

import lat.brio.brio3.R
import lat.brio.brio3.data.local.product.ProductAndCatalogs
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.repository.ProductsRepository
import lat.brio.brio3.data.repository.ReportsRepository
import lat.brio.brio3.module.cashflow.utils.getDayNameOnly
import lat.brio.brio3.module.ext.toArrayList
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.reports.ReportsConstants
import lat.brio.brio3.module.suppliers.model.DaysSupplierModel
import lat.brio.brio3.module.suppliers.model.HistoricalSupplierOrder
import lat.brio.brio3.module.suppliers.model.HistoricalSupplierOrderItems
import lat.brio.brio3.module.suppliers.model.HistoricalSupplierOrderMobile
import lat.brio.brio3.module.suppliers.model.HistoricalSupplierOrderResponse
import lat.brio.brio3.module.suppliers.model.SupplierOrder
import lat.brio.brio3.module.suppliers.model.SupplierOrderDetail
import lat.brio.brio3.module.suppliers.model.SuppliersModel
import lat.brio.brio3.module.suppliers.utils.SaleSupplierModel
import lat.brio.core.ext.performRequest
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import timber.log.Timber

/**
 * Built through the Factory below; reportsRepository is used only for the order history query and
 * the emailed report, productsRepository for everything else.
 */
class SuppliersViewModel(private val productsRepository: ProductsRepository,
                         private var reportsRepository: ReportsRepository) : ViewModelBase() {

    /**
     * Set true when a request subscribes and false when it terminates or fails; handlers run off
     * the main thread, which is why every write here uses postValue.
     */
    var isLoading = MutableLiveData<Boolean>()
    var error = MutableLiveData<Throwable>()
    var orderCreationError = MutableLiveData<Boolean>()
    val currentStore = MutableLiveData<Trade>()
    var supplierOrder: SupplierOrder? = null
    var errorMessage: String? = null
    var suppliersList = MutableLiveData<List<SuppliersModel>>()


    // global singleton with the product list
    var productListSingleton: SaleSupplierModel = SaleSupplierModel
    var totalQRProductsNotFound = MutableLiveData<Int>()

    var supplierToAdd = MutableLiveData<SuppliersModel>()
    var supplierToEdit = MutableLiveData<SuppliersModel>()
    /**
     * Completion code for supplier changes: 1 after an add, 2 after an edit, 3 after a successful
     * delete.
     */
    var supplierToAddOrEditFinish = MutableLiveData<Int>()

    // delete supplier
    var deleteSupplier = MutableLiveData<SuppliersModel>()

    var searchSupplierResult = MutableLiveData<List<SuppliersModel>>()

    // Days supplier arrays
    var dayNamesList = arrayOf<String>()
    var dayShortNamesList = arrayOf<String>()
    var daysSuppliersList = MutableLiveData<List<SuppliersModel>>()
    var filteredDaysSupplierList = MutableLiveData<List<DaysSupplierModel>>()
    var currentDayMessageData = MutableLiveData<List<String>>()

    // supplier selected for orders
    var supplierSelected = MutableLiveData<SuppliersModel>()
    /**
     * Chooses which per-day flag array prepareDataForAdapter reads: true for delivery, false for
     * visit; changed through changeFilterBy.
     */
    var filterByDelivery: Boolean = true

    // single day suppliers
    var currentDaySuppliersList = MutableLiveData<List<SuppliersModel>>()

    //cache supplier item selected
    var lastSupplierItemSelected = MutableLiveData<Int>()
    var lastParentSupplierItemSelected = MutableLiveData<Int>()
    /**
     * Pending list positions kept by selectSupplier while a different supplier waits for
     * confirmation; forceSelectSupplier applies them and then resets both to null.
     */
    var supplierItemPreSelected: Int? = null
    var supplierParentItemPreSelected: Int? = null
    var isDailyAdapterLoadedFirst = MutableLiveData<Boolean>()

    // Products list to view supplier order
    var scannedProduct = MutableLiveData<ProductAndCatalogs>()
    var displayProductList = MutableLiveData<Collection<ProductAndCatalogs>>()
    var updatedProduct = MutableLiveData<ProductAndCatalogs>()
    var supplierProductList = MutableLiveData<ArrayList<ProductAndCatalogs>>()
    var totalPurchaseCost = MutableLiveData<Double>()
    var countProductsListItems = 0
    var countProductsTotal = MutableLiveData<Int>()
    var displaySuccessDialog = MutableLiveData<Boolean>()
    var updateLocalInventory = MutableLiveData<Boolean>()
    var requestCameraScan = MutableLiveData<Int>()

    var clearProductList = MutableLiveData<Boolean>()
    var supplierPreselected = MutableLiveData<SuppliersModel>()
    var showClearProductsDialog = MutableLiveData<Boolean>()
    /**
     * Holds a string resource id chosen by tryReceiveProducts, or null after
     * clearFlagsForViewDialogsControl.
     */
    var receiveProductsHasError = MutableLiveData<Int>()
    var showPaymentDialog = MutableLiveData<Boolean>()
    var updateSortingDrawable = MutableLiveData<Pair<TextView, Boolean>>()
    /**
     * -1 means no column has been sorted yet; together with ascendingOrder it records the
     * arguments of the last sortProductList call.
     */
    var lastSortingColumn = -1
    var ascendingOrder: Boolean = false

    // Supplier historical order
    var historicalSupplierList = MutableLiveData<List<SuppliersModel>>()
    var historicalOrderList = MutableLiveData<List<HistoricalSupplierOrder>>()
    var historicalOrderListMobile = MutableLiveData<List<HistoricalSupplierOrderMobile>>()
    var initDisplayDate = MutableLiveData<String>()
    var endDisplayDate = MutableLiveData<String>()
    /**
     * 1 when a start date after the end date was rejected, 2 when an end date before the start
     * date was rejected.
     */
    var errorDisplayDate = MutableLiveData<Int>()
    var supplierHistoricalSelected = MutableLiveData<SuppliersModel>()
    /**
     * Bounds of the history query and the emailed report; filled by setInitialValuesAndGetVisits
     * and changed only by updateStartDate and updateEndDate after their range checks.
     */
    private var startDate: Date? = null
    private var endDate: Date? = null
    var displayReportSentByEmailSuccess = MutableLiveData<Boolean>()

    var filteredSupplierOrderList = MutableLiveData<List<HistoricalSupplierOrder>>()

    /**
     * Reads the store on a worker thread and posts it, so currentStore stays null for a short time
     * after construction; order creation and history requests take their store id from it.
     */
    init {
        runOnWorkerThread {
            currentStore.postValue(productsRepository.readTrade())
        }
    }

    /**
     * Case-insensitive substring match on the supplier name; yields null while suppliersList is
     * empty, and a supplier with a null name makes the non-null assertion throw.
     */
    fun filterSupplierList(query: String) {
        searchSupplierResult.value = suppliersList.value?.filter {
            it.supplierName!!.toLowerCase().contains(query.toLowerCase())
        }
    }

    /**
     * Filters the tablet history rows by product name, ignoring case, and publishes the result
     * separately so historicalOrderList keeps every row.
     */
    fun filterProducts(query: String) {
        var filteredProductList = arrayListOf<HistoricalSupplierOrder>()
        historicalOrderList.value?.filterTo(filteredProductList) {
            it.productName.toLowerCase().contains(query.toLowerCase())
        }
        // The totals flag marks the last row of an order in the unfiltered list, so it is switched
        // off for every match; these objects are the same ones held in historicalOrderList, so the
        // change shows there too.
        filteredProductList.iterator().forEach {
            it.displayTotals = false
        }
        filteredSupplierOrderList.value = filteredProductList
    }


    // columnType goes from 1 to 7, one per sortable column
    fun sortProductList(columnType: Int, sortDescending: Boolean = false, viewModelUpdateSortingValue: Boolean) {
        // Records the column and the last argument as the current sort state before sorting;
        // sortDescending only picks the direction of this sort.
        updateSortingData(columnType, viewModelUpdateSortingValue)

        // Columns map to sku, product name, quantity, purchase price, stock, bulk flag and
        // category id; sortedBy and sortedByDescending return new lists and place null keys first
        // when ascending.
        val supplierList = when (columnType) {
            1 -> {
                if (sortDescending) supplierProductList.value?.sortedByDescending {
                    it.product?.sku
                }
                else supplierProductList.value?.sortedBy {
                    it.product?.sku
                }
            }

            2 -> {
                if (sortDescending) supplierProductList.value?.sortedByDescending {
                    it.product?.productName
                }
                else supplierProductList.value?.sortedBy {
                    it.product?.productName
                }
            }
            3 -> {
                if (sortDescending) supplierProductList.value?.sortedByDescending {
                    it.quantity
                }
                else supplierProductList.value?.sortedBy {
                    it.quantity
                }
            }

            4 -> {
                if (sortDescending) supplierProductList.value?.sortedByDescending {
                    it.product?.inventoryDetails?.purchasePrice
                }
                else supplierProductList.value?.sortedBy {
                    it.product?.inventoryDetails?.purchasePrice
                }
            }

            5 -> {
                if (sortDescending) supplierProductList.value?.sortedByDescending {
                    it.product?.inventoryDetails?.stock
                }
                else supplierProductList.value?.sortedBy {
                    it.product?.inventoryDetails?.stock
                }
            }

            6 -> {
                if (sortDescending) supplierProductList.value?.sortedByDescending {
                    it.product?.bulk
                }
                else supplierProductList.value?.sortedBy {
                    it.product?.bulk
                }
            }
            7 -> {
                if (sortDescending) supplierProductList.value?.sortedByDescending {
                    it.product?.categoryId
                }
                else supplierProductList.value?.sortedBy { it.product?.categoryId }
            }

            else -> {
                // Any other column leaves the order unchanged but still republishes the list
                // below.
                supplierProductList.value
            }
        }

        // Both LiveData fields get their own new ArrayList, so later in-place changes to one list
        // do not affect the other; a null list publishes nothing.
        supplierList?.toMutableList()?.let {
            supplierProductList.value = ArrayList(it)
            displayProductList.value = ArrayList(it)
        }

    }

    /**
     * Stores only the state that the view reads back to draw the sorting indicator.
     */
    private fun updateSortingData(sortingColumn: Int, isAscendingOrder: Boolean) {
        lastSortingColumn = sortingColumn
        ascendingOrder = isAscendingOrder
    }


    // requiredFor: 1 days suppliers, 2 supplier list, 3 historical suppliers, 4 product list suppliers
    fun getSupplierList(storeId: Int, requiredFor: Int = 2, requireEmptyListOnError: Boolean = false) {
        // requiredFor decides which LiveData receives the result; the loading flag is cleared both
        // in the handlers and in doOnTerminate.
        val getSupplierList = productsRepository.getSupplierList(storeId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { isLoading.postValue(true) }
                .doOnTerminate { isLoading.postValue(false) }
                .subscribe({

                    isLoading.postValue(false)
                    when (requiredFor) {
                        // Day view: publishes the raw list and also builds the seven-day grouping
                        // from it.
                        1 -> {

                            daysSuppliersList.postValue(it)
                            prepareDataForAdapter(it)

                        }
                        2 -> {

                            suppliersList.postValue(it)
                        }
                        3 -> {
                            historicalSupplierList.postValue(it)
                        }
                        // Product-list screen: only the day grouping is built, daysSuppliersList
                        // is left as it was.
                        4 -> {
                            prepareDataForAdapter(it)
                        }
                    }

                }, {
                    // With requireEmptyListOnError the day view still gets seven empty days, so it
                    // can render while the error is shown.
                    if (requireEmptyListOnError) {
                        daysSuppliersList.postValue(emptyList())
                        prepareDataForAdapter(emptyList())
                    }
                    isLoading.postValue(false)
                    error.postValue(it)
                })

        subscribe(getSupplierList)
    }

    /**
     * Turns checkboxes into the 0/1 day flags that isCurrentDayDelivery reads, keeping the
     * checkbox order; for example checked, unchecked, checked gives [1, 0, 1].
     */
    fun getDaysArray(daysArray: List<CheckBox>): ArrayList<Int> {
        var radioButtonsSelected: ArrayList<Int> = arrayListOf()

        daysArray.forEach {
            if (it.isChecked) radioButtonsSelected.add(1)
            else radioButtonsSelected.add(0)
        }

        return radioButtonsSelected
    }

    private fun prepareDataForAdapter(daySupplierList: List<SuppliersModel>) {
        //Restart list
        val daysSupplierArray: ArrayList<DaysSupplierModel> = arrayListOf()

        //Filter suppliers by delivery or visit days
        val filteredSuppliersList = if (filterByDelivery)
            // Suppliers with an empty flag array for the chosen mode are left out before the
            // per-day loop.
            daySupplierList.filter { it.delivery.size > 0 }
        else
            daySupplierList.filter { it.visit.size > 0 }

        val calendar = Calendar.getInstance()
        // Calendar numbers the week days from Sunday = 1 to Saturday = 7, which sets the rotation
        // point below.
        val currentDay = calendar[Calendar.DAY_OF_WEEK]

        for (i in 0..6) {
            //Get the day
            val day = dayNamesList[i]
            // Reads dayNamesList at indices 0 to 6, so it must be filled with seven names before
            // this runs; index i is also the position checked in each supplier's flag array.
            val daysSupplierModel = DaysSupplierModel(day, i, ArrayList())

            filteredSuppliersList.forEach {
                val isDayDelivery = if (filterByDelivery) {
                    isCurrentDayDelivery(it.delivery, i)
                } else {
                    isCurrentDayDelivery(it.visit, i)
                }

                if (isDayDelivery) {
                    // A supplier flagged on several days is added to each of those days.
                    daysSupplierModel.supplierList.add(SuppliersModel.cloneObject(it))
                }
            }

            daysSupplierArray.add(daysSupplierModel)
        }
        val cloneList = daysSupplierArray.toArrayList()
        // rotate the week so it starts on the current day
        val positionToSplit = currentDay - 1
        // Rotation example: on a Wednesday DAY_OF_WEEK is 4, the split is at 3, and the day
        // indices come out as 3, 4, 5, 6, 0, 1, 2.
        val splitDaysList = splitGenericArray(cloneList, positionToSplit).toArrayList().toMutableList() as MutableList<DaysSupplierModel>

        filteredDaysSupplierList.postValue(splitDaysList)

        // On tablets the view is told that the day list is ready, so it can load its first day.
        if (AppPreferences.isTabletDevice())
            isDailyAdapterLoadedFirst.postValue(true)

        getCurrentDayMessage()
    }

    /**
     * dayPosition indexes the rotated week, so 0 is today; it asserts that
     * filteredDaysSupplierList already holds a value and throws otherwise.
     */
    fun getSelectedDaySuppliersList(dayPosition: Int) {
        val suppliersByDay = filteredDaysSupplierList.value!!
        val currentDaySupplierList = suppliersByDay[dayPosition]
        currentDaySuppliersList.postValue(currentDaySupplierList.supplierList)
    }

    /**
     * Produces three strings in this order: today's day name, day of the month, and month name in
     * the default locale.
     */
    fun getCurrentDayMessage() {
        val calendar = Calendar.getInstance()
        val monthName = SimpleDateFormat("MMMM", Locale.getDefault())
        val dayInfoList = ArrayList<String>()

        //Day name
        dayInfoList.add(Date().getDayNameOnly())

        //Month day
        dayInfoList.add(calendar[Calendar.DAY_OF_MONTH].toString())

        //Month name
        val currentMonth = monthName.format(Date())
        dayInfoList.add(currentMonth)

        //Live data value
        currentDayMessageData.postValue(dayInfoList)
    }

    /**
     * A flag of 1 at the given index means the supplier comes that day; a flag array shorter than
     * the index throws inside the try and is logged and treated as false.
     */
    private fun isCurrentDayDelivery(supplierVisitDays: ArrayList<Int>, currentDay: Int): Boolean {
        try {
            val fetchCurrentDayValue = supplierVisitDays[currentDay]
            return fetchCurrentDayValue == 1
        } catch (exception: Exception) {
            Timber.e(exception, "Visit days array size error")
            return false
        }

    }

    // moves the items before positionToSplit to the end of the list
    fun splitGenericArray(inputArray: ArrayList<*>, positionToSplit: Int): List<Any?> {
        // With no split the input list itself is returned, otherwise a new list is built.
        if (positionToSplit == 0) return inputArray

        // Example: [a, b, c, d] split at 1 gives [b, c, d] plus [a], that is [b, c, d, a];
        // positionToSplit must stay within 0 and the list size.
        val firstPart = inputArray.slice(IntRange(0, positionToSplit - 1))
        return inputArray.slice(IntRange(positionToSplit, inputArray.size - 1)).plus(firstPart).toArrayList()
    }

    /**
     * Sends the mapped supplier fields for the supplier's own store; success posts completion code
     * 1.
     */
    fun addSupplierToCommerce(supplier: SuppliersModel) {
        val mapFieldsParams = provideMapParams(supplier)

        val addSupplierDisposable = productsRepository.addNewSupplier(mapFieldsParams, supplier.storeId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { isLoading.postValue(true) }
                .doOnTerminate { isLoading.postValue(false) }
                .subscribe({
                    supplierToAddOrEditFinish.postValue(1)
                    Timber.v(it.toString())
                }, {
                    isLoading.postValue(false)
                    error.postValue(it)
                })

        subscribe(addSupplierDisposable)
    }

    /**
     * Field map sent for both add and edit: visit flags go under daySemP and delivery flags under
     * daySemE, and the two timestamp fields are sent as empty strings.
     */
    private fun provideMapParams(supplier: SuppliersModel): HashMap<String, Serializable?> {
        val mapFieldsParams = hashMapOf<String, Serializable?>(
                "imagenUrl" to supplier.imageUrl,
                "daySemP" to supplier.visit,
                "daySemE" to supplier.delivery,
                "supplierPhoneDirectoryId" to supplier.supplierPhoneDirectoryId,
                "telephone" to supplier.telephone,
                "supplierId" to supplier.supplierId,
                "supplierPerCommerceId" to supplier.supplierPerCommerceId,
                "supplierName" to supplier.supplierName,
                "rfc" to supplier.rfc,
                "imageName" to supplier.imageName,
                "storeId" to supplier.storeId,
                "active" to supplier.active,
                "createdAt" to "",
                "updatedAt" to ""

        )
        return mapFieldsParams
    }

    /**
     * imageName holds a local path here; when editing without a new image the upload is skipped
     * and the supplier is saved as is.
     */
    fun uploadSuppliersImage(supplier: SuppliersModel, storeId: Int, isSupplierEdition: Boolean = false, supplierImageUpdated: Boolean = false) {
        var image = getImageForMultiPart(supplier.imageName ?: "")

        // An edit that did not change the image discards the built part so that the old image name
        // is kept.
        if (isSupplierEdition && !supplierImageUpdated) image = null

        image?.let { imagePart ->
            isLoading.postValue(true)

            // On success the returned name replaces the local path before the add or edit runs; a
            // null result only logs, so the supplier is then not saved.
            productsRepository.uploadSuppliersImage(imagePart, storeId).performRequest({
                isLoading.postValue(true)
                Timber.d("Supplier module: image is %s", it)

                if (it != null) {
                    supplier.imageName = it
                    selectSupplierAction(supplier, isSupplierEdition, storeId)
                } else {
                    Timber.e("Supplier module: image is null")
                }

            }, {
                isLoading.postValue(false)
                Timber.e("Supplier module: upload image error -> $it")
            })

        } ?: run {
            // No image part, because the path was empty, the file could not be read or the edit
            // kept the old image: save the supplier directly.
            selectSupplierAction(supplier, isSupplierEdition, storeId)
        }
    }

    /**
     * Picks edit or add after any image upload has finished.
     */
    private fun selectSupplierAction(supplier: SuppliersModel, isSupplierEdition: Boolean, storeId: Int) {
        if (isSupplierEdition) {
            editSupplier(supplier, storeId)
        } else {
            addSupplierToCommerce(supplier)
        }
    }

    /**
     * Same field map as an add; success posts completion code 2.
     */
    private fun editSupplier(supplier: SuppliersModel, storeId: Int) {
        val mapFieldsParams = provideMapParams(supplier)

        val editSupplierDisposable = productsRepository.editSupplier(mapFieldsParams, storeId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { isLoading.postValue(true) }
                .doOnTerminate { isLoading.postValue(false) }
                .subscribe({
                    supplierToAddOrEditFinish.postValue(2)
                }, {
                    isLoading.postValue(false)
                    error.postValue(it)
                })

        subscribe(editSupplierDisposable)
    }

    private fun getImageForMultiPart(imagePath: String): MultipartBody.Part? {
        return try {
            if (imagePath.isEmpty())
                return null

            val filePath = imagePath.replace("file://", "")
            val file = File(filePath)
            val fileBody = RequestBody.create(MediaType.parse("image/*"), file)
            MultipartBody.Part.createFormData("imageFile", file.name, fileBody)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    /**
     * Deletion needs the supplier's global id and its per-store id; the repository returns a
     * boolean result.
     */
    fun deleteStoreCommerceSupplier(storeId: Int, item: SuppliersModel) {
        val deleteDisposable = productsRepository.deleteSupplier(storeId, item.supplierId, item.supplierPerCommerceId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { isLoading.postValue(true) }
                .doOnTerminate { isLoading.postValue(false) }
                .subscribe({

                    isLoading.postValue(false)
                    // Only a true result posts code 3 and reloads the list with the default
                    // requiredFor of 2, which refreshes suppliersList.
                    if (it) {
                        supplierToAddOrEditFinish.postValue(3)
                        getSupplierList(storeId)
                    }

                }, {
                    isLoading.postValue(false)
                    error.postValue(it)
                })

        subscribe(deleteDisposable)
    }

    /**
     * Builds the order from the selected supplier and the current product list, then sends it; the
     * result is kept in supplierOrder until the request succeeds.
     */
    fun createSupplierOrder(paymentType: Int, amount: Double) {
        val orderDetail = createOrderDetail()

        // A missing store or supplier falls back to id 0 here, but requestSupplierOrder asserts
        // that a store is present.
        supplierOrder = SupplierOrder(
                0,
                currentStore.value?.storeId ?: 0,
                supplierSelected.value?.supplierId ?: 0,
                supplierSelected.value?.supplierPerCommerceId ?: 0,
                0,
                amount,
                paymentType,
                "",
                orderDetail,
                ""
        )

        // The request reads supplierOrder and currentStore, so both must be set before it is
        // called.
        requestSupplierOrder()
    }

    private fun createOrderDetail(): ArrayList<SupplierOrderDetail> {
        val orderDetailList = arrayListOf<SupplierOrderDetail>()

        // One detail line per product in the working list; the list must not be null.
        supplierProductList.value!!.forEach {
            var storeProductId = 0
            var globalProductId = 0

            when (it.product?.productType) {
                "global" -> globalProductId = it.product?.id!!
                "store" -> storeProductId = it.product?.id!!
            }
            // Missing sku becomes an empty string and missing prices become 0.0; the product id
            // goes into the global or store slot by productType, and any other type leaves both at
            // 0.
            val productSku = it.product?.sku ?: ""
            val productSalePrice = it.product?.inventoryDetails?.salePrice ?: 0.0
            val productPurchasePrice = it.product?.inventoryDetails?.purchasePrice ?: 0.0
            val productQuantity = it.quantity

            orderDetailList.add(SupplierOrderDetail(
                    0,
                    productSku,
                    globalProductId,
                    productSalePrice,
                    productPurchasePrice,
                    productQuantity,
                    storeProductId
            ))
        }

        return orderDetailList
    }

    private fun requestSupplierOrder() {
        // The non-null assertion throws if currentStore has not been loaded yet.
        val requestSupplierOrderDisposable = productsRepository.requestSupplierOrder(currentStore.value?.storeId!!, supplierOrder)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { isLoading.postValue(true) }
                .doOnTerminate { isLoading.postValue(false) }
                .subscribe({

                    // Success clears the pending order and signals that local stock should be
                    // updated; failure keeps the message in errorMessage and raises
                    // orderCreationError.
                    supplierOrder = null
                    updateLocalInventory.postValue(true)

                }, {
                    errorMessage = it.message
                    isLoading.postValue(false)
                    orderCreationError.postValue(true)
                })

        subscribe(requestSupplierOrderDisposable)
    }

    /**
     * Starts one stock and price update per product and counts the emissions of their LiveData
     * results; the success dialog is shown only when the count reaches the list size.
     */
    fun updateLocalInventory() {
        var sizeProductList: Int = 0
        // shows the success dialog once every product has been updated
        val checkAllProductsUpdated: () -> Unit = {
            if (sizeProductList == supplierProductList.value!!.size) {
                // Example: with three products the third emission matches the size and the dialog
                // appears; with an empty list nothing is observed, so it never appears.
                displaySuccessSupplierOrderCreation()
            }
        }

        supplierProductList.value!!.forEach {
            // sku, purchase price and sale price are asserted non-null, so a product without
            // inventory details throws here.
            val productSku = it.product?.sku!!
            val productQuantity = it.quantity
            val productPurchasePrice = it.product?.inventoryDetails?.purchasePrice!!
            val productSalePrice = it.product?.inventoryDetails?.salePrice!!

            productsRepository.updateStockAndPurchasePrice(productSku, productQuantity,
                    productPurchasePrice, productSalePrice)
                    .observeForever {
                        sizeProductList++
                        checkAllProductsUpdated()
                    }

        }
    }

    /**
     * Resets the order flow: shows the dialog, drops the pending order, clears the stored list
     * positions and the selected supplier, and empties the product list.
     */
    fun displaySuccessSupplierOrderCreation() {
        displaySuccessDialog.postValue(true)
        supplierOrder = null
        //RESTART
        setSupplierPosition(null, null)
        supplierSelected.value = null
        clearSupplierProducts()

    }

    /**
     * The working list is cleared in place, so supplierProductList keeps the same list object and
     * sends no new value; the display list and the total are reset separately.
     */
    fun clearSupplierProducts() {
        val productList: MutableList<ProductAndCatalogs>? = supplierProductList.value
        productList?.clear()
        displayProductList.postValue(emptyList())
        totalPurchaseCost.postValue(0.0)
    }

    /**
     * Both dates are formatted with time of day, so the range covers the hours set by the date
     * setters; a missing store sends id 0.
     */
    fun getSupplierHistoricalOrders(supplier: SuppliersModel) {
        val startDateParse = ReportsConstants.formatDate(startDate, "yyyy-MM-dd HH:mm:ss")
        val endDateParse = ReportsConstants.formatDate(endDate, "yyyy-MM-dd HH:mm:ss")

        val requestHistoricalOrder = reportsRepository.getSupplierHistoricalOrders(
                currentStore.value?.storeId ?: 0,
                startDateParse, endDateParse,
                supplier.supplierId,
                supplier.supplierPerCommerceId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { isLoading.postValue(true) }
                .doOnTerminate { isLoading.postValue(false) }
                .subscribe({

                    // Tablets get flat rows, one per product line; phones get one entry per order
                    // holding its items.
                    if (AppPreferences.isTabletDevice()) {
                        makeHistoricalOrderForAdapter(it)
                    } else {
                        makeHistoricalOrderForMobileAdapter(it)
                    }
                }, {
                    isLoading.postValue(false)
                    error.postValue(it)
                })

        subscribe(requestHistoricalOrder)
    }

    /**
     * Flattens every order into one row per product line and repeats the order fields on each row.
     */
    private fun makeHistoricalOrderForAdapter(historicalList: List<HistoricalSupplierOrderResponse>) {
        val adapterHistoricalList = arrayListOf<HistoricalSupplierOrder>()

        historicalList.forEach {
            it.historicalDetail.forEachIndexed { index, historicalDetailResponse ->
                val newSupplierOrderModel = HistoricalSupplierOrder(
                        it.paymentMethod, it.fecha, it.hora,
                        historicalDetailResponse.productName ?: "",
                        historicalDetailResponse.quantity,
                        historicalDetailResponse.purchasePrice,
                        historicalDetailResponse.subTotal,
                        index == it.historicalDetail.size - 1,
                        it.total,
                        it.totalProductsQty,
                        it.createdAt
                )
                adapterHistoricalList.add(newSupplierOrderModel)
            }
        }

        historicalOrderList.postValue(adapterHistoricalList)
    }

    /**
     * Keeps orders grouped: each order becomes one entry whose items list carries the line data,
     * with the same last-line flag and the order totals on every item.
     */
    private fun makeHistoricalOrderForMobileAdapter(historicalList: List<HistoricalSupplierOrderResponse>) {
        val mobileAdapterHistoricalList = arrayListOf<HistoricalSupplierOrderMobile>()

        historicalList.forEach { historicalSupplierOrderResponse ->
            val newItemsList = arrayListOf<HistoricalSupplierOrderItems>()
            historicalSupplierOrderResponse.historicalDetail.forEachIndexed { index, historicalDetailResponse ->
                newItemsList.add(HistoricalSupplierOrderItems(
                        historicalDetailResponse.productName,
                        historicalDetailResponse.quantity,
                        0.0,
                        index == historicalSupplierOrderResponse.historicalDetail.size - 1,
                        historicalDetailResponse.purchasePrice,
                        historicalSupplierOrderResponse.total,
                        historicalSupplierOrderResponse.totalProductsQty))
            }

            // An order with no lines still gets an entry, with an empty item list.
            val newSupplierOrderModelMobile = HistoricalSupplierOrderMobile(
                    historicalSupplierOrderResponse.paymentMethod,
                    historicalSupplierOrderResponse.fecha,
                    historicalSupplierOrderResponse.hora,
                    historicalSupplierOrderResponse.createdAt,
                    newItemsList
            )

            mobileAdapterHistoricalList.add(newSupplierOrderModelMobile)
        }

        historicalOrderListMobile.postValue(mobileAdapterHistoricalList)
    }

    /**
     * Asks the server to email the report for the same store, dates and supplier as the history
     * query; only success is signalled, through displayReportSentByEmailSuccess.
     */
    fun sendHistoricalOrderThroughEmail(email: String, supplier: SuppliersModel) {
        val startDateParse = ReportsConstants.formatDate(startDate, "yyyy-MM-dd HH:mm:ss")
        val endDateParse = ReportsConstants.formatDate(endDate, "yyyy-MM-dd HH:mm:ss")

        val sendHistoricalReportThroughEmailSubscribe = reportsRepository.sendHistoricalOrderReportTroughEmail(
                currentStore.value?.storeId ?: 0,
                startDateParse, endDateParse,
                supplier.supplierId,
                supplier.supplierPerCommerceId,
                email)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { isLoading.postValue(true) }
                .doOnTerminate { isLoading.postValue(false) }
                .subscribe({
                    displayReportSentByEmailSuccess.postValue(true)
                }, {
                    isLoading.postValue(false)
                    error.postValue(it)
                })

        subscribe(sendHistoricalReportThroughEmailSubscribe)
    }

    /**
     * Sets the range to today, from its first hour to its last, and shows the same date at both
     * ends; no request is made here.
     */
    fun setInitialValuesAndGetVisits() {
        // initial default selection for the first time
        val calendar = Date()
        startDate = ReportsConstants.dateWithFirstHour(calendar)
        endDate = ReportsConstants.dateWithLastHour(calendar)

        initDisplayDate.value = ReportsConstants.formatDate(calendar, "dd/MMM/yyyy")
        endDisplayDate.value = ReportsConstants.formatDate(calendar, "dd/MMM/yyyy")
    }

    fun updateStartDate(newInitDate: Date) {

        // don't allow to select date greater than existing end date
        if (newInitDate.after(endDate)) {
            // The start date stays unchanged and the error code 1 is raised.
            errorDisplayDate.postValue(1)
            return
        }

        startDate = newInitDate

        initDisplayDate.value = ReportsConstants.formatDate(startDate, "dd/MMM/yyyy")
        endDisplayDate.value = ReportsConstants.formatDate(endDate, "dd/MMM/yyyy")

        // The reload needs supplierHistoricalSelected set whenever a store is loaded; otherwise
        // the non-null assertion throws.
        if (currentStore.value != null) {
            val historicalSelectedSupplier = supplierHistoricalSelected.value
            getSupplierHistoricalOrders(historicalSelectedSupplier!!)
        }

    }

    /**
     * Mirror of updateStartDate: an end date before the start is rejected with code 2, otherwise
     * the range is updated and the history reloaded.
     */
    fun updateEndDate(newEndDate: Date) {

        // dont allow to select date less than existing init date
        if (newEndDate.before(startDate)) {
            errorDisplayDate.postValue(2)
            return
        }

        endDate = newEndDate

        initDisplayDate.value = ReportsConstants.formatDate(startDate, "dd/MMM/yyyy")
        endDisplayDate.value = ReportsConstants.formatDate(endDate, "dd/MMM/yyyy")

        if (currentStore.value != null) {
            val historicalSelectedSupplier = supplierHistoricalSelected.value
            getSupplierHistoricalOrders(historicalSelectedSupplier!!)
        }

    }

    /**
     * Replaces the working list with the cached one, keeping that same list object, then
     * recomputes the totals.
     */
    fun tryAddCachedProductList(temporalProductList: ArrayList<ProductAndCatalogs>) {
        supplierProductList.value = temporalProductList
        displayProductList.postValue(temporalProductList)
        updateTotals()
    }


    fun tryAddProductToList(item: ProductAndCatalogs, productListSingleton: SaleSupplierModel) {

        // Duplicates are checked with the list's contains, so whether an item counts as present
        // depends on ProductAndCatalogs equality; a null list skips the add.
        supplierProductList.value?.apply {
            //only add the item if it is not already in the list
            if (!contains(item)) {
                //ADD ITEM
                add(item)
            }
        }

        // The scanned product is posted even when it was already in the list.
        scannedProduct.postValue(item)
        //set detail data as singleton
        productListSingleton.apply {
            // The shared singleton is pointed at the working list; this assertion throws if
            // supplierProductList has no value.
            this.productList = this@SuppliersViewModel.supplierProductList.value!!
        }

    }


    fun tryAddQRProductsToList(temporalProductList: ArrayList<ProductAndCatalogs>, productListSingleton: SaleSupplierModel) {

        supplierProductList.value?.apply {
            temporalProductList.forEach {

                // Items already present are replaced at their index by the QR version, others are
                // appended, so the QR data wins for duplicates; totals are not recomputed here.
                if (contains(it)) {
                    val productPosition = indexOf(it)
                    set(productPosition, it)
                } else {
                    add(it)
                }

            }
        }

        displayProductList.postValue(supplierProductList.value)

        //set detail data as singleton
        productListSingleton.apply {
            this.productList = this@SuppliersViewModel.supplierProductList.value!!
        }

    }

    fun updateTotals() {
        // Total cost is the sum of quantity times purchase price, missing prices counting as 0;
        // example: 2 × 10.5 plus 0.5 × 4.0 gives 23.0, and the count 2.5 is truncated to 2.
        var total = 0.0
        var count = 0.0
        supplierProductList.value?.forEach { product ->
            total += (product.quantity) * (product.product?.inventoryDetails?.purchasePrice ?: 0.0)
            count += product.quantity
        }

        totalPurchaseCost.postValue(total)
        countProductsTotal.postValue(count.toInt())
    }

    fun isProductListValid(): Boolean {
        val productList = supplierProductList.value

        // True when the list has items; a null list makes the non-null assertion throw.
        return !productList?.isEmpty()!!
    }

    /**
     * False as soon as any quantity is exactly 0.0; an empty or null list gives true.
     */
    fun isProductListFilledQuantities(): Boolean {
        var productListFilled = true
        supplierProductList.value?.forEach {
            if (it.quantity == 0.0) {
                productListFilled = false
            }
        }

        return productListFilled
    }

    fun getSingleProductAndAddToList(sku: String, productListSingleton: SaleSupplierModel) {

        // Each value the repository LiveData emits for this sku goes through validation and is
        // added to the list.
        productsRepository.getSingleProduct(sku).observeForever(Observer {
            validateProductAndAddToList(it, productListSingleton)
        })

    }

    fun validateProductAndAddToList(product: ProductAndCatalogs, productListSingleton: SaleSupplierModel) {

        // Matches by sku rather than by object, so a product scanned again is found even when the
        // repository returns a new instance.
        val productFromList = supplierProductList.value?.firstOrNull { it.product?.sku == product.product?.sku }

        if (productFromList != null) {

            // A repeated scan adds 1 to the quantity of non-bulk products; bulk quantities are
            // left for the user to enter.
            val isBulk = productFromList.product?.bulk!!
            if (!isBulk) productFromList.quantity = productFromList.quantity.plus(1)

            tryAddProductToList(productFromList, productListSingleton)

        } else {

            // A new product starts at quantity 1.0, or 0.0 when sold in bulk; both branches assert
            // the bulk flag is non-null.
            val isBulk = product.product?.bulk!!
            if (isBulk) product.quantity = 0.0 else product.quantity = 1.0

            tryAddProductToList(product, productListSingleton)
        }
    }

    /**
     * A direct switch is made when there are no products or no current supplier; with products in
     * the list and a different supplier, the choice is held as pending until forceSelectSupplier
     * confirms it.
     */
    fun selectSupplier(supplier: SuppliersModel, position: Int?, parentPosition: Int?) {

        if (supplierProductList.value != null) {

            if (supplierProductList.value?.size != 0) {

                supplierSelected.value?.let { it ->

                    when {

                        // Only a supplier with no per-store id and the same global id is taken as
                        // reselecting the current one.
                        supplier.supplierPerCommerceId == 0 && supplier.supplierId == it.supplierId -> {
                            // user is selecting the same supplier
                            setSupplierPosition(position, parentPosition)
                            supplierSelected.value = supplier
                        }

                        // Checked before the per-store comparison, so any supplier with a global
                        // id goes to pending; example: reselecting supplier 5 that has per-store
                        // id 2 also becomes pending.
                        supplier.supplierId != 0 -> {
                            // supplier not created by store

                            supplierItemPreSelected = position
                            supplierParentItemPreSelected = parentPosition
                            supplierPreselected.value = supplier


                        }

                        // Reached only when supplierId is 0, so store-created suppliers are told
                        // apart by their per-store id.
                        supplier.supplierPerCommerceId != it.supplierPerCommerceId -> {
                            // supplier created by store

                            supplierItemPreSelected = position
                            supplierParentItemPreSelected = parentPosition
                            supplierPreselected.value = supplier

                        }

                        else -> {
                            setSupplierPosition(position, parentPosition)
                            supplierSelected.value = supplier
                        }

                    }


                } ?: run {
                    // Nothing selected yet: switch directly even though products are present.
                    setSupplierPosition(position, parentPosition)
                    supplierSelected.value = supplier
                }

            } else {

                // Empty product list: nothing to lose, so the supplier is switched without asking.
                setSupplierPosition(position, parentPosition)
                supplierSelected.value = supplier
            }
        } else {

            setSupplierPosition(position, parentPosition)
            supplierSelected.value = supplier
        }


    }

    /**
     * Applies the pending choice held by selectSupplier and clears the pending fields; with
     * keepProduct false it also raises clearProductList.
     */
    fun forceSelectSupplier(keepProduct: Boolean = true) {

        setSupplierPosition(
                supplierItemPreSelected,
                supplierParentItemPreSelected
        )

        supplierSelected.value = supplierPreselected.value
        supplierPreselected.value = null
        supplierParentItemPreSelected = null
        supplierItemPreSelected = null

        if (!keepProduct) {
            clearProductList.value = true
        }

    }

    /**
     * Uses setValue, so it must run on the main thread.
     */
    private fun setSupplierPosition(position: Int?, parentPosition: Int?) {
        lastSupplierItemSelected.value = position
        lastParentSupplierItemSelected.value = parentPosition
    }

    /**
     * Posts true only when there is at least one product; a null list posts nothing.
     */
    fun requestClearProductsList() {

        supplierProductList.value?.let {
            showClearProductsDialog.postValue(it.size > 0)
        }
    }


    /**
     * Checks in order: a selected supplier, a non-empty list, then no zero quantities; the first
     * check that fails posts its message resource id, and only when all pass is the payment dialog
     * requested.
     */
    fun tryReceiveProducts() {
        supplierSelected.value?.let {

            if (!isProductListValid()) {
                receiveProductsHasError.postValue(R.string.fragment_supplier_product_list_empty_error)
            } else if (!isProductListFilledQuantities()) {
                receiveProductsHasError.postValue(R.string.fragment_supplier_product_list_quantity_zero)
            } else {
                showPaymentDialog.postValue(true)
            }

        } ?: run {
            receiveProductsHasError.postValue(R.string.fragment_supplier_products_toast_error_msg)
        }
    }


    /**
     * Example: 3 found out of 5 in the QR posts 2; when all are found nothing is posted, so the
     * previous value stays.
     */
    fun calculateNumberQRProductsNotFount(nProductsFound: Int, nProductFromQR: Int) {

        if (nProductsFound < nProductFromQR) {
            totalQRProductsNotFound.postValue(nProductFromQR - nProductsFound)
        }

    }

    /**
     * Keeps the mode in the view model and in the shared singleton and drops the remembered list
     * positions; the day grouping is not rebuilt here.
     */
    fun changeFilterBy(isDelivery: Boolean) {
        filterByDelivery = isDelivery
        productListSingleton.isDelivery = isDelivery
        setSupplierPosition(null, null)
    }

    /**
     * Resets each one-shot dialog and error flag to null, so an observer attached later receives
     * null instead of the last trigger.
     */
    fun clearFlagsForViewDialogsControl() {
        showPaymentDialog.postValue(null)
        receiveProductsHasError.postValue(null)
        showClearProductsDialog.postValue(null)
        displaySuccessDialog.postValue(null)
        orderCreationError.postValue(null)
        clearProductList.postValue(null)
    }

    /**
     * Injected factory that passes both repositories to the view model.
     */
    class Factory @Inject constructor(
            private val productsRepository: ProductsRepository,
            private var reportsRepository: ReportsRepository
    ) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Creates a SuppliersViewModel whatever class is requested; the unchecked cast only
            // holds when modelClass is this view model.
            return SuppliersViewModel(productsRepository, reportsRepository) as T
        }
    }
}
