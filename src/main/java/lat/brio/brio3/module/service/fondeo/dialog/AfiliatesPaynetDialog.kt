/*
 * Dialog that lists Paynet affiliates in a two-column grid and closes from its close icon.
 * initViewModel takes FondeoInfoViewModel from the host activity's store, so the affiliate data is
 * shared with other screens of that activity that ask for the same class. initMembers builds the
 * adapter and recycler view, and attachObservers feeds each emitted list into that adapter. The
 * observer dereferences the adapter with !!, so initializeRecyclerView must have run before the
 * first emission.
 */
package lat.brio.brio3.module.service.fondeo.dialog

import android.widget.ImageView

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import lat.brio.brio3.R
import lat.brio.brio3.data.remote.fondeo.AfiliatesPaynet
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.BaseDialogFragmentViewModel
import lat.brio.brio3.module.service.fondeo.FondeoInfoViewModel
import lat.brio.brio3.module.service.fondeo.adapter.AfiliatesPaynetAdapter

class AfiliatesPaynetDialog : BaseDialogFragmentViewModel() {
    private var viewModel: FondeoInfoViewModel? = null

    lateinit var viewModelFactory: ViewModelFactory
    private var adapterAfiliates: AfiliatesPaynetAdapter? = null
    override fun getLayoutId(): Int = R.layout.dialog_afiliates_paynet

    override fun initViewModel() {
        // When the fragment has no activity, viewModel stays null and attachObservers subscribes
        // to nothing, leaving the grid empty.
        activity?.let {
            viewModelFactory = ViewModelFactory(it)

            viewModel = ViewModelProviders.of(it, viewModelFactory).get(FondeoInfoViewModel::class.java)
        }
    }

    override fun initMembers() {
        isResize = true

        initializeRecyclerView()
    }

    override fun setupListeners() {
        requireView().findViewById<ImageView>(R.id.close_imageview_selected_fonding_dialog).setOnClickListener {
            dismiss()
        }
    }

    override fun attachObservers() {
       viewModel?.getAfiliatesPaynet()?.observe(this) {
           // Each emission replaces the adapter's whole data set instead of merging it with the
           // earlier one.
           adapterAfiliates!!.data = it as MutableList<AfiliatesPaynet>
       }
    }

    private fun initializeRecyclerView() {
        adapterAfiliates = AfiliatesPaynetAdapter()

        requireView().findViewById<RecyclerView>(R.id.recycler_afiliates_paynet).run {
            // Two columns that scroll vertically, not reversed.
            layoutManager = GridLayoutManager(this.context, 2, GridLayoutManager.VERTICAL, false)
            // Tells RecyclerView that changes in the adapter's content never change the recycler's
            // own size.
            setHasFixedSize(true)
            adapter = adapterAfiliates
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): AfiliatesPaynetDialog {
            return AfiliatesPaynetDialog()
        }
    }
}
