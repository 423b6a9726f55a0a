/*
 * Shows the service companies of a store for a given type in a dialog and passes the picked
 * company to the caller's listener. newInstance puts the store id, type id, title and label in the
 * arguments and wraps the listener so the dialog dismisses first. initViewModel injects the
 * factory and gets an activity-scoped ServiceCompanyViewModel. attachObservers detaches any old
 * adapter, requests the companies and observes the loading, list and error data.
 */
package lat.brio.brio3.module.service.dialog

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import lat.brio.brio3.R
import lat.brio.brio3.data.local.service.ServiceCompany
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.module.service.adapter.ServiceCompanyAdapter
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

class ServiceCompanyDialog : ServiceBaseDialog<ServiceCompany>() {

    @Inject
    lateinit var serviceFactory: ServiceCompanyViewModel.Factory

    private var viewModel: ServiceCompanyViewModel? = null

    private var adapter: ServiceCompanyAdapter? = null

    override fun getLayoutId(): Int = R.layout.dialog_service_items

    override fun initViewModel() {
        Injector.inject(this)
        activity?.let {
            viewModel = ViewModelProviders.of(it, serviceFactory)
                    .get(ServiceCompanyViewModel::class.java)
        }
    }

    override fun attachObservers() {
        // Detaching first leaves the list empty until the new result arrives, instead of showing
        // rows from an earlier load.
        val rvService: RecyclerView? = requireView().findViewById(R.id.recycler_view_items)
        rvService?.adapter = null
        listener?.let {
            // Without a listener no adapter is built, and the observer below only ever clears the
            // list.
            adapter = ServiceCompanyAdapter(it)
        }
        arguments?.let {
            val storeId = it.getInt(STORE_ID)
            val typeId = it.getInt(TYPE_ID)
            viewModel?.getServiceCompanies(storeId, typeId)
        }

        viewModel?.run {
            isLoading?.observe(this@ServiceCompanyDialog, Observer<Boolean> { loading ->
                if (loading == true) showProgress()
                else hideProgress()
            })

            // The adapter is detached and re-attached around the refill so the RecyclerView
            // rebinds every row; a null list leaves the list detached and empty.
            serviceCompanies?.observe(this@ServiceCompanyDialog, Observer<List<ServiceCompany>> { serviceList ->
                adapter?.clear()
                val rvItems: RecyclerView = requireView().findViewById(R.id.recycler_view_items)
                rvItems.adapter = null
                serviceList?.let {
                    adapter?.addAll(it)
                    rvItems.adapter = adapter
                }
            })

            error?.observe(this@ServiceCompanyDialog, Observer<Throwable> { throwable ->
                throwable?.let {
                    // Shows at most one error dialog at a time, found by its tag, and makes it
                    // non-cancelable.
                    if (fragmentManager?.findFragmentByTag("MessageErrorDialog") == null) {
                        val messageErrorDialog = MessageErrorDialog.newInstance(it)
                        messageErrorDialog.isCancelable = false
                        fragmentManager?.let { fm -> messageErrorDialog.show(fm, "MessageErrorDialog") }
                    }
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Needed because the activity-scoped view model outlives this dialog.
        viewModel?.clear()
    }

    companion object {
        const val TAG = "ServiceCompanyDialog"
        const val STORE_ID = "storeId"
        const val TYPE_ID = "typeId"

        fun newInstance(storeId: Int, typeId: Int, title: String, label: String, listener: OnViewHolderClick<in ServiceCompany>): ServiceCompanyDialog {
            val dialog = ServiceCompanyDialog()
            // Dismisses this dialog first, then forwards the chosen company and its position.
            dialog.listener = object : OnViewHolderClick<ServiceCompany> {
                override fun onItemClick(item: ServiceCompany, position: Int) {
                    dialog.dismiss()
                    listener.onItemClick(item, position)
                }
            }
            val bundle = Bundle()
            bundle.putInt(STORE_ID, storeId)
            bundle.putInt(TYPE_ID, typeId)
            bundle.putString("title", title)
            bundle.putString("label", label)
            dialog.arguments = bundle
            return dialog
        }
    }
}
