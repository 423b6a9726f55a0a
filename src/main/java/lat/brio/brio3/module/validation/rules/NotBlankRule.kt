/*
 * Saripaar rule that rejects a text input whose text is empty or only whitespace. The error text
 * is loaded from the given string resource.
 */
package lat.brio.brio3.module.validation.rules

import android.content.Context
import com.google.android.material.textfield.TextInputLayout
import com.mobsandgeeks.saripaar.QuickRule

class NotBlankRule(sequence: Int, private val messageResourceId: Int) : QuickRule<TextInputLayout>(sequence) {

    override fun getMessage(context: Context?): String {
        return context?.getString(messageResourceId) ?: ""
    }

    override fun isValid(view: TextInputLayout?): Boolean {
        val text = view?.editText?.text.toString()
        // "   " fails here but passes NotEmptyRule. A null view or EditText gives "null", which
        // passes.
        return text.isNotBlank()
    }
}
