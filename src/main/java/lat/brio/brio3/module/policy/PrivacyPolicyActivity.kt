/*
 * Shows the privacy policy for the country passed in by the launching intent, then sends the user
 * on to signing or back to trade-number entry. onCreate wires the view model, toolbar, buttons and
 * the shared error and loading observers before it asks for the terms, so the progress dialog
 * reacts to the loading flag set by that request. The terms arrive through LiveData, are kept in
 * termsConditions and rendered as HTML in the web view. Continue needs those terms and a ticked
 * checkbox; decline opens a dialog whose no-thanks button restarts at TradeNumberActivity.
 */
package lat.brio.brio3.module.policy

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import kotlinx.android.synthetic.main.activity_privacy_policy.*
import lat.brio.brio3.R
import lat.brio.brio3.data.local.user.TermsConditions
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.access.TradeNumberActivity
import lat.brio.core.widget.alertdialog.dialog
import lat.brio.core.widget.alertdialog.dialogView
import lat.brio.core.widget.progress.LockScreenProgressDialog

class PrivacyPolicyActivity : AppCompatActivity() {

    /**
     * Both ids start at -1 and are overwritten in onCreate from the intent extras.
     */
    private var storeId = -1
    private var countryId = -1
    private lateinit var progress: LockScreenProgressDialog
    private lateinit var viewModelFactory: ViewModelFactory
    private lateinit var viewModel: PrivacyPolicyViewModel
    private lateinit var termsConditions: TermsConditions

    companion object {
        const val STORE_ID = "STORE_ID"
        const val COUNTRY_ID = "COUNTRY_ID"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy)

        progress = LockScreenProgressDialog(this)
        // The launching intent must carry both extras as Int values, because the non-null cast
        // throws when an extra is absent.
        storeId = intent?.extras?.getSerializable(STORE_ID) as Int
        countryId = intent?.extras?.getSerializable(COUNTRY_ID) as Int
        initViewModel()
        setupToolbar()
        setupListeners()
        attachObservers()
        // Each call builds a new LiveData and a new request, so every onCreate, including one
        // after a rotation, fetches the terms again.
        viewModel.termsAndConditions(countryId).observe(this, Observer { context ->
            context?.let {
                termsConditions = context
                // Rendering also clears the loading flag, which the view model's success path
                // leaves set.
                setupWebView(context.text)
            }
        })
    }

    private fun initViewModel() {
        viewModelFactory = ViewModelFactory(this)
        viewModel = ViewModelProviders.of(this, viewModelFactory)[PrivacyPolicyViewModel::class.java]
    }

    private fun attachObservers() {
        viewModel.error.observe(this, Observer {
            dialog(this, {
                setTitle(getString(R.string.access_trade_code_title))
                setMessage(it!!)
                onPositiveButton(getString(R.string.form_button_accept))
            }, R.style.DialogTheme).show()
        })
        viewModel.isLoading.observe(this, Observer {
            // The progress dialog is shown only when it is not already up, so repeated true values
            // do not stack it.
            if (it!!) {
                if (!progress.isShowing)
                    progress.show()
            } else
                progress.dismiss()
        })
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowHomeEnabled(false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView(text: String) {
        val webSettings = web_view_policy.settings
        webSettings.javaScriptEnabled = true
        web_view_policy.loadData(text, "text/html; charset=utf-8", "UTF-8")
        // postValue is used, so the dialog is dismissed on a later main-thread pass after the HTML
        // is handed to the web view.
        viewModel.isLoading.postValue(false)
    }

    private fun redirect() {
        val tradeNumberIntent = Intent(this, TradeNumberActivity::class.java)
        // Clearing the task means Back cannot return to this screen or to anything launched before
        // it.
        tradeNumberIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(tradeNumberIntent)
        finish()
    }

    private fun setupListeners() {
        button_decline.setOnClickListener {
            dialogView(this, {
                setBackgroundTransparent(true)
                // Only the no-thanks button gets a callback, and that callback leaves through
                // redirect().
                positiveClickListener(R.id.button_i_want_brio)
                negativeClickListener(R.id.button_no_thanks) {
                    redirect()
                }
            }, R.layout.privacy_policy_dialog).show()
        }

        button_continue.setOnClickListener {
            // Nothing to pass on until the terms have arrived.
            if (!::termsConditions.isInitialized) return@setOnClickListener
            if (checkbox_policy.isChecked) {
                val signatureIntent = Intent(this, SignatureActivity::class.java)
                // The whole TermsConditions object travels under this key, not just an id, and the
                // store id goes along with it.
                signatureIntent.putExtra("TERMS_CONDITIONS_ID", termsConditions)
                signatureIntent.putExtra(STORE_ID, storeId)
                startActivity(signatureIntent)
                finish()
            }
            else {
                dialog(this, {
                    setTitle(getString(R.string.privacy_policy_header_title))
                    setMessage(getString(R.string.privacy_policy_header_message))
                    onPositiveButton(getString(R.string.form_button_accept)) {}
                }, R.style.DialogTheme).show()
            }
        }
    }

}
