/*
 * Shows a horizontal row of MiBrio tiles loaded from MiBrioViewModel, with a loader, an error
 * dialog and the store id in the toolbar menu. initViewModel injects the factory and builds the
 * view model. initMembers then creates the progress dialog and the list, and attachObservers
 * starts the FAQ file fetch and wires the view model's LiveData to the adapter, dialog and loader.
 * Tile clicks come back through onItemClick. Only the FAQ tile opens a document, by looking up the
 * fetched FAQ files.
 */
package lat.brio.brio3.module.mibrio

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import javax.inject.Inject

import lat.brio.brio3.R
import lat.brio.brio3.data.local.configuration.MiBrioItem
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.ext.displayToast
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.core.adapter.recyclerview.OnViewHolderClick
import lat.brio.core.widget.progress.LockScreenProgressDialog

class MiBrioFragment : ViewModelFragment<MiBrioViewModel>(),
    OnViewHolderClick<MiBrioItem> {

    /**
     * Used by the isLoading observer, so initMembers must run before loading starts or the
     * lateinit access throws.
     */
    private lateinit var progress: LockScreenProgressDialog

    /**
     * Stays null if there was no context when the list was set up, and then list updates through
     * adapter?. are silently dropped.
     */
    private var adapter: MiBrioAdapter? = null

    @Inject
    lateinit var administrationViewModel: MiBrioViewModel.Factory

    // OnViewHolderClick
    // Istenen itemView'ı veya hücrelerinden birisini seçiyor.
    // Hangisinin seçilimini anlamak için itemType ile ayırıyoruz.
    override fun onItemClick(item: MiBrioItem, position: Int) {
        when (item.type) {
            MiBrioItem.MiBrioItemType.FAQ -> {
                // Matches on the exact title "FAQ" and uses the first match, so a click before
                // getFaqsFiles has filled faqsfilesList ends in the toast.
                val file = viewModel.faqsfilesList.filter { it.title == FAQ_TITLE }
                if (file.isNotEmpty()) {
                    val intent = Intent(context, ViewPdfActivity::class.java)
                    intent.putExtra("URL_FILE", file[0].url)
                    startActivity(intent)
                } else {
                    displayToast(R.string.my_yomp_error_file)
                }
            }
            MiBrioItem.MiBrioItemType.SAFE_BRIO -> displayToast(R.string.my_yomp_error_file)
            MiBrioItem.MiBrioItemType.SPECIAL_SERVICES -> displayToast(R.string.my_yomp_error_file)
            MiBrioItem.MiBrioItemType.CONTRACT -> displayToast(R.string.my_yomp_error_file)
            MiBrioItem.MiBrioItemType.PRIVACY_POLICIES -> displayToast(R.string.my_yomp_error_file)
            MiBrioItem.MiBrioItemType.NOTICE_POLICIES -> displayToast(R.string.my_yomp_error_file)
            MiBrioItem.MiBrioItemType.TERMS_CONDITIONS -> displayToast(R.string.my_yomp_error_file)
        }
    }
    // ViewModel initialized.
    override fun initViewModel() {
        // Injection must come first, because the next line reads the lateinit factory.
        Injector.inject(this)
        viewModel = ViewModelProviders.of(this, administrationViewModel).get(MiBrioViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mi_brio
    }

    override fun getModelClass(): Class<MiBrioViewModel> {
        return MiBrioViewModel::class.java
    }

    // Progress dialog and RecyclerView initialized.
    override fun initMembers() {
        progress = LockScreenProgressDialog(requireContext())
        initializeRecyclerView()
    }

    override fun setupListeners() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without this call, onCreateOptionsMenu is never invoked and the store id never appears.
        setHasOptionsMenu(true)
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun attachObservers() {
        viewModel.getFaqsFiles()
        viewModel.administrationItems.observe(this, Observer {
            it ?: return@Observer
            // Clearing before addAll replaces the whole list on each emission instead of appending
            // to it.
            adapter?.clear()
            adapter?.addAll(it)
        })

        viewModel.error.observe(this, Observer {
            it ?: return@Observer
            val tag = "MessageErrorDialog"
            // The tag lookup keeps repeated error emissions from stacking several dialogs; a new
            // one opens only after the current one is gone.
            if (fragmentManager?.findFragmentByTag(tag) == null) {
                MessageErrorDialog.newInstance(it).apply {
                    isCancelable = false
                }.show(fragmentManager ?: return@Observer, tag)
            }
        })

        viewModel.isLoading.observe(this, Observer {
            it ?: return@Observer
            showLoader(progress, it)
        })
    }

    // Recycler view Item initialized.
    private fun initializeRecyclerView() {
        context?.let {
            val baseColor = ContextCompat.getColor(it, R.color.color_yomp_red)
            // Turns the ARGB int into an #AARRGGBB string for the adapter, e.g. 0xFFCC0000 becomes
            // "#ffcc0000".
            val backgroundColor = "#${Integer.toHexString(baseColor)}"
            adapter = MiBrioAdapter(backgroundColor, this)
        }

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        // requireView throws IllegalStateException if the fragment view has not been created yet,
        // so this setup needs onCreateView to have run.
        val recyclerViewMiBrio: RecyclerView = requireView().findViewById(R.id.recycler_view_tools)

        recyclerViewMiBrio.apply {
            this.layoutManager = layoutManager
            setHasFixedSize(true)
            adapter = this@MiBrioFragment.adapter
        }

        // getDimension returns pixels as a float and toInt truncates it, e.g. 12.6 becomes 12.
        val itemDecoration = resources.getDimension(R.dimen.service_category_item_margin).toInt()
        recyclerViewMiBrio.addItemDecoration(MarginItemDecoration(itemDecoration))
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first stops menu_global items from being added a second time when the menu is
        // rebuilt.
        menu.clear()
        inflater.inflate(R.menu.menu_global, menu)
        super.onCreateOptionsMenu(menu, inflater)

        val item = menu.findItem(R.id.action_balance)
        val view = item?.actionView as ConstraintLayout
        val storeId = view.findViewById<View>(R.id.text_view_store_id) as TextView
        // The observer from a previous menu is replaced each time the menu is created.
        viewModel.currentStore.removeObservers(this)
        viewModel.currentStore.observe(this, Observer {
            it ?: return@Observer
            storeId.text = it.storeId.toString()
        })

    }

    class MarginItemDecoration(private val spaceHeight: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView,
                                    state: RecyclerView.State) {
            outRect.apply {
                // Only the first tile gets no left gap, so with spaceHeight 8 the row starts flush
                // and adjacent tiles end up 16 apart (8 right plus 8 left).
                left = if (parent.getChildAdapterPosition(view) == 0) 0 else spaceHeight
                right = spaceHeight
            }
        }
    }

    companion object {
        const val TAG = "MiBrioFragment"

        const val FAQ_TITLE = "FAQ"
        fun newInstance(): MiBrioFragment {
            return MiBrioFragment()
        }
    }

}
