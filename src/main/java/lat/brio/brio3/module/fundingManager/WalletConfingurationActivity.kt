/*
 * Shows a store's wallet configuration list with on/off toggles and two wallet balances, and lets
 * the user save the toggled state after a confirmation dialog. initMembers wires the toolbars and
 * the recycler, whose edit listener writes each toggle into adapter.data. attachObservers then
 * reacts to view model LiveData: a current store triggers loading its concept list, the loading
 * flag drives a lock-screen progress, the list and amounts fill the screen, and the save result
 * opens a success or error dialog. The adapter's data list is the shared state that toggles change
 * and that a confirmed dialog sends to saveWalletConfiguration.
 */
package lat.brio.brio3.module.fundingManager

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.R
import lat.brio.brio3.R.id as ViewIds
import lat.brio.brio3.data.local.funding.EbonusConfigurationResponse
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.fundingManager.adapter.WalletConfigurationsAdapter
import lat.brio.brio3.module.fundingManager.utils.CustomWalletConfigurationAlertDialog
import lat.brio.brio3.module.fundingManager.viewholder.WalletConfigurationsViewHolder
import lat.brio.brio3.module.fundingManager.viewmodel.WalletConfigurationViewModel
import lat.brio.core.widget.progress.LockScreenProgressDialog

class WalletConfingurationActivity : ViewModelActivity<WalletConfigurationViewModel>() {

    private lateinit var adapter: WalletConfigurationsAdapter
    /**
     * One dialog helper is kept for the activity's lifetime and reused for every alert type.
     */
    private val dialogConfirmation: CustomWalletConfigurationAlertDialog =
            CustomWalletConfigurationAlertDialog()
    private lateinit var progress: LockScreenProgressDialog

    override fun getLayoutId() = R.layout.activity_wallet_configuration
    override fun getModelClass() = WalletConfigurationViewModel::class.java

    override fun initMembers() {
        findViewById<Toolbar>(ViewIds.top_toolbar_app)?.apply {
            inflateMenu(R.menu.menu_global_whitout_commerce)
        }

        findViewById<Toolbar>(ViewIds.toolbar_app)?.apply {
            this@WalletConfingurationActivity.setSupportActionBar(this)
            supportActionBar?.title = ""
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
            supportActionBar?.setDisplayShowHomeEnabled(false)
        }
        // The observers below use progress and adapter, so these lateinit fields must be assigned
        // before any of those callbacks fire, or access throws
        // UninitializedPropertyAccessException.
        progress = LockScreenProgressDialog(context = this)
        adapter = WalletConfigurationsAdapter(editListener)
        val layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        findViewById<RecyclerView>(ViewIds.recycler_product_options)?.apply {
            this.layoutManager = layoutManager
            setHasFixedSize(true)
            this.adapter = this@WalletConfingurationActivity.adapter
        }
    }

    override fun setupListeners() {

        findViewById<Toolbar>(ViewIds.top_toolbar_app)?.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Back is only triggered when the click passes a non-null view.
                v?.let { onBackPressed() }
            }
        })

        findViewById<LinearLayout>(ViewIds.back_button)?.setOnClickListener {
            onBackPressed()
        }

        findViewById<Button>(ViewIds.save_wallet_configuration)?.setOnClickListener {
            showAlertDialogWalletConfirmation(
                    CustomWalletConfigurationAlertDialog.TypeAlertMobile.CONFIRM_WALLET_CONFIGURATION
            )
        }

    }

    override fun attachObservers() {

        // Every emission of a store requests that store's concept list, so a store change reloads
        // the rows.
        viewModel.currentStore.observe(this, Observer {
            viewModel.getWalletConceptList(it.storeId)
        })

        viewModel.isLoading.observe(this, Observer {
            // A null loading value is ignored; show is guarded against an already visible
            // progress, while dismiss is called unconditionally.
            it?.let {
                if (it) {
                    if (!progress.isShowing()) {
                        progress.show()
                    }
                } else {
                    progress.dismiss()
                }
            }
        })

        viewModel.conceptList.observe(
                this,
                Observer<List<EbonusConfigurationResponse.WalletConfiguration>?> {
                    it?.let {
                        // An empty list swaps the recycler for the empty-state text; a null list
                        // is ignored and leaves the screen as it was.
                        if (it.isEmpty()) {
                            findViewById<TextView>(ViewIds.empty_recycler_product_options).visibility = View.VISIBLE
                            findViewById<RecyclerView>(ViewIds.recycler_product_options).visibility = View.GONE
                        } else {
                            findViewById<TextView>(ViewIds.empty_recycler_product_options).visibility = View.GONE
                            findViewById<RecyclerView>(ViewIds.recycler_product_options).visibility = View.VISIBLE
                        }
                        // Assigned for empty lists too, so old rows are cleared; toMutableList
                        // builds a new list holding the same item objects.
                        adapter.data = it.toMutableList()
                    }
                }
        )

        viewModel.amountsList.observe(
                this,
                Observer<EbonusConfigurationResponse.WalletConfigurationAmounts> { amounts ->

                    if (AppPreferences.isTabletDevice()) {
                        findViewById<View>(ViewIds.card_saldo_yomp)?.let {
                            setupHeaderItemContent(
                                    it,
                                    getString(R.string.wallet_configuration_column_header_one),
                                    amounts.virtualWalletAmount.toCurrency())
                        }

                        findViewById<View>(ViewIds.card_saldo_monedero)?.let {
                            setupHeaderItemContent(
                                    it,
                                    getString(R.string.wallet_configuration_column_header_two),
                                    amounts.eBonusWalletAmount.toCurrency())
                        }
                    } else {
                        findViewById<TextView>(ViewIds.textview_saldo_number)?.let {
                            it.text = amounts.virtualWalletAmount.toCurrency()
                        }

                        findViewById<TextView>(ViewIds.textview_wallet_number)?.let {
                            it.text = amounts.eBonusWalletAmount.toCurrency()
                        }
                    }
                }
        )

        viewModel.optionsSaved.observe(
                this,
                Observer {
                    // True opens the SUCCESS_CONFIGURATION dialog and false the
                    // ERROR_CONFUGURATION one.
                    if (it) {
                        showAlertDialogWalletConfirmation(
                                CustomWalletConfigurationAlertDialog.TypeAlertMobile.SUCCESS_CONFIGURATION
                        )
                    } else {
                        showAlertDialogWalletConfirmation(
                                CustomWalletConfigurationAlertDialog.TypeAlertMobile.ERROR_CONFUGURATION
                        )
                    }
                }

        )
    }

    /**
     * Receives row toggles and stores isChecked on the entry at position in adapter.data, not on
     * the item argument, so position must index the adapter's current list or the lookup throws
     * IndexOutOfBoundsException.
     */
    private val editListener = object : WalletConfigurationsViewHolder.WalletConfigurationStatusChange {
        override fun onCheckedChange(item: EbonusConfigurationResponse.WalletConfiguration,
                                     isChecked: Boolean,
                                     position: Int) {
            adapter.data[position].let {
                it.active = isChecked
            }
        }

    }

    /**
     * Writes value into the card's content text and name into its title, then turns off and hides
     * its progress bar; the lookups have no null check, so the card layout must contain all three
     * ids.
     */
    private fun setupHeaderItemContent(
            view: View,
            name: String,
            value: String
    ) {
        view.findViewById<TextView>(R.id.text_view_content).apply {
            text = value
        }
        view.findViewById<TextView>(R.id.text_view_title).apply {
            text = name
        }

        view.findViewById<ProgressBar>(ViewIds.progress_bar).apply {
            isIndeterminate = false
            visibility = View.GONE
        }
    }


    /**
     * Closes any open alert, then builds a new one of the given type. Whatever the type,
     * confirming sends the current adapter.data to saveWalletConfiguration and cancelling goes
     * back.
     */
    fun showAlertDialogWalletConfirmation(type: CustomWalletConfigurationAlertDialog.TypeAlertMobile) {
        dialogConfirmation.closeDialog()
        if (!dialogConfirmation.isDialogShowing()) {
            dialogConfirmation.setInterface(object :
                    CustomWalletConfigurationAlertDialog.ICustomAlertConfirmWalletDialogMobile {
                override fun onConfirmAlert() {
                    viewModel.saveWalletConfiguration(adapter.data)
                }

                override fun onCancelAlert() {
                    onBackPressed()
                }
            })
            val dialog = this.dialogConfirmation
                    .createDialog(type, this)
            // createDialog may return null, in which case no alert is shown.
            dialog?.show()
        }
    }
}
