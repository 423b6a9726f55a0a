/*
 * Wraps a Double amount with a Locale and formats it as a currency string through NumberFormat.
 */
package lat.brio.brio3.data.local.currency

import java.text.NumberFormat
import java.util.Locale

object MoneyModel {

    data class Money(
        private val value: Double = 0.0,
        private val locale: Locale = Locale("en", "us")
    ) {

        fun toCurrencyString(): String {
            // A new formatter is built on each call, using the locale's currency symbol and
            // grouping.
            return NumberFormat.getCurrencyInstance(locale).format(value).toString()
        }

        companion object {
            val DEFAULT_LOCALE = Locale("en", "us")
        }

    }

}
