/*
 * Saripaar rule that delegates the password format check to isValidBrioPassword on the input's
 * text. The error text is loaded from the given string resource.
 */
package lat.brio.brio3.module.validation.rules

import android.content.Context
import com.google.android.material.textfield.TextInputLayout
import com.mobsandgeeks.saripaar.QuickRule
import lat.brio.brio3.module.ext.isValidBrioPassword

class PasswordRule(sequence: Int, private val messageResourceId: Int) : QuickRule<TextInputLayout>(sequence) {

    override fun getMessage(context: Context?): String {
        return context?.getString(messageResourceId) ?: ""
    }

    override fun isValid(view: TextInputLayout?): Boolean {
        // A null view or EditText hands the string "null" to the password check.
        return view?.editText?.text.toString().isValidBrioPassword()
    }
}
