/*
 * Runs a sales screen with three sale tabs, each a SalesFragment in a ViewPager, plus a totals
 * panel and a banner carousel that pages itself. All sale state lives in a ProductsListViewModel
 * taken from the host activity. Page changes set the current sale id, and the total observers read
 * the per-sale lists at that index. A trade from currentStoreTrade starts a banner fetch on
 * tablets, and the resulting bannerList feeds loadBanners. The companion fields (currentPage,
 * NUM_PAGES, mPager, mLastClickTime) are static and shared by every instance. init must set mPager
 * before loadBanners dereferences it, and initMembers must assign pagerAdapter before
 * attachObservers reads its count.
 */
package lat.brio.brio3.module.home

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.viewpagerindicator.CirclePageIndicator
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import lat.brio.brio3.App
import lat.brio.brio3.R
import lat.brio.brio3.data.local.EventsFirebase
import lat.brio.brio3.data.local.banner.BannerModel
import lat.brio.brio3.data.local.indicator.IndicatorModel
import lat.brio.brio3.data.local.user.Session
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.ext.discountToCurrency
import lat.brio.brio3.module.ext.getDeviceId
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.home.dialog.ClearSaleDialog
import lat.brio.brio3.module.homepage.adapter.ServicesHomepageAdapter
import lat.brio.brio3.module.homepage.adapter.SlidingImageAdapter
import lat.brio.brio3.module.homepage.viewmodel.ImageViewModel
import lat.brio.brio3.module.onboarding.OnBoarding
import lat.brio.brio3.module.products.Utils
import lat.brio.brio3.module.transaction.CameraScanActivity
import lat.brio.brio3.utils.AlertDialogCustomLayout
import lat.brio.brio3.utils.CustomAlertDialogMobile
import lat.brio.core.adapter.viewpager.NavigationFragmentStateAdapter
import lat.brio.core.ext.isPermissionGranted

class SalesListFragment : ViewModelFragment<ProductsListViewModel>() {

    /**
     * Assigned in initMembers. attachObservers sizes the per-sale total lists from its count, so
     * it must be set before that call.
     */
    private lateinit var pagerAdapter: NavigationFragmentStateAdapter

    private var imageModelArrayList: ArrayList<ImageViewModel>? = null
    private var carouselImagesList: ArrayList<ImageViewModel>? = null

    private var adapterMobile: ServicesHomepageAdapter? = null

    private var session: Session? = null

    companion object {

        const val MODULE_ID = 5

        const val APPID_MOBILE = 1
        const val APPID_PREMIUM = 2

        /**
         * Passed to the activity's startActivityForResult, so the scan result is delivered to the
         * activity, not to this fragment.
         */
        const val CAMERA_SCAN_CODE = 22

        /**
         * Matched in onRequestPermissionsResult to resume the scan once the camera permission is
         * granted.
         */
        private const val CAMERA_PERMISSION_CODE = 221

        /**
         * currentPage and NUM_PAGES drive the carousel Runnable in loadBanners, which wraps to 0
         * when currentPage reaches NUM_PAGES.
         */
        var currentPage: Int = 0
        var NUM_PAGES: Int = 5

        /**
         * Static, so the 10 second one-click throttle carries across fragment instances.
         */
        private var mLastClickTime: Long = 0

        /**
         * Set by init and nulled in onDestroy. loadBanners uses it with !!, so it must be set by
         * then.
         */
        var mPager: ViewPager? = null
    }

    private val alertLoginDialog =  CustomAlertDialogMobile()

    private var alertDialogCustomLayout = AlertDialogCustomLayout()
    private val informationTerminalDialog = AlertDialogCustomLayout()
    private val informationBluetoothDialog = AlertDialogCustomLayout()
    private val inProcessRequestTerminalDialog = AlertDialogCustomLayout()

    override fun getLayoutId(): Int
        = R.layout.fragment_sales_list

    override fun getModelClass(): Class<ProductsListViewModel>
        = ProductsListViewModel::class.java

    private var notificationsCounter: Int = 0
    private var bannersCounter: Int = 0
    private var videosCounter: Int = 0
    private var indicatorCounter: Int = 0
    private var indicatorCounterMonth: Int = 0
    private var indicatorListArr: List<IndicatorModel>? = null
    private var indicatorListMonthArr: List<IndicatorModel>? = null

    /**
     * Keeps loadBanners from scheduling more than one repeating TimerTask per instance, since
     * bannerList can emit many times.
     */
    private var scheduled = false

    /**
     * Runs when the ClearSaleDialog is accepted, and clears only the sale on the selected tab.
     */
    private val clearSaleListener = object : ClearSaleDialog.ClearSaleListener {
        override fun acceptButton() {
            clearSale()
        }
    }

    /**
     * Banner setup only runs when the host activity's layout contains search_view.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (this.activity?.findViewById<SearchView>(  R.id.search_view) != null) {
            init()

        }
    }

    override fun initMembers() {

        // With the permission already granted, the scan opens at once. Otherwise the fragment's
        // own requestPermissions sends the answer back to this fragment's
        // onRequestPermissionsResult, which starts the scan.
        requireView().findViewById<ImageView>(  R.id.button_scan)?.setOnClickListener {
            if (requireContext().isPermissionGranted(Manifest.permission.CAMERA)) {
                startBarCodeScan()
            } else {
                val permissions = arrayOf(Manifest.permission.CAMERA)
                requestPermissions(permissions, CAMERA_PERMISSION_CODE)
            }
        }

        // Builds three tabs with 1-based titles (1, 2, 3) but 0-based SalesFragment indexes, which
        // match the sale ids used by the view model.
        childFragmentManager.let {
            pagerAdapter = NavigationFragmentStateAdapter(it)

            (0..2).forEach {index ->
                pagerAdapter.addItem(NavigationFragmentStateAdapter.TabMenuItem.set(getString(
                    R.string.sales_products_title,
                    index + 1),  SalesFragment.newInstance(index)))
            }

            requireView().findViewById<ViewPager>(  R.id.view_pager).adapter = pagerAdapter
            // Setting the limit to the page count (3) keeps all three sale fragments alive while
            // tabs switch.
            requireView().findViewById<ViewPager>(  R.id.view_pager).offscreenPageLimit = pagerAdapter.count
            requireView().findViewById<TabLayout>(  R.id.tab_layout).setupWithViewPager(requireView().findViewById(  R.id.view_pager))
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-enables the charge button, which the charge click disables before charging.
        requireView().findViewById<ImageView>(  R.id.button_charge).isEnabled = true
    }

    override fun setupListeners() {
        // The listener subclasses TabLayoutOnPageChangeListener so the tab indicator still follows
        // swipes. onPageSelected switches the current sale, then refreshes the totals from that
        // sale's slot.
        requireView().findViewById<ViewPager>(  R.id.view_pager).addOnPageChangeListener(object :
            TabLayout.TabLayoutOnPageChangeListener(
                requireView().findViewById(  R.id.tab_layout)
            ) {
            override fun onPageSelected(position: Int) {
                viewModel.setCurrentSaleId(position)
                viewModel.totalSale.value?.let {
                    val selectedSaleId = viewModel.selectedSaleId.value ?: 0
                    // Position 2 reads the third entry. The lists seeded in attachObservers hold
                    // four entries, so indexes 0 to 2 are in range.
                    val subTotal = it[selectedSaleId]
                    val discount = viewModel.totaldiscountSale.value?.get(selectedSaleId) ?: 0.0
                    val quantity = viewModel.productsQuantity.value?.get(selectedSaleId) ?: 0.0

                    updateTotal(subTotal, discount, quantity)
                }
            }
        })

        requireView().findViewById<ImageView>(  R.id.button_clear).setOnClickListener {
            if (AppPreferences.doNotShowClearSaleProductsDialog) {
                clearSale()
            } else {
                // The tag lookup stops repeated taps from stacking several clear dialogs.
                if (fragmentManager?.findFragmentByTag("ClearSaleDialog") == null) {
                    val dialog = ClearSaleDialog.newInstance(clearSaleListener).apply {
                        isCancelable = false
                    }
                    fragmentManager?.let { dialog.show(it, "ClearSaleDialog") }
                }
            }
        }

        requireView().findViewById<ImageView>(  R.id.button_charge)?.setOnClickListener {
            // On tablets only, the charge logs an analytics event and advances sales onboarding
            // from step 2 to 3.
            if (AppPreferences.isTabletDevice()) {
                Utils().saveEventAnalytics(
                    EventsFirebase.ENTER_CHARGE.value,
                    App.instance
                )
                OnBoarding.dissmissIfNeccesary()
                val currentstep = OnBoarding.onboard_sales_step.value!!
                if (currentstep == 2) {
                    OnBoarding.onboard_sales_step.value = 3
                }
            }
            // Disabling the button first blocks a second charge until the enabledButton observer
            // or onResume turns it back on.
            viewModel.enabledButton.value = false
            viewModel.chargeSaleById()
        }

        requireView().findViewById<ImageView>(  R.id.one_click_sale)?.setOnClickListener {
            // The elapsedRealtime clock ignores wall-clock changes. With taps at 5 s and 12 s, the
            // gap is 7000 ms, which is not over 10000, so the second tap is ignored.
            if (SystemClock.elapsedRealtime() - mLastClickTime > 10000){
                Utils().saveEventAnalytics(
                    EventsFirebase.ENTER_CHARGE_EXACT.value,
                    App.instance
                )
                mLastClickTime = SystemClock.elapsedRealtime()
                viewModel.enabledButton.value = false
                // Setting oneClickSale before chargeSaleById lets the charge run as the exact
                // one-click variant.
                viewModel.oneClickSale.value = true
                viewModel.chargeSaleById()
            }
        }

        // At welcome step 2, the first tab's view (child 0 of the TabLayout's strip) becomes the
        // onboarding anchor.
        OnBoarding.onboard_welcome_step.observe(this, Observer {
            val onboardingStep = it ?: -1
            if (onboardingStep == 2) {
                val tabStrip: LinearLayout =
                    requireView().findViewById<TabLayout>(  R.id.tab_layout).getChildAt(0) as LinearLayout
                val tabView: View = tabStrip.getChildAt(0)
                OnBoarding.onboard_welcome_view.value = tabView
            }
        })


        // At sales step 2, the tooltip is placed above the charge button.
        OnBoarding.onboard_sales_step.observe( this,Observer {
            val sal_step = it ?: -1
            if (sal_step == 2) {
                OnBoarding.tolltip_gravity.value = Gravity.TOP
                OnBoarding.onboard_sales_view.value = requireView().findViewById<ImageView>(  R.id.button_charge)
            }
        })
    }

    /**
     * Falls back to sale 0 when no sale has been selected yet.
     */
    private fun clearSale() {
        val sale = viewModel.selectedSaleId.value ?: 0
        viewModel.clearSaleById(sale)
    }

    override fun attachObservers() {
        // Starts on the first sale before the observers below read selectedSaleId.
        viewModel.setCurrentSaleId(0)

        // The inclusive range 0..count gives count + 1 zeros, so 3 tabs produce 4 entries.
        viewModel.totalSale.value = (0..pagerAdapter.count).map { 0.0 }
        viewModel.totaldiscountSale.value = (0..pagerAdapter.count).map { 0.0 }
        viewModel.productsQuantity.value = (0..pagerAdapter.count).map { 0.0 }

        notificationsCounter = 0


        bannersCounter = 0
        videosCounter = 0
        indicatorCounter = 0
        indicatorCounterMonth = 0

        // Recomputes the panel whenever any sale's subtotal changes, reading discount and quantity
        // for the same selected index.
        viewModel.totalSale.observe(this, Observer { totalSales ->
            totalSales?.let {
                val selectedSaleId = viewModel.selectedSaleId.value ?: 0
                val subTotal = it[selectedSaleId]
                val discount = viewModel.totaldiscountSale.value?.get(selectedSaleId) ?: 0.0
                val quantity = viewModel.productsQuantity.value?.get(selectedSaleId) ?: 0.0

                updateTotal(subTotal, discount, quantity)
            }
        })

        viewModel.productsQuantity.observe(this, Observer { quantitySales ->
            quantitySales?.let {
                // The selected sale id serves as the index into the quantity list.
                val quantity = viewModel.selectedSaleId.value ?: 0
                requireView().findViewById<TextView>(  R.id.text_view_productos).text = it[quantity].toString()
            }
        })

        viewModel.enabledButton.observe(this, Observer {
            it?.let {
                requireView().findViewById<ImageView>(  R.id.button_charge).isEnabled = it
            }
        })

        // Each new trade triggers a banner request, and its answer arrives through bannerList.
        viewModel.currentStoreTrade.observe(this, Observer { trade ->
            trade?.apply {
                retrieveBanners(trade)
            }
        })

        viewModel.bannerList.observe(this, Observer { bannerList ->

            loadBanners(bannerList)

        })
    }

    /**
     * A null list yields an empty adapter and NUM_PAGES 0. A non-null list gives one page per
     * banner.
     */
    private fun loadBanners(bannerList: List<BannerModel>?) {
        imageModelArrayList = ArrayList()
        imageModelArrayList = if (bannerList != null) {
            populateList(bannerList)
        } else {
            ArrayList()
        }
        // The adapter is replaced on every call, so the carousel always shows the latest banner
        // list.
        mPager!!.adapter =
            SlidingImageAdapter(
                this.requireContext(),
                imageModelArrayList!!
            )
        val indicator = requireView().findViewById<CirclePageIndicator>(R.id.indicator_IndexHP)
        indicator.setViewPager(mPager)
        val density = resources.displayMetrics.density
        //Set circle indicator radius
        indicator.radius = 5 * density
        if (bannerList != null) {
            NUM_PAGES = bannerList.size
        } else {
            NUM_PAGES = 0
        }

        // Auto start of viewpager
        val handler = Handler()
        // Post-increment shows the current page and then advances. With 3 banners it shows 0, 1,
        // 2, then currentPage equals 3 and resets to 0.
        val update = Runnable {
            if (currentPage == NUM_PAGES) {
                currentPage = 0
            }
            mPager?.setCurrentItem(currentPage++, true)
        }


        // The first scheduled task keeps its original update Runnable. That Runnable reads the
        // static currentPage, NUM_PAGES and mPager, so later banner loads still steer it.
        if (!scheduled) {
            // The Timer thread posts through a Handler created on the main thread, so page changes
            // happen on the UI thread. The first run comes after 10 s, then one every 10 s.
            swipeTimer.schedule(object : TimerTask() {
                override fun run() {
                    handler.post(update)
                }
            }, 10000, 10000)
            scheduled = true
        }


        // Pager listener over indicator
        indicator.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                currentPage = position
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }


/**
 * One timer per instance, cancelled in onDestroy. A cancelled Timer cannot schedule new tasks.
 */
private val swipeTimer = Timer()

    /**
     * The total is subtotal minus discount: 100.0 with 15.0 off shows 85.0 formatted in the
     * default locale. The promotion row shows only when the discount is above zero.
     */
    private fun updateTotal(
        total: Double,
        totalDiscount: Double,
        totalProducts: Double
    ) {
        val subTotal = total.toCurrency(Locale.getDefault())
        val total = (total - totalDiscount).toCurrency(Locale.getDefault())

        requireView().findViewById<TextView>(  R.id.text_view_subtotal).text = subTotal
        requireView().findViewById<TextView>(  R.id.text_view_total).text = total

        requireView().findViewById<ConstraintLayout>(  R.id.container_sales_promotion).visibility = if (totalDiscount > 0) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(  R.id.text_view_total_discount).text = totalDiscount.discountToCurrency(). toString()
        requireView().findViewById<TextView>(  R.id.text_view_productos).text = totalProducts.toString()
    }

    /**
     * Launches the scanner through the activity, with CAMERA_SCAN_CODE as the request code.
     */
    private fun startBarCodeScan(): Intent {
        val showBarCodeScan = Intent(requireContext(), CameraScanActivity::class.java)
        activity?.startActivityForResult(
            showBarCodeScan,
            CAMERA_SCAN_CODE
        )
        return showBarCodeScan
    }

    /**
     * Scoping to the activity keeps one view model across this fragment's recreation, shared by
     * any caller using the same activity and factory.
     */
    override fun initViewModel() {
        activity?.let {
            viewModelFactory = ViewModelFactory(it)
            viewModel = ViewModelProviders.of(it, viewModelFactory).get(getModelClass())
        }
    }

    /**
     * Clears the view model, stops autoplay and drops the static pager reference so it no longer
     * holds this view.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.clear()
        swipeTimer.cancel()
        mPager = null

    }

    /**
     * Only a granted camera request restarts the scan. A denial or an empty result goes to the
     * superclass.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

        if (grantResults.isNotEmpty() && grantResults.first() == PackageManager.PERMISSION_GRANTED) {
            when (requestCode) {
                CAMERA_PERMISSION_CODE -> startBarCodeScan()
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Runs on tablets only and parses the device id as an Int for the request.
     */
    private fun retrieveBanners(safeTrade: Trade) {

        if (AppPreferences.isTabletDevice()) {
            val safeDeviceId = context?.let { getDeviceId(it) }
            viewModel.getBannersByStoreId(
                safeTrade.storeId,
                safeDeviceId!!.toInt(),
                true,
                false,
                2,
                5
            )
        }
    }

    /**
     * Copies each banner's imageName into imageUrl and keeps its duration, in the original order.
     */
    private fun populateList(banners: List<BannerModel>): ArrayList<ImageViewModel> {
        val list = ArrayList<ImageViewModel>()
        for (bannerData in banners) {
            val imageModel = ImageViewModel()
            imageModel.imageUrl = bannerData.imageName
            imageModel.duration = bannerData.duration
            list.add(imageModel)
        }
        return list
    }

    /**
     * Binds the static pager before any banner list arrives, then attaches the slider's touch
     * analytics.
     */
    private fun init() {
        //Banner handler


        mPager = requireView().findViewById(R.id.pager2)
        sliderBannerAppCenter()
    }

    /**
     * Logs the same swipeSlider event for down, button press and release, pointer down, scroll and
     * hover enter actions. Moves and ups are not logged. It returns the view's own onTouchEvent
     * result, or true when the view is null.
     */
    private fun sliderBannerAppCenter(){
        requireView().findViewById<ImageView>(R.id.Buttonslider)?.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {


                when(event?.action){
                    MotionEvent.ACTION_DOWN -> {
                        viewModel.appCenterEvents(
                            "swipeSlider",
                            "homepage",
                            "banners",
                            "banner",
                            "swipe",
                            "[]"
                        )
                    }
                    MotionEvent.ACTION_BUTTON_PRESS-> {
                        viewModel.appCenterEvents(
                            "swipeSlider",
                            "homepage",
                            "banners",
                            "banner",
                            "swipe",
                            "[]"
                        )
                    }
                    MotionEvent.ACTION_BUTTON_RELEASE -> {
                        viewModel.appCenterEvents(
                            "swipeSlider",
                            "homepage",
                            "banners",
                            "banner",
                            "swipe",
                            "[]"
                        )
                    }
                    MotionEvent.ACTION_POINTER_DOWN -> {
                        viewModel.appCenterEvents(
                            "swipeSlider",
                            "homepage",
                            "banners",
                            "banner",
                            "swipe",
                            "[]"
                        )
                    }
                    MotionEvent.ACTION_SCROLL -> {
                        viewModel.appCenterEvents(
                            "swipeSlider",
                            "homepage",
                            "banners",
                            "banner",
                            "swipe",
                            "[]"
                        )
                    }
                    MotionEvent.ACTION_HOVER_ENTER -> {
                        viewModel.appCenterEvents(
                            "swipeSlider",
                            "homepage",
                            "banners",
                            "banner",
                            "swipe",
                            "[]"
                        )
                    }

                }
                return v?.onTouchEvent(event) ?: true
            }

        })
    }



}
