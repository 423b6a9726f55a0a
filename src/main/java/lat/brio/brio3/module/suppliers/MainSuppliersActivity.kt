/*
 * Runs the suppliers screen, with two layouts chosen by AppPreferences.isTabletDevice(). On a
 * tablet it shows the suppliers list and the supplier products side by side; on a phone it swaps
 * one fragment at a time into main_fragment_contanier. Three view models and the shared
 * SaleSupplierModel object hold the state: the selected supplier and list positions are copied
 * into that object so they outlast the activity. Products reach the supplier list from camera
 * barcode scans, QR scans and, on tablets, a hardware scanner read through dispatchKeyEvent. Each
 * product is looked up through HomeViewModel and then handed to SuppliersViewModel for validation.
 */
package lat.brio.brio3.module.suppliers

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import javax.inject.Inject

import lat.brio.brio3.R
import lat.brio.brio3.data.local.chargeinventory.Products
import lat.brio.brio3.data.local.product.ProductAndCatalogs
import lat.brio.brio3.data.local.product.ProductEntity
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.EmailDialog
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.ext.addFragmentSafely
import lat.brio.brio3.module.ext.displayToast
import lat.brio.brio3.module.ext.replaceFragmentSafely
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.ext.smallCenteredDialog
import lat.brio.brio3.module.ext.toast
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.historicalinventory.HistoricalInventoryHelper
import lat.brio.brio3.module.home.HomeViewModel
import lat.brio.brio3.module.home.ProductsListViewModel
import lat.brio.brio3.module.home.dialog.ProductExpressRegistrationDialog
import lat.brio.brio3.module.inventory.InventoryFragment
import lat.brio.brio3.module.suppliers.fragment.HistoricalSupplierOrdersFragment
import lat.brio.brio3.module.suppliers.fragment.MainDaysSuppliersFragment
import lat.brio.brio3.module.suppliers.fragment.SuppliersProductsFragment
import lat.brio.brio3.module.suppliers.utils.SaleSupplierModel
import lat.brio.brio3.module.suppliers.viewmodel.SuppliersViewModel
import lat.brio.brio3.module.transaction.CameraScanActivity
import lat.brio.brio3.widget.OpenCameraQRActivity
import lat.brio.core.ext.isPermissionGranted
import lat.brio.core.widget.progress.LockScreenProgressDialog

import timber.log.Timber

/**
 * Hosts the suppliers fragments and routes scan results, dialogs and back navigation between them.
 */
class MainSuppliersActivity : ViewModelActivity<SuppliersViewModel>(), View.OnClickListener {

    companion object {
        /**
         * Passed to setResult when the user leaves through the toolbar home button.
         */
        const val SUPPLIERS_RESULT_CODE = 3000
        /**
         * Request code for SuppliersAdministrationActivity; onActivityResult checks it to rebuild
         * the tablet suppliers list.
         */
        const val SUPPLIERS_ADMIN_RESULT_CODE = 4000
        /**
         * Request code passed to ActivityCompat.requestPermissions when the camera permission is
         * missing.
         */
        private const val CAMERA_PERMISSION_CODE = 221
    }

    @Inject
    lateinit var providersViewModelFactory: SuppliersViewModel.Factory

    @Inject
    lateinit var viewModelProductFactory: ProductsListViewModel.Factory

    @Inject
    lateinit var hVMFactory: HomeViewModel.Factory

    private lateinit var progressDialog: LockScreenProgressDialog
    private lateinit var homeVM: HomeViewModel
    private lateinit var productsViewModel: ProductsListViewModel
    private var mainDaysSuppliersFragment: MainDaysSuppliersFragment? = null
    private var suppliersProductsFragment: SuppliersProductsFragment? = null
    /**
     * The same object that the field refers to, so the supplier, delivery flag and item positions
     * written here are seen by any other code that reads SaleSupplierModel.
     */
    var productListSingleton: SaleSupplierModel = SaleSupplierModel

    override fun getLayoutId(): Int {
        return R.layout.activity_main_suppliers
    }

    override fun getModelClass(): Class<SuppliersViewModel> {
        return SuppliersViewModel::class.java
    }

    override fun initViewModel() {
        super.initViewModel()
        // Injection must run before the factory fields below are read, or the lateinit properties
        // are still unset.
        Injector.inject(this)
        viewModel = ViewModelProviders.of(this, providersViewModelFactory).get(SuppliersViewModel::class.java)
        homeVM = ViewModelProviders.of(this, hVMFactory).get(HomeViewModel::class.java)
        productsViewModel = ViewModelProviders.of(this, viewModelProductFactory).get(ProductsListViewModel::class.java)
    }

    override fun initMembers() {
        progressDialog = LockScreenProgressDialog(this)


        // Only tablets build fragments here; on a phone the containers stay empty until one of the
        // buttons wired in setupListeners is tapped.
        if (AppPreferences.isTabletDevice()) {
            //Show fragment with suppliers list
            mainDaysSuppliersFragment = MainDaysSuppliersFragment.newInstance()
            mainDaysSuppliersFragment?.let {
                addFragmentSafely(it,
                    "MainDaysProviderFragment",
                    true,
                    R.id.left_fragment_container)
            }

            findViewById<Toolbar>(R.id.toolbar_main_provider)?.let { toolBar ->
                setupToolbar(toolBar)
            }

            suppliersProductsFragment = SuppliersProductsFragment.newInstance()
            suppliersProductsFragment?.let {
                addFragmentSafely(it,
                    "SuppliersProductsFragment",
                    true,
                    R.id.right_fragment_container)
            }
        }
    }

    override fun setupListeners() {

        // Tablet and phone layouts have different view ids, so each branch binds only the views
        // its layout has; findViewById returns null for the others.
        if (AppPreferences.isTabletDevice()) {
            //Display options
            findViewById<Button>(R.id.admin_providers_option)?.setOnClickListener(this)
            findViewById<LinearLayout>(R.id.camera_container)?.setOnClickListener(this)
            findViewById<Button>(R.id.historical_orders_option)?.setOnClickListener(this)
            findViewById<ImageView>(R.id.option_qr)?.setOnClickListener(this)
            findViewById<Button>(R.id.send_historical_report)?.setOnClickListener(this)

        } else {
            findViewById<LinearLayout>(R.id.back_button)?.setOnClickListener {
                // isHistoricalFragmentVisible and isSupplierProductsFragmentVisible both act as
                // well as test: the first hides the containers and the second removes the products
                // fragment, so a true result means something was already closed and the activity
                // stays open.
                when {
                    isHistoricalFragmentVisible() -> {
                        findViewById<FrameLayout>(R.id.main_fragment_contanier)?.visibility = View.GONE
                    }

                    isSupplierProductsFragmentVisible() -> {
                        findViewById<FrameLayout>(R.id.main_fragment_contanier)?.visibility = View.GONE
                    }

                    else -> {
                        finish()
                    }
                }
            }

            findViewById<LinearLayout>(R.id.receive_suppliers_container_button)?.setOnClickListener(this)
            findViewById<LinearLayout>(R.id.admin_suppliers_container_button)?.setOnClickListener(this)
            findViewById<LinearLayout>(R.id.historical_suppliers_container_button)?.setOnClickListener(this)
        }

    }

    /**
     * Reads the saved values from the shared object before the observers are attached, so the
     * supplier chosen on an earlier visit is selected again in the view model.
     */
    override fun attachObservers() {
        //Get current values from singleton
        productListSingleton.getSupplier()?.let {
            viewModel.filterByDelivery = productListSingleton.isDelivery
            viewModel.selectSupplier(it,
                productListSingleton.itemPosition,
                productListSingleton.parentItemPosition)
        }

        //Set names of the days
        viewModel.dayNamesList = resources.getStringArray(R.array.days_array)
        viewModel.dayShortNamesList = resources.getStringArray(R.array.days_short_array)

        // Keeps the shared object in step with the view model: a supplier is stored when one is
        // selected, and a null value clears it and restores the default label.
        viewModel.supplierSelected.observe(this, Observer { supplier ->
            supplier?.let {
                //Display supplier's name
                findViewById<TextView>(R.id.tv_provider_name)?.text = supplier.supplierName

                //Set current supplier in globar model list
                productListSingleton.setSupplier(supplier)

            } ?: run {
                findViewById<TextView>(R.id.tv_provider_name)?.text = getString(R.string.label_supplier)

                //Delete current supplier in globar model list
                productListSingleton.deleteSupplier()
            }
        })

        productsViewModel.isLoading.observe(this, Observer { loading ->
            loading?.let{
                progressDialog.showLoader(loading)
            }
        })

        // The view model can ask for a scan with the same option numbers that requestCameraAction
        // takes: 1 for QR and 2 for barcode.
        viewModel.requestCameraScan.observe(this, Observer { value ->
            value?.let {
                requestCameraAction(it)
            }
        })

        // The value fills the placeholder of message_product_not_found; it comes from
        // calculateNumberQRProductsNotFount after a QR import.
        viewModel.totalQRProductsNotFound.observe(this, Observer { value ->
            value?.let {
                toast(resources.getString(R.string.message_product_not_found, it))
            }
        })

        //Set item position in globar model list
        viewModel.lastSupplierItemSelected.observe(this, Observer { value ->
            productListSingleton.itemPosition = value
        })

        //Set parent item position in globar model list
        viewModel.lastParentSupplierItemSelected.observe(this, Observer { value ->
            productListSingleton.parentItemPosition = value
        })

    }

    /**
     * Creates a new history fragment on each call and replaces whatever the target container
     * holds. Tablets also show the history toolbar; phones reuse the single main container.
     */
    private fun displayHistoricalOrderFragment() {
        val historicalFragment = HistoricalSupplierOrdersFragment()
        if (AppPreferences.isTabletDevice()) {
            findViewById<FrameLayout>(R.id.historical_fragment_container)?.visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.historical_toolbar_container)?.visibility = View.VISIBLE
            replaceFragmentSafely(historicalFragment, "HistoricalSupplierOrdersFragment", true, R.id.historical_fragment_container)

        } else {
            findViewById<FrameLayout>(R.id.main_fragment_contanier)?.visibility = View.VISIBLE
            replaceFragmentSafely(historicalFragment, "HistoricalSupplierOrdersFragment", true, R.id.main_fragment_contanier)
        }
    }

    /**
     * Tablet and phone buttons that mean the same action share one branch, so the two layouts
     * behave alike.
     */
    override fun onClick(v: View?) {
        v?.let {
            when (v.id) {
                R.id.admin_providers_option, R.id.admin_suppliers_container_button -> {
                    val intent = Intent(this, SuppliersAdministrationActivity::class.java)
                    startActivityForResult(intent, SUPPLIERS_ADMIN_RESULT_CODE)
                }

                R.id.receive_suppliers_container_button -> {
                    // A new fragment is created on each tap; replacing by the same tag keeps one
                    // instance in the container.
                    suppliersProductsFragment = SuppliersProductsFragment.newInstance()
                    suppliersProductsFragment?.let {
                        findViewById<FrameLayout>(R.id.main_fragment_contanier)?.visibility = View.VISIBLE
                        replaceFragmentSafely(it, "SuppliersProductsFragment", true, R.id.main_fragment_contanier)
                    }
                }

                R.id.historical_suppliers_container_button, R.id.historical_orders_option -> {
                    displayHistoricalOrderFragment()
                }

                R.id.camera_container -> {
                    requestCameraAction(2)
                }

                R.id.option_qr -> {
                    requestCameraAction(1)
                }

                R.id.send_historical_report -> {
                    showSendEmailDialog()
                }
                else -> {}
            }
        }
    }

    /**
     * Option 1 starts the QR scanner and 2 the barcode scanner; any other value does nothing.
     * Without the camera permission this call only asks for it and starts no scan.
     */
    private fun requestCameraAction(requestOption: Int) {
        if (isPermissionGranted(Manifest.permission.CAMERA)) {
            when (requestOption) {
                1 -> {
                    startQRCodeScan()
                }

                2 -> {
                    startBarCodeScan()
                }
            }
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION_CODE)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // When history is open, the check has already hidden it, so the tap only closes
                // that view and the activity stays open.
                if (isHistoricalFragmentVisible()) {
                    true
                } else {
                    setResult(SUPPLIERS_RESULT_CODE)
                    finish()
                    true
                }
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Back closes an open history or products view before it leaves the screen. On a tablet
     * isSupplierProductsFragmentVisible always returns false, and the history check hides its own
     * containers, so the branches only need extra work on a phone.
     */
    override fun onBackPressed() {
        when {
            isHistoricalFragmentVisible() -> {
                if (!AppPreferences.isTabletDevice()) {
                    changeFragmentVisibility(View.GONE)
                }
            }

            isSupplierProductsFragmentVisible() -> {
                if (!AppPreferences.isTabletDevice()) {
                    changeFragmentVisibility(View.GONE)
                }
            }

            else -> super.onBackPressed()
        }
    }

    /**
     * @return true if historical fragment is visible otherwise false
     */
    private fun isHistoricalFragmentVisible(): Boolean {
        // Hides the containers as soon as it finds one visible, so callers get both the answer and
        // the close in one call.
        if (AppPreferences.isTabletDevice()) {
            findViewById<FrameLayout>(R.id.historical_fragment_container)?.let {
                if (it.visibility == View.VISIBLE) {
                    changeFragmentVisibility(View.GONE)
                    return true
                }
            }
        } else {
            findViewById<FrameLayout>(R.id.main_fragment_contanier)?.let {
                if (it.visibility == View.VISIBLE) {
                    changeFragmentVisibility(View.GONE)
                    return true
                }
            }
        }
        return false
    }

    /**
     * Applies one visibility value to all of the fragment containers at once, whichever layout is
     * shown; views missing from the current layout are skipped by the safe calls.
     */
    private fun changeFragmentVisibility(value: Int) {
        findViewById<FrameLayout>(R.id.historical_fragment_container)?.visibility = value
        findViewById<ConstraintLayout>(R.id.historical_toolbar_container)?.visibility = value
        findViewById<FrameLayout>(R.id.main_fragment_contanier)?.visibility = value
        findViewById<FrameLayout>(R.id.main_fragment_contanier)?.visibility = value
    }

    private fun isSupplierProductsFragmentVisible(): Boolean {
        // Phone only: a fragment found under this tag is removed right away, so returning true
        // means it was open and has now been closed.
        if (!AppPreferences.isTabletDevice()) {
            //Check if fragment is visible and remove fragment
            val suppliersProductsFragment = supportFragmentManager.findFragmentByTag("SuppliersProductsFragment")
            if (suppliersProductsFragment != null) {
                supportFragmentManager.beginTransaction().remove(suppliersProductsFragment).commit()
                return true

            }
        }

        return false
    }

    /**
     * The dialog cannot be dismissed by tapping outside; the entered address goes to
     * sendTicketListener.
     */
    private fun showSendEmailDialog() {
        val ft = supportFragmentManager.beginTransaction()

        val title = getString(R.string.tickets_send_by_email_title)
        val text = getString(R.string.tickets_send_by_email_label)
        val btnCancel = getString(R.string.form_button_back)
        val btnAccept = getString(R.string.payment_complete_send)

        val emailDialog = EmailDialog.newInstance(title, text, btnCancel, btnAccept)
        emailDialog.listener = sendTicketListener
        emailDialog.isCancelable = false
        emailDialog.show(ft, "EmailDialog")
    }

    private val sendTicketListener = object : EmailDialog.Listener {
        override fun sendToEmail(email: String) {
            // Sends the history of the supplier that supplierHistoricalSelected currently holds,
            // so a history supplier must be selected before the dialog is confirmed.
            viewModel.sendHistoricalOrderThroughEmail(email, viewModel.supplierHistoricalSelected.value!!)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results returned with RESULT_OK are handled; cancelled scans and administration
        // results leave the screen as it is.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // 22 is the request code that startBarCodeScan uses. A missing extra becomes an
                // empty string, which is then looked up like any other barcode.
                22 -> {
                    val barcodeString: String = data?.getStringExtra("lat.brio.brio3.module.transaction.CAMERA_SCAN_RESULT") ?: ""
                    findProductByBarcode(barcodeString)
                }

                InventoryFragment.QR_REQUEST -> {
                    data?.getStringExtra("QR_MESSSAGE")?.let { qrResult ->
                        //Adding products from qr scan
                        addChargeInventory(qrResult)
                    }
                }

                SUPPLIERS_ADMIN_RESULT_CODE -> {
                    // On a tablet the suppliers list is rebuilt after administration so that it
                    // reflects the changes; phones build no list here.
                    if (AppPreferences.isTabletDevice()) {
                        //Show fragment with suppliers list
                        mainDaysSuppliersFragment = MainDaysSuppliersFragment.newInstance()
                        mainDaysSuppliersFragment?.let {
                            replaceFragmentSafely(it, "MainDaysProviderFragment", true, R.id.left_fragment_container)
                        }
                    }
                }
            }
        }
    }

    /**
     * Needs a current store; if the view model has none yet, the QR text is ignored. With no
     * errors, only the products of the first data entry are used. Errors are shown one per line,
     * and any exception while the body is built becomes the invalid QR message.
     */
    private fun addChargeInventory(qrMessage: String) {
        viewModel.currentStore.value?.let { store ->
            try {
                val charge = HistoricalInventoryHelper.createBodyCharge(store.storeId, store.partner?.username, qrMessage)
                when {
                    charge.errores.isEmpty() -> {
                        val productsList = charge.data[0].products
                        findProductByQRCode(productsList ?: emptyList())
                    }
                    else -> {
                        toast(charge.errores.joinToString(separator = "\n"))
                    }
                }
            } catch (e: Exception) {
                Timber.e("addChargeInventory: $e")
                toast(getString(R.string.inventory_qr_invalid))
            }
        }
    }

    /**
     * findProductByBarcode
     */
    private fun findProductByBarcode(barcode: String) {
        // A product found locally goes through the supplier validation. A missing product opens
        // express registration when the device is online, and a connection error dialog when it is
        // offline.
        homeVM.tryFindProductByBarCode(barcode, true).observe(this, Observer<ProductAndCatalogs> {
            it?.let {
                viewModel.validateProductAndAddToList(it, productListSingleton)
            } ?: run {
                if (AppPreferences.isOnline()) {
                    showProductExpressRegistrationDialog(barcode)
                } else {
                    val message = getString(R.string.connection_error_text)

                    smallCenteredDialog(message)
                }
            }
        })
    } //findProductByBarcode

    /**
     * showProductExpressRegistrationDialog
     */
    private fun showProductExpressRegistrationDialog(sku: String) {
        // Any registration dialog already shown is dismissed first, so only one is open for the
        // latest scanned SKU.
        var dialog: ProductExpressRegistrationDialog

        //Update product prices
        productsViewModel.attepmtToUpdateProductPrice(sku)

        //Dismiss the dialog if it is already shown
        supportFragmentManager.findFragmentByTag("ProductExpressRegistrationDialog")?.apply {
            (this as ProductExpressRegistrationDialog).dismiss()
        }

        dialog = ProductExpressRegistrationDialog.newInstance(sku)

        dialog.apply {
            isCancelable = false
            listener = productExpressRegistrationListener
            show(supportFragmentManager, "ProductExpressRegistrationDialog")
        }
    }

    /**
     * Callback from result of new product registration
     */
    private val productExpressRegistrationListener = object : ProductExpressRegistrationDialog.Listener {
        // The dialog returns the new entity here, and tryAddExpressProduct stores it and adds it
        // to the supplier list.
        override fun addNewExpressProduct(product: ProductEntity) {
            tryAddExpressProduct(product)
        }
    }

    /**
     * Add new product to local table and supplier list
     */
    private fun tryAddExpressProduct(product: ProductEntity) {
        // The saved product is wrapped in a ProductAndCatalogs so it takes the same validation
        // path as a scanned product; a null result shows the failure toast.
        productsViewModel.createExpressProduct(product).observe(this, Observer { result ->
            result?.let {
                val productCatalog = ProductAndCatalogs()
                productCatalog.product = it
                viewModel.validateProductAndAddToList(productCatalog, productListSingleton)

            } ?: displayToast(R.string.product_express_registration_fail)
        })
    }

    /**
     * Find product depending on the QR code and add them to a list.
     */
    private fun findProductByQRCode(productList:List<Products>) {
        // Lookups finish asynchronously, so productsCounter counts the answers. validate passes
        // the results on only when the count reaches the QR list size. For example, with 3 QR
        // products of which 2 are found, it calls tryAddQRProductsToList with 2 items and
        // calculateNumberQRProductsNotFount(2, 3). With an empty list no lookup runs and validate
        // is never reached.
        val temporalProductList: ArrayList<ProductAndCatalogs> = arrayListOf()
        val result = MediatorLiveData<Boolean>()
        var productsCounter = 0

        fun validate(){
            if (productsCounter == productList.size) {
                result.value = true
                //All lookups have already finished
                viewModel.tryAddQRProductsToList(temporalProductList, productListSingleton)
                viewModel.calculateNumberQRProductsNotFount(temporalProductList.size, productList.size)
            }
        }

        productList.forEach { products ->
            homeVM.tryFindProductByBarCode(products.sku).observe(this, Observer<ProductAndCatalogs> {
                it?.let {
                    val productCurrentList:ArrayList<ProductAndCatalogs>? = viewModel.supplierProductList.value
                    // A product that is already in the supplier list is reused: its quantity grows
                    // by the QR stock unless it is sold in bulk, and it is counted once before the
                    // observer returns.
                    productCurrentList?.firstOrNull { products.sku == it.product?.sku }?.apply {
                        if (!product?.bulk!!) {
                            quantity += products.stock
                        }
                        temporalProductList.add(this)
                        productsCounter++
                        validate()
                        return@Observer
                    }

                    // A new product takes the QR stock as its quantity, except bulk products,
                    // which start at 0.0.
                    if(it.product?.bulk!!){
                        it.quantity = 0.0
                    }else{
                        it.quantity = products.stock.toDouble()
                    }
                    temporalProductList.add(it)
                    productsCounter++
                    validate()
                } ?: kotlin.run {
                    // A product that was not found still counts toward the total, so the final
                    // check can be reached; it just adds nothing to the list.
                    productsCounter++
                    validate()
                }
            })
        }
    }

    /**
     * Every touch hides the system UI again and drops focus from the focused view before the
     * normal dispatch runs.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        hideSystemUI()
        currentFocus?.clearFocus()
        return super.dispatchTouchEvent(ev)
    }


    /**
     * Uses the same request code 22 that onActivityResult checks for barcode results.
     */
    private fun startBarCodeScan(): Intent {
        val activity = Intent(this@MainSuppliersActivity, CameraScanActivity::class.java)
        startActivityForResult(activity, 22)
        return activity
    }

    private fun startQRCodeScan(): Intent {
        val activity = Intent(this@MainSuppliersActivity, OpenCameraQRActivity::class.java)
        startActivityForResult(activity, InventoryFragment.QR_REQUEST)
        return activity
    }

    /**************************************************
     * READ BUFFER AND REPORT PRODUCT BARCODE EVENTS
     *************************************************/
    val BUFFER_LIMIT = 256
    /**
     * Holds the characters typed by a hardware scanner until the Enter key arrives; BUFFER_LIMIT
     * sets its size.
     */
    private var mInputBuffer: CharArray? = CharArray(BUFFER_LIMIT)
    private var mBufferIndex: Int = 0
    /**
     * Removes every character that is not an ASCII letter or digit. Keys with no printable
     * character give a zero char, and this pattern strips it as well.
     */
    private val pattern = "[^0-9a-zA-Z]"

    val KEYCODE_DELIM_ENTER = KeyEvent.KEYCODE_ENTER
    private var mKeycodeDelim = KEYCODE_DELIM_ENTER
    /**
     * The time of the last handled key event, used to tell a fast scanner burst from slow typing.
     */
    private var lastEventTimeStamp = 0L

    /**
     * Tablet only. Only events that are not ACTION_DOWN are used, so each key counts once. A gap
     * of more than 100 ms since the last event starts a new buffer. Enter ends the code, for
     * example the keys A, B, -, 1, 2 and Enter give "AB12". The event is always passed on to super
     * afterwards.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        //Only if app is on tablet
        if (AppPreferences.isTabletDevice()) {
            val action = event.action
            val keyCode = event.keyCode
            val c = event
                .unicodeChar.toChar()
            //Only handle events other than key down
            if (action != KeyEvent.ACTION_DOWN) {
                //Clear characters from the barcode if they take longer than 100ms to arrive
                if (event.eventTime - lastEventTimeStamp > 100) {
                    mInputBuffer = CharArray(BUFFER_LIMIT)
                    mBufferIndex = 0
                }
                lastEventTimeStamp = event.eventTime
                //If is not the last character
                if (keyCode != mKeycodeDelim) {
                    //Checking limit buffer capacity
                    if (mBufferIndex == BUFFER_LIMIT) {
                        mBufferIndex--
                    } else {
                        mInputBuffer?.set(mBufferIndex, c)
                        mBufferIndex++
                    }
                } else {
                    // Only the first mBufferIndex characters are read, so values left from
                    // earlier, longer codes are ignored.
                    var result = mInputBuffer?.let {
                        String(it, 0, mBufferIndex)
                    }?.replace(pattern.toRegex(), "")
                    //Reset to zero to continue read from index 0
                    mBufferIndex = 0
                    //If barcode is not empty go and find product by barcode
                    if (result!!.length > 0) {
                        findProductByBarcode(result)
                        resetBufferScanner()
                    }
                } //Else if
            } //End if key action
        } //if isTabletDevice

        return super.dispatchKeyEvent(event)
    }

    /**
     * Clears the scanner buffer after a lookup so the next code starts from a fresh array at index
     * 0.
     */
    fun resetBufferScanner() {
        mInputBuffer = CharArray(BUFFER_LIMIT)
        mBufferIndex = 0
    }
}
