/*
 * Shows one day of closed-drawer records passed in through the launching Intent's extras: the
 * date, the initial and final amounts, and a list of entries. Tapping an entry asks the view model
 * for that entry's detail. The closedDrawerDetail LiveData then opens a non-cancelable detail
 * dialog. The day group is stored in onRestoreExtras and read in initMembers, so the extras must
 * be restored before the members are set up, or every field is left blank and the list is empty.
 */
package lat.brio.brio3.module.reports.closeddrawer

import android.os.Bundle
import android.view.MenuItem
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_closed_drawer_day_detail.*
import lat.brio.brio3.R
import lat.brio.brio3.data.local.report.closeddrawer.ClosedDrawerDayGroup
import lat.brio.brio3.data.local.report.closeddrawer.ClosedDrawerDetail
import lat.brio.brio3.data.local.report.closeddrawer.ClosedDrawerEntry
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.ext.displayToast
import lat.brio.brio3.module.ext.getDeviceId as appDeviceId
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.reports.closeddrawer.adapter.ClosedDrawerDayDetailAdapter
import lat.brio.brio3.module.reports.closeddrawer.dialog.ClosedDrawerDetailDialog
import lat.brio.core.adapter.recyclerview.OnViewHolderClick
import lat.brio.core.widget.progress.LockScreenProgressDialog

class ClosedDrawerDayDetailActivity : ViewModelActivity<ClosedDrawerDayDetailViewModel>() {

    @Inject
    lateinit var closedDrawerDayDetailViewModelFactory: ClosedDrawerDayDetailViewModel.Factory

    private lateinit var closedDrawerDayDetailAdapter: ClosedDrawerDayDetailAdapter
    private lateinit var progressDialog: LockScreenProgressDialog

    /**
     * Stays null until onRestoreExtras runs, which is why the fields and list in initMembers are
     * read with safe calls.
     */
    private var closedDrawerDayGroup: ClosedDrawerDayGroup? = null

    private val closedDrawerListener = object : OnViewHolderClick<ClosedDrawerEntry> {
        override fun onItemClick(item: ClosedDrawerEntry, position: Int) {
            // The detail is not opened here; it arrives later through the closedDrawerDetail
            // observer set in attachObservers.
            viewModel.getDetail(item)
        }
    }

    override fun initViewModel() {
        Injector.inject(this)
        viewModel = ViewModelProviders.of(this, closedDrawerDayDetailViewModelFactory).get(ClosedDrawerDayDetailViewModel::class.java)
    }

    override fun getModelClass(): Class<ClosedDrawerDayDetailViewModel> = ClosedDrawerDayDetailViewModel::class.java

    override fun getLayoutId(): Int = R.layout.activity_closed_drawer_day_detail


    override fun onRestoreExtras(arguments: Bundle) {
        super.onRestoreExtras(arguments)
        // The unchecked cast throws if the key is missing or holds another type, so callers must
        // build the bundle with provideExtras.
        val closedDrawerItem = arguments.getSerializable(CLOSED_DRAWER_ITEM_KEY) as ClosedDrawerDayGroup

        this.closedDrawerDayGroup = closedDrawerItem
    }

    override fun initMembers() {
        setupToolbar(toolbar_app)
        progressDialog = LockScreenProgressDialog(this)
        setupRecyclerView()
        date_textview.text = closedDrawerDayGroup?.day
        initial_amount_textview.text = closedDrawerDayGroup?.initialAmount?.toCurrency()
        final_amount_textview.text = closedDrawerDayGroup?.finalAmount?.toCurrency()
        // The entries are copied into a new mutable list for the adapter, and an empty list is
        // used when the group or its entries are null.
        val closedDrawerList = closedDrawerDayGroup?.entries?.toMutableList() ?: ArrayList()
        closedDrawerDayDetailAdapter.setData(closedDrawerList)
    }

    private fun setupRecyclerView() {
        closedDrawerDayDetailAdapter = ClosedDrawerDayDetailAdapter(closedDrawerListener)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        report_recyclerview.layoutManager = layoutManager
        report_recyclerview.setHasFixedSize(true)
        report_recyclerview.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        report_recyclerview.adapter = closedDrawerDayDetailAdapter
    }

    override fun setupListeners() {
        back_button?.setOnClickListener { onBackPressed() }
    }

    override fun attachObservers() {
        // The device id is handed to the view model before any entry can be tapped, so later
        // detail requests have it available.
        viewModel.setDeviceId(appDeviceId())
        viewModel.isLoading.observe(this, Observer { showLoader(progressDialog, it ?: false) })
        // When the throwable or its message is null, a generic "Error" toast is shown instead.
        viewModel.error.observe(this, Observer { it?.message?.let { displayToast(it) } ?: displayToast("Error") })
        viewModel.closedDrawerDetail.observe(this, Observer { it?.let { showDetailDialog(it) } })
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        item?.let {
            when (it.itemId) {
                android.R.id.home -> onBackPressed()
            }
        }
        // The home arrow triggers onBackPressed, and the item is still passed to the base
        // implementation.
        return super.onOptionsItemSelected(item)
    }


    private fun showDetailDialog(closedDrawerDetail: ClosedDrawerDetail) {
        // LiveData delivers its last value again to a new observer, for example after rotation.
        // The tag check keeps a second dialog from stacking on one the fragment manager has
        // already restored.
        val fragment = supportFragmentManager.findFragmentByTag("ClosedDrawerDetailDialog")
        if (fragment == null) {
            val fragmentDialog = ClosedDrawerDetailDialog.newInstance(closedDrawerDetail)
            // Not cancelable, so the back key and touches outside the dialog do not dismiss it.
            fragmentDialog.setCancelable(false)
            fragmentDialog.show(supportFragmentManager, "ClosedDrawerDetailDialog")
        }
    }

    companion object {

        private const val CLOSED_DRAWER_ITEM_KEY = "closed_drawer_item"

        /**
         * Writes the day group under the same key that onRestoreExtras reads, so launchers should
         * build this activity's extras through this method.
         */
        fun provideExtras(closedDrawerItem: ClosedDrawerDayGroup): Bundle {
            val bundle = Bundle()
            bundle.putSerializable(CLOSED_DRAWER_ITEM_KEY, closedDrawerItem)
            return bundle
        }

    }

}
