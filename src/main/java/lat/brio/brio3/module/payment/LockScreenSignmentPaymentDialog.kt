/*
 * Full-screen, non-cancelable dialog where the user signs on a PragaSignPath view to confirm a
 * payment. The message goes to the sign view in onCreate, so it must be set through the
 * constructor or setIdMitTransaction before the dialog is shown. setData looks up views, so it has
 * to run after onCreate. The clean button clears the drawing. The accept button works only when
 * the drawing is not empty: it captures an image and passes it to the listener's confirmSign.
 */
package lat.brio.brio3.module.payment

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import lat.brio.brio3.R
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.payment.paymenthelpers.GenericTransaction
import lat.brio.core.utils.runOnWorkerThread
import mx.com.telvinix.pragaintegration.controller.PragaSignPath
import timber.log.Timber

class LockScreenSignmentPaymentDialog(context: Context, private var message: String = "") :
    Dialog(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen), View.OnClickListener {

    /**
     * The caller implements this to receive the captured signature, which arrives as whatever
     * setCodeImage returns.
     */
    interface PaymentHelperSignInteface {
        fun confirmSign(signature : Any)
    }

    var listener: PaymentHelperSignInteface? =null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        getWindow()?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        getWindow()?.decorView?.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE)
        getWindow()?.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
        getWindow()?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        setContentView(R.layout.lock_screen_signment_dialog)
        setCanceledOnTouchOutside(false)
        getWindow()?.setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(
                    getContext(),
                    R.color.white_opacity
                )
            )
        )
        // Outside touches and cancel are both disabled, and nothing in this class calls dismiss,
        // so the dialog closes only when the code holding it dismisses it.
        setCancelable(false)

        findViewById<PragaSignPath>(R.id.sign_view).init(message, findViewById<PragaSignPath>(R.id.sign_view))

        findViewById<Button>(R.id.button_accept_signature).setOnClickListener(this)
        findViewById<Button>(R.id.button_clean_signature).setOnClickListener(this)
    }

    fun setIdMitTransaction(text: String) {
        message = text
    }


    lateinit var beanResponseSell: GenericTransaction

    fun setData(amountP: GenericTransaction) {
        beanResponseSell = amountP

        findViewById<TextView>(R.id.content_textview).text = amountP.amount.toDouble().toCurrency()
        // For example, appIDLabel "DEBIT" and ccNumber "1234" give "DEBIT ****1234". The amount
        // string must parse as a Double before toCurrency formats it.
        findViewById<TextView>(R.id.content_payment_data_card).text = "${amountP.appIDLabel} " + "****" + amountP.ccNumber
    }

    override fun onClick(v: View?) {

        if (v!!.getId() == findViewById<Button>(R.id.button_clean_signature).getId()) {
            Timber.d("DEVUSER acme onClick CLEAN")
            findViewById<PragaSignPath>(R.id.sign_view).clearCanvas()

        } else if (v.getId() == findViewById<Button>(R.id.button_accept_signature).getId()) {
            Timber.d("DEVUSER acme onClick SEND")
            // Accept does nothing while the sign view reports Empty(), so an unsigned confirmation
            // never reaches the listener.
            if (!findViewById<PragaSignPath>(R.id.sign_view).Empty()) {
                // The capture and the confirmSign call both run inside runOnWorkerThread rather
                // than directly in the click handler, so the listener should not assume it runs on
                // the UI thread.
                runOnWorkerThread {
                    val image = findViewById<PragaSignPath>(R.id.sign_view)
                        .setCodeImage(findViewById<PragaSignPath>(R.id.sign_view))

                    listener?.confirmSign(image)
                }
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The immersive flags are set again each time the window regains focus, because system
        // bars shown while it lacked focus would otherwise stay visible.
        if (hasFocus) {
            getWindow()?.decorView?.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            )
        }
    }


}
