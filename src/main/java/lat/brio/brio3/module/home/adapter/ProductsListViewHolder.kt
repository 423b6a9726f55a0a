/*
 * Binds one product row of a list to its ProductAndCatalogs item, filling in the name, content
 * with measure, display price, thumbnail and favorite heart. On phones it also wires the add, plus
 * and minus controls. These change the item's quantity and cart flag in place, redraw the row's
 * controls through visibilityButtonAdd and then report to the ProductListener. On tablets those
 * controls are not wired; instead the row at position 0 is published to OnBoarding while a
 * walkthrough step equals 1. Favorite toggles keep their state in the heart view's tag and reach a
 * FavoriteListener only once setFavoriteListener has been called.
 */
package lat.brio.brio3.module.home.adapter

import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.facebook.drawee.view.SimpleDraweeView

import java.text.DecimalFormat

import lat.brio.brio3.App
import lat.brio.brio3.R
import lat.brio.brio3.data.local.EventsFirebase
import lat.brio.brio3.data.local.product.ProductAndCatalogs
import lat.brio.brio3.data.local.product.ProductEntity
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.onboarding.OnBoarding
import lat.brio.brio3.module.products.Utils
import lat.brio.core.adapter.recyclerview.BaseViewHolder

class ProductsListViewHolder(override val container: View, private val productListener: ProductListener? = null)
    : BaseViewHolder<ProductAndCatalogs>(container) {
    /**
     * Stays null until setFavoriteListener is called; while null, heart clicks still flip the icon
     * but leave the product's favorite flag unchanged and notify no one.
     */
    private var favoriteListener: FavoriteListener? = null

    companion object {
        private const val BULK_PRODUCT_FORMAT = "###,###,###.000"
    }

    /**
     * Each callback receives the same item object the holder has just mutated, so quantity and
     * isInCart already hold their new values when the callback runs.
     */
    interface ProductListener {
        fun onIncrease(item: ProductAndCatalogs)

        fun onAddProduct(item: ProductAndCatalogs)

        fun onAddProductFromButton(item: ProductAndCatalogs)

        fun onDecrease(item: ProductAndCatalogs)
    }

    interface FavoriteListener {
        fun onModifiedFavorite(item: ProductEntity, position: Int)
    }

    fun setFavoriteListener(listener: FavoriteListener) {
        // Registers the holder itself as the row's click listener together with storing the
        // favorite listener.
        this.container.setOnClickListener(this)
        this.favoriteListener = listener
    }

    override fun bind(item: ProductAndCatalogs) {
        super.bind(item)
        if (AppPreferences.isTabletDevice()){
            // Only the first row is published, and only while the walkthrough step is 1, so the
            // onboarding overlay can target it.
            if (adapterPosition == 0 && OnBoarding.onboard_welcome_step.value!! == 1) {
                OnBoarding.onboard_welcome_view.value = container
            }
            if (adapterPosition == 0 && OnBoarding.onboard_sales_step.value == 1) {
                OnBoarding.onboard_sales_view.value = container
            }
        } else {
            // The add button logs an analytics event before delegating, whereas tapping the bulk
            // quantity box delegates to the same callback without logging.
            container.findViewById<Button>(R.id.btn_add_product)?.setOnClickListener {
                Utils().saveEventAnalytics(
                    EventsFirebase.ENTER_ORDER_MOBILE.value,
                    App.instance
                )
                productListener?.onAddProductFromButton(item)
            }

            container.findViewById<LinearLayout>(R.id.quantity_bulk_container)?.setOnClickListener {
                productListener?.onAddProductFromButton(item)
            }

            // Listeners are wired before visibilityButtonAdd so the row shows the correct control
            // set for the item's current cart state on every rebind.
            setupClickListener(item, container)
            visibilityButtonAdd(item, container)
        }

        // The let returns the Glide target whenever an image string exists, so the null branch
        // below runs only when the product or its image is null.
        if (item.product?.image?.let { image->
                if (!AppPreferences.isTabletDevice()) {
                    container.findViewById<SimpleDraweeView>(R.id.image_view_thumbnail).background = null
                }
                // The timeout is in milliseconds (300000 ms is five minutes); on failure the error
                // request loads the same URI a second time, and the grey logo shows meanwhile.
                Glide.with(container.context)
                    .load(Uri.parse(image))
                    .apply(RequestOptions.timeoutOf(300000))
                   .error(Glide.with(container.context).load(Uri.parse(image)))
                    .placeholder(R.drawable.logo_gris_min)
                    .centerCrop()
                    .into(container.findViewById<SimpleDraweeView>(R.id.image_view_thumbnail))
            } == null) {
            // Clearing cancels any Glide load left over from the item this recycled view showed
            // before, so a late image cannot land on this row.
            Glide.with(container.context).clear(container.findViewById<SimpleDraweeView>(R.id.image_view_thumbnail))
            if (!AppPreferences.isTabletDevice()) {
                container.findViewById<SimpleDraweeView>(R.id.image_view_thumbnail).setActualImageResource(R.drawable.logo_gris_min)
            } else {
                container.findViewById<SimpleDraweeView>(R.id.image_view_thumbnail).setActualImageResource(R.drawable.logo_blanco_min)
            }
        }

        container.findViewById<ImageView>(R.id.image_view_heart)?.run {
            setupFavorite(this)
        }

        container.findViewById<ImageView>(R.id.image_view_more_options).setOnClickListener {

        }
        container.findViewById<TextView>(R.id.text_view_product_name).text = item.product?.productName
        // A missing content or measure is replaced by an empty string, so the placeholder text is
        // still formatted.
        container.findViewById<TextView>(R.id.text_view_product_unit).text = container.context.getString(
                R.string.product_item_content_measure_placeholder,
                item.product?.content ?: "",
                item.measurementeUnit?.measure ?: "",
        )

        container.findViewById<TextView>(R.id.text_view_product_price).text = item.product?.displayPrice

        item.product?.inventoryDetails?.salePrice.let {
                container.findViewById<TextView>(R.id.text_view_product_discount).visibility = View.VISIBLE
                container.findViewById<TextView>(R.id.text_view_product_discount).text = "${it}"
        }
        // the discount label is filled but always kept hidden
        container.findViewById<TextView>(R.id.text_view_product_discount).visibility = View.GONE
    }

    private fun setupClickListener(item: ProductAndCatalogs, container: View){
        container.findViewById<SimpleDraweeView>(R.id.image_view_thumbnail).setOnClickListener {
            productListener?.onAddProduct(item)
        }

        container.findViewById<View>(R.id.background_view)?.setOnClickListener {
            productListener?.onAddProduct(item)
        }

        container.findViewById<ConstraintLayout>(R.id.image_container)?.setOnClickListener {
            productListener?.onAddProduct(item)
        }

        // Plus always marks the item as in the cart; the count is shown truncated to an integer,
        // e.g. 2.0 shows as "2".
        container.findViewById<Button>(R.id.btn_plus)?.setOnClickListener {
            item.isInCart = true
            item.quantity = item.quantity + 1
            container.findViewById<TextView>(R.id.quantity)?.text = "${item.quantity.toInt()}"
            productListener?.onIncrease(item)
            visibilityButtonAdd(item, container)
        }

        container.findViewById<Button>(R.id.btn_minus)?.setOnClickListener {
            // Decrement runs only above zero; going from 1.0 to 0.0 clears isInCart, so
            // visibilityButtonAdd swaps the counter back to the add button before onDecrease
            // fires.
            if (item.quantity > 0.0){
                item.quantity = item.quantity - 1
                if(item.quantity == 0.0)
                    item.isInCart = false
                container.findViewById<TextView>(R.id.quantity)?.text = "${item.quantity.toInt()}"
                visibilityButtonAdd(item, container)
                productListener?.onDecrease(item)
            }
        }
    }

    private fun setupFavorite(target : ImageView){
        // The tag holds the favorite state for the click handler and the icon. A null favorite
        // is treated as not favorite.
        var value: Boolean? = item.product?.inventoryDetails?.favorite ?: false
        target.tag = value
        target.setOnClickListener(null)
        // The click flips the tag first, then redraws the icon from it. The product's favorite
        // field is written with the new value only when a listener exists, and the listener then
        // gets the product and the current adapter position.
        target.setOnClickListener{
            val value = target.tag as Boolean
            target.tag = value.not()
            this.updateImageResource(target)

            favoriteListener?.let { listener ->
                (value.not()).let {
                    item.product?.inventoryDetails?.favorite = it
                }
                listener.onModifiedFavorite(item.product!!, this.adapterPosition)
            }
        }

        // Draws the initial icon from the tag just set, so a recycled heart never keeps the
        // previous item's state.
        this.updateImageResource(target)
    }

    private fun updateImageResource(target : ImageView){
        val value = target.tag as Boolean
        // The old drawable is cleared before the heart matching the tag's Boolean is set.
        target.setImageResource(0)
        if (value) {
            target.setImageResource(R.drawable.ic_heart_on)
        }
        else{
            target.setImageResource(R.drawable.ic_heart_off)
        }
    }

    /**
     * Leaves exactly one control visible: the add button when not in the cart, the integer counter
     * for non-bulk items in the cart, or the bulk quantity box for bulk items in the cart.
     */
    private fun visibilityButtonAdd(item: ProductAndCatalogs, container: View){
        if (item.product?.bulk == true){
            // The pattern groups by thousands and always prints three decimals using the default
            // locale's symbols, e.g. 1234.5 becomes "1,234.500" in an English locale.
            val df = DecimalFormat()
            df.applyPattern(BULK_PRODUCT_FORMAT)
            container.findViewById<TextView>(R.id.quantity_bulk)?.text = df.format(item.quantity)
            container.findViewById<TextView>(R.id.quantity_bulk_unit)?.text = item.measurementeUnit?.measure

            if (item.isInCart) {
                container.findViewById<Button>(R.id.btn_add_product)?.visibility = View.GONE
                container.findViewById<LinearLayout>(R.id.quantity_bulk_container)?.visibility = View.VISIBLE
                container.findViewById<LinearLayout>(R.id.quantity_container)?.visibility = View.GONE
            } else {
                container.findViewById<Button>(R.id.btn_add_product)?.visibility = View.VISIBLE
                container.findViewById<LinearLayout>(R.id.quantity_container)?.visibility = View.GONE
                container.findViewById<LinearLayout>(R.id.quantity_bulk_container)?.visibility = View.GONE
            }
        }else{
            // Non-bulk quantities are shown truncated to whole units.
            container.findViewById<TextView>(R.id.quantity)?.text = "${item.quantity.toInt()}"
            if (item.isInCart) {
                container.findViewById<Button>(R.id.btn_add_product)?.visibility = View.GONE
                container.findViewById<LinearLayout>(R.id.quantity_container)?.visibility = View.VISIBLE
                container.findViewById<LinearLayout>(R.id.quantity_bulk_container)?.visibility = View.GONE
            } else {
                container.findViewById<Button>(R.id.btn_add_product)?.visibility = View.VISIBLE
                container.findViewById<LinearLayout>(R.id.quantity_container)?.visibility = View.GONE
                container.findViewById<LinearLayout>(R.id.quantity_bulk_container)?.visibility = View.GONE
            }
        }
    }
}
