/*
 * Collects a hand-drawn signature for a store's terms and conditions, submits it, and then routes
 * the user onward. onCreate reads the store id and TermsConditions from the launching intent and
 * builds the view model. It then wires up the toolbar, the drawing panel, the buttons and the
 * observers. Accepting encodes the drawing as Base64 and sends it with the terms version through
 * SignatureViewModel; a returned Trade opens WizardActivity in a fresh task. Declining can instead
 * send the user back to TradeNumberActivity.
 */
package lat.brio.brio3.module.policy

import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import lat.brio.brio3.R
import lat.brio.brio3.data.local.user.Signature
import lat.brio.brio3.data.local.user.TermsConditions
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.access.TradeNumberActivity
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.wizard.WizardActivity
import lat.brio.core.widget.alertdialog.dialog
import lat.brio.core.widget.alertdialog.dialogView
import lat.brio.core.widget.progress.LockScreenProgressDialog
import lat.brio.core.widget.signature.SignatureView

class SignatureActivity : AppCompatActivity() {

    private lateinit var viewModelFactory: ViewModelFactory
    private lateinit var progress: LockScreenProgressDialog
    internal lateinit var viewModel: SignatureViewModel
    internal var signatureView: SignatureView? = null
    internal var storeId = 0
    internal lateinit var termsConditions: TermsConditions

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_signature)

        progress = LockScreenProgressDialog(this)

        // Both extras must be present: a missing STORE_ID yields null, and casting null to the
        // non-null Int throws, so launchers must pass both the STORE_ID and TERMS_CONDITIONS_ID
        // keys.
        storeId = intent?.extras?.getSerializable(STORE_ID) as Int
        termsConditions = intent?.extras?.getSerializable(TERMS_CONDITIONS_ID) as TermsConditions
        // The view model must exist before setupListeners and attachObservers run, since both use
        // it.
        initViewModel()

        setupToolbar()
        initializeSignatureView()
        setupListeners()
        attachObservers()
    }

    private fun initViewModel(){
        viewModelFactory = ViewModelFactory(this)
        // ViewModelProviders keeps one SignatureViewModel per activity across configuration
        // changes, so the factory builds one only when none is retained.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(SignatureViewModel::class.java)

    }

    private fun attachObservers() {

        viewModel.error.observe(this, Observer<String> {
            dialog(this, {
                title = getString(R.string.access_trade_code_title)
                message = it!!
                onPositiveButton(getString(R.string.form_button_accept))
            }, R.style.DialogTheme).show()
        })

        viewModel.isLoading.observe(this, Observer<Boolean> {
            if (it!!) {
                // The check avoids calling show on a dialog that is already visible when several
                // true values arrive in a row.
                if (!progress.isShowing) {
                    progress.show()
                }
            } else {
                progress.dismiss()
            }
        })
    }

    private fun setupToolbar() {
        val toolbar: Toolbar = findViewById(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(false)
            setDisplayShowHomeEnabled(false)
        }
    }

    private fun initializeSignatureView() {
        // The view is built in code and added to signature_panel, filling it in both directions.
        signatureView = SignatureView(this, null)
        val panel: LinearLayout = findViewById(R.id.signature_panel)
        panel.addView(signatureView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
    }

    private fun setupListeners() {
        findViewById<TextView>(R.id.text_view_clear_signature).setOnClickListener { _ ->
            signatureView?.clearCanvas()
        }

        // Decline does not leave at once: it opens privacy_policy_dialog, and only that dialog's
        // "no thanks" button calls redirect.
        findViewById<Button>(R.id.button_decline).setOnClickListener { _ ->
            dialogView(this, {
                setBackgroundTransparent(true)
                positiveClickListener(R.id.button_i_want_brio)
                negativeClickListener(R.id.button_no_thanks) {
                    redirect()
                }
            }, R.layout.privacy_policy_dialog).show()
        }

        findViewById<Button>(R.id.button_accept).setOnClickListener { _ ->
            if (signatureView?.isEmpty!!) {
                dialog(this, {
                    title = getString(R.string.digital_signature_header_title)
                    message = getString(R.string.digital_signature_required)
                    onPositiveButton(getString(R.string.form_button_accept))
                }, R.style.DialogTheme).show()
            } else {
                val bytes = signatureView!!.bytes
                // Base64.DEFAULT wraps its output with line breaks, so a long signature's encoded
                // string contains newlines.
                val base64 = Base64.encodeToString(bytes!!, Base64.DEFAULT)

                val signature = Signature(termsConditions.version, base64)
                // Each tap calls updateSignature, which returns a new LiveData, so repeated taps
                // start separate requests, each with its own observer.
                viewModel.updateSignature(storeId, signature).observe(this@SignatureActivity, Observer<Trade> { trade ->
                    if (trade != null) {
                        AppPreferences.deviceId = trade.deviceId.toString()
                        val intent =  Intent(this@SignatureActivity, WizardActivity::class.java)
                        intent.putExtra("trade_id", trade)
                        // NEW_TASK together with CLEAR_TASK removes this activity and everything
                        // beneath it, so pressing back in the wizard cannot return here.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        this@SignatureActivity.startActivity(intent)
                        this@SignatureActivity.finish()
                    }
                })
            }
        }
    }

    /**
     * This uses the same task clearing as the accept path, so the signature screen is gone once
     * the trade-number screen opens.
     */
    internal fun redirect() {
        val intent = Intent(this, TradeNumberActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        this@SignatureActivity.startActivity(intent)
        this@SignatureActivity.finish()
    }

    companion object {
        const val STORE_ID = "STORE_ID"
        const val TERMS_CONDITIONS_ID = "TERMS_CONDITIONS_ID"
    }
}
