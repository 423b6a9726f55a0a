/*
 * Shows the funding home screen: four header tiles for amounts and counts, and three grids of tool
 * items that open the funding, withdrawal, collection, self-funding and wallet-configuration
 * screens. The view model is built from an injected factory, and its LiveData feeds everything:
 * item lists go into the adapters, formatted values go into the header tiles, and error, loading
 * and collection-result events open dialogs. The QR flow is a loop: the error dialog's retry
 * button starts the scanner with QR_REQUEST, and onActivityResult passes the scanned text to the
 * view model. Adapters must exist before initRecyclerview attaches them, and the injected factory
 * must be set before the view model is requested.
 */
package lat.brio.brio3.module.fundingManager

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import lat.brio.brio3.R
import lat.brio.brio3.data.local.funding.CollectRequest
import lat.brio.brio3.data.local.funding.FundingItems
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelFragmentHVAR
import lat.brio.brio3.module.admon.AdministrationFragment
import lat.brio.brio3.module.ext.getDeviceId
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.fundingManager.adapter.ToolsFundingAdapter
import lat.brio.brio3.module.fundingManager.listener.IFundingListener
import lat.brio.brio3.module.fundingManager.viewmodel.FundingMenuViewModel
import lat.brio.brio3.module.home.HomeActivity
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.module.service.fondeo.FondingBalanceInfoActivity
import lat.brio.brio3.widget.OpenCameraQRActivity
import lat.brio.core.adapter.recyclerview.OnViewHolderClick
import lat.brio.core.widget.alertdialog.dialogView
import lat.brio.core.widget.progress.LockScreenProgressDialog
import timber.log.Timber

/**
 * Hosted fragment whose optional fundingListener is told the funding amount each time the
 * formatted funding value is shown.
 */
class HomeFundingFragment(

    var fundingListener: IFundingListener? = null
) : ViewModelFragmentHVAR<FundingMenuViewModel>(), OnViewHolderClick<FundingItems> {

    /**
     * Set by Injector.inject in initViewModel; reading it earlier throws because it is lateinit.
     */
    @Inject
    lateinit var fundingViewModel: FundingMenuViewModel.Factory
    /**
     * Each of the three adapters backs one grid, and all of them report clicks to this fragment's
     * onItemClick.
     */
    private var configurationAdapter: ToolsFundingAdapter? = null
    private var fundingAdapter: ToolsFundingAdapter? = null
    private var retirogAdapter: ToolsFundingAdapter? = null

    /**
     * Created in initMembers; the isLoading observer hands it to showLoader.
     */
    private lateinit var progressDialog: LockScreenProgressDialog
    /**
     * Starts at the construction time, so a tap within the first two seconds is dropped. For
     * example, if the fragment is built at 10000 ms, a tap at 11500 ms gives 1500 < 2000 and is
     * ignored.
     */
    private var mLastClickTime = System

        .currentTimeMillis()
    private val CLICK_TIME_INTERVAL: Long = 2000

    /**
     * The adapters are created before initRecyclerview because each grid reads its adapter field
     * only once; a field still null there would leave that grid empty. requireContext above has
     * already thrown if there is no context, so the context?.apply block runs whenever it is
     * reached.
     */
    override fun initMembers() {
        progressDialog = LockScreenProgressDialog(requireContext())

        context?.apply {
            configurationAdapter = ToolsFundingAdapter(this@HomeFundingFragment)
            fundingAdapter = ToolsFundingAdapter(this@HomeFundingFragment)
            retirogAdapter = ToolsFundingAdapter(this@HomeFundingFragment)
        }
        initRecyclerview()
        // The header tiles get only their title and icon here; their values arrive later through
        // the observers and setupHeaderItemContent.
        requireView().findViewById<View>(R.id.efectivo_caja).apply {
            setupHeaderItem(
                this,
                R.string.administration_header_efectivo_caja,
                R.drawable.ic_efectivo_caja_admin
            )
        }
        requireView().findViewById<View>(R.id.efectivo_fondeo_frio).apply {
            setupHeaderItem(
                this,
                R.string.administration_header_fondeo_yomp,
                R.drawable.ic_fondeo_brio_admin
            )
        }
        requireView().findViewById<View>(R.id.efectivo_usuarios).apply {
            setupHeaderItem(
                this,
                R.string.administration_header_usuarios_activos,
                R.drawable.ic_usuarios_activos_admin
            )
        }
        requireView().findViewById<View>(R.id.efectivo_cajas_activas).apply {
            setupHeaderItem(
                this,
                R.string.administration_header_cajas_activas,
                R.drawable.ic_cajas_activas_admin
            )
        }
    }

    override fun getLayoutId() = R.layout.fragment_home_funding

    override fun setupListeners() {
    }

    /**
     * Injection has to come before ViewModelProviders.of, which reads the lateinit factory.
     */
    override fun initViewModel() {
        Injector.inject(this)
        super.initViewModel()
        viewModel = ViewModelProviders
            .of(this, fundingViewModel).get(getModelClass())

    }

    /**
     * The current cash drawer is requested again on every resume, keyed by this device's id.
     */
    override fun onResume() {
        super.onResume()
        context?.let {
            viewModel.getCurrentCashDrawer(getDeviceId(it))
        }
    }

    /**
     * getToolsItemsHome starts the item load. Each list observer clears its adapter before addAll,
     * so a repeated emission replaces the grid instead of appending duplicates.
     */
    override fun attachObservers() {
        viewModel.getToolsItemsHome()
        viewModel.configurationHomeItems.observe(this,
            Observer { it?.let {
                configurationAdapter?.clear()
                configurationAdapter?.addAll(it)
            } })

        viewModel.fundingHomeItems.observe(this,
            Observer { it?.let {
                fundingAdapter?.clear()
                fundingAdapter?.addAll(it)
            } })

        viewModel.retiroSaldoItems.observe(this,
            Observer {
                it?.let {
                    retirogAdapter?.clear()
                    retirogAdapter?.addAll(it)
                }
            })
        viewModel.currentAmountFormatted.observe(this, Observer { it?.let { accountAmount ->
            val view =  requireView().findViewById<View>(R.id.efectivo_caja)

                setupHeaderItemContent(
                    view,
                    accountAmount
                )

        } })

        // After the tile is updated, the listener receives viewModel.fundingAmount rather than the
        // formatted string this observer got.
        viewModel.inFundingAmountFormatted.observe(this, Observer { it?.let { accountAmount ->
            val view =  requireView().findViewById<View>(R.id.efectivo_fondeo_frio)

            setupHeaderItemContent(
                view,
                accountAmount)

            fundingListener?.didChange(viewModel.fundingAmount)
        } })

        viewModel.activeUsers.observe(this, Observer { it?.let { accountAmount ->
            val view =  requireView().findViewById<View>(R.id.efectivo_usuarios)

            setupHeaderItemContent(view, accountAmount) } })

        viewModel.activeCashDrawers.observe(this, Observer { it?.let { accountAmount ->
            val view =  requireView().findViewById<View>(R.id.efectivo_cajas_activas)

            setupHeaderItemContent(view, accountAmount) } })

        // The tag lookup keeps a second error dialog from stacking on one that is still shown; the
        // dialog cannot be dismissed by back or an outside touch.
        viewModel.error.observe(this, Observer { it?.let { error ->
            if (fragmentManager?.findFragmentByTag("MessageErrorDialog") == null) {
                val dialog = MessageErrorDialog.newInstance(error)
                dialog.isCancelable = false

                fragmentManager?.also {
                    dialog.show(it, "MessageErrorDialog")
                }
            }
        } })

        // An invalid QR opens the same error dialog as a failed collection, so its retry button
        // can reopen the scanner.
        viewModel.qrInvalid.observe(this, Observer { qrInvalid ->
            qrInvalid?.let {

                showDialogSFundingError()
            } })

        viewModel.isLoading.observe(this, Observer { it?.let { showLoader(progressDialog, it) } })

        // Neither collection-result observer checks the value for null, so any emission, including
        // null, opens its dialog.
        viewModel.recollectionSucces.observe(this, Observer {
            showDialogSFundingSucces()
        })

        viewModel.recollectionSuccesError.observe(this, Observer {
                showDialogSFundingError()
        })

    }

    fun showDialogSFundingSucces() {
        context?.let { context ->
            context.dialogView(
                func = {
                    setBackgroundTransparent(true)
                    positiveClickListener(R.id.success_button)
                },
                layoutResId = R.layout.dialog_recollection_success_layout)
                ?.show()
        }

    }

    /**
     * The retry button starts OpenCameraQRActivity with QR_REQUEST, so the scan result comes back
     * through onActivityResult. The cancel button gets no action here.
     */
    fun showDialogSFundingError() {
        context?.let { context ->
            context.dialogView(
                func = {
                    setBackgroundTransparent(true)
                    // Retrying opens the QR scanner again
                    positiveClickListener(R.id.success_button) {
                        val intent = Intent(this@HomeFundingFragment.context, OpenCameraQRActivity::class.java)
                        startActivityForResult(intent,
                            QR_REQUEST
                        )
                    }
                    negativeClickListener(lat.brio.hvarcore.R.id.cancel_button)
                },
                layoutResId = R.layout.dialog_recollection_error_layout)
                ?.show()
        }
    }

    /**
     * The three grids get the same setup: a span count from resources, a margin decoration, fixed
     * size and nested scrolling turned off. Each grid needs its own GridLayoutManager because
     * RecyclerView refuses a layout manager that is already attached to another view.
     */
    fun initRecyclerview() {
        val gridLayoutManager = GridLayoutManager(context, requireContext().resources.getInteger(R.integer.span_count_grid_layout))

        requireView().findViewById<RecyclerView>(R.id.recycler_view_configuration_funding).apply {

            layoutManager = gridLayoutManager
            setHasFixedSize(true)
            addItemDecoration(
                AdministrationFragment.MarginItemDecoration(resources.getDimension(R.dimen.service_category_item_margin).toInt())
            )

            adapter = configurationAdapter
            setNestedScrollingEnabled(false)
        }

        val gridLayoutManager2 =
            GridLayoutManager(context, requireContext().resources.getInteger(R.integer.span_count_grid_layout))

        requireView().findViewById<RecyclerView>(R.id.recycler_view_home_funding).apply {

            layoutManager = gridLayoutManager2
            setHasFixedSize(true)
            addItemDecoration(
                AdministrationFragment.MarginItemDecoration(resources.getDimension(R.dimen.service_category_item_margin).toInt())
            )

            adapter = fundingAdapter
            setNestedScrollingEnabled(false)
        }


        val gridLayoutManager3 =
            GridLayoutManager(context, requireContext().resources.getInteger(R.integer.span_count_grid_layout))

        requireView().findViewById<RecyclerView>(R.id.recycler_view_home_funding_recollection).apply {

            layoutManager = gridLayoutManager3
            setHasFixedSize(true)
            addItemDecoration(
                AdministrationFragment.MarginItemDecoration(resources.getDimension(R.dimen.service_category_item_margin).toInt())
            )

            adapter = retirogAdapter
            setNestedScrollingEnabled(false)
        }
    }


    override fun getModelClass() = FundingMenuViewModel::class.java

    /**
     * Ignored taps do not move mLastClickTime. For example, with the last accepted tap at 5000 ms,
     * a tap at 6200 ms (1200 < 2000) is dropped and a tap at 7100 ms (2100) is accepted.
     */
    override fun onItemClick(item: FundingItems, position: Int) {
        // Ignore clicks that come too soon after the previous one
        val currentClickTime: Long = System.currentTimeMillis()
        if (currentClickTime - mLastClickTime < CLICK_TIME_INTERVAL) {
            return
        }
        mLastClickTime = currentClickTime

        // Item types not listed fall to else and do nothing.
        when (item.type) {
            FundingItems.FundingITemType.PAYNET -> {
                // PAYNET and BANCO_AZTECA open the same activity and differ only in the int extra
                // passed by startFondeoInfo.
                startFondeoInfo(FondingBalanceInfoActivity.FONDING_TYPE_PAYNET)
            }
            FundingItems.FundingITemType.BANCO_AZTECA -> {
                startFondeoInfo(FondingBalanceInfoActivity.FONDING_TYPE_BANK_AZTECA)
            }
            FundingItems.FundingITemType.RETIRO_SALDO -> {
                startActivity(Intent(context, FundingManagerActivity::class.java))
            }
            FundingItems.FundingITemType.RECOLECCION -> {
                startActivity(Intent(context, RequestRecharguesActivity::class.java))
            }
            FundingItems.FundingITemType.AUTOFONDEO -> {
                startActivity(Intent(context, AutofondeoActivity::class.java))
            }
            FundingItems.FundingITemType.WALLET_CONFIGURATION -> {
                startActivity(Intent(context, WalletConfingurationActivity::class.java))
            }
            else -> {}
        }
    }

    companion object {

        /**
         * The same request code is used by startActivityForResult in the error dialog and checked
         * in onActivityResult.
         */
        var QR_REQUEST = 10

        /**
         * The listener given here goes to the constructor's fundingListener property.
         */
        @JvmStatic
        fun newInstance(fundingListener: IFundingListener? = null) = HomeFundingFragment(fundingListener)
    }

    private fun setupHeaderItem(view: View, @StringRes title: Int, @DrawableRes thumbnail: Int) {
        view.findViewById<TextView>(R.id.text_view_title).text = getString(title)
        view.findViewById<ImageView>(R.id.imageview_bitmap).setImageResource(thumbnail)
    }

    /**
     * Writes the value and hides the tile's progress bar; GONE also frees the space the bar took
     * up.
     */
    private fun setupHeaderItemContent(view: View, value: String) {
        view.findViewById<TextView>(R.id.text_view_content).text = value
        view.findViewById<ProgressBar>(R.id.progress_bar).apply {
            isIndeterminate = false
            visibility = View.GONE
        }
    }

    /**
     * The funding type goes in the intent under the key fonding_type_key.
     */
    fun startFondeoInfo(fondingType: Int) {
        val intent = Intent(activity, FondingBalanceInfoActivity::class.java).apply {
            putExtra("fonding_type_key", fondingType)
        }
        startActivity(intent)
    }

    /**
     * Only RESULT_OK answers to QR_REQUEST are handled. If the intent or its QR_MESSSAGE extra
     * (spelled as the code has it) is missing, nothing happens. Otherwise the scanned text is
     * logged and passed to createBodyCollect.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if ((resultCode == Activity.RESULT_OK) && (requestCode == QR_REQUEST)) {
            if (data != null) {
                val qrMessage = data.getStringExtra("QR_MESSSAGE")
                qrMessage?.let {
                    Timber.v("QR CODE  $it")
                    viewModel.createBodyCollect(it)
                }

            }
        }
    }

    /**
     * Hides the host's store funding amount container before the fragment is destroyed. If the
     * host is not a HomeActivity, or the cast meets a null activity, the exception is logged and
     * destruction still continues to super.onDestroy.
     */
    override fun onDestroy() {
        // Hide the funding amount shown by the host activity
        try {

            (activity as HomeActivity).findViewById<ConstraintLayout>(R.id.store_funding_amount_container)?.apply {
                visibility = View.GONE
            }
        } catch (ex: Exception) {
            Timber.e(ex)
        }
        super.onDestroy()
    }

    fun getTest(): CollectRequest {

        return CollectRequest("1232", "0980",
            "2234346", "200054", "5634534634", "2020-08-1510:10:10",
            "ce523897eb6ce5609885d38b24d07762aceaa4caeeeb9fcfaccf3e58ddbcca51", "1000")
    }

}
