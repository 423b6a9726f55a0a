/*
 * Shows a store's funding request history for a date range and lets the user submit a new request
 * through an input dialog. Date pickers, opened from toolbar fields in the activity or from cards
 * in this fragment's layout, write yyyy-MM-dd strings into the view model's initDate and endDate,
 * and observers of those values reload the history. When the current store arrives, the bank list
 * is fetched and the range is reset to the last seven days. Once banks arrive, the store's
 * accounts load, and those accounts feed the input dialog. A saved request reloads the list and
 * shows a toast.
 */
package lat.brio.brio3.module.fundingManager

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.view.MenuItemCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import lat.brio.brio3.R
import lat.brio.brio3.data.local.funding.FundingBank
import lat.brio.brio3.data.local.funding.RequestSaveVirtualWalletStore
import lat.brio.brio3.data.local.funding.RequestVirtualWalletStore
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.remote.product.TransactionResponse
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.ext.displayToast
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.fundingManager.adapter.FundingHistoryListAdapter
import lat.brio.brio3.module.fundingManager.dialog.FundingRetirementInputDialog
import lat.brio.brio3.module.fundingManager.utils.TimesHelpers
import lat.brio.brio3.module.fundingManager.viewmodel.FundingManagerViewModel
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.widget.actionprovider.InventoryActionProvider
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.widget.progress.LockScreenProgressDialog

/**
 * viewModel is only assigned in initViewModel, so every listener and observer below assumes that
 * has already run.
 */
class FundingHistoryFragment : ViewModelFragment<FundingManagerViewModel>() {


    @Inject
    lateinit var fundingManagerViewModelFactory: FundingManagerViewModel.Factory

    /**
     * Only initialized once the first history list arrives, because initializeRecyclerView
     * replaces it on every emission.
     */
    lateinit var fundingHistoryAdapter: FundingHistoryListAdapter
    /**
     * Created in initMembers; the isLoading observer uses it, so a loading value delivered before
     * initMembers would hit an uninitialized property.
     */
    private lateinit var progress: LockScreenProgressDialog

    /**
     * Holds the dialog title resource. After the menu action is clicked once it stays
     * retirement_add_title, so the floating button also uses that title from then on.
     */
    internal var titleForm: Int = R.string.cash_flow_input_title

    /**
     * One listener is shared by all six calendar openers; it chooses which date to update from the
     * id of the view that opened the picker.
     */
    private val datePickerListener = object : IDatePickerDialogListener {

        override fun dateParsed(date: Date, view: View?) {
            // Produces a four-digit year with two-digit month and day, the same format the history
            // request receives.
            val sfd = SimpleDateFormat("yyyy-MM-dd")
            // Setting initDate or endDate here also triggers that value's observer below, which
            // reloads the history for the new range.
            when (view?.id) {
                activity?.findViewById<EditText>(R.id.edittext_init_date)?.id-> {
                    viewModel.initDate.value = sfd.format(date)
                    activity?.findViewById<EditText>(R.id.edittext_init_date)?.setText(
                        viewModel.initDate.value.toString())
                }
                activity?.findViewById<EditText>(R.id.edittext_end_date)?.id-> {
                    viewModel.endDate.value = sfd.format(date)
                    activity?.findViewById<EditText>(R.id.edittext_end_date)?.setText(
                        viewModel.endDate.value.toString())
                }
                // Either the card or its text view routes to the same update, since the card's
                // click handler passes the text view as the target.
                this@FundingHistoryFragment.view!!.findViewById<CardView>(R.id.start_date_card_view)?.id,
                this@FundingHistoryFragment.view!!.findViewById<TextView>(R.id.start_date_textview)?.id-> {
                    viewModel.initDate.value = sfd.format(date)
                    this@FundingHistoryFragment.view!!.findViewById<TextView>(R.id.start_date_textview)?.setText(
                        viewModel.initDate.value.toString())
                }
                this@FundingHistoryFragment.view!!.findViewById<CardView>(R.id.end_date_card_view)?.id,
                this@FundingHistoryFragment.view!!.findViewById<TextView>(R.id.end_date_textview)?.id-> {
                    viewModel.endDate.value = sfd.format(date)
                    this@FundingHistoryFragment.view!!.findViewById<TextView>(R.id.end_date_textview)?.setText(
                        viewModel.endDate.value.toString())
                }
            }
        }
    }

    /**
     * Passes the request built in the dialog to the view model; the outcome comes back through the
     * request observer, which reloads the list.
     */
    private val storeBankAccountListener = object : FundingRetirementInputDialog.Listener {
        override fun addAccount(requestVirtualWalletStore: RequestSaveVirtualWalletStore) {
            viewModel.saveVirtualWalletStore(requestVirtualWalletStore)
        }
    }

    companion object {
        fun newInstance() = FundingHistoryFragment()
    }

    override fun getModelClass(): Class<FundingManagerViewModel> {

        return FundingManagerViewModel::class.java
    }

    /**
     * Injection must come first, because reading the lateinit factory before it is set throws
     * UninitializedPropertyAccessException.
     */
    override fun initViewModel() {

        Injector.inject(this)

        viewModel = ViewModelProviders.of(this, fundingManagerViewModelFactory).get(
            FundingManagerViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the fragment's onCreateOptionsMenu is never called.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears items left by other screens so only this fragment's menu shows.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.menu_funding_manager, menu)

        // The cast fails with an exception if action_input has no InventoryActionProvider
        // attached.
        val menuItemFunding = menu.findItem(R.id.action_input)

        (MenuItemCompat.getActionProvider(menuItemFunding) as InventoryActionProvider).apply {
            setText(this@FundingHistoryFragment.getString(R.string.retirement_action_input))
            setIcon(R.drawable.ic_cashflow_input)
            this.setClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    viewModel.clearError()
                    this@FundingHistoryFragment.titleForm = R.string.retirement_add_title
                    activity?.runOnUiThread {
                        showFundingRetirementInputDialog(titleForm)
                    }
                }
            })
        }

        // Only the input action is offered on this screen.
        menu.findItem(R.id.action_output).isVisible  = false

        // The floating button is wired here rather than in setupListeners and uses view!!, so the
        // menu must be created while the fragment's view exists.
        view!!.findViewById<FloatingActionButton>(R.id.floating_action_button)?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    viewModel.clearError()
                    activity?.runOnUiThread {
                        showFundingRetirementInputDialog(titleForm)
                    }
                }
            })
    }

    /**
     * Requires storeBankAccountList to be loaded, because of the !!, while bankList may still be
     * null. The dialog cannot be cancelled by back or an outside tap. If fragmentManager is null,
     * nothing is shown.
     */
    internal fun showFundingRetirementInputDialog(title: Int) {

        val transaction = fragmentManager?.beginTransaction()
        FundingRetirementInputDialog.newInstance(
            viewModel.storeBankAccountList.value!!,
            viewModel.bankList.value,
            getString(title)
        ).apply {
            isCancelable = false
            this.listener = storeBankAccountListener
            transaction?.let {
                show(it, "AccountFundingInputDialog")
            }
        }
    }

    override fun initMembers() {

        // Needs a context, so it cannot be built at construction time.
        progress = LockScreenProgressDialog(requireContext())

        // The date fields live in the activity's toolbar, so they are made visible here for this
        // screen.
        activity?.findViewById<FrameLayout>(R.id.date_init_toolbar_container)?.visibility = View.VISIBLE
        activity?.findViewById<FrameLayout>(R.id.date_end_toolbar_container)?.visibility = View.VISIBLE
        activity?.findViewById<Toolbar>(R.id.top_toolbar_app)?.title = getString(R.string.funding_title)

    }

    /**
     * Each opener passes its target view to TimesHelpers.openCalendar; that view's id later
     * decides which date datePickerListener updates.
     */
    override fun setupListeners() {

        activity?.findViewById<EditText>(R.id.edittext_init_date)?.setOnClickListener {
            TimesHelpers.openCalendar(
                context!!,
                null,
                activity?.findViewById<EditText>(R.id.edittext_init_date),
                listener = datePickerListener
            )
        }
        activity?.findViewById<ImageView>(R.id.init_date_imageview)?.setOnClickListener {
            TimesHelpers.openCalendar(
                context!!,
                null,
                activity?.findViewById<EditText>(R.id.edittext_init_date),
                listener = datePickerListener
            )
        }

        activity?.findViewById<EditText>(R.id.edittext_end_date)?.setOnClickListener {
            TimesHelpers.openCalendar(
                context!!,
                null,
                activity?.findViewById<EditText>(R.id.edittext_end_date),
                listener = datePickerListener
            )
        }
        activity?.findViewById<ImageView>(R.id.end_date_imageview)?.setOnClickListener {
            TimesHelpers.openCalendar(
                context!!,
                null,
                activity?.findViewById<EditText>(R.id.edittext_end_date),
                listener = datePickerListener
            )
        }
        view!!.findViewById<CardView>(R.id.start_date_card_view)?.setOnClickListener {
            TimesHelpers.openCalendar(
                context!!,
                null,
                view!!.findViewById<TextView>(R.id.start_date_textview),
                listener = datePickerListener
            )
        }
        view!!.findViewById<CardView>(R.id.end_date_card_view)?.setOnClickListener {
            TimesHelpers.openCalendar(
                context!!,
                null,
                view!!.findViewById<TextView>(R.id.end_date_textview),
                listener = datePickerListener
            )
        }
    }

    override fun attachObservers() {

        // A non-null store starts the chain: banks are fetched, and the range is reset to the last
        // seven days, which loads the history.
        viewModel.currentStore.observe(this, object : Observer<Trade> {
            override fun onChanged(trade: Trade?) {
                trade?.let {
                    viewModel.fetchBankList()
                    getRequestVirtualWalletStoreList()
                }
            }
        })

        // Depends on currentStore being non-null, which holds when banks were fetched from the
        // store observer.
        viewModel.bankList.observe(this, object : Observer<List<FundingBank>> {
            override fun onChanged(listBank: List<FundingBank>?) {

                listBank?.let {
                    viewModel.getAccountsList(viewModel.currentStore.value!!.storeId)
                }
            }
        })

        // Each emission builds a new adapter, attaches it to the list and gives it a mutable copy
        // of the requests.
        viewModel.requestVirtualWalletStoreList.observe(this,
            object: Observer<List<RequestVirtualWalletStore>> {
            override fun onChanged(requestVirtualWalletStoreList: List<RequestVirtualWalletStore>?) {
                requestVirtualWalletStoreList?.let {
                    initializeRecyclerView()
                    fundingHistoryAdapter.data = it.toMutableList()
                }
            }
        })

        viewModel.errorMessageNew.observe(this,
            object: Observer<String> {
            override fun onChanged(error: String?) {

                error?.let {
                    // The tag lookup keeps a second error dialog from stacking on one that is
                    // still showing.
                    if (fragmentManager?.findFragmentByTag("MessageErrorDialog") == null) {
                        MessageErrorDialog.newInstance(it).apply {
                            isCancelable = false
                            this@FundingHistoryFragment.fragmentManager?.let { t ->
                                this.show(t, "MessageErrorDialog")
                            }
                        }
                    }
                }

            }
        })

        viewModel.isLoading.observe(this,
            object: Observer<Boolean> {
            override fun onChanged(show: Boolean?) {

                show?.let {
                    showLoader(progress, it)
                }
            }
        })

        // A load happens only when both dates are set. Because LiveData setValue notifies active
        // observers immediately, the reset in getRequestVirtualWalletStoreList also reaches here,
        // alongside its own explicit request.
        viewModel.initDate.observe(this,
            object: Observer<String> {
            override fun onChanged(initDate: String?) {

                viewModel.initDate.value?.let { initDate->
                    viewModel.endDate.value?.let { endDate->
                        viewModel.getRequestVirtualWalletStoreList(
                            viewModel.currentStore.value!!.storeId,
                            initDate,
                            endDate)
                    }
                }
            }
        })

        viewModel.endDate.observe(this,
            object: Observer<String> {
                override fun onChanged(endDate: String?) {

                    viewModel.endDate.value?.let { endDate->
                        viewModel.initDate.value?.let { initDate->
                            viewModel.getRequestVirtualWalletStoreList(
                                viewModel.currentStore.value!!.storeId,
                                initDate,
                                endDate)
                        }
                    }
                }
            })

        // Runs on any emission, including null, then resets the range and confirms success.
        viewModel.request.observe(this,
            object: Observer<TransactionResponse> {
                override fun onChanged(response: TransactionResponse?) {
                    getRequestVirtualWalletStoreList()

                    this@FundingHistoryFragment.displayToast(getString(R.string.funding_success_message))
                }
            })
    }

    // Resets the date range to the last seven days and reloads the history
    private fun getRequestVirtualWalletStoreList() {

        val sfd = SimpleDateFormat("yyyy-MM-dd")
        val now = Calendar.getInstance()
        // Calendar rolls across month boundaries; for example, the 3rd moves back to the 26th of a
        // 30-day previous month.
        now.add(Calendar.DAY_OF_MONTH, -7)

        viewModel.initDate.value = sfd.format(now.time)
        // The end of the range is today.
        viewModel.endDate.value = sfd.format(Date())

        // Both the activity fields and the fragment's text views are updated, so whichever set is
        // present shows the range.
        activity?.findViewById<EditText>(R.id.edittext_init_date)?.setText(
            viewModel.initDate.value.toString())
        activity?.findViewById<EditText>(R.id.edittext_end_date)?.setText(
            viewModel.endDate.value.toString())
        view!!.findViewById<TextView>(R.id.start_date_textview)?.setText(
            viewModel.initDate.value.toString())
        view!!.findViewById<TextView>(R.id.end_date_textview)?.setText(
            viewModel.endDate.value.toString())

        // Reloads explicitly with the reset range for the current store, which must be non-null
        // here.
        viewModel
            .getRequestVirtualWalletStoreList(
                viewModel.currentStore.value!!.storeId,
                viewModel.initDate.value.toString(),
                viewModel.endDate.value.toString())
    }


    override fun getLayoutId(): Int {

        return R.layout.account_funding_history
    }

    /**
     * Replaces the adapter on every call, so any earlier adapter is dropped along with its data.
     */
    private fun initializeRecyclerView() {
        fundingHistoryAdapter  = FundingHistoryListAdapter()
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        view!!.findViewById<RecyclerView>(R.id.history_funding_recyclerview).apply {
            this.layoutManager = linearLayoutManager
            // The guard keeps repeated calls from stacking divider decorations on the same
            // RecyclerView.
            if (this.itemDecorationCount == 0) {
                this.addItemDecoration(
                    DividerItemDecoration(
                        this.context,
                        DividerItemDecoration.VERTICAL
                        )
                    )
            }
            // Allows RecyclerView to skip re-measuring itself when adapter contents change.
            this.setHasFixedSize(true)
            this.adapter = fundingHistoryAdapter
        }
    }

}
