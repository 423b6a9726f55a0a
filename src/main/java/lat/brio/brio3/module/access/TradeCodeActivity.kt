/*
 * Collects a numeric trade security code for a store and checks it through TradeCodeViewModel.
 * When the check returns a result, it opens PrivacyPolicyActivity with the store and country and
 * closes itself. Digits come from a custom soft keyboard into txt_password, and a text watcher
 * enables the continue button only once six or more characters are present. The view model's error
 * and isLoading streams drive an alert dialog and a lock-screen progress dialog. In migration mode
 * a security key passed in the intent is filled in and submitted at once, so the observers are
 * attached before that happens.
 */
package lat.brio.brio3.module.access

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.MenuItem

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import kotlinx.android.synthetic.main.activity_trade_code.*

import lat.brio.brio3.App
import lat.brio.brio3.R
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.TextWatcherListener
import lat.brio.brio3.module.policy.PrivacyPolicyActivity
import lat.brio.core.widget.alertdialog.dialog
import lat.brio.core.widget.numberkeyboard.OnSoftKeyClickListener
import lat.brio.core.widget.progress.LockScreenProgressDialog

import androidx.appcompat.app.AppCompatActivity

class TradeCodeActivity : AppCompatActivity(), OnSoftKeyClickListener {

    private lateinit var viewModelFactory: ViewModelFactory
    private lateinit var viewModel: TradeCodeViewModel
    internal var storeId: Int = 0
    private var securityKey: Int = 0
    private  lateinit var progress:LockScreenProgressDialog
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trade_code)
        progress=LockScreenProgressDialog(this)
        // Both extras are read as Serializable and cast straight to Int, so callers put Int values
        // under the STORE_ID and SECURITY_KEY constants.
        storeId = this.intent?.extras?.getSerializable(STORE_ID) as Int
        securityKey = this.intent?.extras?.getSerializable(SECURITY_KEY) as Int
        initViewModel()
        setupToolbar()
        setupListeners()
        attachObservers()

        // Runs after attachObservers so the loading and error results of the automatic submit
        // below are shown.
        if ((application as App).migrationMode) {
            if(securityKey>0){
                // setText fires the text watcher at once, so a key of six or more digits enables
                // the button before the click is simulated.
                txt_password.setText(securityKey.toString() )
                button_continue.performClick()
            }else {
                dialog(this, {
                    setTitle(getString(R.string.access_trade_code_title))
                    setMessage("The application is on migration mode but a security key hasn't been founded")
                    onPositiveButton(getString(R.string.form_button_accept))
                }, R.style.DialogTheme).show()
            }
        }

    }

    private fun initViewModel() {
        viewModelFactory = ViewModelFactory(this)
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(TradeCodeViewModel::class.java)
    }

    private fun setupListeners() {
        key_board.setListener(this)
        txt_password.addTextChangedListener(object : TextWatcherListener() {
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().length < 6) {
                    button_continue.isEnabled = false
                } else {
                    button_continue.isEnabled = true
                }
            }
        })
        button_continue.setOnClickListener {
            // The text is sent as an Int; for example "012345" becomes 12345, dropping the leading
            // zero.
            val parseInt = Integer.parseInt(txt_password.text.toString())

            viewModel.validateTradeSecurityKey(storeId, parseInt).observe(this, Observer {
                it?.let {
                    val intent = Intent(this, PrivacyPolicyActivity::class.java)
                    intent.putExtra("COUNTRY_ID",
                        if (it.countryId == 0) 1 else it.countryId)
                    intent.putExtra("STORE_ID", storeId)
                    startActivity(intent)
                    finish()
                }
            })
        }
        text_view_resend_code.setOnClickListener {
            viewModel.reSendSecurityKey(storeId).observe(this, Observer {
                it?.let {
                    // Only a true result clears the entered code and shows the confirmation; false
                    // or null does nothing.
                    if (it) {
                        txt_password.text?.clear()
                        dialog(this, {
                            setTitle(getString(R.string.access_trade_code_title))
                            setMessage(getString(R.string.access_trade_code_resend_code_message_confirm))
                            onPositiveButton(getString(R.string.form_button_accept))
                        }, R.style.DialogTheme).show()
                    }
                }
            })

        }
    }

    private fun attachObservers() {
        viewModel.error.observe(this,
            Observer { error ->
                dialog(this,
                    {
                        setTitle(getString(R.string.access_trade_code_title))
                        setMessage(error ?: "")
                        onPositiveButton(
                            getString(R.string.form_button_accept)
                        ) {
                            // In migration mode, accepting the error also closes the screen;
                            // otherwise the user stays here to retry.
                            if ((application as App).migrationMode) {
                                finish()
                            }
                        }
                    }, R.style.DialogTheme).show()
            }
        )
        viewModel.isLoading.observe(this, Observer {
            if (it == true) {
                // The guard avoids showing an already visible dialog; any false or null value
                // dismisses it.
                if (!progress.isShowing) progress.show()
            } else {
                progress.dismiss()
            }

        })


    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }


    override fun onSoftKeyClicked(keyCode: Int) {
        // Key code 11 is the keyboard's delete key
        if (keyCode == 11) {
            if (txt_password.text?.length == 0) return
            // Disabled before deleting; the text watcher sets the state again after any actual
            // change to the text.
            button_continue.isEnabled = false
            val selectionStart = txt_password.selectionStart
            if (selectionStart > 0) {
                // Removes the one character left of the cursor; with the cursor at position 0
                // nothing is removed.
                txt_password.text?.delete(selectionStart - 1, selectionStart)
            }
        } else {
            // Any other key code is appended as its decimal text at the end of the field, whatever
            // the cursor position.
            txt_password?.text?.append(keyCode.toString())
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null && item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * The security key travels under the string "SECURITY_CODE", not the constant's name, so
         * callers must use these constants.
         */
        const val SECURITY_KEY = "SECURITY_CODE"
        const val STORE_ID = "STORE_ID"
    }
}
