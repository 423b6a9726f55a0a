/*
 * Runs the trade-recovery step where the user enters a security code. The launch extras supply a
 * trade and credentials, which are pushed into the view model before its LiveData is observed.
 * Continue is enabled once the code has six or more characters, and pressing it asks the view
 * model to validate the code. A validation result starts catalog synchronization and then product
 * synchronization. Completion fetches emails and shows a dialog that leads to login, and two
 * separate lock-screen dialogs show general loading and synchronization progress.
 */
package lat.brio.brio3.module.traderecovery

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.MenuItem
import android.widget.Toast

import androidx.lifecycle.Observer

import kotlinx.android.synthetic.main.activity_recover_trade_security_code.*

import lat.brio.brio3.R
import lat.brio.brio3.data.local.user.Credentials
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.module.NumberKeyboardListenerImp
import lat.brio.brio3.module.TextWatcherListener
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.access.LoginActivity
import lat.brio.brio3.module.ext.getDeviceIdOld
import lat.brio.core.widget.alertdialog.dialog
import lat.brio.core.widget.progress.LockScreenProgressDialog

class RecoverTradeSecurityCodeActivity : ViewModelActivity<RecoverTradeSecurityCodeViewModel>() {
    private lateinit var lockScreenProgressDialog: LockScreenProgressDialog

    private lateinit var synchronizationProgressDialog: LockScreenProgressDialog

    private lateinit var store: Trade

    private lateinit var credentials: Credentials

    override fun getLayoutId(): Int = R.layout.activity_recover_trade_security_code

    override fun getModelClass(): Class<RecoverTradeSecurityCodeViewModel> =
    RecoverTradeSecurityCodeViewModel::class.java

    /**
     * Both extras must be present with the matching type, because casting a missing (null) value
     * to these non-null types throws.
     */
    override fun onRestoreExtras(arguments: Bundle) {
        super.onRestoreExtras(arguments)
        store = arguments.getSerializable(STORE_KEY) as Trade
        credentials = arguments.getSerializable(CREDENTIALS_KEY) as Credentials
    }

    /**
     * The synchronization dialog gets its own message, so it can be shown and hidden independently
     * of the general loader.
     */
    override fun initMembers() {
        image_view.setImageResource(R.drawable.recover_trade_form)

        text_view_title.text = getString(R.string.recover_trade_security_code_title)

        setupToolbar(toolbar_app)

        lockScreenProgressDialog = LockScreenProgressDialog(this)

        synchronizationProgressDialog = LockScreenProgressDialog(this,
            getString(R.string.trade_recovery_synchronization_progress_message))
    }

    override fun setupListeners() {
        txt_password.addTextChangedListener(object : TextWatcherListener() {
            override fun afterTextChanged(s: Editable?) {
                // The code must have at least six characters: "12345" keeps the button disabled
                // and "123456" enables it.
                if (s.toString().length < 6) {
                    button_continue.isEnabled = false
                } else {
                    button_continue.isEnabled = true
                }
            }
        })

        key_board.setListener(NumberKeyboardListenerImp(txt_password) {
            button_continue.isEnabled = false
        })


        text_view_resend_code.setOnClickListener {
            viewModel.resendCode(getDeviceIdOld(this))
        }

        button_continue.setOnClickListener {
            viewModel.validateSecurityCode(txt_password.text.toString())
        }
    }

    /**
     * This reads the fields set in onRestoreExtras, so the extras must be restored before this
     * runs or the lateinit fields throw.
     */
    override fun attachObservers() {
        viewModel.apply {
            // The view model is seeded before any observer is attached, so its requests work on
            // this screen's trade and credentials.
            credentials.value = this@RecoverTradeSecurityCodeActivity.credentials
            store.value = this@RecoverTradeSecurityCodeActivity.store

            isLoading.observe(this@RecoverTradeSecurityCodeActivity, Observer {
                it?.let { show -> displayLoader(lockScreenProgressDialog, show) }
            })

            error.observe(this@RecoverTradeSecurityCodeActivity, Observer {
                it?.let { e -> displayToast(e.message ?: e.toString()) }
            })

            resendCodeResult.observe(this@RecoverTradeSecurityCodeActivity, Observer {
                // A null emission would throw here, so only true or false are expected.
                if (it!!) {
                    displayToast(getString(R.string.resend_security_key_success_message))
                } else {
                    displayToast(getString(R.string.resend_security_key_fail_message))
                }
            })

            securityKeyValidationResult.observe(this@RecoverTradeSecurityCodeActivity,
                Observer {
                    // The view model keeps the value, so a turned screen receives it again; it
                    // starts synchronization again only while that has not completed.
                    if (synchronizeComplete.value != true) startSynchronization()
                })

            isSynchronizing.observe(this@RecoverTradeSecurityCodeActivity, Observer {
                it?.let { show -> displayLoader(synchronizationProgressDialog, show) }
            })

            synchronizeComplete.observe(this@RecoverTradeSecurityCodeActivity, Observer {
                // On failure only a toast is shown, and nothing restarts synchronization from
                // here.
                if (it!!) {
                    viewModel.fetchAndStoreEmails()

                    dialog(this@RecoverTradeSecurityCodeActivity, {
                        title = getString(R.string.app_name)
                        message = getString(R.string.trade_recovery_synchronization_success)
                        onPositiveButton(getString(R.string.form_button_accept)) {
                            navigateToLogin()
                        }
                    }, R.style.DialogTheme).show()
                } else {
                    displayToast(getString(R.string.trade_recovery_synchronization_error))
                }
            })
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar's up arrow behaves like back; super still runs and its result is returned.
        if (item != null && item.itemId == android.R.id.home)
            onBackPressed()

        return super.onOptionsItemSelected(item)
    }

    fun displayToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * One helper serves both progress dialogs; whether it shows or dismisses depends on the flag
     * passed in.
     */
    private fun displayLoader(dialog: LockScreenProgressDialog, show: Boolean) {
        // Nothing is shown or dismissed once the activity is finishing, so no dialog is attached
        // to a closing window.
        if (isFinishing) return
        if (show) {
            // The isShowing check keeps repeated true emissions from showing the same dialog
            // twice.
            if (!dialog.isShowing) dialog.show()
            return
        }
        dialog.dismiss()
    }

    fun navigateToLogin() {
        val intent = Intent(this, LoginActivity::class.java)
        // Clearing the task removes the recovery screens, so back from login cannot return to
        // them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }

    private fun startSynchronization() {
        // Each value emitted by catalog synchronization triggers product synchronization, so
        // products always follow catalogs, and the observer is tied to this activity's lifecycle.
        viewModel.synchronizeCatalogs().observe(this, Observer {
            viewModel.synchronizeProducts()
        })
    }

    companion object {
        const val STORE_KEY = "store_key"

        const val CREDENTIALS_KEY = "credentials_key"
    }

}
