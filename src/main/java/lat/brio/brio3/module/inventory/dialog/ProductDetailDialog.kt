/*
 * Shows one InventoryProductDetail in a borderless dialog, covering presentation, brand and
 * supplier as well as the common fields. newInstance puts the product in the fragment arguments,
 * and onViewCreated restores it and fills each view via displayProduct, then hooks both close
 * controls to dismiss. Keeping the data in the arguments bundle lets the framework rebuild an
 * identical dialog after a configuration change. Apart from these extra fields and the layout it
 * inflates, the dialog works the same way as the bulk product dialog.
 */
package lat.brio.brio3.module.inventory.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.squareup.picasso.Picasso
import lat.brio.brio3.R
import lat.brio.brio3.data.local.inventory.InventoryProductDetail

class ProductDetailDialog : androidx.fragment.app.DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The no-title request has to come before content is attached, and the transparent
        // background leaves only the inflated layout visible.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_product_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If arguments are absent nothing is displayed; otherwise the product is expected under
        // PRODUCT_KEY, where newInstance always stores it.
        arguments?.let {
            // Retrieve product
            val product = it.getSerializable(PRODUCT_KEY) as InventoryProductDetail

            // Bind product to be displayed
            displayProduct(product)
        }

        // Both the icon and the button close the dialog with dismiss.
        requireView().findViewById<ImageView>(R.id.close_imageview).setOnClickListener { dismiss() }
        requireView().findViewById<Button>(R.id.close_button).setOnClickListener { dismiss() }
    }

    private fun displayProduct(product: InventoryProductDetail) {

        // Bind image
        product.image?.also {
            // A null image skips loading, and a blank path becomes null, so Picasso makes no
            // request; fit and centerCrop scale the picture to the measured thumbnail and trim the
            // overflow.
            Picasso.get()
                .load(if(it.isBlank()) null else it)
                .fit()
                .centerCrop()
                .into(requireView().findViewById<SimpleDraweeView>(R.id.thumbnail_image_view))
        }

        requireView().findViewById<TextView>(R.id.name_textview).text = product.productName
        requireView().findViewById<TextView>(R.id.description_textview).text = product.description
        requireView().findViewById<TextView>(R.id.sku_textview).text = product.sku
        // Stock needs explicit conversion to text for the TextView.
        requireView().findViewById<TextView>(R.id.stock_textview).text = product.stock.toString()
        // Presentation, brand and supplier appear only in this dialog's layout.
        requireView().findViewById<TextView>(R.id.presentation_textview).text = product.presentationName
        requireView().findViewById<TextView>(R.id.quantity_textview).text = product.content
        requireView().findViewById<TextView>(R.id.unit_textview).text = product.measureName
        requireView().findViewById<TextView>(R.id.category_textview).text = product.categoryName
        requireView().findViewById<TextView>(R.id.family_textview).text = product.familyName
        requireView().findViewById<TextView>(R.id.brand_textview).text = product.brandName
        requireView().findViewById<TextView>(R.id.supplier_textview).text = product.supplierName
        requireView().findViewById<TextView>(R.id.purchase_price_textview).text = product.displayPurchasePrice
        requireView().findViewById<TextView>(R.id.sale_price_textview).text = product.displaySalePrice
        // Favorite and visible each choose between the same two string resources according to
        // their boolean value.
        requireView().findViewById<TextView>(R.id.favorite_textview).text = if (product.favorite) getString(R.string.summary_picture_exists) else getString(R.string.summary_picture_does_not_exists)
        requireView().findViewById<TextView>(R.id.visible_textview).text = if (product.visible) getString(R.string.summary_picture_exists) else getString(R.string.summary_picture_does_not_exists)
    }

    companion object {
        /**
         * Constant name a caller can pass as the fragment tag.
         */
        const val TAG = "ProductDetailDialog"
        private const val PRODUCT_KEY = "product_key"

        /**
         * A factory instead of constructor parameters keeps the product in arguments, which the
         * framework restores when it recreates the fragment.
         */
        fun newInstance(productDetail: InventoryProductDetail): ProductDetailDialog {
            val dialog = ProductDetailDialog()
            val bundle = Bundle()
            bundle.putSerializable(PRODUCT_KEY, productDetail)
            dialog.arguments = bundle
            return dialog
        }
    }
}
