/*
 * Shows a grid of promotions and lets the user switch between active and inactive ones with a
 * radio group, narrowing the grid with a delayed search query. A radio change, a finished search
 * delay or an updatePromotion emission all call getPromotiones, which asks the view model for
 * either a filtered or a full list of the chosen kind. Two LiveData observers refill the single
 * shared adapter, each only while the radio state matches its list. The toolbar menu observes the
 * current store and the profile, and loads promotions for the store id. Tapping a card opens a
 * detail dialog; disabling goes through a confirmation dialog, while enabling calls
 * updateStatusPromotions directly.
 */
package lat.brio.brio3.module.promotions

import android.content.Intent
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MenuItemCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import lat.brio.brio3.R
import lat.brio.brio3.data.local.identity.Profile
import lat.brio.brio3.data.local.promotion.Promotion
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.module.SurveyActivity
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.ext.getDeviceId
import lat.brio.brio3.module.ext.iconForConnectionStatus
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.module.mibrio.MiBrioFragment
import lat.brio.brio3.module.notifications.NotificationsActivity
import lat.brio.brio3.module.profile.ProfileActivity
import lat.brio.brio3.module.promotions.adapter.PromotionsActivesAdapter
import lat.brio.brio3.module.promotions.dialogs.ConfirmDisablePromotiondDialog
import lat.brio.brio3.module.promotions.dialogs.IPromotion
import lat.brio.brio3.module.promotions.dialogs.PromotionDialogDetail
import lat.brio.brio3.widget.actionprovider.ProfileActionProvider
import lat.brio.brio3.widget.badge.setBadgeCount
import lat.brio.brio3.widget.poppup.CashDrawerPopup
import lat.brio.core.adapter.recyclerview.OnViewHolderClick
import lat.brio.core.widget.progress.LockScreenProgressDialog

/**
 * Serves as the search listener, the grid's click listener and the listener for both promotion
 * dialogs.
 */
class PromotionsFragment : ViewModelFragment<PromotionsViewModel>(), SearchView.OnQueryTextListener,
    OnViewHolderClick<Promotion>, IPromotion {


    companion object {
        const val TAG = "PromotionsFragment"
        fun newInstance() = PromotionsFragment()
    }

    /**
     * Screen state kept outside the view model: notificationsCounter drives the toolbar badge and
     * isMenuActive sets whether the toolbar items are visible.
     */
    private var promotionsViewModel: PromotionsViewModel? = null
    private var notificationsCounter: Int = 0
    private var isMenuActive: Boolean = true
    private lateinit var progressDialog : LockScreenProgressDialog
    var adapterActives: PromotionsActivesAdapter? = null
    /**
     * Kept from onPrepareOptionsMenu so that updateCounter, updateMenuVisibility and the profile
     * observer can reach the menu later; it stays null until the menu is first prepared.
     */
    private var menus: Menu?=null
    var storeId = 0
    override fun getModelClass(): Class<PromotionsViewModel> {
        return PromotionsViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_promotions
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Without this call the fragment would not take part in the options menu, so the toolbar
        // callbacks below would not run.
        setHasOptionsMenu(true)
        return inflater.inflate(getLayoutId(),container,false)
    }

    /**
     * The adapter is built here but only attached to the RecyclerView once a promotion list
     * arrives in attachObservers.
     */
    override fun initMembers() {
        context?.let {
            adapterActives = PromotionsActivesAdapter(this)
        }

        progressDialog = LockScreenProgressDialog(requireContext())
        // The column count comes from a resource, so it can differ by screen configuration.
        val spanCount = requireContext().resources.getInteger(R.integer.span_count_grid_layout)
        val layoutManager = GridLayoutManager(requireContext(), spanCount)
        requireView().findViewById<RecyclerView>(R.id.recycler_view_promotions).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_view_promotions).setHasFixedSize(true)
        val marginItemDecoration = resources.getDimension(R.dimen.service_category_item_margin).toInt()
        requireView().findViewById<RecyclerView>(R.id.recycler_view_promotions).addItemDecoration(MiBrioFragment.MarginItemDecoration(marginItemDecoration))
    }

    override fun setupListeners() {
        // Any change of the checked button reloads the list; the search text in effect at that
        // moment still applies.
        requireView().findViewById<RadioGroup>(R.id.radio_group_promotions).setOnCheckedChangeListener { group, checkedId ->
            getPromotiones()
        }
    }

    override fun attachObservers() {

        viewModel.error.observe(this, Observer<Throwable> { response ->
            if (response != null) {
                // The tag check keeps a second error from stacking another dialog on top of one
                // that is already showing.
                if (fragmentManager?.findFragmentByTag("MessageErrorDialog") ==null) {
                    MessageErrorDialog.newInstance(response).apply {
                        isCancelable = false
                        this@PromotionsFragment.fragmentManager?.let {
                            this.show(it, "MessageErrorDialog")
                        }
                    }

                }

            }
        })

        viewModel.isLoading.observe(this, Observer<Boolean> { response ->
            if (response != null) {
                // The lock-screen loader is shown or hidden to match each loading value.
                progressDialog.showLoader(response)
            }
        })

        // Both list observers write into the same adapter, so each one checks the radio state
        // first; a late result for the other tab is ignored rather than replacing the visible
        // list.
        viewModel.promotionActivesItems.observe(this, Observer<List<Promotion>> { response ->
            if (response != null) {
                if(isActivesIsChecked()) {
                    adapterActives?.clear()
                    adapterActives?.addAll(response)
                    requireView().findViewById<RecyclerView>(R.id.recycler_view_promotions).adapter = adapterActives
                }
            }
        })

        viewModel.promotionInaActivesItems.observe(this, Observer<List<Promotion>> { response ->
            if (response != null) {
                if(!isActivesIsChecked()) {
                    adapterActives?.clear()
                    adapterActives?.addAll(response)
                    requireView().findViewById<RecyclerView>(R.id.recycler_view_promotions).adapter = adapterActives
                }
            }
        })

        // Emitted after a status change, and it reloads the current tab so the changed promotion
        // moves between lists.
        viewModel.updatePromotion.observe(this, Observer<Boolean> { response ->
            getPromotiones()
        })
    }

    fun isActivesIsChecked():Boolean{
        return requireView().findViewById<RadioButton>(R.id.rb_promotions_actives).isChecked
    }

    /**
     * querySearch is a mutable property, so it is copied into a local value to allow the null
     * check. Example: "pan" with Actives checked calls getAllPromotionsByQuery("%pan%", true), the
     * percent-wrapped form of a SQL LIKE pattern; a query of only spaces trims to empty and loads
     * the full list.
     */
    fun getPromotiones(){
        val isActives =  isActivesIsChecked()
        val querySearch = querySearch
        if(isActives) {
            if (querySearch != null && querySearch.toString().trim().isNotEmpty()) {
                viewModel.getAllPromotionsByQuery("%$querySearch%",true)
            }else{
                viewModel.getAllPromotionsActivesDB(true)
            }
        }else{
            if (querySearch != null && querySearch.toString().trim().isNotEmpty()) {
                viewModel.getAllPromotionsByQuery("%$querySearch%",false)
            }else{
                viewModel.getAllPromotionsActivesDB(false)
            }
        }
    }

    /**
     * The badge is drawn only for a positive count, and only when both the menu and the context
     * exist; the icon must be a LayerDrawable holding R.id.ic_badge or the cast fails.
     */
    private fun updateCounter() {
        val menu = menus ?: return
        val context = context ?: return
        if (notificationsCounter > 0) {
            menu.findItem(R.id.action_notifications)?.icon.apply {
                (this as LayerDrawable).setBadgeCount(context, notificationsCounter, R.id.ic_badge)
            }
        }
    }

    /**
     * Shows or hides every toolbar item at once, following isMenuActive.
     */
    private fun updateMenuVisibility() {
        val menu = menus
        if (menu != null) {
            val count = menu.size()
            // update toolbar menu.
            (0 until count).map {index ->
                menu.getItem(index).isVisible = isMenuActive
            }
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        menus = menu
        updateMenuVisibility()
        updateCounter()
        // onPrepareOptionsMenu can run many times, so earlier observers are removed first to avoid
        // binding the profile provider repeatedly.
        viewModel.currentProfile.removeObservers(this)
        viewModel.currentProfile.observe(this, Observer<Profile> { it ->
            if (it != null) {
                val item =   menus?.findItem(R.id.action_profile)
                (MenuItemCompat.getActionProvider(item) as ProfileActionProvider).apply {
                    it.imageUrl?.let {
                        setImageUri(it)
                    }
                    setIcon(this@PromotionsFragment.iconForConnectionStatus())
                    setClickListener(View.OnClickListener {
                        item?.let {
                            onOptionsItemSelected(item)
                        }
                    })
                }
            }
        })
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first removes items already in the menu, so the inflate below does not add
        // duplicates.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_home_toolbar, menu)
        (menu.findItem(R.id.action_balance)?.actionView as ConstraintLayout).apply {
            val texViewStoreId = findViewById<View>(R.id.store_id_txt_view) as TextView
            // Removed before observing again, because the menu can be created more than once; each
            // store emission shows its id and loads that store's promotions.
            viewModel.currentStore.removeObservers(this@PromotionsFragment)
            viewModel.currentStore.observe(this@PromotionsFragment, Observer<Trade> { it ->
                if (it != null) {
                    texViewStoreId.text = it.storeId.toString()
                    viewModel.getAllPromotions(it.storeId)
                }
            })
            (findViewById<View>(R.id.ic_toolbar_imageview) as ConstraintLayout).setOnClickListener { view ->
                activity?.let {
                    CashDrawerPopup.Builder(it)
                            .deviceId(getDeviceId(it))
                            .build(view)
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_messages -> {
                val intent = Intent(context, SurveyActivity::class.java)
                startActivity(intent)
            }
            R.id.action_notifications -> {
                val intent = Intent(context, NotificationsActivity::class.java)
                startActivity(intent)
            }
            R.id.action_profile -> {
                val intent = Intent(context, ProfileActivity::class.java)
                startActivityForResult(intent, 1985)
            }
        }
        // Items not matched above, and the matched ones too, fall through to the default handling.
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.let {
            // The SearchView is looked up in the activity's layout, not in the fragment's own
            // view; if it is missing, no query listener is set and search never runs.
            val searchView =  it.findViewById<SearchView>(R.id.search_view_promotions)
            searchView?.let {
                setupSearchView(searchView)
            }
        }
    }

    private fun setupSearchView(searchView: SearchView) {
        searchView.apply {
            // Removes the default width cap so the field can fill the toolbar.
            maxWidth = Integer.MAX_VALUE
            setOnQueryTextListener(this@PromotionsFragment)
        }
    }

    /**
     * Holds the latest typed text; an empty string or null means no filter.
     */
    private var querySearch: CharSequence? = ""

    override fun onQueryTextSubmit(query: String?): Boolean {
        activity?.let {
            val searchView =  it.findViewById<SearchView>(R.id.search_view_promotions)
            // Clearing focus leaves the field; the search itself already runs from text changes,
            // and returning false keeps SearchView's default submit handling.
            searchView?.let {
                searchView.clearFocus()
            }
        }
        return false
    }

    override fun onQueryTextChange(query: String?): Boolean {
        querySearch = query
        // handlerActive starts false and only startDelaySearch sets it, so from this fragment each
        // change goes to restartDelaySearch. Example: keys at 0 ms and 300 ms cancel the first
        // post, and one search runs at 1100 ms.
        when (handlerActive) {
            true -> startDelaySearch()
            false -> restartDelaySearch()
        }
        return false
    }

    /**
     * Delay in milliseconds between the last keystroke and the search.
     */
    private val TIME_TO_WAIT: Int = 800
    var handlerSearch: Handler = Handler()
    var handlerActive: Boolean = false

    internal var myRunnableSearchWord: Runnable = Runnable {
        // The view may be gone by the time the delay ends, so the reload runs only while it still
        // exists.
        view?.let { getPromotiones() }
    }

    /**
     * Posts the search once without cancelling an earlier post, then marks the handler as active.
     */
    fun startDelaySearch() {
        handlerSearch.postDelayed(myRunnableSearchWord, TIME_TO_WAIT.toLong())
        handlerActive = true
    }

    /**
     * Empties the query, reloads the unfiltered list for the checked tab, then drops any pending
     * search and resets the flag. The let block always runs because querySearch has just been set
     * to a non-null value.
     */
    fun stopDelaySearch() {
        querySearch = ""
        querySearch?.let {
            viewModel.getAllPromotionsActivesDB(requireView().findViewById<RadioButton>(R.id.rb_promotions_actives).isChecked)
        }
        handlerSearch.removeCallbacks(myRunnableSearchWord)
        handlerActive = false
    }

    /**
     * Cancels any pending search and posts a fresh one, so only the last change within 800 ms
     * triggers a query.
     */
    fun restartDelaySearch() {
        handlerSearch.removeCallbacks(myRunnableSearchWord)
        handlerSearch.postDelayed(myRunnableSearchWord, TIME_TO_WAIT.toLong())
    }

    override fun onItemClick(item: Promotion, position: Int) {
        showDetailActiveDialog(item)
    }

    private fun showDetailActiveDialog(detail: Promotion) {
        // The tag check stops a quick second tap from opening a second detail dialog.
        if (fragmentManager?.findFragmentByTag("PromotionDialogDetail") ==null) {
            val message = getString(R.string.promotion_dialog_detail_title)
            val dialog = PromotionDialogDetail.newInstance(message, detail)

            dialog.apply {
                listener = this@PromotionsFragment
                // Not cancelable, so back press or an outside tap won't dismiss it; the dialog
                // closes through its own controls, which call back through IPromotion.
                isCancelable = false
                this@PromotionsFragment.fragmentManager?.let {
                    this.show(it, "PromotionDialogDetail")
                }
            }
        }
    }
    //Promotion Disable
    override fun disablePromotion(detail: Promotion) {
        showConfirmDisablePromotion(detail)
    }
    /**
     * Enabling needs no confirmation; the same id-only call is used by confirmDisablePromotion,
     * and its result reaches the screen through updatePromotion.
     */
    override fun endablePromotion(detail: Promotion) {
        viewModel.updateStatusPromotions(detail.promotionId)
    }

    //Confirm Promotion
    override fun confirmDisablePromotion(detail: Promotion) {
        viewModel.updateStatusPromotions(detail.promotionId)
    }
    private fun showConfirmDisablePromotion(detail: Promotion) {
        // Same guard as the detail dialog, so only one confirmation can be open at a time.
        if (fragmentManager?.findFragmentByTag("ConfirmDisablePromotiondDialog") ==null) {
            val message = getString(R.string.promotion_title_confirm_disable)
            val dialog = ConfirmDisablePromotiondDialog.newInstance(message, detail)

            dialog.apply {
                listener = this@PromotionsFragment
                isCancelable = false
                this@PromotionsFragment.fragmentManager?.let {
                    this.show(it, "ConfirmDisablePromotiondDialog")
                }
            }
        }
    }
}
