/*
 * Binds one ProductAndCatalogs row of a supplier product list to its views: name, SKU, purchase
 * and sale prices, quantity, margin and subtotal. bind writes the item's values into the fields,
 * picks the bulk or the unit quantity input, then wires listeners whose edits go through
 * updateProduct back into the item and out to the adapter listener. The view text is the working
 * state: the price getters, getCleanQuantity and updateTotals parse what the fields show rather
 * than the item, so fields must be written before anything derived from them is computed. Missing
 * products make several paths throw NullPointerException.
 */
package lat.brio.brio3.module.suppliers.viewholder

import android.content.Context
import android.text.Editable
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import java.text.DecimalFormat
import lat.brio.brio3.R
import lat.brio.brio3.data.local.product.ProductAndCatalogs
import lat.brio.brio3.module.BaseActivity
import lat.brio.brio3.module.ext.clearCurrencyFormat
import lat.brio.brio3.module.ext.toBigDecimalFormatted
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.service.dialog.ReferenceHelpDialog
import lat.brio.brio3.module.suppliers.adapter.SuppliersProductsAdapter
import lat.brio.brio3.module.suppliers.dialog.ProductDetailsDialog
import lat.brio.core.adapter.recyclerview.BaseViewHolder

class SuppliersProductsViewHolder(
    private val context: Context,
    container: View,
    private val listener: SuppliersProductsAdapter.Listener
) : BaseViewHolder<ProductAndCatalogs>(container) {

    /**
     * One formatter per holder; bind resets its pattern from the bulk flag each time, so a value
     * formatted for an earlier item never keeps the wrong decimals.
     */
    private val decimalFormat: DecimalFormat = DecimalFormat()

    override fun bind(item: ProductAndCatalogs) {
        super.bind(item)

        container.findViewById<TextView>(R.id.name_value)?.text = item.product?.productName ?: ""
        container.findViewById<TextView>(R.id.sku_value)?.text = item.product?.sku ?: ""

        // Plain let rather than ?.let, so the field is written even when the price is null,
        // getting empty text instead of keeping a value from an earlier item.
        item.product?.inventoryDetails?.purchasePrice.let {
            container.findViewById<AppCompatEditText>(R.id.buying_price_value)
                ?.setText(
                    Editable.Factory.getInstance().newEditable(it?.toCurrency() ?: "")
                )
        }
        item.product?.inventoryDetails?.salePrice.let {
            container.findViewById<AppCompatEditText>(R.id.sale_price_value)
                ?.setText(
                    Editable.Factory.getInstance().newEditable(it?.toCurrency() ?: "")
                )
        }

        // Computed from the texts just written, not from the item, so it runs after both price
        // fields are set; e.g. sale 15.00, purchase 10.00, quantity 3 gives (15 - 10) * 3 = 15.00.
        container.findViewById<TextView>(R.id.average_profit)?.text =
            (((getSalePriceClean() - getPurchasePriceClean()) * item.quantity).toCurrency()) ?: ""

        val isBulk = item.product?.bulk ?: false
        // The bulk pattern keeps three decimals and the unit pattern none; under a comma-grouping
        // locale 1234.0 shows as "1,234" for a unit product.
        decimalFormat.applyPattern(if (isBulk) BULK_PRODUCT_FORMAT else NORMAL_PRODUCT_FORMAT)

        // Throws NullPointerException when the item has no product, as updateProduct and
        // updateTotals also do.
        displayInputQtyEditText()

        // Bulk quantity is shown from Double.toString through validateQuantityAmount rather than
        // decimalFormat, e.g. 2.5 becomes "2.50" and 2.0 becomes "2.00".
        if (isBulk) {
            container.findViewById<AppCompatEditText>(R.id.bulk_product_quantity)
                ?.setText(
                    Editable.Factory.getInstance()
                        .newEditable(validateQuantityAmount(item.quantity.toString()))
                )
            container.findViewById<TextView>(R.id.bulk_product_measure_unit)?.text =
                item.measurementeUnit?.measure
        } else {
            container.findViewById<AppCompatEditText>(R.id.product_quantity)
                ?.setText(
                    Editable.Factory.getInstance().newEditable(decimalFormat.format(item.quantity))
                )
        }

        // Mutates the item before notifying, with no upper bound; the field text is not rewritten
        // here.
        container.findViewById<ImageView>(R.id.image_view_increase_product)?.setOnClickListener {
            item.quantity++
            listener.onIncrease(item)
        }

        container.findViewById<ImageView>(R.id.image_view_decrease_product)?.setOnClickListener {
            // The check reads both the field text and item.quantity, so the button never takes
            // either the shown or the stored quantity below 1.
            if (getCleanQuantity(false) > 1 && item.quantity > 1) {
                item.quantity--
                listener.onDecrease(item)
            }
        }

        // Each editable field commits both on the keyboard Done action and on losing focus.
        // container.clearFocus() clears the focused child, so its focus listener runs too and one
        // Done can reach updateProduct twice, reading the same texts each time.
        container.findViewById<AppCompatEditText>(R.id.buying_price_value)
            ?.setOnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> {
                        container.clearFocus()
                        updateProduct(item)
                        true
                    }
                    else -> false
                }
            }
        container.findViewById<AppCompatEditText>(R.id.buying_price_value)
            ?.setOnFocusChangeListener { _, isFocused ->
                if (!isFocused) {
                    updateProduct(item)
                }
            }

        container.findViewById<AppCompatEditText>(R.id.sale_price_value)
            ?.setOnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> {
                        container.clearFocus()
                        updateProduct(item)
                        true
                    }
                    else -> false
                }
            }
        container.findViewById<AppCompatEditText>(R.id.sale_price_value)
            ?.setOnFocusChangeListener { _, isFocused ->
                if (!isFocused) {
                    updateProduct(item)
                }
            }

        // Name and SKU edits also trigger updateProduct, but that only copies quantity and prices
        // into the item; the edited name or SKU text is not stored.
        container.findViewById<TextView>(R.id.name_value)
            ?.setOnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> {
                        container.clearFocus()
                        updateProduct(item)
                        true
                    }
                    else -> false
                }
            }
        container.findViewById<TextView>(R.id.name_value)
            ?.setOnFocusChangeListener { _, isFocused ->
                if (!isFocused) {
                    updateProduct(item)
                }
            }

        container.findViewById<TextView>(R.id.sku_value)
            ?.setOnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> {
                        container.clearFocus()
                        updateProduct(item)
                        true
                    }
                    else -> false
                }
            }
        container.findViewById<TextView>(R.id.sku_value)
            ?.setOnFocusChangeListener { _, isFocused ->
                if (!isFocused) {
                    updateProduct(item)
                }
            }

        container.findViewById<AppCompatEditText>(R.id.product_quantity)
            ?.setOnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> {
                        container.clearFocus()
                        updateProduct(item)
                        true
                    }
                    else -> false
                }
            }
        container.findViewById<AppCompatEditText>(R.id.product_quantity)
            ?.setOnFocusChangeListener { _, isFocused ->
                if (!isFocused) {
                    container.clearFocus()
                    updateProduct(item)
                }
            }

        container.findViewById<AppCompatEditText>(R.id.bulk_product_quantity)
            ?.setOnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> {
                        container.clearFocus()
                        updateProduct(item)
                        true
                    }
                    else -> false
                }
            }
        container.findViewById<AppCompatEditText>(R.id.bulk_product_quantity)
            ?.setOnFocusChangeListener { _, isFocused ->
                if (!isFocused) {
                    container.clearFocus()
                    updateProduct(item)
                }
            }

        // adapterPosition is read at click time, so it reflects the row's position then, not at
        // bind.
        container.findViewById<ImageView>(R.id.delete_product)?.setOnClickListener {
            listener.onDeleteClick(item, adapterPosition)
        }

        container.findViewById<ImageView>(R.id.view_product)?.setOnClickListener {
            showProductDetailsDialog()
        }

        // Runs last so the subtotal reads the price and quantity fields bind has just filled.
        updateTotals()
    }

    /**
     * Copies the parsed quantity and both prices from the fields into the item, then reports it;
     * the bulk flag is required to pick the quantity field, hence the throw when it is missing.
     */
    private fun updateProduct(item: ProductAndCatalogs) {
        item.quantity = getCleanQuantity(item.product?.bulk ?: throw NullPointerException())
        item.product?.inventoryDetails?.purchasePrice = getPurchasePriceClean()
        item.product?.inventoryDetails?.salePrice = getSalePriceClean()
        listener.onNewAmount(item)
    }

    /**
     * Pads a one-digit fraction to two digits by looking at the text after the first dot: "3.5"
     * gives "3.50", while "3.25" is returned as is.
     */
    private fun validateQuantityAmount(amount: String): String {
        val digits =
            amount.substring(amount.indexOf(".") + 1, amount.length)
        return if (digits.length == 1) {
            amount + "0"
        } else {
            amount
        }
    }

    /**
     * Both price getters parse whatever the field currently shows, so they reflect unsaved edits
     * as well as bound values.
     */
    private fun getPurchasePriceClean(): Double = container.findViewById<AppCompatEditText>(
        R.id.buying_price_value
    )
        ?.text.toString().clearCurrencyFormat().toBigDecimalFormatted().toDouble()

    private fun getSalePriceClean(): Double = container.findViewById<AppCompatEditText>(
        R.id.sale_price_value
    )
        ?.text.toString().clearCurrencyFormat().toBigDecimalFormatted().toDouble()

    /**
     * Reads back the subtotal text, so it returns the value updateTotals has just written there.
     */
    private fun getDisplayPrice(): Double = container.findViewById<TextView>(
        R.id.subtotal_value
    )
        ?.text.toString().clearCurrencyFormat().toBigDecimalFormatted().toDouble()

    /**
     * Bulk items show bulk_container and hide the unit input and both step buttons; unit items get
     * the reverse, so exactly one quantity input is visible per row.
     */
    private fun displayInputQtyEditText() {
        if (item.product?.bulk ?: throw NullPointerException()) {
            container.findViewById<AppCompatEditText>(R.id.product_quantity)?.visibility = View.GONE
            container.findViewById<ImageView>(R.id.image_view_decrease_product)?.visibility =
                View.GONE
            container.findViewById<ImageView>(R.id.image_view_increase_product)?.visibility =
                View.GONE
            container.findViewById<ConstraintLayout>(R.id.bulk_container)?.visibility = View.VISIBLE
        } else {
            container.findViewById<AppCompatEditText>(R.id.product_quantity)?.visibility =
                View.VISIBLE
            container.findViewById<ImageView>(R.id.image_view_decrease_product)?.visibility =
                View.VISIBLE
            container.findViewById<ImageView>(R.id.image_view_increase_product)?.visibility =
                View.VISIBLE
            container.findViewById<ConstraintLayout>(R.id.bulk_container)?.visibility = View.GONE
        }
    }

    /**
     * Subtotal is purchase price times quantity taken from the fields, e.g. 10.00 * 3 = 30.00;
     * suggestedPrice is then set by parsing that text, so it holds the subtotal.
     */
    private fun updateTotals() {
        container.findViewById<TextView>(R.id.subtotal_value)?.text =
            (getPurchasePriceClean() * getCleanQuantity(
                item.product?.bulk ?: throw NullPointerException()
            )).toCurrency() ?: ""
        item.product?.suggestedPrice = getDisplayPrice()
    }

    private fun getCleanQuantity(isBulk: Boolean): Double {
        val quantity = if (isBulk) {
            container.findViewById<AppCompatEditText>(R.id.bulk_product_quantity)
                ?.text.toString()
        } else {
            var cleaned = container.findViewById<AppCompatEditText>(R.id.product_quantity)
                ?.text.toString().clearCurrencyFormat()
            if (cleaned.length > MAX_LENGTH) {
                cleaned = cleaned.substring(0, MAX_LENGTH)
            }
            cleaned
        }
        return (
            if (quantity.isEmpty()) {
                "1.00"
            } else {
                quantity
            }
            ).clearCurrencyFormat().run {
                if (isBulk) {
                    toBigDecimalFormatted().toDouble()
                } else {
                    toDouble()
                }
            }
    }

    /**
     * The margin uses the same formula as bind, and exempt is suggestedPrice, which updateTotals
     * last set to the subtotal. context must be a BaseActivity or the cast throws
     * ClassCastException; the dialog is shown under ReferenceHelpDialog's class name as its tag.
     */
    private fun showProductDetailsDialog() {
        val margin =
            (((getSalePriceClean() - getPurchasePriceClean()) * item.quantity).toCurrency()
                ?: "")
        val exempt = (item.product?.suggestedPrice?.toCurrency() ?: "")
        val dialog =
            ProductDetailsDialog.getInstance(margin, exempt)
        dialog.show(
            (context as BaseActivity).supportFragmentManager,
            ReferenceHelpDialog::class.java.name
        )
    }

    /**
     * MAX_LENGTH caps unit-quantity text at seven characters; the two patterns drive decimalFormat
     * for bulk and unit quantities.
     */
    companion object {
        private const val BULK_PRODUCT_FORMAT = "###,###,###.000"
        private const val NORMAL_PRODUCT_FORMAT = "###,###,###"
        private const val MAX_LENGTH = 7
    }
}
