/*
 * Registers a new cash drawer by checking a security code through the view model, then
 * synchronizes catalogs and products and finally sends the user to the login screen. Tablet and
 * mobile take different paths: tablets validate the code typed in txt_password, while mobiles
 * generate a key on start and submit the txt_password_mobile text with newCashDrawerMobile.
 * attachObservers copies credentials and store into the view model and wires every LiveData
 * result. A valid code starts catalog synchronization, each catalog result starts product
 * synchronization, and synchronizeComplete shows the closing dialog.
 */
package lat.brio.brio3.module.cashdrawer

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.MenuItem
import android.view.MotionEvent
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer

import lat.brio.brio3.R
import lat.brio.brio3.data.local.user.Credentials
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.module.NumberKeyboardListenerImp
import lat.brio.brio3.module.TextWatcherListener
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.access.LoginActivity
import lat.brio.brio3.module.ext.getDeviceId
import lat.brio.brio3.module.ext.getDeviceIdOld
import lat.brio.brio3.module.ext.hideKeyBoard
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.utils.AlertDialogCustomLayout
import lat.brio.core.widget.alertdialog.dialog
import lat.brio.core.widget.numberkeyboard.NumberKeyboard
import lat.brio.core.widget.progress.LockScreenProgressDialog

/**
 * As ICheckFoundingSteps, openActivity and closeActivity are called back by alertLoginDialog from
 * the mobile success warning dialog.
 */
class NewCashDrawerSecurityCodeActivity : ViewModelActivity<NewCashDrawerSecurityCodeViewModel>(), AlertDialogCustomLayout.ICheckFoundingSteps {

    private var store: Trade? = null
    /**
     * Read by attachObservers and the continue button, so onRestoreExtras must have set it first
     * or an uninitialized-property exception is thrown.
     */
    private lateinit var credentials: Credentials
    private lateinit var lockScreenProgressDialog: LockScreenProgressDialog
    private lateinit var synchronizationProgressDialog: LockScreenProgressDialog
    /**
     * A single dialog object serves general errors, product errors and mobile success, so each use
     * sets its listener again before createDialog.
     */
    internal val alertLoginDialog = AlertDialogCustomLayout()
    /**
     * The progress bar scale of 100 is split into maxProgressBarStep parts by
     * updateProgressBarValue.
     */
    private var maxProgressBarValue = 100
    private var maxProgressBarStep = 7

    /**
     * General errors only finish this activity.
     */
    private val errorDialogListener = object : AlertDialogCustomLayout.IErrorDialogAlert{
        override fun closeActivity(hasLogout: Boolean) {
            finish()
        }
    }

    /**
     * Product errors record the account without marking the inventory as downloaded, then go to
     * login.
     */
    private val errorDialogProductsListener = object : AlertDialogCustomLayout.IErrorDialogAlert{
        override fun closeActivity(hasLogout: Boolean) {
            openActivityError()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_cash_drawer_security_code
    }

    override fun getModelClass(): Class<NewCashDrawerSecurityCodeViewModel> {
        return NewCashDrawerSecurityCodeViewModel::class.java
    }

    override fun onRestoreExtras(arguments: Bundle) {
        super.onRestoreExtras(arguments)
        // The store extra may be absent, but a missing credentials extra makes the non-null cast
        // throw.
        store = arguments.getSerializable(STORE_KEY) as Trade?
        credentials = arguments.getSerializable(CREDENTIALS_KEY) as Credentials
    }

    override fun initMembers() {
        findViewById<ImageView>(R.id.image_view)?.setImageResource(R.drawable.new_pos)
        findViewById<TextView>(R.id.text_view_title)?.text = getString(R.string.new_cash_drawer_security_code_title)
        lockScreenProgressDialog =
            LockScreenProgressDialog(this)
        synchronizationProgressDialog = LockScreenProgressDialog(this, getString(R.string.trade_recovery_synchronization_progress_message))
        if (AppPreferences.isTabletDevice()){
            setupToolbar(findViewById<Toolbar>(R.id.toolbar_app))
        }
    }

    override fun setupListeners() {
        findViewById<EditText>(R.id.txt_password)?.addTextChangedListener(object : TextWatcherListener() {
            override fun afterTextChanged(editable: Editable?) {
                // The continue button is enabled only for six or more characters; five characters
                // leave it disabled at half opacity.
                if (editable.toString().length < 6) {
                    findViewById<Button>(R.id.button_continue)?.isEnabled = false
                    findViewById<Button>(R.id.button_continue).alpha = 0.5f
                } else {
                    findViewById<Button>(R.id.button_continue)?.isEnabled = true
                    findViewById<Button>(R.id.button_continue).alpha = 1f
                }
            }
        })

        findViewById<EditText>(R.id.txt_password_mobile)?.addTextChangedListener(object : TextWatcherListener() {
            override fun afterTextChanged(editable: Editable?) {
                if (editable.toString().length < 6) {
                    findViewById<Button>(R.id.button_continue)?.isEnabled = false
                    findViewById<Button>(R.id.button_continue).alpha = 0.5f
                } else {
                    findViewById<Button>(R.id.button_continue)?.isEnabled = true
                    findViewById<Button>(R.id.button_continue).alpha = 1f
                    // The mobile field also calls hideSystemUI once the code is long enough.
                    hideSystemUI()
                }
            }
        })
        // The number keyboard types into txt_password, and the callback it receives disables the
        // continue button.
        val keyboard = findViewById<NumberKeyboard>(R.id.key_board)
        keyboard?.setListener(
            NumberKeyboardListenerImp(
                findViewById(R.id.txt_password)
            ) {
                findViewById<Button>(R.id.button_continue).isEnabled = false
            }
        )

        // Both resend controls send getDeviceId; only the control differs by device type.
        if (AppPreferences.isTabletDevice()) {
            findViewById<TextView>(R.id.text_view_resend_code)?.setOnClickListener {
                viewModel.resendCode(getDeviceId(this))
            }
        } else {
            findViewById<Button>(R.id.button_resend_code)?.setOnClickListener {
                viewModel.resendCode(getDeviceId(this))
            }
        }


        // Tablets validate commerceId with the typed code, while mobiles send the credentials,
        // getDeviceIdOld and the mobile field text.
        findViewById<Button>(R.id.button_continue)?.setOnClickListener {
            if (AppPreferences.isTabletDevice()){
                viewModel.validateSecurityCode(credentials.commerceId,findViewById<EditText>(R.id.txt_password)?.text.toString())
            }else{
                viewModel.newCashDrawerMobile(credentials, getDeviceIdOld(this), getSecurityKey())
            }
        }
    }

    override fun attachObservers() {
        // The view model receives the extras before any observer is attached.
        viewModel.credentials.value = credentials
        store?.let {
            viewModel.store.value = it
        }
        // Only mobiles ask the view model to generate a security key, once per attachObservers
        // call.
        if (!AppPreferences.isTabletDevice()) {
            viewModel.generateSecurityKey(credentials)
        }
        viewModel.isLoading.observe(this@NewCashDrawerSecurityCodeActivity, Observer {
            it?.let { displayLoader(lockScreenProgressDialog, it) }
        })
        // Tablets show the error as a toast; mobiles show a dialog whose close finishes the
        // activity.
        viewModel.error.observe(this@NewCashDrawerSecurityCodeActivity, Observer {
            if (AppPreferences.isTabletDevice()){
                it?.let { e -> displayToast(e.message ?: e.toString()) }
            }else{
                alertLoginDialog.setIErrorAlertDialog(errorDialogListener)
                alertLoginDialog.createDialog(AlertDialogCustomLayout.TypeCustomAlert.ERROR, this@NewCashDrawerSecurityCodeActivity, it?.message)
                alertLoginDialog.dialog?.show()
            }
        })
        viewModel.errorinProducts.observe(this@NewCashDrawerSecurityCodeActivity, Observer {
            alertLoginDialog.setIErrorAlertDialog(errorDialogProductsListener)
            alertLoginDialog.createDialog(AlertDialogCustomLayout.TypeCustomAlert.ERROR, this@NewCashDrawerSecurityCodeActivity, it?.message)
            alertLoginDialog.dialog?.show()
        })
        viewModel.resendCodeResult.observe(this@NewCashDrawerSecurityCodeActivity, Observer {
            // A null result would throw here because of the non-null assertion.
            if (it!!) {
                displayToast(getString(R.string.resend_security_key_success_message))
            } else {
                displayToast(getString(R.string.resend_security_key_fail_message))
            }
        })
        // The view model keeps the value, so a turned screen receives it again; it starts
        // synchronization again only while that has not completed.
        viewModel.securityKeyValidationResult.observe(this@NewCashDrawerSecurityCodeActivity, Observer {
            if (viewModel.synchronizeComplete.value != true) startSynchronization()
        })
        // On mobile, each emission reapplies the 100-point, 7-step progress configuration to the
        // synchronization dialog.
        viewModel.isSynchronizing.observe(this@NewCashDrawerSecurityCodeActivity, Observer {
            it?.let {
                displayLoader(synchronizationProgressDialog, it)
                if (!AppPreferences.isTabletDevice()) {
                    synchronizationProgressDialog.setProgressConfig(maxProgressBarValue, true, maxProgressBarStep,"")
                }
            }
        })
        viewModel.synchronizeComplete.observe(this@NewCashDrawerSecurityCodeActivity, Observer {
            // On success, emails are fetched first; tablets then offer an accept button that goes
            // to login, and mobiles show a warning dialog that calls back openActivity or
            // closeActivity.
            if (it!!) {
                viewModel.fetchAndStoreEmails()
                if (AppPreferences.isTabletDevice()){
                    dialog({
                        setTitle(getString(R.string.app_name))
                        setMessage(getString(R.string.new_cash_drawer_synchronization_success))
                        onPositiveButton(getString(R.string.form_button_accept)) {
                            navigateToLogin()
                        }
                    }, R.style.DialogTheme).show()
                }else{
                    alertLoginDialog.setICheckFoundingInterface(this@NewCashDrawerSecurityCodeActivity)
                    alertLoginDialog.createDialog(AlertDialogCustomLayout.TypeCustomAlert.WARNING, this@NewCashDrawerSecurityCodeActivity, getString(R.string.new_cash_drawer_synchronization_success_yomp))
                    alertLoginDialog.dialog?.show()
                }
            } else {
                displayToast(getString(R.string.new_cash_drawer_synchronization_error))
            }
        })

        if (!AppPreferences.isTabletDevice()) {
            // On mobile, each catalog counter value moves the synchronization progress bar.
            viewModel.catalogsCounterValueUpdate.observe(this, Observer {
                if (it != null) {
                    synchronizationProgressDialog.updateProgress(updateProgressBarValue(it), it, maxProgressBarStep, "")
                }
            })
        }

    }

    /**
     * The tablet field and the mobile field are separate views, so the device type chooses which
     * one is read.
     */
    fun getSecurityKey(): String {
        return if (AppPreferences.isTabletDevice()) {
            findViewById<EditText>(R.id.txt_password)?.text.toString()
        } else {
            findViewById<EditText>(R.id.txt_password_mobile)?.text.toString()
        }
    }

    /**
     * Integer division makes each step 100 / 7 = 14, so a counter of 3 gives 42 and 7 gives 98. A
     * counter of zero or below gives 0.
     */
    private fun updateProgressBarValue(actualCatalogCounter: Int): Int {
        return if (actualCatalogCounter > 0) ((maxProgressBarValue / maxProgressBarStep) * actualCatalogCounter) else 0
    }

    override fun onOptionsItemSelected(menuItem: MenuItem?): Boolean {
        when (menuItem?.itemId) {
            // Home calls onBackPressed, which does nothing on mobile; the item is then still
            // passed to the superclass.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(menuItem)
    }

    private fun displayToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    //Bloqueo botón backPress nativo
    override fun onBackPressed() {
        // On mobile the back button is ignored, so the only ways out are the dialog callbacks.
        if (!AppPreferences.isTabletDevice()){
            return
        }
        super.onBackPressed()
    }

    /**
     * Showing is skipped when the dialog is already visible, and hiding always calls dismiss.
     */
    private fun displayLoader(pdialog: LockScreenProgressDialog, should_show: Boolean) {
        if (should_show) {
            if (!pdialog.isShowing) {
                pdialog.show()
            }
        } else {
            pdialog.dismiss()
        }
    }

    private fun navigateToLogin() {
        val loginActivityIntent = Intent(this, LoginActivity::class.java)
        // Clearing the task removes this activity and everything under it, so back cannot return
        // here from login.
        loginActivityIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(loginActivityIntent)
    }

    /**
     * Each call observes a new LiveData from synchronizeCatalogs, and every value it emits starts
     * synchronizeProducts.
     */
    private fun startSynchronization() {
        val result = viewModel.synchronizeCatalogs()
        result.observe(this@NewCashDrawerSecurityCodeActivity, Observer {
            viewModel.synchronizeProducts()
        })
    }

    /**
     * On mobile, any touch while a view has focus hides the soft keyboard and the system UI, and
     * the event is still dispatched as usual.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (!AppPreferences.isTabletDevice()) {
            if (this.currentFocus != null) {
                hideKeyBoard(this)
                hideSystemUI()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Accepting the success dialog marks the account and the downloaded inventory before going to
     * login.
     */
    override fun openActivity() {
        updateMobilePreferences()
        navigateToLogin()
    }

    /**
     * After a product error, only hasAccount is set, because flag is false.
     */
    fun openActivityError(){
        updateMobilePreferences(false)
        navigateToLogin()
    }

    /**
     * Closing the success dialog goes to login without changing preferences.
     */
    override fun closeActivity(hasLogout: Boolean) {
        navigateToLogin()
    }

    /**
     * Preferences change only on mobile; with flag false, wasInventoryDownloaded is left as it
     * was.
     */
    private fun updateMobilePreferences(flag: Boolean = true){
            if (!AppPreferences.isTabletDevice()){
                AppPreferences.hasAccount = true
                if(flag){
                    AppPreferences.wasInventoryDownloaded = true
                }
            }
    }

    companion object {
        /**
         * Bundle keys that onRestoreExtras reads for the store and the credentials.
         */
        const val STORE_KEY = "store_key"
        const val CREDENTIALS_KEY = "credentials_key"
    }
}
