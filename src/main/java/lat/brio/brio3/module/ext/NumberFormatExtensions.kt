/*
 * Formats Double and String amounts for display: currency text through MoneyModel.Money, fixed
 * two-decimal strings, percentages and signed discounts.
 */
package lat.brio.brio3.module.ext

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import lat.brio.brio3.data.local.currency.MoneyModel

/**
 * Metodo para convertir el double a currency
 */

fun Double.toCurrency(): String {
    return MoneyModel.Money(this).toCurrencyString()
}

fun Double.toCurrency(locale: Locale): String {
    return MoneyModel.Money(this, locale).toCurrencyString()
}

/** [Double.toCurrency] in the call form that passes the amount. */
@JvmName("toCurrencyOf")
fun toCurrency(amount: Double): String = amount.toCurrency()

fun Double.toFomatedString(): String {
    val otherSymbols = DecimalFormatSymbols(Locale.getDefault())
    otherSymbols.decimalSeparator = '.'
    otherSymbols.groupingSeparator = ','
    // 1234.5 gives "1,234.50"; the # before the dot means 0.5 gives ".50", with no leading zero.
    val formatCurrency = DecimalFormat("#,###,###,###.00", otherSymbols)
    return formatCurrency.format(this)
}

fun String.toDecimalFormat(): String {

    // Commas are dropped before parsing, so "1,234.5" gives "1234.50" in a dot-decimal locale;
    // empty or non-numeric text gives "0.0".
    return if(this.isNotEmpty() && this.replace(",", "").toDoubleOrNull() != null )
    {
        val decimalFormat = "%.2f"
        String.format(
            decimalFormat,
            this.replace(",", "").toDouble()
        )
    }else
    {
        "0.0"
    }
}


fun Double.toDecimalFormat() = DecimalFormat("#.00").format(this)

fun Float.toPercent(): String {
    return "$this%"
}

fun Double.discountToCurrency(): String {
    return StringBuilder("")
        .apply {
            // Positive discounts get a leading minus; zero and negative ones are formatted as they
            // are.
            if(this@discountToCurrency > 0) {
                append("-")
            }
            append(this@discountToCurrency.toCurrency())
        }.toString()
}
