/*
 * Shows the visit list for the current store, lets the user narrow it with a search box, reorder
 * it with column checkboxes, and record a check-in or check-out by scanning a QR code. The
 * activity-scoped view model is the single source of data. attachObservers pushes its visits into
 * the adapter, its loading flag into the lock-screen dialog, its errors into one error dialog and
 * its result codes into message dialogs. The toolbar action opens the camera activity, and
 * onActivityResult forwards the scanned text and the device position to checkInCheckOut. A change
 * of isCheckIn invalidates the menu, so onPrepareOptionsMenu swaps the action's label and icon.
 */
package lat.brio.brio3.module.visits

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox

import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.an.deviceinfo.location.DeviceLocation

import lat.brio.brio3.R
import lat.brio.brio3.data.helpers.DeviceInfoHelper
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.ext.hideKeyBoard
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.module.visits.adapter.VisitsAdapter
import lat.brio.brio3.widget.OpenCameraQRActivity
import lat.brio.brio3.widget.actionprovider.VisitsActionProvider
import lat.brio.core.widget.alertdialog.dialog
import lat.brio.core.widget.progress.LockScreenProgressDialog

/**
 * The fragment is its own search listener, so typing in the search view reaches the view model
 * directly.
 */
class VisitsListFragment : ViewModelFragment<VisitsListViewModel>(), SearchView.OnQueryTextListener {
    companion object {
        fun newInstance() = VisitsListFragment()
    }

    /**
     * Assigned only when a context exists at initMembers time; showLoader reads it, so a missing
     * context would surface as an uninitialized-property error on the first loading change.
     */
    private lateinit var progress: LockScreenProgressDialog
    private lateinit var visitsAdapter: VisitsAdapter
    /**
     * Request code for the QR scan; onActivityResult ignores results that carry any other code.
     */
    private val QR_REQUEST: Int = 1

    /**
     * Filtering happens on every keystroke rather than on submit; a null text is ignored, and
     * returning false leaves SearchView's default handling in place.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        if (newText != null) {
            viewModel.queryByAny(newText)
        }
        return false
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        return false
    }

    /**
     * The view model is scoped to the host activity, so other fragments of that activity asking
     * for the same class share this instance; without an activity, viewModel is never assigned.
     */
    override fun initViewModel() {
        activity?.let {
            viewModelFactory = ViewModelFactory(it)
            viewModel = ViewModelProviders.of(it, viewModelFactory).get(getModelClass())
        }
    }

    override fun getModelClass(): Class<VisitsListViewModel> {
        return VisitsListViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_visits
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment's onCreateOptionsMenu and onPrepareOptionsMenu would not
        // be invoked.
        setHasOptionsMenu(true)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The search view is looked up in the activity's layout, not the fragment's; if it is
        // absent, no search listener is attached.
        activity?.findViewById<SearchView>(R.id.visits_search_view)?.let { setupSearchView(it) }
    }

    private fun setupSearchView(searchView: SearchView) {
        searchView.apply {
            // Removes SearchView's default width cap so the expanded box can span the toolbar.
            maxWidth = Int.MAX_VALUE
            setOnQueryTextListener(this@VisitsListFragment)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first drops items already in the menu before inflating this fragment's toolbar
        // menu, so they are not duplicated.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_visits_toolbar, menu)
            val checkInCheckOutMenuActionItem: MenuItem = menu.findItem(R.id.action_check_in)
            // The cast assumes the action_check_in item declares a VisitsActionProvider; any other
            // provider would throw ClassCastException here.
            val checkInCheckOutMenuActionProvider: VisitsActionProvider = MenuItemCompat.getActionProvider(checkInCheckOutMenuActionItem) as VisitsActionProvider
            // The check-in look is only the starting state; onPrepareOptionsMenu replaces it from
            // isCheckIn.
            checkInCheckOutMenuActionProvider.setText(getString(R.string.visits_action_check_in))
            checkInCheckOutMenuActionProvider.setIcon(R.drawable.ic_check_in_symbol)
            checkInCheckOutMenuActionProvider.setBackground(R.drawable.red_rounded_background_ripple)
            checkInCheckOutMenuActionProvider.setClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    val i = Intent(context, OpenCameraQRActivity::class.java)
                    // The scan result comes back through onActivityResult under QR_REQUEST.
                    startActivityForResult(i, QR_REQUEST)
                }
            })
    }

    override fun initMembers() {
        context?.let{
            progress = LockScreenProgressDialog(it)
        }
        // The adapter is created here, and the checkbox listeners and observers read the lateinit
        // visitsAdapter, so they depend on this having run first.
        initializeRecyclerView()
    }

    override fun setupListeners() {
        // Each checkbox applies the same rule. The list is first sorted ascending, then re-sorted
        // descending when checked, so unchecking restores ascending order. For example, ids 3, 1,
        // 2 become 1, 2, 3 unchecked and 3, 2, 1 checked. Lists of zero or one item are left
        // alone. The sort works in place on the adapter's list, and a fresh copy is then assigned
        // back through the adapter's data setter.
        requireView().findViewById<CheckBox>(R.id.employee_id_filter_checkbox).setOnCheckedChangeListener { _, isChecked ->
            val dataList = visitsAdapter.data
            if(dataList.size > 1) {
                dataList.sortBy { it.employeeId }
            }
            if(isChecked && dataList.size > 1) {
                dataList.sortByDescending { it.employeeId }
            }
            visitsAdapter.data = dataList.toMutableList()
        }

        // Only the most recently toggled checkbox decides the order, since each one sorts the
        // whole list by its own field.
        requireView().findViewById<CheckBox>(R.id.employee_name_filter_checkbox).setOnCheckedChangeListener { _, isChecked ->
            val dataList = visitsAdapter.data
            if(dataList.size > 1) {
                dataList.sortBy { it.employeeName }
            }
            if(isChecked && dataList.size > 1) {
                dataList.sortByDescending { it.employeeName }
            }
            visitsAdapter.data = dataList.toMutableList()
        }

        requireView().findViewById<CheckBox>(R.id.employee_job_filter_checkbox).setOnCheckedChangeListener { _, isChecked ->
            val dataList = visitsAdapter.data
            if(dataList.size > 1) {
                dataList.sortBy { it.job }
            }
            if(isChecked && dataList.size > 1) {
                dataList.sortByDescending { it.job }
            }
            visitsAdapter.data = dataList.toMutableList()
        }

        requireView().findViewById<CheckBox>(R.id.init_filter_checkbox).setOnCheckedChangeListener { _, isChecked ->
            val dataList = visitsAdapter.data
            if(dataList.size > 1) {
                dataList.sortBy { it.startDate }
            }
            if(isChecked && dataList.size > 1) {
                dataList.sortByDescending { it.startDate }
            }
            visitsAdapter.data = dataList.toMutableList()
        }

        requireView().findViewById<CheckBox>(R.id.end_filter_checkbox).setOnCheckedChangeListener { _, isChecked ->
            val dataList = visitsAdapter.data
            if(dataList.size > 1) {
                dataList.sortBy { it.endDate }
            }
            if(isChecked && dataList.size > 1) {
                dataList.sortByDescending { it.endDate }
            }
            visitsAdapter.data = dataList.toMutableList()
        }

        requireView().findViewById<CheckBox>(R.id.order_number_filter_checkbox).setOnCheckedChangeListener { _, isChecked ->
            val dataList = visitsAdapter.data
            if(dataList.size > 1) {
                dataList.sortBy { it.order }
            }
            if(isChecked && dataList.size > 1) {
                dataList.sortByDescending { it.order }
            }
            visitsAdapter.data = dataList.toMutableList()
        }

        requireView().findViewById<CheckBox>(R.id.type_filter_checkbox).setOnCheckedChangeListener { _, isChecked ->
            val dataList = visitsAdapter.data
            if(dataList.size > 1) {
                dataList.sortBy { it.type }
            }
            if(isChecked && dataList.size > 1) {
                dataList.sortByDescending { it.type }
            }
            visitsAdapter.data = dataList.toMutableList()
        }

        requireView().findViewById<CheckBox>(R.id.status_filter_checkbox).setOnCheckedChangeListener { _, isChecked ->
            val dataList = visitsAdapter.data
            if(dataList.size > 1) {
                dataList.sortBy { it.status }
            }
            if(isChecked && dataList.size > 1) {
                dataList.sortByDescending { it.status }
            }
            visitsAdapter.data = dataList.toMutableList()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun attachObservers() {
        // Each non-null store triggers a fresh load of visits; null emissions are skipped.
        viewModel.currentStore.observe(this, Observer {
            if(it != null){
                viewModel.setInitialValuesAndGetVisits()
            }
        })
        viewModel.visits.observe(this, Observer {
            it?.let {
                (visitsAdapter).data = (it.toMutableList())
            }
        })
        viewModel.isLoading.observe(this, Observer {
            it?.let { isLoading ->
                showLoader(progress, isLoading)
            }
        })
        viewModel.error.observe(this, Observer {
            it?.let { errorMessage ->
                if (fragmentManager?.findFragmentByTag("MessageErrorDialog") == null) {
                    MessageErrorDialog.newInstance(errorMessage).apply {
                        isCancelable = false
                    }.also { dialog -> fragmentManager?.let { dialog.show(it, "MessageErrorDialog") } }
                }
            }
        })
        viewModel.message.observe(this, Observer {
            it?.let { message ->
                val finalMessage = when (message){
                    "CHECK_IN" -> getString(R.string.visit_captured_check_in)
                    "CHECK_OUT" -> getString(R.string.visit_performed_check_out)
                    "ID_EMPLOYEE_DO_NOT_MATCH" -> getString(R.string.visit_employee_id_do_not_match)
                    "ID_COMMERCE_DO_NOT_MATCH" -> getString(R.string.visit_commerce_id_do_not_match)
                    "FORCED_CHECK_OUT" -> getString(R.string.visit_performed_forced_check_out)
                    else -> message
                }
                // The keyboard is hidden so it does not cover the dialog that follows.
                this.hideKeyBoard()
                showMessage(finalMessage)
            }
        })
        viewModel.isCheckIn.observe(this, Observer { isCheckIn ->
            isCheckIn?.let {
                // Invalidating the menu makes the framework call onPrepareOptionsMenu, which reads
                // the new isCheckIn value.
                requireActivity().invalidateOptionsMenu()
            }
        })
    }

    private fun showMessage(message: String, title: String? = null) {
        // Builds an accept-only dialog with DialogTheme; the title is set only when given, and the
        // callers here never pass one.
        dialog(requireActivity(), {
            title?.let {
                setTitle(it)
            }
            setMessage(message)
            onPositiveButton(getString(R.string.form_button_accept))
        }, R.style.DialogTheme).show()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val checkInCheckOutMenuActionItem: MenuItem? = menu.findItem(R.id.action_check_in)
        checkInCheckOutMenuActionItem?.let {
            val checkInCheckOutMenuActionProvider: VisitsActionProvider = MenuItemCompat.getActionProvider(checkInCheckOutMenuActionItem) as VisitsActionProvider
            // While isCheckIn has no value, the provider keeps the check-in label and icon set in
            // onCreateOptionsMenu.
            viewModel.isCheckIn.value?.let { isCheckIn ->
                if(isCheckIn){
                    // true shows the check-in text and icon; false shows the check-out ones.
                    checkInCheckOutMenuActionProvider.setText(getString(R.string.visits_action_check_in))
                    checkInCheckOutMenuActionProvider.setIcon(R.drawable.ic_check_in_symbol)
                }else {
                    checkInCheckOutMenuActionProvider.setText(getString(R.string.visits_action_check_out))
                    checkInCheckOutMenuActionProvider.setIcon(R.drawable.ic_check_out_symbol)
                }
            }
        }
    }

    private fun initializeRecyclerView() {
        visitsAdapter= VisitsAdapter()
        val linearLayout = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // requireView throws if this runs before the fragment's view exists.
        with(requireView().findViewById<RecyclerView>(R.id.visits_recycler_view)) {
            layoutManager = linearLayout
            addItemDecoration(DividerItemDecoration(this.context, linearLayout.orientation))
            // Tells RecyclerView that changes to the adapter's contents never resize the list view
            // itself.
            setHasFixedSize(true)
            adapter = visitsAdapter
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both conditions must hold, so a cancelled scan, or a result for another request code,
        // does nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == QR_REQUEST ) {
            if (data != null) {
                // The extra key is read exactly as spelled, so the scanning activity must write
                // the same key; a missing extra skips the check-in entirely.
                data.getStringExtra("QR_MESSSAGE")?.let {
                    var location: DeviceLocation? = null
                    try {
                        // Any exception from the location lookup is swallowed, so the check-in
                        // still goes ahead.
                        location = DeviceInfoHelper.getLocation(requireActivity())
                    } catch (exception: Exception) {
                        // location unavailable: coordinates fall back to 0.0
                    }
                    // A failed or null location sends 0.0 for both coordinates; for example, a
                    // denied lookup yields checkInCheckOut(text, 0.0, 0.0).
                    viewModel.checkInCheckOut(it, location?.latitude ?: 0.0, location?.longitude ?: 0.0)
                }
            }
        }
    }
}
