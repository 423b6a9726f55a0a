/*
 * Shows the funding tools menu as a grid on tablets or a vertical list otherwise, and routes item
 * taps to the matching screen. initViewModel injects the factory before building
 * FundingMenuViewModel. attachObservers asks the view model for its items and copies each non-null
 * fundingItems emission into ToolsFundingAdapter. The fragment is the adapter's click handler, and
 * onItemClick replaces form_container in the host activity with the account list or the withdrawal
 * history.
 */
package lat.brio.brio3.module.fundingManager

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import javax.inject.Inject

import lat.brio.brio3.R
import lat.brio.brio3.data.local.funding.FundingItems
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelFragmentHVAR
import lat.brio.brio3.module.admon.AdministrationFragment
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.fundingManager.adapter.ToolsFundingAdapter
import lat.brio.brio3.module.fundingManager.viewmodel.FundingMenuViewModel
import lat.brio.core.adapter.recyclerview.OnViewHolderClick
import lat.brio.core.widget.progress.LockScreenProgressDialog

class FundingMenuFragment : ViewModelFragmentHVAR<FundingMenuViewModel>(),
    OnViewHolderClick<FundingItems> {

    override fun getLayoutId(): Int = R.layout.funding_menu_fragment

    private var progressDialog: LockScreenProgressDialog? = null
    private var fundingAdapter: ToolsFundingAdapter? = null



    @Inject
    lateinit var fundingViewModel: FundingMenuViewModel.Factory





    override fun initViewModel() {
        // Injection must come first so the lateinit fundingViewModel factory is set before
        // ViewModelProviders reads it; otherwise reading it throws
        // UninitializedPropertyAccessException.
        Injector.inject(this)
        super.initViewModel()
        viewModel =
            ViewModelProviders.of(
                this,  fundingViewModel
            ).get(getModelClass())
    }





    override fun setupListeners() {

    }



    override fun initMembers() {
        // Throws NullPointerException when the fragment has no context.
        progressDialog = LockScreenProgressDialog(context = context ?: throw NullPointerException())
        setHasOptionsMenu(true)
        requireActivity().invalidateOptionsMenu()
        // These containers and the toolbar belong to the host activity's layout, so they are
        // looked up through activity rather than the fragment's view.
        activity?.apply {

            findViewById<FrameLayout>(R.id.date_init_toolbar_container)?.visibility =
                View.GONE
            findViewById<FrameLayout>(R.id.date_end_toolbar_container)?.visibility =
                View.GONE


            findViewById<Toolbar>(R.id.top_toolbar_app)?.title = getString(R.string.funding_title)

        }


        // With no context, fundingAdapter stays null and the RecyclerView below is given a null
        // adapter.
        context?.let {
            fundingAdapter = ToolsFundingAdapter(this)
        }


        if (AppPreferences.isTabletDevice()){

            val layoutManager = GridLayoutManager(
                    context,
                    context?.resources?.getInteger(R.integer.span_count_grid_layout)
                            ?: throw NullPointerException()
            )


            requireView().findViewById<RecyclerView>(R.id.recycler_view_funding)?.layoutManager =
                    layoutManager

        }else{
            requireView().findViewById<RecyclerView>(
                    R.id.recycler_view_funding
            )?.layoutManager =
                    LinearLayoutManager(context, GridLayoutManager.VERTICAL, false)

        }

        requireView().findViewById<RecyclerView>(
            R.id.recycler_view_funding
        )?.setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(
                R.id.recycler_view_funding
        )?.adapter =
                fundingAdapter



        // Item Decorations
        val margin = resources.getDimension(R.dimen.service_category_item_margin).toInt()
        // The margin dimension is truncated to whole pixels by toInt before it reaches the
        // decoration class from AdministrationFragment.
        requireView().findViewById<RecyclerView>(R.id.recycler_view_funding)
                 ?.addItemDecoration(
                         AdministrationFragment.MarginItemDecoration(
                                 margin
                         )
                 )

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        requireActivity().invalidateOptionsMenu()
    }

    override fun attachObservers() {
        // The load is requested before observing; LiveData still hands its latest value to a newly
        // active observer, so an already set result is not missed.
        viewModel.getToolsItems()
        viewModel.fundingItems.observe(this, Observer { list ->
            list?.let {
                // Clearing first makes each emission replace the shown list instead of appending
                // to it.
                fundingAdapter?.clear()
                fundingAdapter?.addAll(it)
            }
        })
    }

    override fun getModelClass() = FundingMenuViewModel::class.java



    override fun onItemClick(item: FundingItems, position: Int) {
        // Only LISTADO_CUENTAS and RETIROS_FONDEO navigate; any other type is ignored.
        when (item.type) {
            FundingItems.FundingITemType.LISTADO_CUENTAS -> {
                switchFragment(AccountFundingFragment.newInstance(), true)
            }
            FundingItems.FundingITemType.RETIROS_FONDEO -> {
                switchFragment(FundingHistoryFragment.newInstance(), true)
            }
            else -> {
            }

        }
    }

    /**
     * Uses the activity's fragment manager, so the replacement targets form_container in the host
     * layout. The canonical class name is both the fragment tag and the back stack entry name.
     * Does nothing if the fragment has no activity.
     */
    fun switchFragment(fragment: Fragment, addStack: Boolean) {
        val transaction = activity?.supportFragmentManager?.beginTransaction()
        transaction?.let {
            it.replace(
                    R.id.form_container,
                    fragment,
                    fragment::class.java.canonicalName
            )
            if (addStack) {
                it.addToBackStack(fragment::class.java.canonicalName)
            }
            it.commitAllowingStateLoss()
        }
    }

    companion object {

        fun newInstance() = FundingMenuFragment()

    }

}
