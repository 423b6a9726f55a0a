/*
 * Shows a two-column grid of Paynet affiliates from a FondeoInfoViewModel shared with the host
 * activity, and closes through back navigation. initMembers creates the adapter that
 * attachObservers later fills, so it must run before any observed update arrives.
 */
package lat.brio.brio3.module.service.fondeo.fragment

import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.R
import lat.brio.brio3.data.remote.fondeo.AfiliatesPaynet
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.service.fondeo.FondeoInfoViewModel
import lat.brio.brio3.module.service.fondeo.adapter.AfiliatesPaynetAdapter

class AfiliatesPaynetFragment : ViewModelFragment<FondeoInfoViewModel>(){
    companion object {
        @JvmStatic
        fun newInstance() = AfiliatesPaynetFragment()
    }

    private var adapterAfiliates: AfiliatesPaynetAdapter? = null

    override fun getModelClass(): Class<FondeoInfoViewModel> = FondeoInfoViewModel::class.java

    override fun getLayoutId(): Int = R.layout.fragment_afiliates_paynet

    /**
     * The model is keyed to the activity, so other fragments of the same activity get the same
     * instance and data. When no activity is attached, viewModel is left unassigned.
     */
    override fun initViewModel() {
        activity?.let {
            viewModelFactory = ViewModelFactory(it)
            viewModel = ViewModelProviders.of(it, viewModelFactory).get(getModelClass())
        }
    }

    override fun initMembers() {
        initializeRecyclerView()
    }

    override fun setupListeners() {
        view!!.findViewById<ImageView>(R.id.iv_close_paynet_afiliates).setOnClickListener {
            activity?.onBackPressed()
        }
    }

    override fun attachObservers() {
        // Each emission replaces the adapter's whole list, and the cast assumes the observed value
        // is a mutable list.
        viewModel.getAfiliatesPaynet().observe(this, Observer { data ->
            adapterAfiliates!!.data = data as MutableList<AfiliatesPaynet>
        })
    }

    private fun initializeRecyclerView(){
        adapterAfiliates = AfiliatesPaynetAdapter()
        view!!.findViewById<RecyclerView>(R.id.recycler_afiliates_paynet)?.apply {
            layoutManager = GridLayoutManager(context,2,GridLayoutManager.VERTICAL,false)
            setHasFixedSize(true)
            adapter = adapterAfiliates
        }
    }
}
