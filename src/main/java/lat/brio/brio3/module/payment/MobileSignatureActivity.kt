/*
 * Full-screen activity that collects a signature and returns it to its caller as an activity
 * result. It reads a GenericTransaction under "data" and a string under "message" from the
 * starting intent, then wires the clean and accept buttons. When accept is pressed with a
 * non-empty drawing, it puts the captured image under "image_signature", sets result code 10002
 * and finishes.
 */
package lat.brio.brio3.module.payment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import lat.brio.brio3.R
import lat.brio.brio3.module.payment.paymenthelpers.GenericTransaction
import mx.com.telvinix.pragaintegration.controller.PragaSignPath

class MobileSignatureActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Back is ignored, so within this screen's own code the only way out is accepting a non-empty
     * signature.
     */
    override fun onBackPressed() {
        // nothing...
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.decorView?.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE)
        window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        setContentView(R.layout.activity_mobile_signature)
        val b = intent.extras

        // When extras exist, both must be present, because a missing "data" or "message" fails its
        // cast. With no extras at all, both lateinit fields stay unset.
        if (b != null) {
            data = b.getSerializable("data") as GenericTransaction
            message = b.getString("message") as String

        }

        findViewById<PragaSignPath>(R.id.sign_view).init("", findViewById<PragaSignPath>(R.id.sign_view))

        findViewById<Button>(R.id.button_accept_signature).setOnClickListener(this)
        findViewById<Button>(R.id.button_clean_signature).setOnClickListener(this)
    }

    lateinit var data: GenericTransaction
    lateinit var message: String


    override fun onClick(v: View?) {
        if (v!!.id == findViewById<Button>(R.id.button_clean_signature).id) {
            findViewById<PragaSignPath>(R.id.sign_view).clearCanvas()
        } else if (v.id == findViewById<Button>(R.id.button_accept_signature).id) {
            if (!findViewById<PragaSignPath>(R.id.sign_view).Empty()) {
                val image = findViewById<PragaSignPath>(R.id.sign_view)
                    .setCodeImage(findViewById<PragaSignPath>(R.id.sign_view))

                val resultIntent = Intent()
                resultIntent.putExtra("image_signature", image)
                // The caller must check for result code 10002 and read the image from the
                // "image_signature" extra.
                setResult(10002, resultIntent);

                finish();
            }
        }

    }
}
