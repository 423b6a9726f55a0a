/*
 * Shows a dialog that compares the last and current snapshots of one inventory log entry.
 * newInstance stores the log id in the arguments, and attachObservers reads it back and asks the
 * view model for that entry. displayInventoryLogUnit then fills two matching sets of text views
 * with date-time, user, description, SKU, stock and prices. The same view model also sends an
 * error stream, shown as a single non-cancelable message dialog, and a loading flag that toggles
 * an overlay. The view model belongs to the hosting activity, and clear() is called on it when
 * this dialog is destroyed.
 */
package lat.brio.brio3.module.historicalinventory.dialog

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import javax.inject.Inject
import kotlinx.android.synthetic.main.dialog_resume_historical_inventory.*
import lat.brio.brio3.R
import lat.brio.brio3.data.local.chargeinventory.InventoryLogUnit
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.BaseDialogFragmentViewModel
import lat.brio.brio3.module.cashflow.utils.getDateOnly
import lat.brio.brio3.module.cashflow.utils.getTimeOnly
import lat.brio.brio3.module.cashflow.utils.strToDate
import lat.brio.brio3.module.ext.isShow
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.historicalinventory.viewmodel.ResumeHistoricalInventoryDetailDialogViewModel
import lat.brio.brio3.module.messages.MessageErrorDialog

class ResumeHistoricalInventoryDetailDialog : BaseDialogFragmentViewModel() {

    /**
     * Stays null if initViewModel runs while the fragment has no activity, and then every observer
     * and call below is skipped through the safe calls.
     */
    private var viewModel: ResumeHistoricalInventoryDetailDialogViewModel? = null

    /**
     * Filled by Injector.inject at the start of initViewModel, which must happen before
     * ViewModelProviders uses the factory.
     */
    @Inject
    lateinit var serviceFactory: ResumeHistoricalInventoryDetailDialogViewModel.Factory

    override fun getLayoutId() = R.layout.dialog_resume_historical_inventory

    override fun initMembers() {
    }

    override fun initViewModel() {
        Injector.inject(this)
        activity?.run {
            // Scoped to the activity rather than this dialog, so the instance outlives the dialog
            // and other owners of the same activity can get the same one.
            viewModel = ViewModelProviders.of(this, serviceFactory).get(ResumeHistoricalInventoryDetailDialogViewModel::class.java)
        }
    }

    override fun setupListeners() {
        add_button.setOnClickListener(this)
    }

    override fun attachObservers() {
        // Bundle.getInt gives 0 when the key is absent, so a dialog built without newInstance
        // requests log id 0; with no arguments at all, nothing is requested.
        this.arguments?.getInt(ID_INVENTORY_LOG)?.run {
            viewModel?.getInventoryLogUnitById(this)?.observe(this@ResumeHistoricalInventoryDetailDialog, Observer {
                it?.run {
                    displayInventoryLogUnit(it)
                }
            })
        }

        viewModel?.error?.observe(this@ResumeHistoricalInventoryDetailDialog, Observer {
            it?.run {
                // The tag lookup stops a second error from stacking another message dialog while
                // one with this tag is still attached.
                val messageErrorDialog = fragmentManager?.findFragmentByTag("MessageErrorDialog")
                if (messageErrorDialog == null) {
                    MessageErrorDialog.newInstance(this).apply {
                        isCancelable = false
                    }.also { newFragment ->
                        fragmentManager?.run {
                            newFragment.show(this, "MessageErrorDialog")
                        }
                    }
                }
            }
        })

        viewModel?.isLoading?.observe(this@ResumeHistoricalInventoryDetailDialog, Observer {
            it?.run {
                // Only non-null emissions reach the overlay, so a null value leaves it in its
                // current state.
                content_overlay.isShow(it, lottie_view)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel?.clear()
    }

    override fun onClick(v: View?) {
        // The base class handles the click first; here add_button only closes the dialog.
        super.onClick(v)
        when (v?.id) {
            R.id.add_button -> {
                dismiss()
            }
        }
    }

    private fun displayInventoryLogUnit(inventoryLogUnit: InventoryLogUnit) {
        val last = inventoryLogUnit.last
        // A non-null createdAt is parsed with the pattern and shown as "date - time"; otherwise
        // the preformatted displayCreated text is used.
        if (last.createdAt != null) {
            val dateTime = last.createdAt!!.strToDate("yyyy-MM-dd'T'HH:mm:ss.SSS").run {
                val time = getTimeOnly()
                val date = getDateOnly()
                "$date - $time"
            }
            last_datetime_textview.text = dateTime
        } else {
            last_datetime_textview.text = last.displayCreated
        }
        last_user_textview.text = last.displayUserName
        last_description_textview.text = last.displayDescription
        last_sku_textview.text = last.displaySku
        last_stock_textview.text = last.displayStock.toString()
        last_purchase_price_textview.text = last.displayPurchasePrice.toCurrency()
        last_sale_price_textview.text = last.displaySalePrice.toCurrency()

        val current = inventoryLogUnit.current
        // Same formatting as the last snapshot, but with safe calls instead of !!.
        if (current.createdAt != null) {
            val dateTime = current.createdAt?.run {
                strToDate("yyyy-MM-dd'T'HH:mm:ss.SSS")
            }.run {
                val time = this?.getTimeOnly()
                val date = this?.getDateOnly()
                "$date - $time"
            }
            current_datetime_textview.text = dateTime
        } else {
            current_datetime_textview.text = current.displayCreated
        }
        current_user_textview.text = current.displayUserName
        current_description_textview.text = current.displayDescription
        current_sku_textview.text = current.displaySku
        current_stock_textview.text = current.displayStock.toString()
        current_purchase_price_textview.text = current.displayPurchasePrice.toCurrency()
        current_sale_price_textview.text = current.displaySalePrice.toCurrency()
    }

    companion object {
        const val TAG = "ResumeHistoricalInventoryDetailDialog"
        private const val ID_INVENTORY_LOG = "ID_INVENTORY_LOG"

        /**
         * The title is stored under "title", which this class never reads, and the log id goes
         * under ID_INVENTORY_LOG for attachObservers.
         */
        fun newInstance(title: String, idInventoryLog: Int): ResumeHistoricalInventoryDetailDialog {
            return ResumeHistoricalInventoryDetailDialog().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                    putInt(ID_INVENTORY_LOG, idInventoryLog)
                }
            }
        }
    }
}
