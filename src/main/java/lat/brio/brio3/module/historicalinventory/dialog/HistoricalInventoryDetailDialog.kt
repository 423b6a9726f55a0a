/*
 * Shows the header and product lines of one inventory movement in a dialog. The class fills its
 * base class hooks: initViewModel gets a view model scoped to the hosting activity, initMembers
 * sets up the list, setupListeners attaches a fresh adapter and attachObservers picks the data
 * source. A movement already held in a ChargeInventoryResponse argument is shown directly.
 * Otherwise only a log id was passed, and the view model loads the movement, with its error and
 * loading states drawn as an error dialog and an overlay.
 */
package lat.brio.brio3.module.historicalinventory.dialog

import android.os.Bundle

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import java.util.Date

import javax.inject.Inject

import kotlinx.android.synthetic.main.dialog_historical_inventory_detail.*
import lat.brio.brio3.R
import lat.brio.brio3.data.local.chargeinventory.ChargeInventoryResponse
import lat.brio.brio3.data.local.chargeinventory.InventoryLog
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.RecyclerViewBaseDialogFragmentViewModel
import lat.brio.brio3.module.cashflow.utils.getDateOnly
import lat.brio.brio3.module.cashflow.utils.getTimeOnly
import lat.brio.brio3.module.cashflow.utils.strToDate
import lat.brio.brio3.module.ext.isShow
import lat.brio.brio3.module.historicalinventory.adapter.HistoricalInventoryDetailAdapter
import lat.brio.brio3.module.historicalinventory.viewmodel.HistoricalInventoryDetailDialogViewModel
import lat.brio.brio3.module.messages.MessageErrorDialog

class HistoricalInventoryDetailDialog : RecyclerViewBaseDialogFragmentViewModel<InventoryLog>() {

    /**
     * Null until setupListeners creates it; attachObservers reaches it only through safe calls.
     */
    private var adapter: HistoricalInventoryDetailAdapter? = null

    @Inject
    lateinit var serviceFactory: HistoricalInventoryDetailDialogViewModel.Factory

    /**
     * Stays null if there is no activity when initViewModel runs, and then every view model call
     * and observer below is skipped.
     */
    private var viewModel: HistoricalInventoryDetailDialogViewModel? = null

    override fun initViewModel() {
        Injector.inject(this)
        // Activity scope returns the same instance to any fragment of that activity that asks for
        // this class, so its state outlives this dialog.
        activity?.let { act ->
            viewModel = ViewModelProviders.of(act, serviceFactory).get(HistoricalInventoryDetailDialogViewModel::class.java)
        }
    }

    override fun getLayoutId(): Int
        = R.layout.dialog_historical_inventory_detail

    override fun initMembers() {
        val mLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        with(charge_inventory_detail_recyclerview) {
            addItemDecoration(DividerItemDecoration(this.context, DividerItemDecoration.VERTICAL))
            layoutManager = mLayoutManager
            setHasFixedSize(true)
            // Inside with, this is the RecyclerView's own adapter, not the dialog's field; the
            // list has none until setupListeners assigns one.
            adapter = null
        }
    }

    override fun setupListeners() {
        // A new adapter with no data until attachObservers supplies it.
        adapter = HistoricalInventoryDetailAdapter()
        charge_inventory_detail_recyclerview?.adapter = adapter
    }

    override fun attachObservers() {
        // Detail comes either from the passed response or is loaded by the log id
        arguments?.let {
            // The CHARGE_INVENTORY key picks the source; without it the id is read, and getInt
            // gives 0 if that key is missing too.
            if(!it.containsKey(CHARGE_INVENTORY)){
                val id = it.getInt(ID_INVENTORY_LOG)
                // Observed with the dialog as owner; a null response leaves the header and list
                // unchanged.
                viewModel?.getInventoryLogBulkById(id)?.observe(this, androidx.lifecycle.Observer { response ->
                    response?.let {
                        setComponents(it.ticketId, it.createdAt, it.productsQuantity)
                        adapter?.setData(it.products.toMutableList())
                    }
                })
            }else {
                val item = it.getParcelable<ChargeInventoryResponse>(CHARGE_INVENTORY)
                setComponents(item?.response?.ticketId, item?.response?.createdAt, item?.response?.productsQuantity)
                // With no products in the argument, the list is set empty rather than left as it
                // was.
                adapter?.let { adapter ->
                    adapter.setData(item?.response?.products?.toMutableList() ?: mutableListOf())
                }
            }

        }

        viewModel?.error?.observe(this, androidx.lifecycle.Observer { data ->
            data?.let {
                // The tag lookup stops repeated errors from stacking several error dialogs, since
                // the dialog is shown under the same tag below.
                if (this@HistoricalInventoryDetailDialog.fragmentManager?.findFragmentByTag("MessageErrorDialog") == null) {
                    val dialogFragment = MessageErrorDialog.newInstance(it)
                    // Back presses and outside taps do not close it.
                    dialogFragment.isCancelable = false
                    fragmentManager?.let { fm ->
                        dialogFragment.show(fm, "MessageErrorDialog")
                    }
                }
            }
        })

        viewModel?.isLoading?.observe(this, androidx.lifecycle.Observer {
            it?.let {
                content_overlay.isShow(it, lottie_view)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The activity-scoped view model outlives the dialog, so its clear is called when the
        // dialog is destroyed.
        viewModel?.clear()

    }

    private fun setComponents(ticketId: String?, createdAt: String?, productCount: Int?) {
        // Each step passes null through, and the string template and toString below render null as
        // the text null.
        val date: Date? = createdAt?.strToDate("yyyy-MM-dd'T'HH:mm:ss.SSS")
        val hour: String? = date?.getTimeOnly()
        val day: String? = date?.getDateOnly()
        ticket_textview.text = ticketId
        date_textview.text = "${day} - ${hour}"
        stock_total_textview.text = productCount.toString()
    }

    companion object {
        const val TAG = "HistoricalInventoryDetailDialog"
        private const val CHARGE_INVENTORY = "CHARGE_INVENTORY"
        private const val ID_INVENTORY_LOG = "ID_INVENTORY_LOG"

        /**
         * Builds a dialog that loads the movement by log id through the view model; the title goes
         * under the key "title", which this class does not read itself.
         */
        fun newInstance(title: String, idInventoryLog : Int): HistoricalInventoryDetailDialog {
            val fragment = HistoricalInventoryDetailDialog()
            val arguments = Bundle()
            arguments.putString("title", title)
            arguments.putInt(ID_INVENTORY_LOG, idInventoryLog)
            fragment.arguments = arguments
            return fragment
        }

        /**
         * Builds a dialog for a response already fetched; this parcelable argument makes
         * attachObservers skip the id path and load nothing.
         */
        fun newInstance(title: String, chargeInventoryDetail: ChargeInventoryResponse): HistoricalInventoryDetailDialog {
            val fragment = HistoricalInventoryDetailDialog()
            val arguments = Bundle()
            arguments.putString("title", title)
            arguments.putParcelable(CHARGE_INVENTORY, chargeInventoryDetail)
            fragment.arguments = arguments
            return fragment
        }
    }
}
