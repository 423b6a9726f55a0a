/*
 * Shows a remote document in a WebView by loading it through the embedded viewer at URL_DRIVE,
 * with the file address taken from the URL_FILE intent extra. A lock-screen progress dialog is
 * shown while the page loads. The WebChromeClient hides the dialog once progress reaches 100, and
 * onDestroy dismisses it and drops the reference.
 */
package lat.brio.brio3.module.mibrio

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import lat.brio.brio3.R
import lat.brio.core.widget.progress.LockScreenProgressDialog

class ViewPdfActivity : AppCompatActivity() {

    private var progressDialog: LockScreenProgressDialog? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_pdf)

        // Start-up fails at once with IllegalArgumentException when no intent is present.
        val intent = intent ?: throw IllegalArgumentException("Need parameter")
        val urlFile = intent.getStringExtra(URL_FILE)
        displayFile(urlFile)

        var settings:WebSettings? = null
        // The local and the field hold the same dialog: the progress callback captures the local,
        // and the field lets onDestroy dismiss it.
        val progressDialog = LockScreenProgressDialog(this)
        this.progressDialog = progressDialog
        // The dialog is not shown once the activity is already finishing.
        if(!isFinishing){
            progressDialog.show()
        }
        findViewById<TextView>(R.id.close)?.setOnClickListener{
            finish()
        }

        settings = findViewById<WebView>(R.id.web_view_pdf)?.settings
        settings?.javaScriptEnabled = true
        settings?.domStorageEnabled = true

        findViewById<WebView>(R.id.web_view_pdf)?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {

                // Progress runs from 0 to 100 and the dialog is hidden only at 100, so a page that
                // never completes leaves it up until onDestroy.
                if (newProgress == 100) {
                    progressDialog.hide()
                }
            }
        }
    }

    private fun displayFile(urlFile:String) {
        // Uri.encode escapes the file URL so it stays a single query parameter; for example, '&'
        // becomes '%26'.
        findViewById<WebView>(R.id.web_view_pdf)?.loadUrl("%s/viewerng/viewer?embedded=true&url=%s".format(URL_DRIVE, Uri.encode(urlFile)))
    }

    override fun onDestroy() {
        progressDialog?.dismiss()
        progressDialog = null
        super.onDestroy()
    }


    companion object {
        const val URL_DRIVE = "https://drive.google.com"
        const val URL_FILE = "URL_FILE"
    }
}
