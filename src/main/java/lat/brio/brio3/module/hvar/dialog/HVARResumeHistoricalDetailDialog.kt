/*
 * Shows the receipt detail of one historical order in a dialog. The order travels as a
 * Serializable argument from newInstance and is copied into the companion's orderHVAR in
 * onViewCreated. Each non-null currentStore value from the view model fills in the totals, date
 * and store name, then requests the order's line items by store and order id. The line items go to
 * the adapter unchanged on tablets, where loyalty founding is also requested, or regrouped on
 * phones so that each child or free item follows its parent. On phones the dialog uses a
 * full-screen style and window layout.
 */
package lat.brio.brio3.module.hvar.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import lat.brio.brio3.R
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.BaseDialogFragmentViewModel
import lat.brio.brio3.module.cashflow.utils.getDateOnlyMM
import lat.brio.brio3.module.cashflow.utils.getTimeOnlyHours
import lat.brio.brio3.module.cashflow.utils.strToDate
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.hvar.adapter.HVARHistoricalOrderDetailAdapter
import lat.brio.brio3.module.hvar.viewmodel.HVARHistoricalViewModel
import lat.brio.core.widget.progress.LockScreenProgressDialog
import lat.brio.hvarcore.data.local.hvar.HVARHistorical
import lat.brio.hvarcore.data.local.hvar.OrderDetailsSession
import timber.log.Timber

class HVARResumeHistoricalDetailDialog : BaseDialogFragmentViewModel() {

    private lateinit var progress: LockScreenProgressDialog
    private lateinit var adapter: HVARHistoricalOrderDetailAdapter

    @Inject
    lateinit var serviceFactory: HVARHistoricalViewModel.Factory
    /**
     * Stays null when initViewModel finds no context, and every observer dereferences it with !!,
     * so initViewModel must succeed before attachObservers runs.
     */
    private var viewModel: HVARHistoricalViewModel? = null
    /**
     * Not injected; initViewModel assigns it, and reading it earlier throws.
     */
    lateinit var viewModelFactory: ViewModelFactory
    override fun getLayoutId(): Int {
        return R.layout.dialog_hvar_order_detail
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.title_textview)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.title_textview)?.text = activity?.getString(R.string.hvarhistorical_poup_tikect)

        arguments?.let {
            // The unchecked cast throws if the bundle has no value under HVAR_ORDER or one of
            // another type.
            orderHVAR = it.getSerializable(HVAR_ORDER) as HVARHistorical
        }
    }

    /**
     * On phones the window fills the screen; tablets keep whatever size the base dialog sets.
     */
    override fun onStart() {
        super.onStart()
        if (!AppPreferences.isTabletDevice()) {
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }
    /**
     * The style is set in onCreate so it applies before the dialog is built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!AppPreferences.isTabletDevice()) {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialog)
        }
    }
    @SuppressLint("SetTextI18n")
    private fun displayInventoryLogUnit(orderHVAR: HVARHistorical) {
        var foundingPrices: Double?
        var foundingTime: String? = null
        var foundingDate: String? = null
        // ".000" is appended because the pattern expects milliseconds and dateOrder carries none.
        // The date and hour views are set only when dateOrder exists, but the running total starts
        // from totalAmount either way.
        foundingPrices = orderHVAR.dateOrder?.let {
            "$it.000".strToDate("yyyy-MM-dd'T'HH:mm:ss.SSS").apply {
                foundingTime = getTimeOnlyHours()
                foundingDate = getDateOnlyMM()
            }
            requireView().findViewById<TextView>(R.id.hvar_order_detail_date)?.text = " $foundingDate"
            requireView().findViewById<TextView>(R.id.hvar_order_detail_hour)?.text = " $foundingTime hrs"
            return@let orderHVAR.totalAmount
        } ?: orderHVAR.totalAmount
        // The total adds shipping and subtracts loyalty. For example, with totalAmount 100.0,
        // costShipping 20.0 and totalLoyalty 15.0 the total is 105.0, the subtotal shows 100.0 and
        // the iva view shows 20.0. A null totalAmount throws here or at the subtotal line.
        orderHVAR.costShipping?.let { foundingPrices = it + foundingPrices!! }
        orderHVAR.totalLoyalty?.let { foundingPrices = foundingPrices!! - it }
        requireView().findViewById<TextView>(R.id.historical_detail_subtotal_textview)
            .text = orderHVAR.totalAmount!!.toCurrency()
        requireView().findViewById<TextView>(R.id.historical_detail_iva_textview)
            .text = orderHVAR.costShipping?.toCurrency()
        requireView().findViewById<TextView>(R.id.historical_detail_total_textview)
            .text = foundingPrices?.toCurrency()
        requireView().findViewById<TextView>(R.id.historical_detail_saving_textview)
            ?.text = "-${orderHVAR.totalSaving?.toCurrency()}"

        // A null loyalty counts as 0.0. The minus sign is added only for a positive amount, so
        // 15.0 shows as "-" followed by the formatted 15.0, and 0.0 shows with no sign.
        var loyaltyText = orderHVAR.totalLoyalty ?: 0.0
        val loyalty = StringBuilder()
        loyalty.append("")
        if(loyaltyText > 0) {
            loyalty.append("-")
        }
        loyalty.append("${loyaltyText.toCurrency()}")

        requireView().findViewById<TextView>(R.id.historical_detail_lotalty_textview).text = loyalty

        // This runs only from the currentStore observer, after a non-null store arrives, but a
        // null store name still throws.
        requireView().findViewById<TextView>(R.id.hvar_order_bussines_name)?.text =  " \"${viewModel!!.currentStore.value?.name!!}\""
        requireView().findViewById<TextView>(R.id.hvar_order_detail_id)?.text = " ${orderHVAR.orderHVARId}"
    }

    /**
     * Items with parent id 0 and a positive price form the base list. When child items with a
     * non-zero parent id exist, each is inserted after its parent. Otherwise, zero-priced items
     * are placed after the base item with the same productId. For example, [A(parent 0, price 50,
     * productId 7), B(parent 7, price 0)] becomes [A, B]. Items whose parent is not found, and
     * parent-0 items priced below zero, are dropped.
     */
    private fun prepareDetailForMobile(productList: MutableList<OrderDetailsSession>) : MutableList<OrderDetailsSession> {
        val arrangedList = emptyList<OrderDetailsSession>().toMutableList()

        val arrangedSecondary = emptyList<OrderDetailsSession>().toMutableList()
        val primaryProducts = productList.filter { it.parentProductHVARId == 0 && it.totalPrice > 0 }
        arrangedList.addAll(0, primaryProducts)
        val secondaryProducts = productList.filter { it.parentProductHVARId != 0 }

        arrangedSecondary.addAll(0, secondaryProducts)
        if (arrangedSecondary.isNotEmpty()) {
            placeFreeProduct(arrangedSecondary, arrangedList)
        } else {
            val freeProducts = productList.filter { it.totalPrice == 0.0 }
            placeFreeProduct(freeProducts.toMutableList(), arrangedList, true)
        }
        return arrangedList
    }

    /**
     * Place the free products list in the arrange list depending the parent Product Id
     * */
    private fun placeFreeProduct(freeProducts: MutableList<OrderDetailsSession>, parentProducts: MutableList<OrderDetailsSession>, isNewVersion: Boolean = false) {
        // The search runs over the list as it grows, so an item inserted earlier can serve as the
        // parent of a later one.
        for (freeProduct in freeProducts) {
            val parentProduct = parentProducts.firstOrNull {
                // Without the flag, a parent matches on either productId or productHvarId. With
                // it, a parent matches on equal productId, and firstOrNull picks the earliest such
                // item, which is the base product.
                return@firstOrNull if (!isNewVersion) {
                    (it.productId != null && it.productId == freeProduct.parentProductHVARId) ||
                            (it.productHvarId != null && it.productHvarId == freeProduct.parentProductHVARId)
                } else {
                    it.productId == freeProduct.productId
                }
            }
            parentProduct?.let { parent ->
                val parentIndex = parentProducts.indexOf(parent)
                // Each insert goes directly after the parent, so siblings come out reversed.
                // Parent P with F1 then F2 gives [P, F2, F1].
                parentProducts.add(parentIndex + 1, freeProduct)
            }
        }
    }
    override fun initViewModel() {
        // Init the ViewModel's
        this.context?.let { context ->
            viewModelFactory = ViewModelFactory(context)
            viewModel = ViewModelProviders.of(this, viewModelFactory)[HVARHistoricalViewModel::class.java]
        }
    }

    /**
     * The adapter must exist before the orderDetail observer delivers data.
     */
    override fun initMembers() {
        // Init Private Classes and Members
        progress = LockScreenProgressDialog(requireContext())

        // Init Resources
        setResize(true)
        adapter = HVARHistoricalOrderDetailAdapter()
        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_view_hvar_order_products)?.layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_view_hvar_order_products)?.setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recycler_view_hvar_order_products)?.adapter = adapter
    }

    /**
     * The add and print buttons go through onClick, while close and back dismiss through their own
     * lambdas.
     */
    override fun setupListeners() {
        // Setup Listeners
        requireView().findViewById<Button>(R.id.add_hvar_button)?.setOnClickListener(this)
        requireView().findViewById<Button>(R.id.print_hvar_button)?.setOnClickListener(this)
        requireView().findViewById<Button>(R.id.close_button_dialog)?.setOnClickListener {
            dismiss()
        }
        requireView().findViewById<LinearLayout>(R.id.back_button)?.setOnClickListener {
            dismiss()
        }
    }

    override fun attachObservers() {
        // Attach the required Observers
        this.viewModel!!.isLoading.observe(this, Observer {
            it?.let { isLoading ->
                progress.showLoader(isLoading)
            }
        })
        // Every non-null store emission redraws the totals and requests the details again.
        // orderHVAR must already be set from the arguments, or the !! throws.
        this.viewModel!!.currentStore.observe(this, Observer {
            it?.let {
                displayInventoryLogUnit(orderHVAR!!)
                val params = HashMap<String, Any>()
                // The request map is keyed "storeId" and "orderHVARId".
                params["storeId"] = viewModel!!.currentStore.value?.storeId!!
                params["orderHVARId"] = orderHVAR!!.orderHVARId!!
                viewModel!!.getOrderHVARDetails(params)
            }
        })
        // Loyalty founding is requested only on the tablet branch, so on phones the loyalty
        // observer never receives a value from this dialog.
        this.viewModel!!.orderDetail.observe(this, Observer {
            it?.let { orderDetails ->
                val isTablet = AppPreferences.isTabletDevice()
                adapter.apply {
                    if (isTablet) {
                        setData(orderDetails.toMutableList())
                        viewModel!!.getLoyaltyFounding(orderHVAR!!.orderHVARId!!)
                    } else {
                        setData(prepareDetailForMobile(orderDetails.toMutableList()))
                    }
                }
            }
        })
        this.viewModel!!.loyaltyFounding.observe(this, Observer { founding ->
            founding?.let {
                val foundingBonus = it.foundingBonus ?: 0.0
                // Only a positive bonus shows the loyalty row. A null bonus counts as 0.0 and
                // leaves the row untouched.
                if (foundingBonus > 0) {
                    requireView().findViewById<LinearLayout>(R.id.ll_loyalty)?.visibility =
                        View.VISIBLE
                    // The text updates are posted to run after the row becomes visible. Inside the
                    // post, it still refers to the founding object.
                    requireView().findViewById<LinearLayout>(R.id.ll_loyalty)?.post {
                        requireView().findViewById<TextView>(R.id.hvar_order_detail_loyalty)?.text =
                            foundingBonus.toCurrency()
                        it.updatedAt?.let { updatedAt ->

                            try {
                                // updatedAt uses the same millisecond pattern. A parse failure is
                                // logged and leaves the previous date text in place.
                                requireView().findViewById<TextView>(R.id.hvar_order_detail_date_loyalty)?.text =
                                    updatedAt.strToDate("yyyy-MM-dd'T'HH:mm:ss.SSS")
                                        .getDateOnlyMM()
                            } catch (e: Exception) {
                                Timber.e(e)
                            }
                        } ?: run {
                            // A null updatedAt clears the loyalty date.
                            requireView().findViewById<TextView>(R.id.hvar_order_detail_date_loyalty)?.text = ""
                        }
                    }
                }
            }
        })
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id) {
            R.id.add_hvar_button -> dismiss()
            R.id.close_button_dialog -> dismiss()
            else -> {

            }
        }
    }

    /**
     * orderHVAR and listener live in the companion, so every instance shares them and a newer
     * dialog overwrites the order an older one reads.
     */
    companion object {
        const val TAG = "HVARResumeHistoricalDetailDialog"
        private const val  HVAR_ORDER = "HVAR_ORDER"
        var orderHVAR: HVARHistorical? = null
        var listener: DialogInterface? = null
        private const val BUSSINES_NAME: String = "BUSSINES_NAME"
        /**
         * The order is put in the arguments as Serializable, and onViewCreated reads it back into
         * orderHVAR, including after the fragment is recreated.
         */
        fun newInstance(orderHVAR: HVARHistorical): HVARResumeHistoricalDetailDialog {
            val bundle = Bundle()
            bundle.putSerializable(HVAR_ORDER, orderHVAR)
            val dialog = HVARResumeHistoricalDetailDialog()
            dialog.arguments = bundle
            return dialog
        }
    }
}
