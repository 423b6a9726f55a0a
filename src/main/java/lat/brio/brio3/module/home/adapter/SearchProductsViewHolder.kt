/*
 * Renders one product search result: a thumbnail loaded through Picasso, the product name, a
 * content-and-unit line, the SKU and the displayed price. Missing product fields show as null text
 * or empty placeholders. The SKU is prefixed with a label on tablets only.
 */
package lat.brio.brio3.module.home.adapter

import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.squareup.picasso.Picasso
import lat.brio.brio3.R
import lat.brio.brio3.data.local.product.ProductAndCatalogs
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.core.adapter.recyclerview.BaseViewHolder

class SearchProductsViewHolder(
        override val container: View
): BaseViewHolder<ProductAndCatalogs>(container) {

    override fun bind(item: ProductAndCatalogs) {
        super.bind(item)

        with(container) {
            // A blank URL is turned into null so Picasso makes no request and shows the
            // placeholder logo instead of failing on an empty path.
            item.product?.image?.also { url ->
                val adjustedUrl = url.ifBlank { null }

                Picasso.get()
                        .load(adjustedUrl)
                        .placeholder(R.drawable.logo_gris_min)
                        .error(R.drawable.logo_gris_min)
                        .fit()
                        .centerCrop()
                        .into(findViewById<SimpleDraweeView>(R.id.image_view_thumbnail))
            } ?: findViewById<SimpleDraweeView>(R.id.image_view_thumbnail).let { view ->
                Picasso.get().cancelRequest(view)
                // With no image field at all, any pending load for this recycled view is cancelled
                // first, so an earlier product's picture cannot arrive later and replace the logo.
                view.setActualImageResource(R.drawable.logo_gris_min)
            }

            findViewById<TextView>(R.id.text_view_product_name).text =
                    item.product?.productName
            // Missing content or unit become empty strings, so the format never prints "null".
            findViewById<TextView>(R.id.text_view_product_unit).text =
                    context.getString(
                            R.string.product_item_content_measure_placeholder,
                            item.product?.content ?: "",
                            item.measurementeUnit?.measure ?: ""
                    )

            // Phones show the bare SKU, while tablets wrap it in a labelled format string.
            if (!AppPreferences.isTabletDevice()) {
                findViewById<TextView>(R.id.text_view_product_sku).text = item.product?.sku
            } else {
                findViewById<TextView>(R.id.text_view_product_sku).text = context.getString(
                        R.string.add_bulk_product_sale_sku, item.product?.sku
                )
            }
            findViewById<TextView>(R.id.text_view_product_price).text =
                    item.product?.displayPrice
        }
    }
}
