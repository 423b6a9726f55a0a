/*
 * Shows one of two funding forms, chosen by an integer extra, and reacts to the view model's
 * error, loading and affiliate events. The overrides are hooks of ViewModelActivity. initMembers
 * reads fonding_type, so the extras must be restored before it runs. The loading observer uses the
 * progress dialog that initMembers creates. On tablets, the affiliate list appears as a dialog and
 * the screen gets its own toolbar. On other devices, the list replaces the form as a fragment.
 */
package lat.brio.brio3.module.service.fondeo

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import javax.inject.Inject

import lat.brio.brio3.R
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.ext.displayToast
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.service.fondeo.dialog.AfiliatesPaynetDialog
import lat.brio.brio3.module.service.fondeo.fragment.AfiliatesPaynetFragment
import lat.brio.brio3.module.service.fondeo.fragment.FundingBankAztecaFragment
import lat.brio.brio3.module.service.fondeo.fragment.FundingPaynetFragment
import lat.brio.core.widget.progress.LockScreenProgressDialog

class FondingBalanceInfoActivity : ViewModelActivity<FondeoInfoViewModel>() {

    @Inject
    lateinit var FondeoInfoFactory: FondeoInfoViewModel.Factory

    private lateinit var progress: LockScreenProgressDialog


    companion object {
        const val FONDING_TYPE_KEY = "fonding_type_key"
        val FONDING_TYPE_PAYNET: Int = 1
        val FONDING_TYPE_BANK_AZTECA: Int = 2
    }

    /**
     * Stays -1 when the extra is missing. Any value other than FONDING_TYPE_PAYNET, including -1,
     * selects the bank form in initMembers.
     */
    var fonding_type:Int = -1


    override fun onRestoreExtras(arguments: Bundle) {
        super.onRestoreExtras(arguments)

        if (arguments.containsKey(FONDING_TYPE_KEY)) {
            fonding_type = arguments.getInt(FONDING_TYPE_KEY)
        }

    }

    override fun setupListeners() {
    }

    override fun initViewModel() {
        // Injection must come before the lookup, because FondeoInfoFactory is lateinit and is only
        // set here.
        Injector.inject(this)
        val viewModel = ViewModelProviders.of(this, FondeoInfoFactory)
            .get(FondeoInfoViewModel::class.java)
        this.viewModel = viewModel
    }

    override fun initMembers() {

        progress = LockScreenProgressDialog(this)

        // Only tablets wire toolbar_fonding as the action bar. If the layout has no such view, the
        // block is skipped.
        if (AppPreferences.isTabletDevice()){

            val toolbar = findViewById<Toolbar>(R.id.toolbar_fonding)
            if(toolbar != null){
                setSupportActionBar(toolbar)
                supportActionBar?.title = ""
                toolbar?.setNavigationOnClickListener {
                    if (it != null) {
                        onBackPressed()
                    }
                }
            }
        }

        if(fonding_type == FONDING_TYPE_PAYNET){
            setFormFragment(FundingPaynetFragment.newInstance(), "")
        }else{
            setFormFragment(FundingBankAztecaFragment.newInstance(), "")
        }
    }

    override fun attachObservers() {

        // An error without a message shows no toast.
        viewModel.error.observe(this, Observer {
            it?.message?.let { message -> displayToast(message) }
        })

        // The emitted value is ignored, and each emission opens the affiliate list. Tablets show
        // it as a dialog. Other devices swap it into the form area, passing true as the third
        // argument.
        viewModel.showAfiliatesPaynet.observe(this, Observer {
            if(AppPreferences.isTabletDevice()){
                showAfiliatesPaynetDialog()
            }else{
                setFormFragment(AfiliatesPaynetFragment.newInstance(), "",true)
            }

        })

        viewModel.isLoading().observe(this, Observer {
            // A null loading value leaves the loader as it is.
            it?.let { isLoading -> progress.showLoader(isLoading) }
        })
    }


    private fun showAfiliatesPaynetDialog(){
        val dialog = AfiliatesPaynetDialog.newInstance()
        // Non-cancelable, so the back key or a tap outside does not dismiss it.
        dialog.isCancelable = false
        dialog.show(supportFragmentManager, "CodeBarPaynetFoundingDialog")
    }


    override fun getModelClass(): Class<FondeoInfoViewModel> {
        return FondeoInfoViewModel::class.java
    }

    override fun getLayoutId(): Int = R.layout.activity_fonding_balance
}
