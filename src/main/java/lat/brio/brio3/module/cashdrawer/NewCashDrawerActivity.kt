/*
 * Runs the screen that opens a new cash drawer from a user's credentials, with separate tablet and
 * phone paths. On tablets the entered credentials go straight to newCashDrawer on the view model.
 * On phones the fields are prefilled from the launching intent, the credentials are validated, and
 * tradeResult then decides between a store choice, a cost-per-POS lookup with a fee dialog, or the
 * security code screen. loginCredentials, storeId and isFirstCall are shared by the credentials
 * listener, the observers and the dialog listeners, so onEnterCredentials must run before any
 * observer that reads loginCredentials fires.
 */
package lat.brio.brio3.module.cashdrawer

import android.content.Intent
import android.text.Editable
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer


import kotlinx.android.synthetic.main.activity_new_cash_drawer.*

import lat.brio.brio3.R
import lat.brio.brio3.data.local.acdigital.Store
import lat.brio.brio3.data.local.user.Credentials
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.ext.getDeviceIdOld
import lat.brio.brio3.module.ext.hideKeyBoard
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.passwordrecovery.PasswordRecoveryActivity
import lat.brio.brio3.module.register.RegisterActivity
import lat.brio.brio3.utils.AlertDialogCustomLayout
import lat.brio.brio3.widget.CredentialsView
import lat.brio.core.widget.progress.LockScreenProgressDialog

class NewCashDrawerActivity : ViewModelActivity<NewCashDrawerViewModel>() {
    /**
     * showStoresDialog and showFeeDialog replace this with a new instance, so the error observer
     * and the fee listener work on whichever dialog was created last.
     */
    private var alertLoginDialog = AlertDialogCustomLayout()
    private lateinit var lockScreenProgressDialog: LockScreenProgressDialog
    /**
     * Stays true until the first null tradeResult is handled; clearing it sends the next null
     * result to the cost lookup instead of validating again.
     */
    private var isFirstCall: Boolean = true
    /**
     * Read by the partnerData and tradeResult observers and by callNewCashDrawerSecurityCode;
     * reading it before onEnterCredentials assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var loginCredentials: Credentials
    /**
     * Zero means no store is known yet; getCommercialOfferCostPerPos sends no request unless this
     * is above zero.
     */
    private var storeId: Int = 0

    override fun getModelClass(): Class<NewCashDrawerViewModel> = NewCashDrawerViewModel::class.java

    override fun getLayoutId(): Int = R.layout.activity_new_cash_drawer

    override fun initMembers() {
        lockScreenProgressDialog = LockScreenProgressDialog(this)
        if (AppPreferences.isTabletDevice) {
            setupToolbar(toolbar_app)
        }
        if (!AppPreferences.isTabletDevice) {
            // On phones the launch must carry a Credentials extra under "credentials"; the
            // non-nullable cast throws if it is missing.
            val credentialOfIntent = intent?.extras?.get("credentials") as Credentials
            username_edittext?.setText(Editable.Factory.getInstance().newEditable(credentialOfIntent.username))
            password_edittext?.setText(Editable.Factory.getInstance().newEditable(credentialOfIntent.password))
            if (!AppPreferences.isTabletDevice) {
                // The trade id is still filled in below, but the field is hidden so the user
                // cannot edit it.
                trade_id_textinputlayout.visibility = View.GONE
            }
            trade_id_edittext?.setText(
                Editable.Factory.getInstance().newEditable(
                    credentialOfIntent.commerceId.toString()
                )
            )
            storeId = credentialOfIntent.commerceId
        }
    }

    override fun setupListeners() {
        credentials_view.hideTradeName()
        credentials_view.setListener(object : CredentialsView.Listener {
            override fun onEnterCredentials(credentials: Credentials) {
                // The first call keeps the given object; later calls copy only username and
                // password, so a commerceId set by store selection survives a retry.
                if (!::loginCredentials.isInitialized) {
                    loginCredentials = credentials
                } else {
                    loginCredentials.password = credentials.password
                    loginCredentials.username = credentials.username
                }
                // Each submission overwrites posName with the device id.
                loginCredentials.posName = getDeviceIdOld()
                if (AppPreferences.isTabletDevice) {
                    viewModel.newCashDrawer(loginCredentials, getDeviceIdOld())
                } else {
                    viewModel.validateCredentials(true, loginCredentials)
                }
            }

            override fun onIdTradeEntered(tradeId: String) {
                hideSystemUI()
            }

            override fun onUserEntered() {
                hideSystemUI()
            }

            override fun onPasswordEntered() {
                hideKeyBoard()
                hideSystemUI()
            }
        })
        if (AppPreferences.isTabletDevice) {
            recover_password_textview?.setOnClickListener {
                startActivity(Intent(this, PasswordRecoveryActivity::class.java))
            }
        }
        back_btn?.setOnClickListener{
            finish()
        }
    }

    override fun attachObservers() {
        viewModel.isLoading.observe(this, Observer {
            it?.let { isLoading ->
                if (isLoading) {
                    // Keeps a second loading signal from showing the dialog again while it is
                    // already visible.
                    if (!lockScreenProgressDialog.isShowing) {
                        lockScreenProgressDialog.show()
                    }
                } else {
                    lockScreenProgressDialog.dismiss()
                }
            }
        })
        viewModel.errorMessage.observe(this, Observer {
            // Tablets get a short toast; phones get an error dialog whose close callback finishes
            // the activity.
            if (AppPreferences.isTabletDevice) {
                Toast.makeText(this, it?.message, Toast.LENGTH_SHORT).show()
            } else {
                alertLoginDialog.setIErrorAlertDialog(errorDialogListener)
                alertLoginDialog.createDialog(
                    AlertDialogCustomLayout.TypeCustomAlert.ERROR,
                    this, it?.message
                )
                alertLoginDialog.dialog?.show()
            }
        })
        viewModel.partnerData.observe(this, Observer {
            it?.let { data ->
                val intent = Intent(this, RegisterActivity::class.java)
                intent.putExtra("partner_data", data)
                intent.putExtra("partner_credentials", loginCredentials)
                startActivity(intent)
            }
        })
        // A null trade with one store takes that store's id, e.g. [store 12] sets commerceId and
        // storeId to 12, then validates again on the first call or looks up the cost after that.
        // Several stores open the picker on the first call. A non-null trade skips ahead to the
        // security code screen. With a null trade, storesList must already hold a value.
        viewModel.tradeResult.observe(this, Observer { it ->
            if (it == null) {
                if (viewModel.storesList.value!!.size == 1) {
                    loginCredentials.commerceId = viewModel.storesList.value!!.last().storeId!!
                    storeId = viewModel.storesList.value!!.last().storeId!!
                    if (isFirstCall) {
                        isFirstCall = false
                        viewModel.validateCredentials(true, loginCredentials)
                    } else {
                        getCommercialOfferCostPerPos(it)
                    }
                } else {
                    if (isFirstCall) {
                        isFirstCall = false
                        viewModel.storesList.value?.let { showStoresDialog(it) }
                    } else {
                        getCommercialOfferCostPerPos(it)
                    }
                }
            } else {
                callNewCashDrawerSecurityCode(it)
            }
        })
        viewModel.commercialOfferResult.observe(this, Observer {
            it?.let { commerceCostPerPos ->
                if (commerceCostPerPos.offer == null && commerceCostPerPos.costPerPos == 0.0) {
                    callNewCashDrawerSecurityCode()
                } else {
                    // The fee dialog appears only for a null, "arca" or empty origin; any other
                    // origin leaves the screen waiting.
                    if (commerceCostPerPos?.origin == null || commerceCostPerPos.origin == "arca" || commerceCostPerPos?.origin == "") {
                        showFeeDialog(commerceCostPerPos.costPerPos)
                    }
                }
            }
        })
    }

    private fun showStoresDialog(commercesList: List<Store>) {
        alertLoginDialog = AlertDialogCustomLayout()
        alertLoginDialog.setISelectStoreDialog(selectStoreDialogListener)
        alertLoginDialog.setStores(commercesList)
        alertLoginDialog.createDialog(AlertDialogCustomLayout.TypeCustomAlert.STORE_SELECTOR, this).show()
    }

    /**
     * With no argument it falls back to viewModel.trade, which getCommercialOfferCostPerPos stored
     * earlier.
     */
    private fun callNewCashDrawerSecurityCode(it: Trade? = null) {
        val intent = Intent(this, NewCashDrawerSecurityCodeActivity::class.java)
        intent.putExtra(
            "credentials_key", loginCredentials
        )
        val trade: Trade? = if (it == null) {
            viewModel.trade.value
        } else {
            it
        }
        intent.putExtra("store_key", trade)
        startActivity(intent)
    }

    private fun getCommercialOfferCostPerPos(it: Trade?) {
        // Stores the trade so a later argument-free callNewCashDrawerSecurityCode can still attach
        // it.
        viewModel.trade.value = it
        // Tablets never request the cost, so they never see the fee dialog.
        if (!AppPreferences.isTabletDevice) {
            if (storeId > 0) {
                viewModel.getCommercialOfferCostPerPos(storeId, getDeviceIdOld())
            }
        }
    }

    private fun showFeeDialog(fee: Double) {
        alertLoginDialog = AlertDialogCustomLayout()
        alertLoginDialog.setIDisplayMessageFee(feeDialogListener)
        alertLoginDialog.setCostPerPos(fee)
        alertLoginDialog.createDialog(AlertDialogCustomLayout.TypeCustomAlert.DISPLAY_FEE, this).show()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar's home button acts like the back button.
        if (item != null && item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // On phones, any touch while a view has focus hides the keyboard and system bars before
        // the event is dispatched.
        if (!AppPreferences.isTabletDevice && currentFocus != null) {
            hideKeyBoard()
            hideSystemUI()
        }
        return super.dispatchTouchEvent(ev)
    }

    private val feeDialogListener = object : AlertDialogCustomLayout.IDisplayMessageFee {
        override fun wasFeeAccepted(wasAccepted: Boolean) {
            if (wasAccepted) {
                // Records acceptance in shared preferences before moving on to the security code
                // screen.
                AppPreferences.wasDailyFeeAccepted = true
                alertLoginDialog.dialog?.dismiss()
                callNewCashDrawerSecurityCode()
            } else {
                // Declining the fee closes the screen.
                finish()
            }
        }
    }

    private val errorDialogListener = object : AlertDialogCustomLayout.IErrorDialogAlert {
        override fun closeActivity(hasLogout: Boolean) {
            finish()
        }
    }

    private val selectStoreDialogListener = object : AlertDialogCustomLayout.ISelectStoreDialog {
        override fun storeSelected(commerce: Store?) {
            // A null selection does nothing. Otherwise the store id goes into both
            // loginCredentials and storeId before validating again, and because isFirstCall is
            // already false the result leads to the cost lookup.
            if (commerce != null) {
                loginCredentials.commerceId = commerce.storeId!!
                storeId = commerce.storeId!!
                viewModel.validateCredentials(true, loginCredentials)
            }
        }
    }

}
