/*
 * Shows the current store's bank accounts in a list and lets the user add, edit or delete them
 * through AccountFundingViewModel. The observers form a chain: a non-null current store triggers
 * loadBankList, a delivered bank list builds the adapter and requests the store's accounts, and
 * the account list then fills the adapter. A refreshList emission rebuilds the adapter and
 * requests the accounts again. The toolbar action and the floating button open
 * AccountFundingInputDialog with concept type 1, and a row edit opens it with 2. The dialog
 * listener then maps type 1 to saveAccount and any other type to updateAccount.
 */
package lat.brio.brio3.module.fundingManager

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuItemCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import lat.brio.brio3.R
import lat.brio.brio3.data.local.funding.StoreBankAccount
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.fundingManager.adapter.AccountFundingListAdapter
import lat.brio.brio3.module.fundingManager.dialog.AccountFundingInputDialog
import lat.brio.brio3.module.fundingManager.viewmodel.AccountFundingViewModel
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.widget.actionprovider.InventoryActionProvider
import lat.brio.core.adapter.recyclerview.OnViewHolderClick
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.widget.progress.LockScreenProgressDialog
import okhttp3.ResponseBody
import javax.inject.Inject

class AccountFundingFragment : ViewModelFragment<AccountFundingViewModel>() {

    companion object {
        fun newInstance(): AccountFundingFragment {
            return AccountFundingFragment()
        }
    }

    /**
     * Supplied by Injector.inject in initViewModel, so it must not be read before that call.
     */
    @Inject
    lateinit var accountFundingViewModelFactory: AccountFundingViewModel.Factory

    private lateinit var progress: LockScreenProgressDialog
    lateinit var cashFlowAdapter: AccountFundingListAdapter
    /**
     * String resource id passed as the dialog title for both adding and editing.
     */
    internal var titleForm: Int = R.string.account_add_title

    private val editListener: OnViewHolderClick<StoreBankAccount> =
        object : OnViewHolderClick<StoreBankAccount> {

            override fun onItemClick(item: StoreBankAccount, position: Int) {
                // Passing the tapped account with concept type 2 opens the dialog filled in, and
                // its result goes to updateAccount.
                showAccountFundingInputDialog(item, titleForm, 2)
            }
        }

    private val deleteListener: OnViewHolderClick<StoreBankAccount> =
        object : OnViewHolderClick<StoreBankAccount> {

            override fun onItemClick(item: StoreBankAccount, position: Int) {
                viewModel.deleteAccount(item)
            }
        }

    private val storeBankAccountListener: AccountFundingInputDialog.Listener = object : AccountFundingInputDialog.Listener {
        override fun addAccount(storeBankAccount: StoreBankAccount, idConceptType: Int) {
            // The type is the value given to showAccountFundingInputDialog: 1 from the add buttons
            // saves a new account, while 2 from a row edit, or any other value, updates one.
            when (idConceptType) {
                1 -> {
                    viewModel.saveAccount(storeBankAccount)
                }
                else -> {
                    viewModel.updateAccount(storeBankAccount)
                }
            }
        }
    }

    override fun initViewModel() {
        // Injection has to happen first; otherwise the lateinit factory throws
        // UninitializedPropertyAccessException.
        Injector.inject(this)
        viewModel = ViewModelProviders.of(
            this,
            accountFundingViewModelFactory
        ).get(AccountFundingViewModel::class.java)
    }

    override fun getModelClass(): Class<AccountFundingViewModel> {
        return AccountFundingViewModel::class.java
    }


    override fun getLayoutId(): Int {
        return R.layout.account_funding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater
    ) {
        // Clearing first keeps items already in the menu from piling up next to this fragment's
        // menu.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.menu_funding_manager, menu)
        // Only the output action stays visible, and it is turned into the add-account button.
        menu.findItem(R.id.action_input).isVisible = false
        (MenuItemCompat.getActionProvider(menu.findItem(R.id.action_output)) as InventoryActionProvider).apply {
            setText(getString(R.string.funding_action_output))
            setIcon(R.drawable.ic_cashflow_output)
            setClickListener(View.OnClickListener {
                viewModel.clearError()
                run {
                    showAccountFundingInputDialog(null,
                        titleForm,
                        1)
                }
            })
        }

        // The floating button repeats the toolbar action: it clears the error, then opens an empty
        // dialog with type 1.
        requireView().findViewById<FloatingActionButton>(R.id.floating_action_button)
            ?.apply {
                setOnClickListener {
                    viewModel.clearError()
                    run {
                        showAccountFundingInputDialog(null,
                            titleForm,
                            1)
                    }
                }
            }
    }

    override fun setupListeners() {}

    override fun initMembers() {
        progress = LockScreenProgressDialog(requireContext())
        // The activity's views may be missing, so each lookup is null-safe and is skipped when the
        // view is absent.
        activity?.findViewById<FrameLayout>(R.id.date_init_toolbar_container)
            ?.visibility = View.GONE
        activity?.findViewById<FrameLayout>(R.id.date_end_toolbar_container)
            ?.visibility = View.GONE
        activity?.findViewById<Toolbar>(R.id.top_toolbar_app)
            ?.apply {
                title = getString(R.string.account_header_title)
            }
    }

    override fun attachObservers() {

        viewModel.currentStore.observe(this, Observer { store ->
            store?.let {
                // The store is not passed on here; its id is read later from currentStore.value.
                viewModel.loadBankList()
            }
        })

        viewModel.bankList.observe(this, Observer {
            it?.let {
                initializeRecyclerView()
                // The non-null assertion depends on currentStore holding a value, as it does when
                // this chain starts from the store observer.
                viewModel.getAccountsList(viewModel.currentStore.value!!.storeId)
            }
        })

        viewModel.storeBankAccountList.observe(this, Observer {
            it?.let {
                // The adapter is created by initializeRecyclerView on the bankList emission, so
                // the account list has to arrive after that.
                cashFlowAdapter.data = it.toMutableList()
            }
        })

        viewModel.errorMessageNew.observe(this, Observer<String> { messageError ->
            messageError?.let {
                // The tag lookup keeps a second error dialog from opening while one is already on
                // screen.
                if (fragmentManager?.findFragmentByTag("MessageErrorDialog") == null) {
                    MessageErrorDialog.newInstance(it).apply {
                        isCancelable = false
                        this@AccountFundingFragment.fragmentManager?.let {
                            show(it, "MessageErrorDialog")
                        }
                    }
                }
            }
        })

        // Any emission, even a null body, rebuilds the list and fetches the accounts again.
        viewModel.refreshList.observe(this, Observer<ResponseBody> {
            initializeRecyclerView()
            viewModel.getAccountsList(viewModel.currentStore.value!!.storeId)
        })

        viewModel.isLoading.observe(this, Observer { isLoading ->
            isLoading?.let {
                progress.showLoader(isLoading)
            }
        })
    }

    private fun initializeRecyclerView() {
        // A new adapter is built on every call and receives the bankList LiveData itself, not its
        // current value.
        cashFlowAdapter = AccountFundingListAdapter(
            viewModel.bankList,
            editListener,
            deleteListener
        )
        with(requireView().findViewById<RecyclerView>(R.id.accounts_funding_recyclerview)) {
            layoutManager = LinearLayoutManager(this@AccountFundingFragment.context, LinearLayoutManager.VERTICAL, false)
            // Because this method runs again on each refresh, the count check keeps a new divider
            // from being added every time.
            if (itemDecorationCount == 0) addItemDecoration(
                    DividerItemDecoration(
                        context,
                        DividerItemDecoration.VERTICAL
                    )
                )
            setHasFixedSize(true)
            adapter = cashFlowAdapter
        }
    }

    internal fun showAccountFundingInputDialog(item: StoreBankAccount?, title: Int, idConceptType: Int) {
        // The transaction is null when the fragment has no fragment manager, and in that case the
        // dialog is not shown.
        val transaction = fragmentManager?.beginTransaction()
        AccountFundingInputDialog.newInstance(
            viewModel.bankList.value!!,
            item,
            viewModel.currentStore.value!!.storeId.toString(),
            idConceptType,
            getString(title)
        ).run {
            isCancelable = false
            listener = storeBankAccountListener
            transaction?.let {
                show(it, "AccountFundingInputDialog")
            }
        }
    }
}
