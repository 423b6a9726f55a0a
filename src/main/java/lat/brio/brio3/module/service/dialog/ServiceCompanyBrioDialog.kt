/*
 * Lists the service companies for a store and a type. initViewModel gets an activity-scoped
 * ServiceCompanyViewModel. attachObservers requests the companies, mirrors the loading flag onto
 * the progress overlay, refills the grid when the list changes and raises an error dialog on
 * failure. A tapped item dismisses the dialog and is passed, with an optional second company, to
 * the OnSelectService given to newInstance.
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

class ServiceCompanyBrioDialog : ServiceBaseDialog<ServiceCompany>() {

    private var viewModel: ServiceCompanyViewModel? = null

    private var adapter: ServiceCompanyAdapter? = null

    @Inject
    lateinit var serviceFactory: ServiceCompanyViewModel.Factory

    override fun initViewModel() {
        // Injection must happen before serviceFactory is read below. The ViewModel is keyed to the
        // activity, so it is shared with the activity and outlives this dialog.
        Injector.inject(this)
        activity?.let { activity ->
            viewModel = ViewModelProviders.of(activity, serviceFactory).get(ServiceCompanyViewModel::class.java)
        }
    }

    override fun attachObservers() {

        requireView().findViewById<RecyclerView>(R.id.recycler_view_items)?.apply {

            this.adapter = null
        }

        arguments?.run {

            // Bundle.getInt yields 0 for a missing key.
            val storeId = getInt(STORE_ID)

            val typeId = getInt(TYPE_ID)

            viewModel?.getServiceCompanies(storeId, typeId)
        }
        viewModel?.isLoading?.observe(this, Observer { if (it == true) showProgress() else hideProgress() })
        viewModel?.serviceCompanies?.observe(this, Observer { serviceCompanies ->
            adapter?.clear()
            requireView().findViewById<RecyclerView>(R.id.recycler_view_items).run {
                this.adapter = null
            }
            serviceCompanies?.let {
                adapter?.addAll(serviceCompanies)
                requireView().findViewById<RecyclerView>(R.id.recycler_view_items).run {
                    this.adapter = this@ServiceCompanyBrioDialog.adapter
                }
            }
        })
        viewModel?.error?.observe(this, Observer { throwable ->
            throwable?.let {
                // The tag check keeps a second error from stacking another error dialog on top of
                // one already shown.
                if (fragmentManager?.findFragmentByTag("MessageErrorDialog") == null) {
                    MessageErrorDialog.newInstance(throwable).apply {
                        isCancelable = false
                    }.let { dialog ->
                        fragmentManager?.let { dialog.show(it, "MessageErrorDialog") }
                    }
                }
            }
        })

        setListener(object : OnViewHolderClick<ServiceCompany> {
            override fun onItemClick(item: ServiceCompany, target: Int) {
                // The dialog is dismissed before the callback runs, so the caller receives the
                // choice while this dialog is already closing.
                dismiss()
                listenerService?.run {
                    // A purchase item also hands over the matching top-up company, if any
                    onSelectServices(item,
                        if (item.name.contains("Compra", true)) {
                            // For a tapped item named "Compra tiempo", the first company in the
                            // current list whose name contains "Recarga" in any case, such as
                            // "RECARGA saldo", is sent along; a name without "Compra" sends null.
                            viewModel?.serviceCompanies?.value!!.find { it.name.contains("Recarga", true) }
                        } else null, target)
                }
            }
        })
        getListener()?.let {
            // The adapter needs the listener set just above, so it is built after it.
            adapter = ServiceCompanyAdapter(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Because the ViewModel lives with the activity, this dialog calls its clear() when it is
        // destroyed.
        viewModel?.run {
            clear()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_service_items
    }

    companion object {

        const val TAG = "ServiceCompanyDialog"
        const val STORE_ID = "storeId"
        const val TYPE_ID = "typeId"

        /**
         * The ids and texts go into the arguments, where attachObservers and the base initMembers
         * read them; the listener is held only on the instance.
         */
        fun newInstance(
                storeId: Int,
                typeId: Int,
                title: String,
                label: String,
                listener: OnSelectService
        ): ServiceCompanyBrioDialog {
            val dialog = ServiceCompanyBrioDialog()
            dialog.listenerService = listener
            val args = Bundle()
            args.putInt(STORE_ID, storeId)
            args.putInt(TYPE_ID, typeId)
            args.putString(TITLE, title)
            args.putString(LABEL, label)
            dialog.arguments = args
            return dialog
        }
    }
}
