/*
 * Reformats an EditText as currency while the user types. On each change it strips the text with
 * the supplied regex and reads what remains as cents. It then writes back the default-locale
 * currency string and puts the caret at the end, detaching itself around the write so its own edit
 * doesn't call it again.
 */
package lat.brio.core.ext

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import java.text.NumberFormat

import kotlin.text.Regex

/** @property regex used to remove non numerical charactes */
class CurrencyFormatTextWatcher(
    private val regex: Regex,
    val target: EditText
) : TextWatcher {

    /**
     * Last string this watcher wrote; the check in onTextChanged skips text that equals it, so the
     * reformatted value isn't processed a second time.
     */
    private var current = ""

    override fun afterTextChanged(s: Editable?) {}
    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {}

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
        if (s.toString() != current) {
            // Must happen before setText, otherwise setText would call onTextChanged again from
            // inside itself.
            target.removeTextChangedListener(this)
            // With a regex that removes non-digits, "$12.345" becomes "12345", which parses to
            // 12345.0 and formats as 123.45, so each new digit shifts the value left by one cent.
            val rawString = regex.replace(s.toString(), "")
            // An emptied field counts as zero
            val parsed = rawString.toDoubleOrNull() ?: 0.0

            val money = NumberFormat
                .getCurrencyInstance()
                .format(parsed / 100)

            current = money
            target.setText(current)
            // Keeps the caret after the last character, since setText would otherwise reset the
            // selection.
            target.setSelection(current.length)
            target.addTextChangedListener(this)
        }
    }
}
