/*
 * Shows a store's suppliers in a grid and lets the user pick one to edit or delete it. The view
 * model is scoped to the host activity, so its LiveData is shared with anything else that asks
 * that activity for SuppliersViewModel. When currentStore emits, the fragment asks for that
 * store's supplier list. Both the full list and search results replace the adapter's data. Taps go
 * through supplierListener: a plain tap posts the supplier to supplierToEdit, and a delete tap
 * opens a confirmation dialog that calls deleteStoreCommerceSupplier.
 */
package lat.brio.brio3.module.suppliers.fragment

import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.ext.dialogAlertRed
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.suppliers.adapter.SuppliersAdminAdapter
import lat.brio.brio3.module.suppliers.model.SuppliersModel
import lat.brio.brio3.module.suppliers.viewmodel.SuppliersViewModel
import lat.brio.core.widget.alertdialog.dialogView
import lat.brio.core.widget.progress.LockScreenProgressDialog

class SuppliersAdministrationFragment : ViewModelFragment<SuppliersViewModel>() {
    /**
     * Assigned only in initViewModel, and only while an activity is attached; the isLoading
     * observer throws UninitializedPropertyAccessException if it runs before then.
     */
    private lateinit var progressDialog: LockScreenProgressDialog
    private lateinit var providerAdministrationAdapter: SuppliersAdminAdapter

    companion object {
        /**
         * On tablets the grid scrolls horizontally, so this span count is a number of rows. On
         * phones the grid scrolls vertically, so the mobile span count is a number of columns.
         */
        const val MAX_NUMBER_OF_COLUMNS = 4
        const val MAX_NUMBER_OF_COLUMNS_MOBILE = 2
        const val TAG = "SuppliersAdministrationFragment"

        fun newInstance(): SuppliersAdministrationFragment  = SuppliersAdministrationFragment()
    }

    override fun getLayoutId(): Int = R.layout.fragment_suppliers_administration

    override fun getModelClass(): Class<SuppliersViewModel> = SuppliersViewModel::class.java

    @Suppress("UNCHECKED_CAST")
    override fun initViewModel() {
        super.initViewModel()
        activity?.let {
            progressDialog = LockScreenProgressDialog(it)
            viewModelFactory = ViewModelFactory(it)
            // Passing the activity rather than the fragment means the ViewModel outlives this
            // fragment and is shared with the activity's other fragments.
            viewModel = ViewModelProviders.of(it, viewModelFactory).get(getModelClass())
        }
    }

    override fun initMembers() {
        activity?.let {
            providerAdministrationAdapter = SuppliersAdminAdapter(it, supplierListener)
            // Both branches give the same RecyclerView the same adapter; only the span count and
            // scroll direction differ.
            if (AppPreferences.isTabletDevice()) {
                val layoutManager = GridLayoutManager(it, MAX_NUMBER_OF_COLUMNS, RecyclerView.HORIZONTAL, false)
                // If the fragment's view does not exist yet, the safe call skips the setup and the
                // grid stays without a layout manager or adapter.
                view?.findViewById<RecyclerView>(R.id.suppliers_grid_view)?.apply {
                    this.layoutManager = layoutManager
                    setHasFixedSize(true)
                    adapter = providerAdministrationAdapter
                }
            } else {
                val layoutManager = GridLayoutManager(it, MAX_NUMBER_OF_COLUMNS_MOBILE, RecyclerView.VERTICAL, false)
                view?.findViewById<RecyclerView>(R.id.suppliers_grid_view)?.apply {
                    this.layoutManager = layoutManager
                    setHasFixedSize(true)
                    adapter = providerAdministrationAdapter
                }
            }
        }
    }

    /**
     * Built when the fragment is constructed, so it already exists when initMembers hands it to
     * the adapter.
     */
    private val supplierListener = object: SuppliersAdminAdapter.Listener {

        override fun onProviderClick(item: SuppliersModel, adapterPosition: Int) {
            viewModel.supplierToEdit.postValue(item)
        }

        override fun onDeleteClick(item: SuppliersModel) {
            showDeleteMsgButtonsDialog(item)
        }
    }

    override fun setupListeners() {}

    override fun attachObservers() {
        // Null emissions are ignored, so the loader only changes on an explicit true or false.
        viewModel.isLoading.observe(this, Observer<Boolean?> { loading ->
            loading?.let {
                progressDialog.showLoader(it)
            }
        })

        viewModel.error.observe(this, Observer<Throwable?> { error ->
            error?.run {
                showErrorMsg(message)
            }
        })

        // Each new store value triggers a fresh supplier fetch for that store's storeId.
        viewModel.currentStore.observe(this, Observer<Trade?> {
            it?.let {store ->
                viewModel.getSupplierList(store.storeId)
            }
        })

        // This observer and the search observer write to the same adapter, so whichever list emits
        // last is the one displayed.
        viewModel.suppliersList.observe(this, Observer<List<SuppliersModel>?> {
            it?.let { list ->
                providerAdministrationAdapter.setData(list.toMutableList())
                providerAdministrationAdapter.notifyDataSetChanged()
            }
        })

        viewModel.searchSupplierResult.observe(this, Observer<List<SuppliersModel>?> {
            it?.let { list ->
                providerAdministrationAdapter.setData(list.toMutableList())
                providerAdministrationAdapter.notifyDataSetChanged()
            }
        })
    }

    private fun showErrorMsg(errorMsg: String?) {
        context?.run {
            // The title is always empty, and a null error message is shown as an empty body.
            dialogAlertRed("", errorMsg?:"").show()
        }
    }

    private fun showDeleteMsgButtonsDialog(item: SuppliersModel) {
        context?.run {
            dialogView({
                setBackgroundTransparent(true)
                dialogView.findViewById<ImageView>(R.id.close_imageview_dialog).setOnClickListener {
                    dialog?.dismiss()
                }
                setBackgroundTransparent(true)
                positiveClickListener(lat.brio.hvarcore.R.id.confirm_button) {
                    // If no store is loaded, the delete request is sent with storeId 0.
                    viewModel.deleteStoreCommerceSupplier(viewModel.currentStore.value?.storeId?:0, item)
                }
                negativeClickListener(lat.brio.hvarcore.R.id.cancel_button)
                dialogView.findViewById<TextView>(R.id.message_textview).text =
                    this@SuppliersAdministrationFragment.getString(R.string.fragment_admin_suppliers_delete_message)
            }, R.layout.dialog_alert_buttons_acept_cancel_small)?.apply {
                show()
            }
        }
    }
}
