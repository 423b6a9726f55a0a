/*
 * Runs a two-page confirmation flow for an HVAR sale or order: a non-swipeable pager shows a
 * confirm page, then a completion page, and on tablets a products fragment fills a side container.
 * Extras read in onRestoreExtras are pushed into ConfirmHVARViewModel in attachObservers, so they
 * must be restored before that runs or nothing reaches the view model. When confirmComplete emits,
 * the pager moves one page forward and the products fragment is replaced with one built with true.
 * Back navigation only finishes on tablets, and returns RESULT_OK when deleteStack is set.
 */
package lat.brio.brio3.module.hvar.confirm

import android.app.Activity
import android.hardware.usb.UsbManager
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import javax.inject.Inject
import lat.brio.brio3.R
import lat.brio.brio3.data.local.hvar.SalesHVARModel
import lat.brio.brio3.data.local.service.ServicePayment
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.ext.addFragmentSafely
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.core.adapter.viewpager.FragmentPagerAdapter
import lat.brio.core.widget.alertdialog.dialog
import lat.brio.core.widget.noswipeableviewpager.NoSwipeableViewPager
import lat.brio.core.widget.progress.LockScreenProgressDialog
import lat.brio.hvarcore.data.local.hvar.OrderHVARSession

class ConfirmHVARActivity : ViewModelActivity<ConfirmHVARViewModel>(), MessageErrorDialog.MessageErrorDialogListener {

    @Inject
    lateinit var confirmHVARViewModelFactory: ConfirmHVARViewModel.Factory
    private var saleHVAR: SalesHVARModel.SalesHVAREntity? = null
    var orderHVARData: OrderHVARSession? = null
    private var servicePayment: ServicePayment? = null
    private var conceptId: Int = 1
    /**
     * Also used as the fallback in onRestoreExtras when the bundle has no sale type.
     */
    private var saleType: Int = ConfirmHVARViewModel.PRODUCT_SALE
    private var progressDialog: LockScreenProgressDialog? = null
    private var is_order_edit: Boolean = false
    private var order_edit_id: Int = 0

    /**
     * Read only in onBackPressed, where true makes the activity return RESULT_OK before finishing.
     */
    var deleteStack: Boolean = false

    override fun getLayoutId(): Int = R.layout.activity_confirm_hvar


    override fun getModelClass(): Class<ConfirmHVARViewModel> = ConfirmHVARViewModel::class.java

    override fun initViewModel() {
        Injector.inject(this)
        viewModel = ViewModelProviders.of(this, confirmHVARViewModelFactory).get(ConfirmHVARViewModel::class.java)
    }


    override fun onStart() {
        // On tablets the theme is set before super.onStart runs.
        if (AppPreferences.isTabletDevice()) {
            setTheme(R.style.AppTheme)
        }
        super.onStart()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // An intent carrying ACTION_USB_DEVICE_ATTACHED closes this screen at once instead of
        // showing the flow.
        if (this.intent.action == UsbManager.ACTION_USB_DEVICE_ATTACHED) {
            finish()
        }

    }


    override fun onRestoreExtras(arguments: Bundle) {
        super.onRestoreExtras(arguments)

        // Each optional extra overwrites its field only when its key is present, so absent keys
        // keep the defaults declared above.
        if (arguments.containsKey(SALE_KEY)) {
            this.saleHVAR = (arguments.getSerializable(SALE_KEY) as SalesHVARModel.SalesHVAREntity)
        }

        if (arguments.containsKey(ORDER_HVAR_DATA_KEY)) {
            this.orderHVARData = (arguments.getSerializable(ORDER_HVAR_DATA_KEY) as OrderHVARSession?)
        }

        if (arguments.containsKey(SERVICE_PAYMENT_KEY)) {
            this.servicePayment = (arguments.getSerializable(SERVICE_PAYMENT_KEY) as ServicePayment)
        }

        if (arguments.containsKey(TRANSACTION_CONCEPT_KEY)) {
            this.conceptId = arguments.getInt(TRANSACTION_CONCEPT_KEY)
        }

        saleType = arguments.getInt(SALE_TYPE_KEY, ConfirmHVARViewModel.PRODUCT_SALE)

        // Missing keys read as false and 0, so a bundle without them means no order edit.
        is_order_edit = arguments.getBoolean(IS_ORDER_EDIT)


        order_edit_id = arguments.getInt(ORDER_TO_EDIT_ID)

        setupFragment(false)

    }

    /**
     * Only a tablet with PRODUCT_SALE gets a fragment here; any other sale type leaves toAdd null
     * and nothing is added. The flag is passed to ConfirmHVARProductsFragment.newInstance: false
     * here, true after confirmation.
     */
    private fun setupFragment(current_fragment: Boolean) {
        var toAdd: Fragment? = null
        var tag: String? = null

        if (AppPreferences.isTabletDevice()) {

            when (saleType) {

                ConfirmHVARViewModel.PRODUCT_SALE -> {
                    toAdd = ConfirmHVARProductsFragment.newInstance(current_fragment)
                    tag = "ConfirmHVARProductsFragment"
                }

            }

            if (toAdd != null && tag != null) {
                addFragmentSafely(toAdd, tag, false, R.id.fragment_confirm_container)
            }

        }

    }

    override fun initMembers() {


        if (AppPreferences.isTabletDevice()) {
            val toolbar: Toolbar = findViewById(R.id.toolbar_app)
            setupToolbar(toolbar)
        }


        initializeStepsPager()

        progressDialog = LockScreenProgressDialog(this)

    }

    override fun setupListeners() {

    }

    override fun attachObservers() {

        saleHVAR?.let {
            viewModel?.setSale(it)
        }

        // The edit flag and edit id reach the view model only together with order data, so they
        // are ignored when no order session was passed.
        orderHVARData?.let {
            viewModel?.setOrderHVARData(it)
            viewModel?.isOrderHVAREdit = is_order_edit
            viewModel?.order_edit_id = order_edit_id
        }


        // Each emission moves the pager forward one page; from page 0 this selects page 1, which
        // triggers onPageSelected below and initializes the completion fragment.
        viewModel?.confirmComplete?.observe(this, Observer {
            val noSwipeableViewPager = findViewById<NoSwipeableViewPager>(R.id.confirm_viewpager)
            noSwipeableViewPager.setCurrentItem((noSwipeableViewPager.currentItem + 1), true)

            if (AppPreferences.isTabletDevice()) {
                supportFragmentManager.beginTransaction()
                        .replace(R.id.fragment_confirm_container, ConfirmHVARProductsFragment.newInstance(true))
                        .commit()
            }

            // Clears the loading state after the page switch.
            viewModel?.isLoading?.value = false


        })

        if (AppPreferences.isTabletDevice()) {
            viewModel?.loyaltyFounding?.observe(this,
                    Observer { founding ->
                        founding?.let {
                            // The dialog message shows the founding bonus formatted with
                            // toCurrency.
                            val msgTxt = getString(R.string.hvar_loyalty_founding_msj,
                                    it.foundingBonus!!.toCurrency())

                            val dialog = dialog({
                                title = getString(R.string.hvar_loyalty_founding_title)
                                message = msgTxt
                                onPositiveButton(getString(R.string.form_button_accept))
                            }, R.style.DialogTheme)
                            dialog.setCancelable(true)
                            dialog.show()
                        }

                    }
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar home arrow goes through onBackPressed, and super is still called for every
        // item.
        if (item?.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initializeStepsPager() {

        val fragments = loadPaymentFragments()
        val adapter = FragmentPagerAdapter(supportFragmentManager, fragments)

        val noSwipeableViewPager = findViewById<NoSwipeableViewPager>(R.id.confirm_viewpager)
        noSwipeableViewPager.adapter = adapter
        // With the limit set to the page count, here 2, no page falls outside the kept range, so
        // pages are not torn down when switching.
        noSwipeableViewPager.offscreenPageLimit = fragments.size

        noSwipeableViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                if (position == 1) {
                    // The cast holds only while loadPaymentFragments keeps
                    // ConfirmHVARCompleteFragment second in its list.
                    val fragment = adapter.getItem(position) as ConfirmHVARCompleteFragment
                    fragment.initMembers()
                }
            }


        })
    }

    /**
     * The order matters: index 0 is the confirm page and index 1 the completion page that
     * onPageSelected expects.
     */
    private fun loadPaymentFragments(): List<Fragment> =
            listOf(ConfirmHVARFragment.newInstance(saleType),
                    ConfirmHVARCompleteFragment.newInstance())

    /**
     * Callback from MessageErrorDialog; closing the error dialog follows the same path as a back
     * press.
     */
    override fun onClose() {
        onBackPressed()
    }

    override fun onBackPressed() {
        // super.onBackPressed is never called, so on non-tablet devices a back press does nothing
        // here.
        if (AppPreferences.isTabletDevice()) {
            if (deleteStack)
                setResult(Activity.RESULT_OK)

            finish()
        }

    }

    /**
     * Bundle keys read in onRestoreExtras; callers must use the same keys when building the launch
     * extras.
     */
    companion object {
        const val PAYMENT_REQUEST_CODE = 1001
        const val SALE_KEY = "sale_key"
        const val ORDER_HVAR_DATA_KEY = "order_hvar_key"
        const val SERVICE_PAYMENT_KEY = "SERVICE_PAYMENT_KEY"
        const val TRANSACTION_CONCEPT_KEY = "transaction_concept_key"
        const val SALE_TYPE_KEY = "sale_type_key"
        const val IS_ORDER_EDIT = "is_order_edit"
        const val ORDER_TO_EDIT_ID = "order_to_edit_id"


    }

}
