/*
 * Dialog that asks for an email address. Its title, label and button texts come from arguments
 * stored by newInstance. The send button clears old errors and runs Saripaar validation on the
 * email TextInputLayout. Failures show the collated message on that layout. Success passes the
 * typed text to listener.sendToEmail and dismisses. Taps on cancel, send and the field record
 * analytics events through Utils.
 */
package lat.brio.brio3.module

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.DialogFragment
import com.google.android.material.textfield.TextInputLayout
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator
import lat.brio.brio3.App
import lat.brio.brio3.R
import lat.brio.brio3.data.local.EventsFirebase
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.products.Utils
import lat.brio.brio3.module.validation.rules.EmailRule
import lat.brio.brio3.module.validation.rules.NotBlankRule

class EmailDialog : DialogFragment(), Validator.ValidationListener {

    companion object {

        const val TAG = "EmailDialog"

        const val TITLE = "title"
        const val LABEL = "label"
        const val CANCEL = "cancel"
        const val ACCEPT = "accept"

        /**
         * Texts are kept in the arguments Bundle, so they survive fragment recreation, unlike
         * constructor parameters.
         */
        fun newInstance(
            title: String,
            label: String,
            cancelButton: String,
            acceptButton: String
        ): EmailDialog {
            val dialogInstance = EmailDialog()
            val arguments = Bundle()
            arguments.putString(TITLE, title)
            arguments.putString(LABEL, label)
            arguments.putString(CANCEL, cancelButton)
            arguments.putString(ACCEPT, acceptButton)
            dialogInstance.arguments = arguments
            return dialogInstance
        }
    }

    interface Listener {
        fun sendToEmail(email: String)
    }

    /**
     * When this is null, a successful validation just dismisses the dialog without passing on the
     * email.
     */
    var listener: Listener? = null
    private lateinit var validator: Validator

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The feature request happens here, before the layout is inflated and set as content.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_email, container, false)
    }

    override fun onStart() {
        super.onStart()
        // On phones the dialog takes 95% of the visible frame width; for example, a 1080 px frame
        // gives (1080 * 0.95).toInt() = 1026 px. SOFT_INPUT_ADJUST_NOTHING stops the keyboard from
        // resizing it. Tablets keep the default size.
        if (!AppPreferences.isTabletDevice()) {
            dialog?.window?.run {
                val rect = Rect()
                decorView.getWindowVisibleDisplayFrame(rect)
                val width = (rect.width() * 0.95f).toInt()
                setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.close_imageview).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<Button>(R.id.cancel_button).setOnClickListener {
            Utils().saveEventAnalytics(EventsFirebase.ENTER_BACK_TICKET.value, App.instance)
            dismiss()
        }
        val emailEditText = requireView().findViewById<AppCompatEditText>(R.id.email_edittext)
        emailEditText?.setOnClickListener {
            Utils().saveEventAnalytics(EventsFirebase.ENTER_INPUT_EMAIL_TICKET.value, App.instance)
        }
        // The send event is logged before validation, so it is recorded whether or not the email
        // passes. The result arrives in onValidationSucceeded or onValidationFailed.
        requireView().findViewById<Button>(R.id.send_button).setOnClickListener {
            Utils().saveEventAnalytics(EventsFirebase.SUCCESS_SEND_TICKET.value, App.instance)
            clearErrors()
            validator.validate()
        }

        // A missing key sets an empty string. Without arguments, the texts from the layout stay as
        // they are.
        arguments?.let { arguments ->
            requireView().findViewById<TextView>(R.id.title_textview).run {
                text = arguments.getString(TITLE, "")
            }
            requireView().findViewById<TextView>(R.id.label_textview).run {
                text = arguments.getString(LABEL, "")
            }
            requireView().findViewById<Button>(R.id.cancel_button).run {
                text = arguments.getString(CANCEL, "")
            }
            requireView().findViewById<Button>(R.id.send_button).run {
                text = arguments.getString(ACCEPT, "")
            }
        }
        // Runs at the end of onViewCreated, so the lateinit validator is set before the user can
        // tap send.
        initializeValidatorAndValidationRules()
    }

    /**
     * Only errors attached to a TextInputLayout are shown; errors on other views are ignored.
     * getCollatedErrorMessage joins the messages of every rule that failed.
     */
    override fun onValidationFailed(errors: MutableList<ValidationError>?) {
        errors?.forEach { error ->
            val view = error.view
            if (view is TextInputLayout) {
                view.isErrorEnabled = true
                view.error = error.getCollatedErrorMessage(context)
            }
        }
    }

    /**
     * The text is read from the edit text, not the TextInputLayout that the rules were registered
     * on.
     */
    override fun onValidationSucceeded() {
        clearErrors()
        listener?.sendToEmail(requireView().findViewById<AppCompatEditText>(R.id.email_edittext).text.toString())
        dismiss()
    }

    /**
     * The rules are registered on the TextInputLayout: a blank check with form_field_required,
     * then a format check with form_email_invalid_format.
     */
    private fun initializeValidatorAndValidationRules() {
        validator = Validator(this)
        validator.setValidationListener(this)
        validator.put(
            requireView().findViewById<TextInputLayout>(R.id.email_textinputlayout),
            NotBlankRule(0, R.string.form_field_required),
            EmailRule(1, R.string.form_email_invalid_format)
        )
    }

    /**
     * Turning off isErrorEnabled also hides the message shown, so stale errors don't remain during
     * a new validation.
     */
    private fun clearErrors() {
        requireView().findViewById<TextInputLayout>(R.id.email_textinputlayout).run {
            isErrorEnabled = false
        }
    }
}
