/*
 * Shows a survey web page full screen, with JavaScript and DOM storage enabled. A lock-screen
 * progress dialog covers the page until the WebView reports 100 percent progress. The URL comes
 * from the EXTRA_URL intent extra, or a built-in default when the extra or all extras are absent.
 * The close view finishes the activity, and onDestroy dismisses the dialog.
 */
package lat.brio.brio3.module

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import lat.brio.brio3.R
import lat.brio.core.widget.progress.LockScreenProgressDialog

class SurveyActivity : AppCompatActivity() {

    private var progressDialog: LockScreenProgressDialog? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_survey)

        val progressDialog = LockScreenProgressDialog(this)
        this.progressDialog = progressDialog
        // Not shown when the activity is already finishing.
        if (!isFinishing) { progressDialog.show() }

        findViewById<TextView>(R.id.close)?.setOnClickListener {
            finish()
        }

        val webSettings = findViewById<WebView>(R.id.survey_web_view)?.settings
        webSettings?.javaScriptEnabled = true
        webSettings?.domStorageEnabled = true

        findViewById<WebView>(R.id.survey_web_view)?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                if (newProgress == 100) {
                    // Only hidden here; it is dismissed in onDestroy.
                    progressDialog.hide()
                }
            }
        }

        val url = if (intent.extras != null) {
            if (intent.extras.containsKey(EXTRA_URL)) {
                intent.extras.getString(EXTRA_URL)
            } else {
                "https://survey.example/to/form"
            }
        } else {
            "https://survey.example/to/form"
        }

        findViewById<WebView>(R.id.survey_web_view)?.loadUrl(url)
    }

    override fun onDestroy() {
        progressDialog?.dismiss()
        super.onDestroy()
    }

    companion object {
        /**
         * Intent extra key that callers use to pass the URL; the private setter keeps it read-only
         * outside this class.
         */
        var EXTRA_URL = "SURVEY_URL"
            private set
    }
}
