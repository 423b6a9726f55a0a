/*
 * Shows a two-column grid of BrioCardBank entries loaded through BankViewModel and hands the
 * chosen one to a listener supplied by the caller. newInstance wraps that listener so a click
 * first dismisses the dialog, and it stores title and label in the arguments. initViewModel
 * injects the factory and gets the view model scoped to the activity. attachObservers builds the
 * adapter, starts the load, and connects the loading, list and error LiveData to the views.
 */
package lat.brio.brio3.module.service.dialog

import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import javax.inject.Inject

import lat.brio.brio3.R
import lat.brio.brio3.data.local.service.BrioCardBank
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.module.service.adapter.CardBrioBankAdapter
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

class BrioCardDialog : ServiceBaseDialog<BrioCardBank>(){

    @Inject
    lateinit var serviceFactory: BankViewModel.Factory

    private var viewModel: BankViewModel? = null
    private var adapter: CardBrioBankAdapter? = null

    override fun initMembers() {
        // Assigned before the base call so the value is already in place when the base initMembers
        // runs.
        spanCount = 2
        super.initMembers()
    }

    override fun getLayoutId(): Int = R.layout.dialog_bank_items

    override fun initViewModel() {
        // Injection must happen first because serviceFactory is read just below.
        Injector.inject(this)

        // The view model is keyed to the activity, so it outlives this dialog; onDestroy resets
        // its data for the next instance.
        activity?.let {
            viewModel = ViewModelProviders.of(it, serviceFactory)
                    .get(BankViewModel::class.java)
        }
    }

    override fun attachObservers() {

        // Drops any adapter left from an earlier setup before a new one is built.
        requireView().findViewById<RecyclerView>(R.id.recycler_view_items)?.adapter = null

        // With no listener no adapter is created, so the list observer adds nothing and the grid
        // stays empty.
        listener?.let {
            adapter = CardBrioBankAdapter(it)
        }

        // The load only starts when arguments exist, and newInstance always sets them.
        arguments?.let {
            viewModel?.getBrioCardTypes()
        }

        viewModel?.isLoading?.observe(this@BrioCardDialog, Observer {
            if (it == true) showProgress() else hideProgress()
        })

        // The adapter is detached, refilled and reattached so the grid redraws from scratch; a
        // null list leaves it detached and empty.
        viewModel?.bankBrioCard?.observe(this@BrioCardDialog, Observer {
            adapter?.clear()
            requireView().findViewById<RecyclerView>(R.id.recycler_view_items).adapter = null
            it?.let {
                adapter?.addAll(it)
                requireView().findViewById<RecyclerView>(R.id.recycler_view_items).adapter = adapter
            }
        })

        viewModel?.error?.observe(this@BrioCardDialog, Observer {
            it?.let {
                // The tag lookup stops a second error dialog from stacking on one that is already
                // shown.
                val fragmentDialog = fragmentManager
                        ?.findFragmentByTag("MessageErrorDialog")
                if(fragmentDialog == null){
                    val dialog = MessageErrorDialog.newInstance(it)
                    dialog.isCancelable = false
                    fragmentManager?.let {
                        dialog.show(it, "MessageErrorDialog")
                    }
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the list and error held by the activity-scoped view model so a later dialog does
        // not replay them.
        viewModel?.clear()
    }

    companion object {
        const val TAG = "BrioCardDialog"

        fun newInstance(title: String, label: String,
                        listener: OnViewHolderClick<in BrioCardBank>): BrioCardDialog {
            val dialog = BrioCardDialog()
            dialog.listener = object : OnViewHolderClick<BrioCardBank> {
                override fun onItemClick(item: BrioCardBank, position: Int) {
                    dialog.dismiss()
                    listener.onItemClick(item, position)
                }
            }
            val args = Bundle()
            args.putString("title", title)
            args.putString("label", label)
            dialog.arguments = args
            return dialog
        }
    }
}
