/*
 * Shows the sale screen for an HVAR order: a one-tab pager holding a SalesHVARFragment, labels for
 * subtotal, shipping, loyalty, saving and total, and clear, charge and cancel buttons. Per-sale
 * total lists come from an activity-scoped view model, and the entry for the selected sale is
 * written into the subtotal label. The grand total is then rebuilt by parsing the displayed
 * subtotal and loyalty texts back into numbers. Each total change also schedules a delayed loyalty
 * lookup, whose result comes back through the loyalty observer and recomputes the total.
 * attachObservers must run after initMembers, because it reads the lateinit pager adapter.
 */
package lat.brio.brio3.module.hvar.sales

import android.annotation.SuppressLint
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.tabs.TabLayout
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_hvar_sales_list.*
import lat.brio.brio3.App
import lat.brio.brio3.R
import lat.brio.brio3.data.local.EventsFirebase
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.hvar.utils.ORDER_HVAR_TYPE_SUGGEST
import lat.brio.brio3.module.hvar.viewmodel.HVAROrderProductListViewModel
import lat.brio.brio3.module.onboarding.OnBoarding
import lat.brio.brio3.module.products.Utils
import lat.brio.core.adapter.viewpager.NavigationFragmentStateAdapter

class SalesHVARListFragment : ViewModelFragment<HVAROrderProductListViewModel>() {


    companion object {

        const val TAG = "SalesHVARListFragment"

        fun newInstance(): SalesHVARListFragment {
            return SalesHVARListFragment()
        }
    }

    /**
     * Posts the delayed loyalty lookup. handlerActive is set only by startDelaySearch and cleared
     * by stopDelaySearch.
     */
    var handlerSearch = Handler()
    var handlerActive = false

    private lateinit var pagerAdapter: NavigationFragmentStateAdapter

    /**
     * Delay in milliseconds before the loyalty lookup runs.
     */
    private val TIME_TO_WAIT = 800

    override fun getLayoutId(): Int {
        return R.layout.fragment_hvar_sales_list
    }

    override fun getModelClass() = HVAROrderProductListViewModel::class.java

    override fun initViewModel() {
        // Scoping to the host activity keeps the view model alive past this fragment and lets
        // other fragments in that activity get the same instance.
        activity?.let { activity ->
            viewModelFactory = ViewModelFactory(activity)
            viewModel = ViewModelProviders.of(activity, viewModelFactory).get(getModelClass())
        }
    }

    override fun initMembers() {
        childFragmentManager.let {
            pagerAdapter = NavigationFragmentStateAdapter(it)
            var title = getString(R.string.sale_hvar_sale_title)
            pagerAdapter.addItem(
                NavigationFragmentStateAdapter.TabMenuItem.set(title, SalesHVARFragment.newInstance(0))
            )
            this.view_pager?.adapter = pagerAdapter
            // The limit equals the tab count, which is one here, so the single page stays
            // attached.
            this.view_pager?.offscreenPageLimit = pagerAdapter.count
            this.view_pager?.offscreenPageLimit = pagerAdapter.count
            this.tab_layout?.setupWithViewPager(this.view_pager)
            // On phones the one-tab strip is hidden; tablets show it and get the page listener in
            // setupListeners.
            if (!AppPreferences.isTabletDevice)
                this.tab_layout?.visibility = View.GONE
        }

        this.text_view_shipping.text = 0.0.toCurrency()
        this.text_view_loyalty.text = 0.0.toCurrency()
    }

    override fun setupListeners() {
        if (AppPreferences.isTabletDevice)
            this.view_pager?.addOnPageChangeListener(
                object : TabLayout.TabLayoutOnPageChangeListener(
                    this.tab_layout
                ) {
                    // Page changes do not select the tab
                    override fun onPageSelected(position: Int) {}
                }
            )
        // Falls back to sale 0 when no sale is selected.
        this.button_clear.setOnClickListener { viewModel?.clearSaleById?.value = viewModel?.selectedSaleId?.value ?: 0 }

        this.button_charge?.setOnClickListener {
            // Charging logs an analytics event and closes any onboarding tooltip before asking the
            // view model for the commerce configuration of a new order.
            Utils().saveEventAnalytics(EventsFirebase.SUCCESS_YOMP_EXPRESS.value, App.instance)
            OnBoarding.dissmissIfNeccesary()
            viewModel?.getCommerceConfigurationHvarNewOrder()
        }


        this.button_cancel?.setOnClickListener {
            OnBoarding.dissmissIfNeccesary()
            // The value 0 is the signal pushed to cancel the order.
            viewModel?.cancelOrderSaleHVAR?.value = 0
        }


        OnBoarding.onboard_welcome_step.observe(this, Observer<Int> { step ->
            step.let {
                if (step == 2) {
                    //step 2
                    val child = this.tab_layout.getChildAt(0) as LinearLayout
                    OnBoarding.onboard_welcome_view?.value = child.getChildAt(0)
                }
            }
        })


        OnBoarding.onboard_sales_step.observe(this, Observer<Int> { step ->
            step.let {
                if (step == 2) {
                    //step 2
                    OnBoarding.tolltip_gravity.value = Gravity.TOP
                    OnBoarding.onboard_sales_view?.value = this.button_charge
                }
            }
        })

    }

    override fun attachObservers() {
        // A range of 0..count has count+1 elements, so one tab yields [0.0, 0.0]. This seeds the
        // list before the first real total and before the loyalty runnable dereferences it with
        // !!.
        viewModel?.totalSale?.value = (0..pagerAdapter.count).map { 0.0 }
        viewModel?.totalSavingSale?.value = (0..pagerAdapter.count).map { 0.0 }
        viewModel?.totalSale?.observe(this, Observer { data: List<Double>? ->
            data?.let { totals ->
                val total = totals[viewModel?.selectedSaleId?.value ?: 0]

                updateTotal(total)

                if (handlerActive)
                    // restartDelaySearch drops any pending lookup first, so a burst of total
                    // changes within 800 ms ends in a single lookup.
                    startDelaySearch()
                else
                    restartDelaySearch()


            }
        })


        viewModel?.totalSavingSale?.observe(this, Observer { data: List<Double>? ->
            data?.let { totals ->
                val total = totals[viewModel?.selectedSaleId?.value ?: 0]
                updateTotalSaving(total)
            }
        })


        viewModel?.propertiesHVARSale?.observe(this, Observer {

            // Type 0 orders can be cancelled; every other type hides the cancel controls. Both
            // paths rebuild the total from the subtotal with shipping.
            if (AppPreferences.orderHVARType == ORDER_HVAR_TYPE_SUGGEST) {
                this.text_view_shipping.text = this.viewModel?.orderHVARData?.costShipping?.toCurrency(Locale.getDefault())
                this.cancel_textview?.visibility = View.VISIBLE
                this.button_cancel?.visibility = View.VISIBLE
                updateTotal(this.text_view_subtotal?.text.toString().replace("$", "").replace(",", "").toDouble())
            } else {
                this.text_view_shipping.text = this.viewModel?.orderHVARData?.costShipping?.toCurrency(Locale.getDefault())
                this.cancel_textview?.visibility = View.GONE
                this.button_cancel?.visibility = View.GONE
                updateTotal(this.text_view_subtotal?.text.toString().replace("$", "").replace(",", "").toDouble())
            }

        })


        viewModel?.loyalty?.observe(this, Observer { total ->
            total?.let {
                updateLoyalty(total)
            }
        })

    }


    private fun updateTotal(total: Double) {
        val totalS = total.toCurrency(Locale.getDefault())
        val totals = total.toCurrency(Locale.getDefault())
        // Subtotal and total start equal; updateTotalWithShipping then adjusts only the total
        // label.
        this.text_view_subtotal.text = totalS
        this.text_view_total.text = totals
        updateTotalWithShipping()
    }

    @SuppressLint("SetTextI18n")
    private fun updateTotalSaving(totalSaving: Double) {
        val totalS = totalSaving.toCurrency(Locale.getDefault())

        if (AppPreferences.isTabletDevice)
            this.text_view_saving.text = totalS
        else
            this.text_view_saving.text = "-$totalS"

    }

    private fun updateTotalWithShipping() {
        val total = this.text_view_total.text.toString().replace("$", "").replace(",", "")
        val loyalty =
            this.text_view_loyalty.text.toString().replace("$", "").replace(",", "").replace("-", "")
        if (this.viewModel?.isOrderHvarInitialized() == true) {
            // Example: a total of 100.00, shipping of 15.00 and a loyalty label of "-$5.00" give
            // 110.00. Without an initialized order, the total keeps the plain subtotal.
            val totall = total.toDouble() + (this.viewModel?.orderHVARData?.costShipping ?: 0.00) - loyalty.toDouble()
            this.text_view_total?.text = totall.toCurrency(Locale.getDefault())
        }
    }

    private fun updateLoyalty(loyalty: Double) {
        val l = StringBuilder("")
        // Only a positive balance gets the minus prefix; zero shows as plain currency.
        if (loyalty > 0) l.append("-")
        l.append(loyalty.toCurrency())
        this.text_view_loyalty.text = l

        val subtotal = this.text_view_subtotal?.text.toString().replace("$", "")
        // Recomputes the total so the new loyalty deduction is applied to the current subtotal.
        updateTotal(subtotal.replace(",", "").toDouble())
    }

    //lisener para calcular el saldo del cliente
    internal var myRunnableSearchWord: Runnable = Runnable {
        // Uses the total of the selected sale as the amount for the loyalty lookup. The result
        // arrives through the loyalty observer.
        viewModel?.getLoyaltyAmount(viewModel?.totalSale?.value!![viewModel?.selectedSaleId?.value ?: 0])
    }


    fun startDelaySearch() {
        this.handlerSearch.postDelayed(myRunnableSearchWord, TIME_TO_WAIT.toLong())
        this.handlerActive = true
    }

    fun stopDelaySearch() {
        this.handlerSearch.removeCallbacks(myRunnableSearchWord)
        this.handlerActive = false
    }

    fun restartDelaySearch() {
        // Removing before posting keeps at most one pending lookup.
        this.handlerSearch.removeCallbacks(myRunnableSearchWord)
        this.handlerSearch.postDelayed(myRunnableSearchWord, TIME_TO_WAIT.toLong())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes any pending lookup so it cannot run against the view model after the fragment is
        // destroyed.
        stopDelaySearch()
        viewModel?.clear()
    }
}
