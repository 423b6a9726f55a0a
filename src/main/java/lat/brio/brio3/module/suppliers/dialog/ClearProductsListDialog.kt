/*
 * Shows a confirmation dialog with three choices about a pending supplier selection. Each button
 * acts on the SuppliersViewModel and then dismisses the dialog. Injector.inject runs before the
 * view model is fetched, and the view model is taken from the host activity, so the dialog works
 * on the activity's instance.
 */
package lat.brio.brio3.module.suppliers.dialog

import android.view.ViewGroup
import android.widget.Button
import androidx.lifecycle.ViewModelProviders
import javax.inject.Inject
import lat.brio.brio3.R
import lat.brio.brio3.di.Injector
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.BaseDialogFragmentViewModel
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.suppliers.viewmodel.SuppliersViewModel

class ClearProductsListDialog : BaseDialogFragmentViewModel() {

    companion object {
        const val TAG = "ClearProductsListDialog"

        fun newInstance(): ClearProductsListDialog {
            return ClearProductsListDialog()
        }
    }

    //region Factory
    @Inject
    lateinit var suppliersFactory: SuppliersViewModel.Factory
    //endregion

    //region ViewModels
    private lateinit var viewModel: SuppliersViewModel
    //endregion

    override fun getLayoutId(): Int {
        return R.layout.dialog_clear_products_list
    }

    override fun initMembers() {
    }

    override fun initViewModel() {
        Injector.inject(this)

        activity?.run {
            viewModel = ViewModelProviders.of(
                this, ViewModelFactory(this)
            ).get(SuppliersViewModel::class.java)
        }
    }

    override fun setupListeners() {
        view!!.findViewById<Button>(R.id.btn_keep).setOnClickListener {
            // Uses forceSelectSupplier's default argument, while the clear button passes false;
            // the two buttons differ only in that flag.
            viewModel.forceSelectSupplier()
            dismiss()
        }

        view!!.findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            // Cancel drops both the pending parent item and the preselected supplier, so observers
            // of supplierPreselected receive null.
            viewModel.supplierParentItemPreSelected = null
            viewModel.supplierPreselected.value = null
            dismiss()
        }

        view!!.findViewById<Button>(R.id.btn_clear).setOnClickListener {
            viewModel.forceSelectSupplier(false)
            dismiss()
        }

    }

    override fun attachObservers() {
    }

    override fun onStart() {
        super.onStart()

        // On phones the window spans full width and wraps its height, while tablets keep the
        // default size; the dialog's window is available by onStart.
        if (!AppPreferences.isTabletDevice()) {
            dialog!!.window!!.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }
}
