/*
 * Builds the error dialog shared by its subclass: onCreate sets up the view model and observers,
 * then reads the error string from arguments. createDialogHelper parses that string with error()
 * into code, description and a logout flag, shows the description and stores code and description
 * in bodyTicket. Continue either restarts at LoginActivity in a fresh task or calls
 * onCloseListener, and notify calls onCreateTicket without closing the dialog. showProgress and
 * hideProgress toggle the overlay on views bound in createDialogHelper, so they must not run
 * before it.
 */
package lat.brio.brio3.module.messages

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import lat.brio.brio3.R
import lat.brio.brio3.module.access.LoginActivity
import lat.brio.brio3.module.ext.error
import lat.brio.brio3.module.ext.isErrorWifi
import lat.brio.brio3.module.ext.toSpan

abstract class MessageErrorDialogAbstract : BaseDialogFragmentAbstract() {
    /**
     * Ticket payload shared with the subclass, keyed by the lowercase constants below.
     */
    val bodyTicket = HashMap<String, Any?>()

    /**
     * Assigned only when arguments is non-null, so createDialogHelper needs arguments built by
     * newInstanceHelper.
     */
    private lateinit var message: String

    protected lateinit var lottie_view: LottieAnimationView
    protected lateinit var text_view_label: TextView
    protected lateinit var content_overlay: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model must exist before observers attach, so this order matters.
        initViewModel()
        attachObservers()
        arguments?.apply {
            message = getString(MESSAGE_ERROR) ?: ""
        }
    }

    fun createDialogHelper(btnContinue: String, btnNotify: String): Dialog {

        createDialogHelperDefault().apply {
            text_view_label = findViewById(R.id.text_view_label)
            content_overlay = findViewById(R.id.content_overlay)
            lottie_view = findViewById(R.id.lottie_view)

            val errorMap = message.error()

            val code = errorMap[CODE]
            val description = errorMap[MESSAGE]
            // Only the text "true", in any case, gives true; a missing or other value gives false.
            var logout = errorMap[LOGOUT]?.toBoolean() ?: false


            bodyTicket[ERROR_CODE] = code
            bodyTicket[DESCRIPTION] = description

            text_view_label.text = description

            // code!! needs the map to contain CODE; for example code "" selects
            // pos_error_message_title and "500" selects server_response_message_title.
            val labelID =
                if (code!!.isEmpty()) R.string.pos_error_message_title else R.string.server_response_message_title

            builder
                .setView(this)
                .setTitle(getString(labelID).toSpan())
                .setPositiveButton(btnContinue) { _, _ ->
                    hide()
                    if (logout) {
                        val intent = Intent(this@MessageErrorDialogAbstract.context, LoginActivity::class.java)
                        // CLEAR_TASK with NEW_TASK drops the current task so LoginActivity becomes
                        // its only root.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    } else this@MessageErrorDialogAbstract.onCloseListener()
                }


            // No notify button for logout or Wi-Fi errors
            if (logout || description.isErrorWifi()) {
            } else builder.setNegativeButton(btnNotify) { _, _ ->
                onCreateTicket()
            }
        }

        val dialog = builder.create()
        // The notify button keeps the dialog open so the ticket progress and result can be shown.
        dialog.setOnShowListener {
            // android.R.id.button2 is the negative button; replacing its listener after show stops
            // the default dismiss-on-click, and ?. skips a missing view.
            dialog.findViewById<View>(android.R.id.button2)?.setOnClickListener { onCreateTicket() }
        }
        return dialog
    }

    fun showProgress() {
        content_overlay.visibility = View.VISIBLE
        // Checking isAnimating avoids restarting an animation already running.
        if (!lottie_view.isAnimating) lottie_view.playAnimation()
    }

    fun hideProgress() {
        content_overlay.visibility = View.GONE
        if (lottie_view.isAnimating) lottie_view.pauseAnimation()
    }

    abstract fun onCreateTicket()
    abstract fun onCloseListener()

    companion object {
        private const val MESSAGE_ERROR = "MESSAGE_ERROR"

        const val DEVICE_ID = "deviceId"
        const val ERROR_CODE = "errorCode"
        const val DESCRIPTION = "description"
        const val STORE_ID = "storeId"
        // MESSAGE, CODE and LOGOUT are keys into the map returned by error().
        const val MESSAGE = "MESSAGE"
        const val CODE = "CODE"
        const val LOGOUT = "LOGOUT"

        fun newInstanceHelper(message: String): Bundle {
            return Bundle().apply { putString(MESSAGE_ERROR, message) }
        }
    }

}
