package lat.brio.core.widget.progress

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import lat.brio.core.R

/**
 * Full-screen progress shown while a card payment talks to the card reader; the messages of the
 * reader ("insert the card", "enter the PIN", ...) replace its text through [setMesasage].
 *
 * The third argument is true on phones, where a touch outside closes the dialog; on tablets it
 * stays until dismissed. The screens name it after their own use (isMobile, isTablet,
 * dismissOnTouchOutside), and name the reader's provider id cardProviderId, provider,
 * cardProvider or deviceName; each later name defaults to the one before it.
 */
class LockScreenPaymentDialog(
    context: Context,
    message: String? = null,
    isMobile: Boolean = false,
    cardProviderId: Int? = null,
    isTablet: Boolean = isMobile,
    provider: Int? = cardProviderId,
    cardProvider: Int? = provider,
    dismissOnTouchOutside: Boolean = isTablet,
    deviceName: Int? = cardProvider
) : Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen) {

    private var message: String = message ?: context.getString(R.string.waiting_message_dialog)

    private val closesOnTouchOutside = dismissOnTouchOutside

    /**
     * The provider of the card reader this payment waits on.
     */
    private val readerProviderId: Int? = deviceName

    private var messageTextView: TextView? = null

    init {
        setCancelable(closesOnTouchOutside)
        setCanceledOnTouchOutside(closesOnTouchOutside)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.white_opacity)))

        val padding = dp(24)
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
        }
        content.addView(
            ProgressBar(context).apply { isIndeterminate = true },
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        val textView = TextView(context).apply {
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            setPadding(0, dp(16), 0, 0)
            text = message
        }
        messageTextView = textView
        content.addView(textView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        setContentView(content)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Shows the dialog when [show] is true (once, if it is already showing) and dismisses it
     * otherwise.
     */
    fun showLoader(show: Boolean) {
        if (show) {
            if (!isShowing) {
                this.show()
            }
        } else {
            dismiss()
        }
    }

    /**
     * Replaces the text under the progress, also while the dialog is showing.
     */
    fun setMesasage(message: String) {
        this.message = message
        messageTextView?.text = message
    }

    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), context.resources.displayMetrics).toInt()
}
