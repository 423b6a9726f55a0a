package lat.brio.brio3.module.validation.rules

import android.content.Context
import com.google.android.material.textfield.TextInputLayout
import com.mobsandgeeks.saripaar.QuickRule

/**
 * Compare two field value.
 * Very useful scenario is Password Confirmation, since we can validate that Password and Password Confirmation is same.
 */
class SameValueRule(sequence: Int, private val source: TextInputLayout, private val messageResourceId: Int
) : QuickRule<TextInputLayout>(sequence) {

    override fun getMessage(context: Context?): String {
        return context?.getString(messageResourceId) ?: ""
    }

    /**
     * Both fields are read at validation time and compared exactly, so case and surrounding spaces
     * matter; two empty fields match.
     */
    override fun isValid(view: TextInputLayout?): Boolean {
        val sourceValue = source.editText?.text.toString()
        val viewValue = view?.editText?.text.toString()
        return sourceValue == viewValue
    }
}
