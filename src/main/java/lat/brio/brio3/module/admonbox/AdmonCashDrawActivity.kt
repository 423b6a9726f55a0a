/*
 * Shows the current store's cash drawers in a list and lets the user switch each one on or off.
 * Each row has two handlers: a row tap goes to AdmonCashDrawClickListener, which opens the detail
 * dialog, and an action tap toggles the device through the view model. All data comes from
 * observers. A store change or an isEnabled result triggers getCashDrawers, each cashDrawers
 * emission replaces the adapter's contents, and isLoading drives a screen-locking progress dialog.
 * initViewModel must run Injector.inject before it reads the factory.
 */
package lat.brio.brio3.module.admonbox

import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import lat.brio.brio3.R
import lat.brio.brio3.data.local.cashdrawer.CashDrawer
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.admonbox.adapters.AdmonCashDrawAdapter
import lat.brio.core.adapter.recyclerview.OnViewHolderClick
import lat.brio.core.widget.progress.LockScreenProgressDialog
import timber.log.Timber

class AdmonCashDrawActivity : ViewModelActivity<CashDrawViewModel>() {

    @Inject lateinit var crashDrawerViewModelFactory: CashDrawViewModel.Factory

    private lateinit var progressDialog: LockScreenProgressDialog

    /**
     * Created during construction with this activity, but it reads viewModel only when a row is
     * tapped.
     */
    private val clickListener = AdmonCashDrawClickListener(this)

    private val actionListener = object : OnViewHolderClick<CashDrawer> {
        override fun onItemClick(item: CashDrawer, position: Int) {
            Timber.i(item.toString())

            // Toggles the POS: active ones get disabled, the rest enabled
            if (item.status == "active") {
                // The status must equal "active" exactly. Any other value, including null, goes to
                // enablePos instead.
                viewModel.disenablePos(item.deviceId)
            } else {
                viewModel.enablePos(item.deviceId)
            }
        }
    }

    private lateinit var admonCashDrawAdapter: AdmonCashDrawAdapter

    override fun getLayoutId(): Int = R.layout.activity_admon_cashdraw

    override fun initMembers() {
        setupToolbar(findViewById(R.id.toolbar_app))

        progressDialog = LockScreenProgressDialog(this)

        admonCashDrawAdapter = AdmonCashDrawAdapter(clickListener, actionListener)

        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The layout is a vertical list that is not reversed.
        findViewById<RecyclerView>(R.id.recycler_view_notifications).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recycler_view_notifications).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recycler_view_notifications).adapter = admonCashDrawAdapter

    }

    override fun initViewModel() {
        // Injection fills the lateinit factory. Reading it before this line would throw.
        Injector.inject(this)
        viewModel = ViewModelProviders.of(this, crashDrawerViewModelFactory).get(CashDrawViewModel::class.java)
    }

    override fun getModelClass(): Class<CashDrawViewModel> {
        return CashDrawViewModel::class.java
    }

    override fun setupListeners() {
    }

    override fun attachObservers() {
        // Each non-null store triggers a reload of that store's drawers, so the list follows store
        // changes.
        viewModel.currentStore.observe(this, Observer {
            it?.let { store ->
                viewModel.getCashDrawers(store.storeId)
            }
        })

        viewModel.isLoading.observe(this, Observer {
            it?.let { isLoading -> displayLoader(isLoading) }
        })

        viewModel.cashDrawers.observe(this, Observer { cashDrawers ->
            this.admonCashDrawAdapter.clear()
            // A null emission is not allowed here. Clearing first means each result replaces the
            // list instead of adding to it.
            this.admonCashDrawAdapter.addAll(cashDrawers!!.posList)
        })

        viewModel.isEnabled.observe(this, Observer {
            // Any non-null result, true or false, reloads the drawers so the rows show the new
            // status. Nothing happens if no store is set yet.
            it?.let {
                viewModel.currentStore.value?.let { store ->
                    viewModel.getCashDrawers(store.storeId)
                }
            }
        })
    }



    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> onBackPressed()
        }
        // After handling Home, this still returns the superclass result rather than consuming the
        // event.
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Clearing first stops items from being duplicated when the menu is rebuilt.
        menu?.clear()
        menuInflater.inflate(R.menu.menu_global_whitout_commerce, menu)
        return true
    }

    private fun displayLoader(show: Boolean) {
        if (show) {
            // The check stops repeated true emissions from showing the dialog again. Dismiss is
            // called on every false.
            if (!progressDialog.isShowing) progressDialog.show()
        } else {
            progressDialog.dismiss()
        }
    }
}
