/*
 * Saripaar rule that checks the length of a text input's text against optional bounds, and can
 * trim it first. A bound left at its Int extreme default is not checked.
 */
package lat.brio.brio3.module.validation.rules

import android.content.Context
import com.google.android.material.textfield.TextInputLayout
import com.mobsandgeeks.saripaar.QuickRule

/**
 * Only inclusive min and max values are supported.
 */
class LengthRule(sequence: Int,
                 private val messageResourceId: Int,
                 private val min: Int = Int.MIN_VALUE,
                 private val max: Int = Int.MAX_VALUE,
                 private val trim: Boolean = false) : QuickRule<TextInputLayout>(sequence) {

    override fun getMessage(context: Context?): String {
        return context?.getString(messageResourceId) ?: ""
    }

    override fun isValid(view: TextInputLayout?): Boolean {
        // The bounds are checked here, on every validation, not at construction. So min=5, max=3
        // only throws IllegalStateException when the field is validated.
        assertMinMax(min, max)
        val text = view?.editText?.text.toString()
        // Example: for "  ab ", trim gives length 2, while no trim gives 5.
        val originalLength = if (trim) { text.trim().length } else { text.length }
        // Example with min=3 and max=8: "ab" fails here, while "abc" and "abcdefgh" pass both
        // checks.
        val minRule = if (min != Int.MIN_VALUE) originalLength >= min else true
        val maxRule = if (max != Int.MAX_VALUE) originalLength <= max else true
        return minRule and maxRule
    }

    private fun assertMinMax(min: Int, max: Int) {
        if (min > max) {
            val message = String.format("'min' (%d) should be less than or equal to 'max' (%d).", min, max)
            throw IllegalStateException(message)
        }
    }
}
