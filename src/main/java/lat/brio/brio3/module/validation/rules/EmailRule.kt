/*
 * Saripaar rule that marks a text input valid only when its text passes isValidEmail. The error
 * text is loaded from the given string resource.
 */
package lat.brio.brio3.module.validation.rules

import android.content.Context
import com.google.android.material.textfield.TextInputLayout
import com.mobsandgeeks.saripaar.QuickRule
import lat.brio.brio3.module.ext.isValidEmail

class EmailRule(sequence: Int, private val messageResourceId: Int) : QuickRule<TextInputLayout>(sequence) {

    /**
     * Without a context, the message falls back to an empty string.
     */
    override fun getMessage(context: Context?): String {
        return context?.getString(messageResourceId) ?: ""
    }

    /**
     * If the view or its EditText is null, toString yields the text "null", and that string is
     * what gets checked.
     */
    override fun isValid(view: TextInputLayout?): Boolean = view?.editText?.text.toString().isValidEmail()
}
