/*
 * Turns text typed into an EditText into money or decimal displays. Each watcher reads the text in
 * afterTextChanged and removes itself. It then writes the reformatted text with the cursor at the
 * end and adds itself back, because setText would otherwise call it again. The BigDecimal watchers
 * read the typed digits as cents through clearCurrencyFormat and toBigDecimalFormatted, while
 * moneyTextWatcher parses the text as a Double. getEditableTextAsDouble reads formatted text back
 * into a number.
 */
package lat.brio.brio3.module.ext

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText
import java.lang.ref.WeakReference
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale
import timber.log.Timber

/**
 * Keeps only the digits 0-9, so "$1,234.50" becomes "123450" and the cents become part of the
 * integer.
 */
fun String.clearCurrencyFormat(): String {
    return this
        .replace("$", "")
        .replace(",", "")
        .replace(".", "")
        .replace(Regex("[^0-9]"), "")
        .replace("\n", "")     // elimina saltos de línea
        .replace("\r", "")     // elimina retornos de carro (Windows)
}

/**
 * Reads a digit string as cents: "1234" becomes 1234.00, and dividing by 100 at that scale of 2
 * gives 12.34, while "5" gives 0.05. Empty text reads as 0.00, and non-numeric text makes the
 * BigDecimal constructor throw NumberFormatException.
 */
fun String.toBigDecimalFormatted(): BigDecimal {
    var plainString = this
    if (plainString.isEmpty()) {
        plainString = "0.0"
    }

    return BigDecimal(plainString)
        .setScale(2, BigDecimal.ROUND_FLOOR)
        .divide(BigDecimal(100), BigDecimal.ROUND_FLOOR)
}



/**
 * The zero value that moneyTextWatcher shows; its text form "0.0" is also the prefix stripped from
 * typed text.
 */
const val DEFAULT_VALUE = 0.0

/**
 * Format Numbers in edital text to currency
 *
 * */
fun EditText.moneyTextWatcher() {
    val editTextWeakReference = WeakReference<EditText>(this)
    val editText = editTextWeakReference.get()

    val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            charSequence: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            charSequence: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
        }

        override fun afterTextChanged(editable: Editable?) {
            editable?.let { s ->

                editText?.removeTextChangedListener(this)

                //Remove $ sign if exists
                val cleanString = s.toString().replace("$", "")

                //handle first value
                var clean: String
                // Example: "$12.345" gives "12.345", parsed as 12.345. A field showing "$0.0" that
                // gets a 5 typed gives "0.05", which loses the "0.0" prefix, parses as 5.0 and
                // ends as "$5".
                val parsed = if (cleanString != "0." && cleanString != ".") {
                    // Removes a leading "0.0" text, which is what the field shows for a zero value,
                    // before parsing. Text that still fails to parse counts as zero.
                    clean = cleanString.removePrefix(DEFAULT_VALUE.toString())
                    var localParsed = DEFAULT_VALUE
                    try {
                        localParsed = clean.toDouble()
                    } catch (e: java.lang.Exception) {
                    }

                    localParsed

                } else {
                    //validate initial 0. value.
                    clean = if (cleanString == ".") {
                        "0$cleanString"
                    } else {
                        cleanString
                    }
                    // This value only has to differ from DEFAULT_VALUE, so the when below takes
                    // its else branch and keeps clean, where "." has become "0.".
                    1.1
                }


                //Handle when zero value
                val formatted: String = when (parsed) {
                    // Text that parsed to zero, including empty or unparseable text, is shown as
                    // "0.0".
                    DEFAULT_VALUE -> {
                        //Default value
                        DEFAULT_VALUE.toString()
                    }
                    else -> {
                        //Limit to two decimals ex. 2.00
                        if (clean.contains(".")) {
                            // When the part after the first dot has more than two characters, the
                            // last character is dropped, so "12.345" becomes "12.34".
                            val finalMoney = clean.split(".")[1]
                            if (finalMoney.length > 2) {
                                clean = clean.substring(0, clean.length - 1)
                            }
                        }
                        clean
                    }
                }

                //Mod the string with the currency symbol concat
                val mondFormatted = "${"$"}$formatted"

                //Set the values and selection
                editText?.setText(mondFormatted)
                editText?.setSelection(mondFormatted.length)

                editText?.addTextChangedListener(this)
            }

        }

    }
    editText?.addTextChangedListener(textWatcher)


}

/**
 * Similar like moneyTextWatcher() handle edittext to format in currency
 * but in different way and using BigDecimal.
 */
fun EditText.bigDecimalMoneyTextWatcher(maxLength: Int = 8, removeCurrencySymbol:Boolean = false) {
    // The length filter counts every character, currency symbol and separators included, and
    // allows maxLength + 3 of them; the digit limit is checked separately in onTextChanged.
    filters = arrayOf(InputFilter.LengthFilter(maxLength + 3))
    // The digit count must stay below maxLength + 1, so with the default of 8, up to 8 digits
    // (999,999.99) are reformatted.
    val maxLenght = maxLength + 1
    // Set in onTextChanged, which runs before afterTextChanged for the same change; when false,
    // the text is left as typed, without reformatting.
    var canEdit: Boolean = true
    val editTextWeakReference = WeakReference<EditText>(this)
    val editText = editTextWeakReference.get()

    val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            charSequence: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            if ((charSequence?.toString() ?: "").clearCurrencyFormat().length < maxLenght) {
                canEdit = true
            } else {
                canEdit = false
            }
        }

        override fun afterTextChanged(editable: Editable?) {
            if (canEdit) {
                editable?.let { s ->

                    editText?.removeTextChangedListener(this)

                    // Example: typing 5 after "$12.34" gives "$12.345", digits "12345" and value
                    // 123.45, shown in the default locale's currency format, such as "$123.45" in
                    // a US locale.
                    val parsed = s.toString().clearCurrencyFormat().toBigDecimalFormatted()
                    var formatted =
                        NumberFormat.getCurrencyInstance(Locale.getDefault()).format(parsed)
                    //By default don't remove $ sign, change when it is necessary.
                    if(removeCurrencySymbol)
                        // Only the "$" character is removed; other currency symbols stay.
                        formatted = formatted.replace("$", "")

                    //Set the values and selection
                    editText?.setText(formatted)
                    // The cursor goes to the end, so the next typed digit is appended and shifts
                    // the cents left.
                    editText?.setSelection(formatted.length)

                    editText?.addTextChangedListener(this)
                }
            }

        }
    }
    editText?.addTextChangedListener(textWatcher)

}

fun EditText.decimalTextWatcher(maxLength: Int = 8) {
    // Allows maxLength + 2 characters in total; the digit limit works as in
    // bigDecimalMoneyTextWatcher.
    filters = arrayOf(InputFilter.LengthFilter(maxLength + 2))
    val maxLenght = maxLength + 1
    var canEdit: Boolean = true
    val editTextWeakReference = WeakReference<EditText>(this)
    val editText = editTextWeakReference.get()

    val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            charSequence: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            charSequence: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {

            if ((charSequence?.toString() ?: "").clearCurrencyFormat().length < maxLenght) {
                canEdit = true
            } else {
                canEdit = false
            }
        }

        override fun afterTextChanged(editable: Editable?) {


            if (canEdit) {
                editable?.let { s ->

                    editText?.removeTextChangedListener(this)

                    // Uses the same cents reading as bigDecimalMoneyTextWatcher, but shows no currency
                    // symbol and always two decimals, so the digit "5" shows as 0.05.
                    val parsed = s.toString().clearCurrencyFormat().toBigDecimalFormatted()

                    val formatter: NumberFormat = NumberFormat.getNumberInstance(Locale.getDefault())
                    formatter.maximumFractionDigits = 2
                    formatter.minimumFractionDigits = 2

                    // In a US locale, the digits "123456" become 1234.56 and show as "1,234.56";
                    // grouping and separators follow the default locale.
                    val formatted = formatter.format(parsed)

                    //Set the values and selection
                    editText?.setText(formatted)
                    editText?.setSelection(formatted.length)

                    editText?.addTextChangedListener(this)
                }
            }

        }

    }
    editText?.addTextChangedListener(textWatcher)

}

/**
 * convert String to Double when some String comes currency format from edittext
 */
fun String.getEditableTextAsDouble(): Double {
    // Text that fails to parse, such as "" or "abc", is logged and returns 0.0; "$1,234.56"
    // returns 1234.56.
    var parseToDouble = 0.0

    try {
        parseToDouble = this
            .replace("$", "")
            .replace(",", "")
            .toDouble()
    } catch (e: NumberFormatException) {
        Timber.e(e)
    }

    return parseToDouble
}
