/*
 * Binds one ProductEntity to an inventory list row, filling the name, SKU, stock, minimum stock,
 * price and checkbox views, and routes taps to the listeners the holder was built with. On
 * tablets, tapping a stock or price field records which field was tapped in the shared product
 * holder and opens a CashPaymentDialog. The amount entered there is written into that holder and
 * sent to changeProductElementOnDBListener. Favorite and visibility taps update
 * item.inventoryDetails first and then call their listeners. When AppPreferences reports offline,
 * most controls are disabled at the end of binding.
 */
package lat.brio.brio3.module.inventory.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

import lat.brio.brio3.R
import lat.brio.brio3.data.local.product.InventoryDetails
import lat.brio.brio3.data.local.product.ProductEntity
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.payment.dialog.CashPaymentDialog
import lat.brio.core.adapter.recyclerview.BaseViewHolder
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

/**
 * If fragmentActivity is null, the field dialogs never open, because the fragment manager is only
 * reached through safe calls.
 */
class InventoryProductViewHolder(private val fragmentActivity: FragmentActivity?,
                                 container: View,
                                 private val isEditable: Boolean,
                                 internal val favoriteListener: OnViewHolderClick<in ProductEntity>,
                                 internal val visibilityListener: OnViewHolderClick<in ProductEntity>,
                                 private val editListener: OnViewHolderClick<in ProductEntity>,
                                 private val changeProductElementOnDBListener: OnViewHolderClick<in ProductPropertyToChange>) : BaseViewHolder<ProductEntity>(container) {

    /**
     * One mutable holder per view holder, reused across binds. bind overwrites sku, and each field
     * tap sets dataToChange, so a dialog result applies to the row's current SKU and the last
     * field tapped.
     */
    var product = ProductPropertyToChange("", "", DataToChangeEnum.None)

    private val productElementChangedListener = object : CashPaymentDialog.Listener {
        override fun enterCashAmount(amount: Double) {
            // The amount is stored as text, so 12.5 is sent as "12.5". The position is read when
            // the amount arrives, not when the dialog opened.
            product.data = amount.toString()
            changeProductElementOnDBListener.onItemClick(product, adapterPosition)
        }
    }

    override fun bind(item: ProductEntity) {

        super.bind(item)

        // The SKU is set first so that a later dialog result points at this row.
        product.sku = item.sku

        // Products without inventory data get default details
        if (item.inventoryDetails == null) {
            // The defaults are written onto the item itself, so the favorite and visibility
            // listeners below always receive non-null details.
            item.inventoryDetails = InventoryDetails(0.0, 0.0, 0.0, 0.0).apply {
                this.favorite = false
                this.visible = true
                this.quantitySold = 0.0
            }
        }

        with(container) {
            // A layout without name_textview ends binding here, and no values or click listeners
            // are set on it.
            if(findViewById<TextView>(R.id.name_textview) == null) return
            findViewById<CheckBox>(R.id.fav_button)?.isChecked = item.inventoryDetails?.favorite ?: false
            // A null productName throws instead of showing an empty name.
            findViewById<TextView>(R.id.name_textview)?.text = item.productName ?: throw NullPointerException()
            findViewById<TextView>(R.id.sku_textview)?.text = item.sku
        }

        // A null stock becomes an empty string, and a null minimum stock becomes 0.0.
        var stock = item.inventoryDetails?.stock?.toString() ?: ""
        var minStock = item.inventoryDetails?.minStock ?: 0.0

        // bulk must be non-null, or this throws. For non-bulk items the decimal part is stripped
        // for display, so 5.0 shows as "5".
        if (!item.bulk!!) {
            stock = stock.replace(".0", "").replace(".00", "")
        }

        // If the purchase price is null, this fixed text is shown instead of a formatted amount.
        val purchasePrice = item.inventoryDetails?.purchasePrice?.toCurrency() ?: "$0.0"
        container.findViewById<EditText>(R.id.purchase_price_textview)?.setText(purchasePrice)

        val salePrice = item.inventoryDetails?.salePrice?.toCurrency() ?: "$0.0"

        if(AppPreferences.isTabletDevice()) {
            container.findViewById<EditText>(R.id.stock_textview).setText(stock)
            container.findViewById<EditText>(R.id.min_stock_textview).setText(minStock.toString())
            container.findViewById<EditText>(R.id.sale_price_textview).setText(salePrice)
            // The stock text must parse as a number here. For example, a minStock of 10.0 against
            // a stock of "5" shows the warning.
            if (minStock > stock.toDouble()) {
                container.findViewById<TextView>(R.id.stock_level_warning)?.visibility = View.VISIBLE
                // The warning icon goes at the end of the stock field. The else branch clears it,
                // so a reused row does not keep an old icon.
                val img = container.resources.getDrawable(R.drawable.ic_warning_16x16dp)
                container.findViewById<EditText>(R.id.stock_textview).setCompoundDrawablesWithIntrinsicBounds(null, null, img, null)
            }else {
                container.findViewById<TextView>(R.id.stock_level_warning)?.visibility = View.GONE
                container.findViewById<EditText>(R.id.stock_textview).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }

            // Each field tap sets dataToChange before opening the dialog, so the entered amount is
            // routed to this field. The price dialogs keep the currency symbol, while the stock
            // dialogs pass false.
            container.findViewById<EditText>(R.id.sale_price_textview)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    product.dataToChange = DataToChangeEnum.SalePrice
                    showCashPaymentDialog(titleDialog = fragmentActivity?.getString(R.string.cash_payment_dialog_title))
                }
            })

            container.findViewById<View>(R.id.stock_textview).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    product.dataToChange = DataToChangeEnum.Stock
                    showCashPaymentDialog(false, fragmentActivity?.getString(R.string.cash_payment_quantity_dialog_title))
                }
            })

            container.findViewById<View>(R.id.min_stock_textview)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    product.dataToChange = DataToChangeEnum.MinStock
                    showCashPaymentDialog(false,  fragmentActivity?.getString(R.string.cash_payment_quantity_dialog_title))
                }
            })

            container.findViewById<EditText>(R.id.purchase_price_textview)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    product.dataToChange = DataToChangeEnum.PurchasePrice
                    showCashPaymentDialog(titleDialog = fragmentActivity?.getString(R.string.cash_payment_dialog_title))
                }
            })
        }else {
            // On phones, stock is shown as plain text with no dialog, and low stock shows a
            // warning container instead of an icon.
            container.findViewById<TextView>(R.id.stock_textview).text = stock
            container.findViewById<TextView>(R.id.min_stock_textview).text = minStock.toString()
            if (minStock > stock.toDouble()) {
                container.findViewById<ConstraintLayout>(R.id.warning_inventory_container)?.visibility = View.VISIBLE
            }else {
                container.findViewById<ConstraintLayout>(R.id.warning_inventory_container)?.visibility = View.GONE
            }
        }

        // If the visible flag is null, the checkbox is shown unchecked.
        container.findViewById<CheckBox>(R.id.visibility_checkbox).isChecked = item.inventoryDetails?.visible ?: false
        container.findViewById<ImageView>(R.id.edit_button).isEnabled = isEditable
        if(AppPreferences.isTabletDevice()) {
            // Tablets and phones use different enabled icons. Both use the same disabled icon when
            // isEditable is false.
            container.findViewById<ImageView>(R.id.edit_button).setImageResource(if(isEditable) R.drawable.ic_edit else R.drawable.ic_edit_disabled)
        }else {
            container.findViewById<ImageView>(R.id.edit_button).setImageResource(if(isEditable) R.drawable.ic_edit_purple else R.drawable.ic_edit_disabled)
        }

        container.findViewById<CheckBox>(R.id.fav_button)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The checkbox has already toggled when this runs, so its new state is copied into
                // the item before the listener is told.
                item.inventoryDetails?.favorite = container.findViewById<CheckBox>(R.id.fav_button)?.isChecked ?: false
                favoriteListener.onItemClick(item, adapterPosition)
            }
        })

        container.findViewById<CheckBox>(R.id.visibility_checkbox).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                item.inventoryDetails?.visible = container.findViewById<CheckBox>(R.id.visibility_checkbox).isChecked
                visibilityListener.onItemClick(item, adapterPosition)
            }
        })

        container.findViewById<ImageView>(R.id.edit_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The listener gets the item and the current adapter position. Nothing on the row
                // changes here.
                editListener.onItemClick(item, adapterPosition)
            }
        })
    
        // Offline, the favorite, visibility, edit, stock and price controls are turned off, so no
        // changes can be started from this row.
        if(!AppPreferences.isOnline()) {
            container.findViewById<CheckBox>(R.id.fav_button)?.isEnabled = false
            container.findViewById<View>(R.id.stock_textview).isEnabled = false
            container.findViewById<EditText>(R.id.purchase_price_textview)?.isEnabled = false
            container.findViewById<EditText>(R.id.sale_price_textview)?.isEnabled = false
            container.findViewById<View>(R.id.stock_textview).isEnabled = false
            container.findViewById<CheckBox>(R.id.visibility_checkbox).isEnabled = false
            container.findViewById<ImageView>(R.id.edit_button).isEnabled = false
        }
    }

    private fun showCashPaymentDialog(showCurrencySymbol: Boolean = true, titleDialog: String?) {
        // The tag lookup stops a second dialog from opening while one with the same tag is still
        // attached.
        var fragment = fragmentActivity?.supportFragmentManager?.findFragmentByTag("CashPaymentDialog")
        if (fragment == null) {
            val dialog = CashPaymentDialog.newInstance(showCurrencySymbol = showCurrencySymbol, titleDialog = titleDialog)
            // The dialog can't be cancelled by back press or an outside tap. The entered amount
            // reaches the DB listener through productElementChangedListener.
            dialog.isCancelable = false
            dialog.listener = this.productElementChangedListener
            fragmentActivity?.supportFragmentManager?.let {
                dialog.show(it, "CashPaymentDialog")
            }
        }
    }
}
