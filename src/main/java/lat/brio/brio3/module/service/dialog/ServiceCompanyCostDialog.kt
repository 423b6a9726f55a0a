/*
 * Shows a list of service costs in a dialog and hands the picked item back to the caller.
 * newInstance stores the ids, title and label in the arguments and wraps the caller's click
 * listener so the dialog dismisses itself first. initViewModel injects the factory and gets an
 * activity-scoped ServiceCompanyViewModel. attachObservers then requests costs, choosing the query
 * by the service type argument, and observes the cost list, the loading flag and errors. onStart
 * sizes the window on phones, and onDestroy calls clear on the view model.
 */
package lat.brio.brio3.module.service.dialog

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import lat.brio.brio3.R
import lat.brio.brio3.data.local.service.ServiceCompanyCost
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.module.service.adapter.ServiceCompanyCostAdapter
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

class ServiceCompanyCostDialog : ServiceBaseDialog<ServiceCompanyCost>() {

    /**
     * Filled by Injector.inject in initViewModel, which must run before the factory is handed to
     * ViewModelProviders.
     */
    @Inject
    lateinit var serviceFactory: ServiceCompanyViewModel.Factory

    /**
     * Scoped to the hosting activity, so it outlives this dialog and is the same instance any
     * other fragment in that activity gets for this class.
     */
    private var viewModel: ServiceCompanyViewModel? = null

    private var adapter: ServiceCompanyCostAdapter? = null

    /**
     * Set directly by newInstance rather than through the arguments, and passed to the adapter;
     * stays 0 unless the caller gives a value.
     */
    private var typeID = 0

    override fun getLayoutId(): Int = R.layout.dialog_service_items

    override fun initViewModel() {
        Injector.inject(this)
        activity?.let {
            viewModel = ViewModelProviders.of(it, serviceFactory)
                .get(ServiceCompanyViewModel::class.java)
        }
    }

    override fun attachObservers() {
        // The adapter is only built when a listener was set; without one it stays null and no list
        // is ever attached.
        listener?.let {
            adapter = ServiceCompanyCostAdapter(it, typeID)
        }
        arguments?.let {
            // getInt yields 0 for a missing key, but newInstance always writes all three ids.
            val idService = it.getInt(SERVICE_TYPE)
            val idCompany = it.getInt(ID_COMPANY)
            val idStore = it.getInt(ID_STORE)

            // Without a service type the costs are loaded per company, otherwise per withdraw-cash service
            if (idService == NO_SERVICE_TYPE) {
                viewModel?.getServiceCompaniesCost(idCompany, idStore)
            } else {
                viewModel?.getWithDrawCashServiceCost(idStore, idService)
            }
        }

        viewModel?.run {
            // Each emission replaces the adapter contents and re-attaches it to the list; a null
            // list is ignored, and the previous items stay shown.
            serviceCompanyCost?.observe(this@ServiceCompanyCostDialog, Observer<List<ServiceCompanyCost>> { serviceList ->
                serviceList?.let {
                    adapter?.clear()
                    adapter?.addAll(it)
                    val rvService: RecyclerView = requireView().findViewById(R.id.recycler_view_items)
                    rvService.adapter = adapter
                }
            })

            isLoading?.observe(this@ServiceCompanyCostDialog, Observer<Boolean> { loading ->
                if (loading == true) showProgress()
                else hideProgress()
            })

            error?.observe(this@ServiceCompanyCostDialog, Observer<Throwable> { throwable ->
                throwable?.let {
                    // The tag lookup keeps repeated errors from stacking several error dialogs;
                    // the one shown cannot be dismissed by back or outside touch.
                    if (fragmentManager?.findFragmentByTag("MessageErrorDialog") == null) {
                        val messageErrorDialog = MessageErrorDialog.newInstance(it)
                        messageErrorDialog.isCancelable = false
                        fragmentManager?.let { fm -> messageErrorDialog.show(fm, "MessageErrorDialog") }
                    }
                }
            })

        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window

            // Tablets return before the resize and the transparent background, so they keep the
            // default dialog size and background.
            if (AppPreferences.isTabletDevice()) return

            if (window != null) {
                val outRect = Rect()
                window.decorView.getWindowVisibleDisplayFrame(outRect)
                // The window takes 90% of the visible width and 50% of the visible height, e.g. a
                // 1080x1920 frame gives a 972x960 window.
                window.setLayout((outRect.width() * 0.9f).toInt(), (outRect.height() * 0.5f).toInt())
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model is activity-scoped, so it is not cleared with this dialog and clear is
        // called here on teardown.
        viewModel?.clear()
    }

    companion object {
        const val TAG = "ServiceCompanyCostDialog"
        const val SERVICE_TYPE = "service_type"
        const val ID_COMPANY = "idCompany"
        const val ID_STORE = "idStore"
        const val NO_SERVICE_TYPE = -1

        fun newInstance(serviceType: Int = NO_SERVICE_TYPE, idCompany: Int, idStore: Int, title: String, label: String, listener: OnViewHolderClick<in ServiceCompanyCost>, typeID: Int = 0): ServiceCompanyCostDialog {
            val dialog = ServiceCompanyCostDialog()
            // The wrapper dismisses this dialog before forwarding the click, so the caller's
            // listener runs after dismissal has been requested.
            dialog.listener = object : OnViewHolderClick<ServiceCompanyCost> {
                override fun onItemClick(item: ServiceCompanyCost, position: Int) {
                    dialog.dismiss()
                    listener.onItemClick(item, position)
                }
            }
            dialog.typeID = typeID
            val bundle = Bundle()
            bundle.putInt(SERVICE_TYPE, serviceType)
            bundle.putInt(ID_COMPANY, idCompany)
            bundle.putInt(ID_STORE, idStore)
            bundle.putString("title", title)
            bundle.putString("label", label)
            dialog.arguments = bundle
            return dialog
        }
    }
}
