/*
 * Base class for plain-text printable documents. A subclass assigns source and builds the whole
 * document as a String in create(). It uses these fixed-width helpers to pad, truncate, center and
 * break text into lines. The line widths are instance fields, and the helpers read them as
 * defaults on each call, so paperSize58 must run before create() for the narrower widths to apply.
 * Each String extension only forwards to its member function. Its @JvmName is needed because both
 * compile to the same JVM signature.
 */
package lat.brio.brio3.printer

import android.content.Context
import lat.brio.brio3.R
import lat.brio.brio3.data.local.payment.Payment
import lat.brio.brio3.module.ext.toCurrency

abstract class BaseDocument<T : Any> {
    companion object {
        const val PRICE_MAX_LENGTH = 12
        const val UNIT_MAX_LENGTH = 3
        const val QUANTITY_MAX_LENGTH = 5
        const val SERVICE_REF_LENGHT = 25
        const val TITLE_RIGHT_MAX = 6
        const val LINE_BREAK = "\n"
        const val DATE_TICKET_FORMAT = "dd/MM/yyyy HH:mm"
    }

    /**
     * Must be assigned before anything reads it, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var source : T

    abstract fun create(): String

    /**
     * The widths are counted in characters. They are var so that paperSize58 can shrink them: 38
     * becomes 32, 21 becomes 15, 26 becomes 20 and 32 becomes 26.
     */
    var LINE_MAX_LENGTH = 38
    var NAME_MAX_LENGTH = 21
    var SERVICE_NAME_MAX_LENGTH = 26
    var TITLE_LEFT_MAX = 32

    /**
     * Pads on the right with spaces up to maxLength and cuts longer text to maxLength, so "Tea"
     * with 6 gives "Tea   ". Empty text stays empty unless fillIfEmpty is set, which gives
     * maxLength spaces.
     */
    protected fun alignLeft(data: String, maxLength: Int = LINE_MAX_LENGTH, fillIfEmpty: Boolean = false): String {
        val newData = StringBuilder()
        if (data.isEmpty() && !fillIfEmpty) return data
        if (data.isNotEmpty() && data.length >= maxLength) return data.substring(0, maxLength)

        val chars: Int = maxLength - data.length

        newData.append(data)
        for (i in 0 until chars) {
            newData.append(" ")
        }

        return newData.toString()
    }

    @JvmName("alignLeftOf")
    protected fun String.alignLeft(maxLength: Int = LINE_MAX_LENGTH, fillIfEmpty: Boolean = false) = alignLeft(this, maxLength, fillIfEmpty)

    /**
     * Pads on the left, so "9.50" with 6 gives "  9.50". Unlike alignLeft, text at or over
     * maxLength comes back whole and uncut, and empty text always becomes maxLength spaces.
     */
    protected fun alignRight(data: String, maxLength: Int = LINE_MAX_LENGTH): String {
        val newData = StringBuilder()
        if (data.isEmpty()) {
            for (i in 0 until maxLength) {
                newData.append(" ")
            }
        }else {
            if (data.length >= maxLength) return data

            val chars: Int = maxLength - data.length
            for (i in 0 until chars) {
                newData.append(" ")
            }
            newData.append(data)
        }


        return newData.toString()
    }

    @JvmName("alignRightOf")
    protected fun String.alignRight(maxLength: Int = LINE_MAX_LENGTH) = alignRight(this, maxLength)

    @JvmName("centerOf")
    protected fun String.center(maxLength: Int = LINE_MAX_LENGTH, fillIfEmpty: Boolean = false) = center(this, maxLength, fillIfEmpty)

    /**
     * When the padding is odd, the extra space goes on the right: "ab" with 7 pads 5, split as 2
     * left and 3 right.
     */
    protected fun center(data: String, maxLength: Int = LINE_MAX_LENGTH, fillIfEmpty: Boolean = false): String {
        val newData = StringBuilder()
        if (data.isEmpty() && !fillIfEmpty) return data
        if (data.isNotEmpty() && data.length >= maxLength) return data.substring(0, maxLength)

        val charlenInitial = maxLength - data.length
        val charLeft = charlenInitial / 2
        val charRight = charlenInitial - charLeft

        for (i in 0 until charLeft) {
            newData.append(" ")
        }

        newData.append(data)

        for (i in 0 until charRight) {
            newData.append(" ")
        }

        return newData.toString()
    }

    /**
     * Text that fits is centered across LINE_MAX_LENGTH through center's default and has no
     * trailing newline. Longer text is cut into maxLength pieces, each centered and ended with
     * "\n". For example, 80 characters with 38 gives pieces of 38, 38 and 4.
     */
    protected fun wrap(data: String, maxLength: Int = LINE_MAX_LENGTH): String {
        if (data.length <= maxLength) {
            return center(data)
        } else {
            return data.chunked(maxLength) {
                center(it.toString())
            }.foldIndexed(StringBuilder()) { _, sb, i ->
                sb.append(i).append("\n")
            }.toString()
        }
    }

    @JvmName("wrapOf")
    protected fun String.wrap(maxLength: Int = LINE_MAX_LENGTH) = wrap(this, maxLength)

    /**
     * Text that fits is centered, not left-aligned. Longer text is cut into maxLength pieces, each
     * padded on the right to maxLength and ended with "\n".
     */
    protected fun wrapLeft(data: String, maxLength: Int = LINE_MAX_LENGTH): String {
        if (data.length <= maxLength) {
            return center(data)
        } else {
            return data.chunked(maxLength) {
                alignLeft(it.toString(), maxLength)
            }.foldIndexed(StringBuilder()) { _, sb, i ->
                sb.append(i).append("\n")
            }.toString()
        }
    }

    // Groups the delimited words into lines no longer than maxLength
    protected fun splitContent(data: String, delimiter: String = " ", maxLength: Int = 25): Array<String> {
        // The fold carries the closed lines and the open line. When adding a space plus the next
        // word would pass maxLength, the open line is closed and the word starts a new one. A word
        // longer than maxLength is kept whole. For example, "a bb ccc" with 4 gives "a bb" and
        // "ccc".
        val result = data.split(delimiter).fold(mutableListOf<String>() to "") { (result, acc), item ->
            when {
                acc.length + 1 + item.length > maxLength -> {
                    result.apply { result.add(acc) } to item
                }
                else -> {
                    result to (if (acc.isEmpty()) item else "$acc $item")
                }
            }
        }.run { first.apply { add(second) }.toTypedArray() }
        return result
    }

    @JvmName("splitContentOf")
    protected fun String.splitContent(delimiter: String = " ", maxLength: Int = 25) = splitContent(this, delimiter, maxLength)

    /**
     * Adds up only the positive commissions of payments whose paymentMethodId is not 1, and an
     * empty list gives 0.0. A null paymentMethod throws, and so does a null
     * transactionPaymentMethodCommission on any payment that is counted.
     */
    protected fun getCommission(payments: List<Payment>): Double {
        var commission = 0.0

        payments.forEach {
            if (it.paymentMethod!!.paymentMethodId != 1) {
                val commissionPayment = it.transactionPaymentMethodCommission!!.commission

                if (commissionPayment > 0) {
                    commission += commissionPayment
                }
            }
        }
        return commission
    }

    @JvmName("getCommissionOf")
    protected fun List<Payment>.getCommission() = getCommission(this)

    /**
     * Appends one row to the given builder and returns that same builder: the label padded to 25,
     * a space, and the amount right-aligned to 12. That makes 25 + 1 + 12 = 38 characters before
     * the newline.
     */
    protected fun printCommission(context: Context, commission: Double, print: StringBuilder): StringBuilder {
        val commissionString = context.getString(R.string.ticket_business_commission)
        print.append(alignLeft(commissionString, 25, true))
                .append(" ")
                .append(alignRight(commission.toCurrency(), PRICE_MAX_LENGTH))
                .append("\n")

        return print
    }

    /**
     * Changes only this instance's widths, and nothing shown here restores the defaults.
     */
    fun paperSize58() {
        LINE_MAX_LENGTH = 32
        NAME_MAX_LENGTH = 15
        SERVICE_NAME_MAX_LENGTH = 20
        TITLE_LEFT_MAX = 26
    }
}
