/*
 * Saripaar rule requiring a phone input to hold more than nine characters. The error text is
 * loaded from the given string resource.
 */
package lat.brio.brio3.module.validation.rules

import android.content.Context
import com.google.android.material.textfield.TextInputLayout
import com.mobsandgeeks.saripaar.QuickRule

class PhoneSizeRule(sequence: Int, private val messageResourceId: Int) : QuickRule<TextInputLayout>(sequence) {

    override fun getMessage(context: Context?): String {
        return context?.getString(messageResourceId) ?: ""
    }

    override fun isValid(view: TextInputLayout?): Boolean {
        val text = view?.editText?.text
        // Example: "5512345678" (10 characters) passes and a 9-character entry fails. When the
        // text is null, toString gives "null", and the !! then throws.
        return text.toString().isNotEmpty() && text!!.length > 9
    }
}
