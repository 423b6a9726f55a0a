/*
 * Shows the Banco Azteca funding reference for the current cash drawer of this device, and builds
 * the home toolbar menu for this screen. The FondeoInfoViewModel comes from an injected factory
 * and is scoped to this fragment, not to the activity. The menu callbacks connect profile and
 * store observers and a cash drawer popup to toolbar views. Taps on the profile icon are sent back
 * into onOptionsItemSelected.
 */
package lat.brio.brio3.module.service.fondeo.fragment

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MenuItemCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import javax.inject.Inject
import lat.brio.brio3.R
import lat.brio.brio3.data.local.cashdrawer.CashDrawerSession
import lat.brio.brio3.data.local.identity.Profile
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.SurveyActivity
import lat.brio.brio3.module.ViewModelFragmentHVAR
import lat.brio.brio3.module.ext.getDeviceId
import lat.brio.brio3.module.ext.iconForConnectionStatus
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.notifications.NotificationsActivity
import lat.brio.brio3.module.profile.ProfileActivity
import lat.brio.brio3.module.service.fondeo.FondeoInfoViewModel
import lat.brio.brio3.widget.actionprovider.ProfileActionProvider
import lat.brio.brio3.widget.poppup.CashDrawerPopup

class FundingBankAztecaFragment : ViewModelFragmentHVAR<FondeoInfoViewModel>() {

    override fun getModelClass(): Class<FondeoInfoViewModel> = FondeoInfoViewModel::class.java

    /**
     * Injector.inject in initViewModel fills this field, so that call has to come before the
     * factory is read.
     */
    @Inject
    lateinit var fondeoViewModelFactory:  FondeoInfoViewModel.Factory
    private var menus: Menu? = null

    override fun getLayoutId(): Int = R.layout.fragment_funding_bank_azteca

    companion object {
        @JvmStatic
        fun newInstance() = FundingBankAztecaFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        // Without this, the onCreateOptionsMenu and onPrepareOptionsMenu overrides are not called
        // for this fragment.
        this.setHasOptionsMenu(true)
    }

    override fun initViewModel() {
        Injector.inject(this)
        viewModel = ViewModelProviders
            .of(this, fondeoViewModelFactory)
            .get(FondeoInfoViewModel::class.java)
    }

    override fun initMembers() {}

    override fun setupListeners() {
       view!!.findViewById<Button>(R.id.btn_funding_bank_azteca_ok).setOnClickListener {
            activity?.onBackPressed()
        }

        view!!.findViewById<ImageView>(R.id.btn_funding_bank_azteca_back)?.setOnClickListener {
            activity?.onBackPressed()
        }
    }

    override fun attachObservers() {
        activity?.let { getDeviceId(it) }
        // The device id comes from the host activity, and the !! throws if no activity is
        // attached. A null session sets the reference text to null.
        viewModel.getCurrentCashDrawer(activity?.let { getDeviceId(it) }!!).observe(this, androidx.lifecycle.Observer<CashDrawerSession?> { cashDrawer ->
            view!!.findViewById<TextView>(R.id.aztec_bank_reference)?.text = cashDrawer?.referenceNumber

        })
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        menus = menu
        // The menu can be prepared many times. Removing the earlier observers first leaves only
        // one profile observer active.
        viewModel.currentProfile.removeObservers(this)
        viewModel.currentProfile.observe(this, Observer<Profile?> { profile ->
            profile?.let {
                val item = menu.findItem(R.id.action_profile)
                val actionProvider =
                    MenuItemCompat.getActionProvider(item) as ProfileActionProvider
                it.imageUrl?.let { img ->
                    actionProvider.setImageUri(img)
                }
                // The icon shows the connection status at the moment each profile value arrives.
                actionProvider.setIcon(iconForConnectionStatus())
                // Sending the tap through onOptionsItemSelected gives the profile icon the same
                // behaviour as choosing action_profile.
                actionProvider.setClickListener{
                    item?.let { item ->
                        onOptionsItemSelected(item)
                    }
                }
            }
        })
        super.onPrepareOptionsMenu(menu)
    }



    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first stops items that were already in the menu from appearing twice when it is
        // inflated again.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_home_toolbar, menu)
        val item = menu.findItem(R.id.action_balance)
        // The balance item's action view is a custom layout that holds the store id title and the
        // cash drawer button.
        val constraintLayout = item?.getActionView() as ConstraintLayout
        val title: TextView = constraintLayout.findViewById<View>(R.id.toolbar_title) as TextView
        // Menu creation can run again, so old store observers are removed first to keep them from
        // piling up.
        viewModel.currentStore.removeObservers(this)
        viewModel.currentStore.observe(this, Observer<Trade?> { trade ->
            trade?.let {
                title.text = it.storeId.toString()
            }
        })
        (constraintLayout.findViewById<View>(R.id.ic_toolbar_imageview) as ConstraintLayout).setOnClickListener { view ->
            activity?.let {
                // The popup is built with this device's id and anchored to the tapped view.
                val popup = CashDrawerPopup.Builder(it)
                    .deviceId(getDeviceId(it))
                popup.build(view)
            }
        }

        startHvarListener()

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_messages -> startActivity(Intent(context, SurveyActivity::class.java))
            R.id.action_notifications -> startActivity(Intent(context, NotificationsActivity::class.java))
            R.id.action_profile ->{
                // This flag is set before ProfileActivity starts, whether the tap came from the
                // menu or from the profile icon.
                AppPreferences.contactInformation = true
                startActivity(Intent(context, ProfileActivity::class.java))
            }
        }

        // The superclass result is returned for every id, including the three handled above.
        return super.onOptionsItemSelected(item)
    }
}
