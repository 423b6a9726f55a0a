/*
 * Saripaar rule that rejects only a text input whose text has zero length. The error text is
 * loaded from the given string resource.
 */
package lat.brio.brio3.module.validation.rules

import android.content.Context
import com.google.android.material.textfield.TextInputLayout
import com.mobsandgeeks.saripaar.QuickRule

class NotEmptyRule(sequence: Int, private val messageResourceId: Int) : QuickRule<TextInputLayout>(sequence) {

    override fun getMessage(context: Context?): String {
        return context?.getString(messageResourceId) ?: ""
    }

    override fun isValid(view: TextInputLayout?): Boolean {
        val text = view?.editText?.text.toString()
        // Whitespace counts as content, so "  " passes. A null view or EditText gives "null",
        // which also passes.
        return text.isNotEmpty()
    }
}
