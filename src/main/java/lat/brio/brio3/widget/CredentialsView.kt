/*
 * Login form for a trade id, username, password and pos name. It inflates its layout, puts
 * required-field rules on the four input layouts, and makes the login button start a validation
 * run. The validator then calls onValidationFailed, which shows messages on the failing fields, or
 * onValidationSucceeded, which parses the trade id and passes a Credentials to the Listener. Focus
 * leaving the trade id field and the keyboard Done action on the password field report to the same
 * Listener. That Listener must be set with setListener before any of these callbacks can reach it.
 */
package lat.brio.brio3.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.google.android.material.textfield.TextInputLayout
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator
import lat.brio.brio3.R
import lat.brio.brio3.data.local.user.Credentials
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.validation.rules.NotBlankRule
import lat.brio.brio3.module.validation.rules.NotEmptyRule

class CredentialsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs), Validator.ValidationListener {

    private lateinit var validator: Validator
    private var focusListener: FocusListener? = null
    private var listener: Listener? = null

    init {
        initialize(context)
    }

    private fun initialize(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.layout_credentials, this)
        // This view is both the validator's controller and its listener, so results come back to
        // onValidationFailed and onValidationSucceeded below.
        validator = Validator(this)
        validator.setValidationListener(this)
        // Trade id and username use NotBlankRule, while password and pos name use NotEmptyRule;
        // every rule carries the same required-field message.
        validator.put<TextInputLayout>(
            findViewById(R.id.trade_id_textinputlayout), NotBlankRule(
                0, R.string.form_field_required
            )
        )
        validator.put<TextInputLayout>(
            findViewById(R.id.username_textinputlayout), NotBlankRule(
                1, R.string.form_field_required
            )
        )
        validator.put<TextInputLayout>(
            findViewById(R.id.password_textinputlayout), NotEmptyRule(
                3, R.string.form_field_required
            )
        )
        validator.put<TextInputLayout>(
            findViewById(R.id.pos_name_textinputlayout), NotEmptyRule(
                4, R.string.form_field_required
            )
        )
        findViewById<AppCompatEditText>(R.id.trade_id_edittext).onFocusChangeListener =
            object : OnFocusChangeListener {
                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    // Reports the raw text each time the field loses focus, even if it is
                    // unchanged or empty; the text is parsed only on submit.
                    if (!hasFocus) {
                        listener?.onIdTradeEntered(
                            findViewById<AppCompatEditText>(
                                R.id.trade_id_edittext
                            ).text.toString()
                        )
                    }
                }
            }

        findViewById<AppCompatEditText>(R.id.password_edittext).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Done is consumed on every device, but only non-tablet devices get the
                    // callback.
                    if (!AppPreferences.isTabletDevice()) {
                        listener?.onPasswordEntered()
                    }
                    return true
                }
                return false
            }
        })

        findViewById<Button>(R.id.button_login).setOnClickListener(object :
            OnClickListener {
            override fun onClick(v: View?) {
                // Errors from the previous attempt are removed before validating, so only the
                // current failures show.
                clearErrors()
                validator.validate()

            }
        })
    }

    fun hideTradeName() {
        findViewById<TextInputLayout>(
            R.id.pos_name_textinputlayout
        ).visibility = GONE
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onValidationFailed(errors: List<ValidationError>?) {
        errors?.let {
            // Only failures whose view is a TextInputLayout get a message; the collated message
            // joins the messages of every rule that failed on that view.
            for (error in errors) {
                if (error.view is TextInputLayout) {
                    val editText = error.view as TextInputLayout
                    context?.let {
                        editText.setError(error.getCollatedErrorMessage(it))
                    }
                }
            }
        }
    }

    /**
     * The trade id must parse as an Int. If it does not, an error is shown on its field and the
     * listener is not called.
     */
    override fun onValidationSucceeded() {
        clearErrors()
        // Example: "1234" gives 1234, while "12.5", " 12" and "99999999999", which is beyond Int
        // range, all give null.
        val tradeId = findViewById<AppCompatEditText>(R.id.trade_id_edittext)
            .text
            .toString()
            .toIntOrNull()
        if (tradeId == null) {
            findViewById<TextInputLayout>(R.id.trade_id_textinputlayout)
                .setError(context.getString(R.string.form_field_invalid))
            return
        }
        // The other three fields are passed as typed, without trimming, and pos name is read even
        // after hideTradeName has hidden its layout.
        listener?.onEnterCredentials(
            Credentials(
                tradeId,
                findViewById<AppCompatEditText>(R.id.username_edittext)
                    .text
                    .toString(),
                findViewById<AppCompatEditText>(R.id.password_edittext)
                    .text
                    .toString(),
                findViewById<AppCompatEditText>(R.id.pos_name_edittext)
                    .text
                    .toString()
            )
        )
    }

    /**
     * Turning errors off clears their text; a later setError shows an error again.
     */
    private fun clearErrors() {
        findViewById<TextInputLayout>(
            R.id.trade_id_textinputlayout
        ).setErrorEnabled(false)
        findViewById<TextInputLayout>(
            R.id.username_textinputlayout
        ).setErrorEnabled(false)
        findViewById<TextInputLayout>(
            R.id.password_textinputlayout
        ).setErrorEnabled(false)
        findViewById<TextInputLayout>(
            R.id.pos_name_textinputlayout
        ).setErrorEnabled(false)
    }

    interface FocusListener {
        fun onFocus()
    }

    interface Listener {
        fun onEnterCredentials(credentials: Credentials)
        fun onIdTradeEntered(tradeId: String)
        fun onUserEntered()
        fun onPasswordEntered()
    }
}
