/*
 * Lists the current store's funding cards, lets the user add, edit or delete them, and starts the
 * auto-funding payment flow. A change of store in the activity-scoped view model reloads the
 * cards, and the card list fills the adapter. On tablets, the funding toolbar action checks that
 * cards exist, then loads service companies and picks one. It then opens its cost dialog, and
 * choosing a cost opens the payment screen. Dialog callbacks and menu clicks go through view model
 * calls or LiveData values, and observers here react to each result.
 */
package lat.brio.brio3.module.fundingManager

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.MenuItemCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import javax.inject.Inject

import lat.brio.brio3.R
import lat.brio.brio3.data.local.funding.StoreFundingCardsResponse
import lat.brio.brio3.data.local.service.ServiceCompany
import lat.brio.brio3.data.local.service.ServiceCompanyCost
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.ext.dialogAlertRed
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.ext.toast
import lat.brio.brio3.module.fundingManager.adapter.CardsAccountsAdapter
import lat.brio.brio3.module.fundingManager.dialog.NewCardFundingDialog
import lat.brio.brio3.module.fundingManager.viewmodel.AutoFondeoViewModel
import lat.brio.brio3.module.service.dialog.ServiceCompanyCostDialog
import lat.brio.brio3.module.service.payment.PaymentMethodsAvailability
import lat.brio.brio3.module.service.payment.PaymentServiceActivity
import lat.brio.brio3.widget.actionprovider.InventoryActionProvider
import lat.brio.core.adapter.recyclerview.OnViewHolderClick
import lat.brio.core.ext.navigateTo
import lat.brio.core.widget.alertdialog.dialogView
import lat.brio.core.widget.progress.LockScreenProgressDialog

class AutofondeoFragment : ViewModelFragment<AutoFondeoViewModel>() {

    @Inject
    lateinit var fondeoViewModelFactory: AutoFondeoViewModel.Factory

    /**
     * Built in initMembers with the edit and delete listeners; its data is replaced each time the
     * cardsAccunt LiveData emits.
     */
    private lateinit var adapter: CardsAccountsAdapter

    /**
     * Assigned in initMembers only when a context is available; the isLoading observer shows and
     * dismisses it.
     */
    private lateinit var progress: LockScreenProgressDialog

    /**
     * Opens the card dialog with the tapped card, so the dialog starts in edit mode with the edit
     * title.
     */
    private val editListener = object : OnViewHolderClick<StoreFundingCardsResponse> {
        override fun onItemClick(item: StoreFundingCardsResponse, position: Int) {
            showNewCardFundingDialog(item)
        }
    }

    /**
     * Asks for confirmation first; the card is deleted by its storeFundingCardId only from the
     * confirm button, and cancel just closes the dialog.
     */
    private val deleteListener = object : OnViewHolderClick<StoreFundingCardsResponse> {
        override fun onItemClick(item: StoreFundingCardsResponse, position: Int) {
            context?.apply {
                val customBuilder =
                    dialogView({
                        //Set Listeners
                        setBackgroundTransparent(true)
                        positiveClickListener(R.id.confirm_button) {
                            viewModel.deleteFundingCards(item.storeFundingCardId)
                        }

                        negativeClickListener(R.id.cancel_button)
                        //Set Children views
                        val infoMessageTextView =
                            dialogView.findViewById<View>(R.id.info_message) as TextView
                        // The message is written into the info_message view of the inflated
                        // accept/cancel layout.
                        infoMessageTextView.text =
                            this@AutofondeoFragment.context!!.getString(R.string.autofunding_message_delete_card)
                    }, layoutResId = R.layout.dialog_alert_buttons_acept_cancel)
                // dialogView can return null, in which case nothing is shown.
                customBuilder?.show()
            }
        }
    }

    /**
     * Given to ServiceCompanyCostDialog; picking a cost item opens PaymentServiceActivity with
     * card payment and that item. The 26 here is the same value used in getItemPosition and
     * getServiceCompanies.
     */
    private val companyCostListenerDetail = object : OnViewHolderClick<ServiceCompanyCost> {
        override fun onItemClick(item: ServiceCompanyCost, position: Int) {
            requireContext().navigateTo(
                PaymentServiceActivity::class.java, PaymentServiceActivity.provideExtras(
                    26,
                    PaymentMethodsAvailability.CARD,
                    item,
                    20
                )
            )
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() =
            AutofondeoFragment()
    }

    override fun getModelClass(): Class<AutoFondeoViewModel> = AutoFondeoViewModel::class.java

    /**
     * Callbacks from NewCardFundingDialog; both reload the cards for the current store, which must
     * already be loaded because of the non-null assertion.
     */
    private val newCardListener = object : NewCardFundingDialog.Listener {
        override fun addCardFundingSuccess() {
            // Tablets confirm with a toast, phones with a red alert dialog.
            if (AppPreferences.isTabletDevice()) {
                this@AutofondeoFragment.toast(getString(R.string.autofunding_add_new_card_message_success))
            } else {
                context?.let {
                    it.dialogAlertRed(
                        message = getString(R.string.autofunding_add_new_card_message_success)
                    )?.show()
                }
            }
            viewModel.getStoreFundingCards(viewModel.currentStore.value!!.storeId)
        }

        override fun updateCardFundingSuccess() {
            viewModel.getStoreFundingCards(viewModel.currentStore.value!!.storeId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is never called and the tablet toolbar actions never
        // appear.
        setHasOptionsMenu(true)
    }

    /**
     * The view model is scoped to the activity, so the current store and other LiveData are shared
     * with the activity's other users of this class. If activity is null, viewModel is left
     * unassigned.
     */
    override fun initViewModel() {
        activity?.let {
            viewModelFactory = ViewModelFactory(it)
            viewModel = ViewModelProviders.of(it, viewModelFactory).get(getModelClass())
        }
    }

    override fun initMembers() {
        context?.let {
            progress = LockScreenProgressDialog(it)
        }
        adapter = CardsAccountsAdapter(editListener, deleteListener)
        val manager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // The same RecyclerView is looked up three times; all three calls use safe access, so a
        // missing view leaves the list unset.
        requireView().findViewById<RecyclerView>(R.id.autofondeo_recyclerview)?.layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.autofondeo_recyclerview)?.setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.autofondeo_recyclerview)?.adapter = adapter

        // Phone-only restyling: header text, header colors, a red-tinted arrow on the date
        // checkbox, and a hidden divider. Tablets keep the layout's defaults.
        if (!AppPreferences.isTabletDevice()) {
            requireView().findViewById<TextView>(R.id.amount_filter_checkbox)
                .setText(R.string.autofondeo_header_edit_delete_account_mobile)
            val colorTextView = ContextCompat.getColor(context!!, R.color.subtitle_bold_gray_mobile)
            requireView().findViewById<TextView>(R.id.amount_filter_checkbox).setTextColor(colorTextView)
            requireView().findViewById<TextView>(R.id.alias_filter_checkbox).setTextColor(colorTextView)
            requireView().findViewById<TextView>(R.id.bank_filter_checkbox).setTextColor(colorTextView)
            requireView().findViewById<TextView>(R.id.account_filter_checkbox).setTextColor(colorTextView)
            requireView().findViewById<CheckBox>(R.id.date_filter_checkbox).setTextColor(colorTextView)

            val drawable = ContextCompat.getDrawable(context!!, R.drawable.arrow_checkbox_selector)
            drawable?.let {
                it.setTint(ContextCompat.getColor(context!!, R.color.color_yomp_red))
                requireView().findViewById<CheckBox>(R.id.date_filter_checkbox).setCompoundDrawablesWithIntrinsicBounds(null, null, it, null)
            }
            requireView().findViewById<View>(R.id.divider_recycler).visibility = View.GONE
        }
    }

    override fun attachObservers() {

        // Every emitted store triggers a fresh card request for that store, so switching stores
        // refreshes the list.
        viewModel.currentStore.observe(this, Observer { trade ->
            viewModel.getStoreFundingCards(trade.storeId)
        })

        // True shows the progress only if it isn't already showing, false dismisses it, and null
        // is ignored.
        viewModel.isLoading.observe(this, Observer { value ->
            value?.let {
                if (it) {
                    if (!progress.isShowing) {
                        progress.show()
                    }
                } else {
                    progress.dismiss()
                }
            }
        })

        viewModel.error.observe(this, Observer { error ->
            error?.let {
                // Phones get the "oops" title while tablets show no title; a null error message is
                // shown as an empty string.
                val dialogTitle =
                    if (AppPreferences.isTabletDevice()) null else getString(R.string.title_dialog_oops)
                context?.let { myContext ->
                    myContext.dialogAlertRed(
                        title = dialogTitle,
                        message = it.message ?: ""
                    )?.show()
                }
            }
        })

        // The adapter gets a mutable copy of the emitted list, not the list itself.
        viewModel.cardsAccunt.observe(this, Observer {
            it?.let { cardsAccount ->
                adapter.data = cardsAccount.toMutableList()
            }
        })
        viewModel.serviceCompanies.observe(this, Observer {
            it?.let {
                // For a non-empty list, the company at the index from getItemPosition is opened.
                // For example, if no company has type 26, index 0 is used and the first company's
                // cost dialog opens. An empty list only shows a toast.
                if (it.size > 0) {
                    val position = getItemPosition(26, it)
                    launchServiceCostCompanyDialog(it[position].brioServiceCompanyId)
                } else {
                    context.toast(getString(R.string.company_autofunding_message_error))

                }
            }
        })
        viewModel.existCards.observe(this, Observer {
            it?.let {
                // Cards exist: companies are requested for the current store (0 when no store is
                // loaded). No cards: an alert asks the user to register cards first.
                if (it) {
                    viewModel.getServiceCompanies(
                        viewModel.currentStore.value?.storeId ?: 0,
                        26
                    )
                } else {
                    context?.let {
                        val title =
                            if (AppPreferences.isTabletDevice()) null else getString(R.string.title_dialog_oops)
                        it.dialogAlertRed(title, it.getString(R.string.autofunding_not_exist_cards_register))!!.show()
                    }

                }
            }
        })

        // Any non-null emission shows the provider error alert; the value itself is not read.
        viewModel.cantAutofunding.observe(this, Observer {
            it?.let {
                context?.let {
                    val title =
                        if (AppPreferences.isTabletDevice()) null else getString(R.string.title_dialog_oops)
                    it.dialogAlertRed(
                        title,
                        it.getString(R.string.autofunding_msg_error_provider)
                    )!!.show()
                }
            }
        })
        // The emitted maximum is inserted into the message via toString.
        viewModel.fundingLimitApplied.observe(this, Observer {
            it?.let { max ->
                val title =
                    if (AppPreferences.isTabletDevice()) null else getString(R.string.title_dialog_oops)
                context?.let {
                    it.dialogAlertRed(
                        title,
                        it.getString(R.string.autofunding_max_funding_applied, max.toString())
                    )!!.show()
                }
            }
        })
        // Set to Unit by the tablet "add card" toolbar action; opens the dialog with no card,
        // which means add mode.
        viewModel.addNewcard.observe(this, Observer {
            showNewCardFundingDialog()
        })

        // Set to Unit by the history toolbar action; opens HistoricalAutoFondeoActivity.
        viewModel.showHistory.observe(this, Observer {
            val intentReports = Intent(context, HistoricalAutoFondeoActivity::class.java)
            startActivity(intentReports)
        })
    }

    /**
     * The menu is inflated only on tablets. Each item's action provider is cast to
     * InventoryActionProvider, and its click sets a view model value or calls checkExistCards, so
     * the observers above do the work.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        if (AppPreferences.isTabletDevice()) {
            inflater.inflate(R.menu.menu_autofondeo_toolbar, menu)
            run {
                val item = menu.findItem(R.id.action_history)
                val provider = MenuItemCompat.getActionProvider(item) as InventoryActionProvider
                provider.setText(getString(R.string.inventory_action_history))
                provider.setIcon(R.drawable.ic_inventory_history)
                provider.setClickListener(View.OnClickListener {
                    viewModel.showHistory.value = Unit
                })
            }

            run {
                val item = menu.findItem(R.id.action_add_card)
                val provider = MenuItemCompat.getActionProvider(item) as InventoryActionProvider
                provider.setText(getString(R.string.autofondeo_action_add_card))
                provider.setIcon(R.drawable.ic_inventory_add_product)
                provider.setBackground(R.drawable.red_rounded_background_ripple)
                provider.setClickListener(View.OnClickListener {
                    viewModel.addNewcard.value = Unit
                })
            }
            run {
                val item = menu.findItem(R.id.action_autofondeo)
                val provider = MenuItemCompat.getActionProvider(item) as InventoryActionProvider
                provider.setText(getString(R.string.service_fondeo_title))
                provider.setIcon(R.drawable.ic_icono_signo_pesos)
                provider.setBackground(R.drawable.button_rounded_card_payment_mobile)
                provider.setClickListener(View.OnClickListener {
                    viewModel.checkExistCards()
                })
            }
        }
    }

    /**
     * A null cardEdit means add mode and selects the add title. The dialog cannot be dismissed by
     * back or outside taps and is shown only when a fragment manager exists.
     */
    private fun showNewCardFundingDialog(cardEdit: StoreFundingCardsResponse? = null) {
        val ft = fragmentManager?.beginTransaction()
        val title =
            if (cardEdit == null) getString(R.string.autofunding_add_new_card_title) else
                getString(R.string.autofunding_edit_card_title)
        val inputDialog = NewCardFundingDialog.newInstance(title, cardEdit)
        inputDialog.isCancelable = false
        inputDialog.listener = newCardListener
        ft?.let {
            inputDialog.show(it, "CashFlowInputDialog")
        }
    }

    // Index of the last company whose service type matches, or 0 if none does
    fun getItemPosition(assignableId: Int, list: List<ServiceCompany>): Int {
        // Example: types [3, 26, 26] with assignableId 26 give 2, because later matches overwrite
        // earlier ones; types [3, 5] give 0.
        var position = 0
        list.forEachIndexed { index, serviceCompany ->
            if (serviceCompany.brioServiceTypeId == assignableId) {
                position = index
            }
        }
        return position
    }

    /**
     * The tag lookup keeps a second cost dialog from opening while one is still attached, such as
     * when serviceCompanies emits again.
     */
    private fun launchServiceCostCompanyDialog(companyId: Int) {
        //Create dialog to show services card cost
        if (fragmentManager?.findFragmentByTag("ServiceCompanyCostDialog") == null) {
            val title = getString(R.string.feria_card_sale_quantity)
            val description = getString(R.string.service_company_cost_dialog_tae_label)
            val serviceCostDialog: ServiceCompanyCostDialog = ServiceCompanyCostDialog.newInstance(
                idCompany = companyId,
                idStore = viewModel.currentStore.value?.storeId ?: 0,
                title = title,
                label = description,
                listener = companyCostListenerDetail
            )
            // Made non-cancelable so it closes only through its own controls; its listener opens
            // the payment screen on selection.
            serviceCostDialog.isCancelable = false
            fragmentManager?.let {
                serviceCostDialog.show(it, "ServiceCompanyCostDialog")
            }

        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_autofondeo

    /**
     * Nothing is wired here; clicks arrive through the adapter listeners, the dialog listeners and
     * the toolbar action providers.
     */
    override fun setupListeners() {
    }

}
