/*
 * Binds one product line of a sale into a recycled row: name, price, subtotal, a low-stock warning
 * and a quantity area whose layout depends on whether the product is sold in bulk and whether the
 * device is a tablet. Plus, minus and delete taps go out through SaleListener, and bulk rows on
 * phones go out through the adapter's BulkListener. On tablets, tapping a non-bulk quantity opens
 * a CashPaymentDialog whose amount is written back into the item and reported with onNewValue. One
 * DecimalFormat is shared by bind and the dialog callback, so the pattern chosen in bind also
 * formats the dialog's result.
 */
package lat.brio.brio3.module.home.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import java.text.DecimalFormat
import lat.brio.brio3.R
import lat.brio.brio3.data.local.product.SalesModel
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.payment.dialog.CashPaymentDialog
import lat.brio.core.adapter.recyclerview.BaseViewHolder

class SalesListViewHolder(
        override val container: View,
        fragmentActivity: FragmentActivity?
): BaseViewHolder<SalesModel.SalesEntity.SalesProductEntity>(container) {

    /**
     * Callbacks for quantity and removal changes; each receives the bound item and the holder's
     * adapterPosition at the moment of the tap.
     */
    interface SaleListener {
        fun onIncrease(item: SalesModel.SalesEntity.SalesProductEntity, position: Int)
        fun onDecrease(item: SalesModel.SalesEntity.SalesProductEntity, position: Int)
        fun onDelete(item: SalesModel.SalesEntity.SalesProductEntity, position: Int)
        fun onNewValue(item: SalesModel.SalesEntity.SalesProductEntity, position: Int)
    }

    /**
     * Stays null until setBulkListener is called, in which case taps on the bulk container do
     * nothing.
     */
    private var bulkListener: SalesListAdapter.BulkListener? = null

    private var saleListener: SaleListener? = null

    fun setSaleListener(listener: SaleListener) {
        // Registers the holder itself as the container's click handler, so whole-row clicks only
        // start working once a sale listener is supplied.
        container.setOnClickListener(this)
        saleListener = listener
    }

    private val decimalFormat = DecimalFormat()

    /**
     * Nullable, so the dialog and the toast's context are both skipped or null when the holder is
     * built without an activity.
     */
    private val fragmentActivity = fragmentActivity

    /**
     * Receives the quantity typed in the dialog. A positive amount replaces the item's quantity,
     * refreshes the quantity text and the decrease button, and is reported with onNewValue; zero
     * or a negative amount only shows a toast saying the quantity must be above 0 and leaves the
     * item unchanged. For example, entering 1 stores 1.0 and disables decrease, while entering 3
     * enables it.
     */
    private val quantityChangedListener = object : CashPaymentDialog.Listener {
        override fun enterCashAmount(amount: Double) {
            with(container) {
                if (amount > 0) {
                    item.quantity = amount.toString().toDouble()
                    findViewById<TextView>(R.id.text_view_product_quantity)
                            .text =  decimalFormat.format(item.quantity)

                    saleListener?.onNewValue(item, adapterPosition)

                    // Same rule as the end of bind: decrease is usable only while the quantity is
                    // above 1.
                    if (item.quantity > 1)
                        findViewById<View>(R.id.image_view_decrease_product)
                            .setEnabledStatus(true)
                    else
                        findViewById<View>(R.id.image_view_decrease_product)
                            .setEnabledStatus(false)
                } else {
                    Toast.makeText(
                            fragmentActivity?.baseContext,
                            "La cantidad debe ser mayor que 0",
                            Toast.LENGTH_LONG
                    ).show()
                }
            }
        }

    }

    companion object {
        /**
         * Whole units for piece products. With comma grouping, 1234 shows as "1,234".
         */
        private const val NORMAL_PRODUCT_FORMAT = "###,###,###"
        /**
         * Always three decimals for bulk products, so 1.5 shows as "1.500".
         */
        private const val BULK_PRODUCT_FORMAT = "###,###,###.000"

    }


    override fun bind(item: SalesModel.SalesEntity.SalesProductEntity) {
        super.bind(item)

        with(container) {
            findViewById<View>(R.id.image_view_decrease_product).setOnClickListener {

                // At exactly 2 the button is disabled before the callback runs, which keeps it in
                // line with the above-1 rule applied at the end of bind.
                if (item.quantity == 2.0)
                    findViewById<View>(R.id.image_view_decrease_product)
                            .setEnabledStatus(false)

                saleListener?.onDecrease(item, adapterPosition)
            }

            findViewById<View>(R.id.image_view_increase_product).setOnClickListener {
                // Any increase leaves the quantity above 1, so decrease is re-enabled without
                // checking the value.
                findViewById<View>(R.id.image_view_decrease_product)
                    .setEnabledStatus(true)
                saleListener?.onIncrease(item, adapterPosition)
            }

            findViewById<ImageView>(R.id.image_view_delete_product).setOnClickListener {
                saleListener?.onDelete(item, adapterPosition)
            }

            item.product.also { product ->
                findViewById<TextView>(R.id.text_view_product_name).text = product.product?.productName
                val price = product.product?.availablePrice ?: 0.0
                findViewById<TextView>(R.id.text_view_product_price).text = price.toCurrency()
                // Uses the safe call because the subtotal view may be absent from some row
                // layouts.
                findViewById<TextView>(R.id.text_view_product_subtotal)?.text = context.getString(R.string.ticket_business_subtotal,
                        item.total.toCurrency()
                )

                // The row is recycled, so all quantity widgets are hidden first and each branch
                // below shows only the ones it needs.
                findViewById<TextView>(R.id.text_view_product_quantity).visibility = View.GONE
                findViewById<TextView>(R.id.bulk_product_quantity_edittext).visibility = View.GONE
                findViewById<View>(R.id.image_view_decrease_product).visibility = View.GONE
                findViewById<View>(R.id.image_view_increase_product).visibility = View.GONE

                findViewById<TextView>(R.id.stock_level_warning).let {
                    val stockAvailable = item.product.product
                            ?.inventoryDetails?.stock ?: 0.0
                    val minStockAvailable = item.product.product
                            ?.inventoryDetails?.minStock ?: 0.0

                    // Warns when this sale would push stock below its minimum. With stock 10 and
                    // minStock 3, a quantity of 8 leaves 2, so the warning shows; a quantity of 7
                    // leaves 3, so it stays hidden. A missing product or missing inventory counts
                    // as 0 for both values.
                    if (minStockAvailable > (stockAvailable - item.quantity))
                        it?.visibility = View.VISIBLE
                    else
                        it?.visibility = View.GONE
                }

                val isbulkproduct = item.product.product?.bulk == true

                // The pattern is reapplied on every bind because the formatter is shared across
                // recycled items and with the dialog callback.
                decimalFormat.applyPattern(
                        if (isbulkproduct) BULK_PRODUCT_FORMAT else NORMAL_PRODUCT_FORMAT
                )

                when {
                    isbulkproduct -> {

                        // The number and its measurement unit go into a single text for layouts
                        // that have no separate unit view.
                        findViewById<TextView>(R.id.bulk_product_quantity_edittext).text =
                                context.getString(
                                        R.string.sales_bulk_product_quantity_format,
                                        decimalFormat.format(item.quantity),
                                        item.product.measurementeUnit?.measure
                                )

                        findViewById<TextView>(R.id.bulk_product_quantity_edittext).visibility =
                                View.VISIBLE

                        // On phones the unit gets its own view, so the combined text above is
                        // replaced by the bare number. The piece container is swapped out for the
                        // bulk container, and tapping the bulk container hands the product to the
                        // bulk listener.
                        if (!AppPreferences.isTabletDevice()) {
                            findViewById<RelativeLayout>(
                                    R.id.container_bulk
                            )?.visibility = View.VISIBLE

                            findViewById<TextView>(R.id.bulk_product_quantity_edittext)
                                    .text = decimalFormat.format(item.quantity)

                            findViewById<TextView>(
                                    R.id.bulk_product_measure_unit
                            )?.text = item.product.measurementeUnit?.measure

                            findViewById<RelativeLayout>(R.id.container_piece)?.visibility =
                                    View.GONE

                            findViewById<RelativeLayout>(R.id.container_bulk)?.setOnClickListener {
                                bulkListener?.onItemBulkClick(item.product)
                            }
                        }
                    }

                    else -> {
                        findViewById<TextView>(R.id.text_view_product_quantity).text =
                                decimalFormat.format(item.quantity)
                        findViewById<TextView>(R.id.text_view_product_quantity).visibility =
                                View.VISIBLE
                        findViewById<View>(R.id.image_view_decrease_product).visibility =
                                View.VISIBLE

                        findViewById<View>(R.id.image_view_increase_product).visibility =
                                View.VISIBLE
                        // Only tablets let the quantity be typed through the dialog; phones
                        // instead swap in the piece container.
                        if (AppPreferences.isTabletDevice()) {
                            findViewById<TextView>(R.id.text_view_product_quantity)
                                    .setOnClickListener {
                                        showCashPaymentDialog(
                                                fragmentActivity?.getString(
                                                        R.string.cash_payment_quantity_dialog_title
                                                )
                                        )
                                    }
                        } else {
                            findViewById<RelativeLayout>(R.id.container_bulk)
                                    ?.visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.container_piece)?.visibility =
                                    View.VISIBLE
                        }
                    }
                }
                // Applied in both branches. It only changes the button's state, since the bulk
                // branch leaves the button hidden.
                findViewById<View>(R.id.image_view_decrease_product).setEnabledStatus(item.quantity > 1)
            }
        }
    }

    private fun showCashPaymentDialog(titleDialog: String?) {
        // The tag lookup keeps a second quantity dialog from opening while one is already showing.
        val fragment = fragmentActivity?.supportFragmentManager?.findFragmentByTag(
                "CashPaymentDialog"
        )

        if (fragment == null) {
            val cashDialog = CashPaymentDialog.newInstance(
                    showCurrencySymbol = false,
                    titleDialog = titleDialog
            )
            cashDialog.apply {
                // The dialog cannot be cancelled, so it closes only through its own actions. The
                // listener is attached before the dialog is shown.
                isCancelable = false
                listener = quantityChangedListener
                fragmentActivity?.supportFragmentManager?.let {
                    show(it, "CashPaymentDialog")
                }
            }
        }
    }

    /**
     * A disabled view is also drawn at half opacity.
     */
    internal fun View.setEnabledStatus(enabled: Boolean) {
        isEnabled = enabled
        alpha =  if (enabled) 1f else 0.5f
    }

    fun setBulkListener(listener: SalesListAdapter.BulkListener){
        this.bulkListener = listener
    }
}
