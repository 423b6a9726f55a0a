/*
 * Shows a store's POS employees in a list, sorts it by column checkboxes, opens an editor for an
 * employee and toggles an employee's active status. The view model drives the data flow: each
 * resume asks it to refresh, the observed identity builds the adapter with an admin flag, and the
 * observed store starts loading employees for its store id. The loaded list then replaces the
 * adapter's data. employeeAdapter is assigned only in the identity observer, so that must fire
 * before the employee list or any sort checkbox uses it. Loading and error LiveData drive a
 * lock-screen progress dialog and a single error dialog.
 */
package lat.brio.brio3.module.employee

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.CheckBox
import androidx.core.view.MenuItemCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import lat.brio.brio3.R
import lat.brio.brio3.data.local.user.Identity
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.local.users.EmployeePosUsers
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.employee.adapter.EmployeeAdapter
import lat.brio.brio3.module.employee.utils.toMediaType
import lat.brio.brio3.module.employee.viewmodel.EmployeeListViewModel
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.widget.actionprovider.InventoryActionProvider
import lat.brio.core.adapter.recyclerview.OnViewHolderClick
import lat.brio.core.widget.progress.LockScreenProgressDialog

class EmployeeListFragment : ViewModelFragment<EmployeeListViewModel>() {

    private lateinit var progress: LockScreenProgressDialog

    lateinit var employeeAdapter: EmployeeAdapter

    @Inject
    lateinit var employeeListViewModelFactory: EmployeeListViewModel.Factory

    override fun getLayoutId(): Int = R.layout.fragment_employee_list
    override fun getModelClass(): Class<EmployeeListViewModel> = EmployeeListViewModel::class.java

    /**
     * Injection runs first so the factory is set before ViewModelProviders reads it. The provider
     * keeps the same view model for this fragment across configuration changes.
     */
    override fun initViewModel() {
        Injector.inject(this)
        viewModel = ViewModelProviders.of(this, employeeListViewModelFactory)[EmployeeListViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first keeps menu items from the host or an earlier inflation from stacking with
        // this fragment's action.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.menu_charge_inventory, menu)

        (MenuItemCompat.getActionProvider(menu.findItem(R.id.action_charge)) as InventoryActionProvider).run {
            setText(getString(R.string.employee_title))
            setIcon(R.drawable.ic_cashflow_input)
            // Starts EmployeeActivity without the EMPLOYEE extra that the edit listener passes.
            setClickListener(View.OnClickListener {
                startActivity(Intent(this@EmployeeListFragment.context, EmployeeActivity::class.java))
            })
        }
    }

    override fun initMembers() {
        progress = LockScreenProgressDialog(requireContext())
    }

    override fun setupListeners() {
        view!!.findViewById<CheckBox>(R.id.cbx_name).setOnCheckedChangeListener { _, isChecked ->
            val data = employeeAdapter.data
            // Each listener sorts ascending, then re-sorts descending when checked, and skips
            // lists of 0 or 1 items. For names [B, A, C], unchecked gives [A, B, C] and checked
            // gives [C, B, A]. A copy is then assigned, so the adapter's setter gets a new list
            // object.
            if (data.size > 1) data.sortBy { it.name }
            if (isChecked && data.size > 1) data.sortByDescending { it.name }
            employeeAdapter.data = data.toMutableList()
        }

        view!!.findViewById<CheckBox>(R.id.cbx_username).setOnCheckedChangeListener { _, isChecked ->
            val data = employeeAdapter.data
            if (data.size > 1) data.sortBy { it.userName }
            if (isChecked && data.size > 1) data.sortByDescending { it.userName }
            employeeAdapter.data = data.toMutableList()
        }

        view!!.findViewById<CheckBox>(R.id.cbx_role).setOnCheckedChangeListener { _, isChecked ->
            val data = employeeAdapter.data
            if (data.size > 1) data.sortBy { it.role }
            if (isChecked && data.size > 1) data.sortByDescending { it.role }
            employeeAdapter.data = data.toMutableList()
        }

        view!!.findViewById<CheckBox>(R.id.cbx_shift).setOnCheckedChangeListener { _, isChecked ->
            val data = employeeAdapter.data
            if (data.size > 1) data.sortBy { it.shift }
            if (isChecked && data.size > 1) data.sortByDescending { it.shift }
            employeeAdapter.data = data.toMutableList()
        }

        view!!.findViewById<CheckBox>(R.id.cbx_status).setOnCheckedChangeListener { _, isChecked ->
            val data = employeeAdapter.data
            // isActive is a Boolean and false sorts before true, so unchecked puts inactive
            // employees first.
            if (data.size > 1) data.sortBy { it.isActive }
            if (isChecked && data.size > 1) data.sortByDescending { it.isActive }
            employeeAdapter.data = data.toMutableList()
        }
    }

    override fun onResume() {
        super.onResume()
        // setRefresh runs on every resume, including on return from an EmployeeActivity started
        // here.
        viewModel.setRefresh()
    }

    override fun attachObservers() {
        // A null identity counts as non-admin. Each emission builds a new adapter.
        viewModel.currentIdentity.observe(this, Observer<Identity> { identity ->
            initializeRecyclerView(identity?.hasAdminRole ?: false)
        })

        // A null store starts no load. Otherwise that store's storeId selects which employees are
        // fetched.
        viewModel.currentStore.observe(this, Observer<Trade> { store ->
            store?.let { viewModel.getEmployeesPosUsers(it.storeId) }
        })

        viewModel.employeesList.observe(this, Observer<List<EmployeePosUsers>> { tradesList ->
            tradesList?.let { employeeAdapter.data = it.toMutableList() }
        })

        viewModel.isLoading.observe(this, Observer<Boolean> { show ->
            show?.let { progress.showLoader(it) }
        })

        viewModel.error.observe(this, Observer<String> { message ->
            // Only one error dialog is shown at a time
            if (message != null && fragmentManager?.findFragmentByTag("MessageErrorDialog") == null) {
                val dialog = MessageErrorDialog.newInstance(message)
                // A non-cancelable dialog can't be dismissed by back press or by a touch outside
                // it.
                dialog.isCancelable = false
                fragmentManager?.let { dialog.show(it, "MessageErrorDialog") }
            }
        })
    }

    private fun initializeRecyclerView(isAdmin: Boolean) {
        // The admin flag is handed to the adapter along with both click listeners.
        employeeAdapter = EmployeeAdapter(editListener, statusListener, isAdmin)
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.users_recyclerview).apply {
            setLayoutManager(layoutManager)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            // Fixed size tells RecyclerView that changes to the items don't change its own size.
            setHasFixedSize(true)
            adapter = employeeAdapter
        }
    }

    private val editListener = object : OnViewHolderClick<EmployeePosUsers> {
        override fun onItemClick(item: EmployeePosUsers, position: Int) {
            val intent = Intent(context, EmployeeActivity::class.java)
            // The whole item goes in as the extra, so EmployeePosUsers must be Serializable or
            // Parcelable for putExtra.
            intent.putExtra("EMPLOYEE", item)
            startActivity(intent)
        }
    }

    private val statusListener =  object : OnViewHolderClick<EmployeePosUsers> {
        override fun onItemClick(item: EmployeePosUsers, position: Int) {
            // Sends the opposite of the current status under the key "Status". An active employee
            // sends false, converted by toMediaType.
            val details = hashMapOf("Status" to (!item.isActive).toMediaType())

            // The result LiveData is observed with the fragment's lifecycle. Any non-null result,
            // true or false, triggers a refresh.
            viewModel.updateEmployee(item.posUserId, details).observe(this@EmployeeListFragment,
                Observer<Boolean> { updated -> updated?.let { viewModel.setRefresh() } }
            )
        }
    }

    companion object {
        fun newInstance() = EmployeeListFragment()
    }
}
