/*
 * Binds a search-result row, preferring a product and falling back to the item's offer when none
 * exists. Product rows show the image (on tablets only), the name, the SKU and the piece price.
 * Offer rows reset the image to the logo, clear the SKU and price, and show only the description.
 * On phones, and for every offer description, createTextWithSearchString rebuilds the name so the
 * part matching searchString is set in bold and the rest in the regular font.
 */
package lat.brio.brio3.module.hvar.viewholder

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.facebook.drawee.view.SimpleDraweeView
import com.squareup.picasso.Picasso
import lat.brio.brio3.R
import lat.brio.brio3.R.id as ViewIds
import lat.brio.brio3.data.local.hvar.ProductHVARAndCatalogs
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.utils.CustomTypeFaceSpan
import lat.brio.core.adapter.recyclerview.BaseViewHolder
import lat.brio.hvarcore.model.ProductHVARModel

/**
 * searchString is fixed for each holder and drives the highlight; context supplies the fonts and
 * the string resources.
 */
class SearchProductsHVARViewHolder(
    override val container: View,
    private val searchString: String,
    private val context: Context
) : BaseViewHolder<ProductHVARAndCatalogs>(container) {

    override fun bind(item: ProductHVARAndCatalogs) {
        super.bind(item)
        with(container) {
            // The item's own product takes precedence over the one inside its order details.
            val productHVAR: ProductHVARModel? = item.productHVAR ?: item.orderDetails?.productHVAR
            if (productHVAR != null) {
                // The elvis fallback runs only when imageName is null. For a non-null name, let
                // returns the Unit of the if, even on phones, where nothing is loaded.
                productHVAR.imageName?.let {
                    if (AppPreferences.isTabletDevice()) {
                        Picasso.get().run {
                            load(if (it.isNotEmpty()) it else null)
                                .placeholder(R.drawable.logo_gris_min)
                                .error(R.drawable.logo_gris_min)
                                .fit()
                                .centerCrop()
                                .into(findViewById<SimpleDraweeView>(ViewIds.img_hvar))
                        }
                    }

                } ?: kotlin.run {
                    findViewById<SimpleDraweeView>(ViewIds.img_hvar)?.let { Picasso.get().cancelRequest(it) }
                    findViewById<SimpleDraweeView>(ViewIds.img_hvar)?.setActualImageResource(R.drawable.logo_gris_min)
                }
                if (AppPreferences.isTabletDevice()){
                    findViewById<TextView>(ViewIds.lbl_hvar_product).text = productHVAR.nickName
                }else{
                    // Phones highlight the search match; the empty check keeps
                    // capitalizeFirstCharacter from being called on an empty string.
                    findViewById<TextView>(ViewIds.lbl_hvar_product).text = productHVAR.nickName?.let {
                        if (it.isEmpty()) it else createTextWithSearchString(it)
                    }
                }
                findViewById<TextView>(ViewIds.lbl_product_sku)?.run {
                    // The SKU is inserted into a formatted string resource instead of being shown
                    // raw.
                    val skuProduct = context.getString(R.string.add_bulk_product_sale_sku, productHVAR.skuInternal)
                    text = skuProduct
                }
                findViewById<TextView>(ViewIds.lbl_product_price)?.run {
                    text = productHVAR.pricePiece?.toCurrency()
                }
            } else {
                // Offer-only rows clear the SKU, the price and the image, so a recycled view keeps
                // nothing from a product bound earlier.
                val offersHVAR = item.offer
                findViewById<SimpleDraweeView>(ViewIds.img_hvar)?.let { Picasso.get().cancelRequest(it) }
                findViewById<SimpleDraweeView>(ViewIds.img_hvar)?.setActualImageResource(R.drawable.logo_gris_min)
                findViewById<TextView>(ViewIds.lbl_product_sku)?.text = ""
                findViewById<TextView>(ViewIds.lbl_product_price)?.text = ""
                findViewById<TextView>(ViewIds.lbl_hvar_product).run {
                    text = offersHVAR?.description?.let {
                        if (it.isEmpty()) it else createTextWithSearchString(it)
                    }
                }
            }
        }
    }

    /**
     * Styles the capitalized name with the regular font before the match, bold over the match and
     * regular after it. For "coca cola" with search "cola", the text becomes "Coca cola" and the
     * match index is 5. That gives regular from 0 to 5, bold from 5 to 9 and an empty regular span
     * at 9. With no match the text is returned unstyled.
     */
    private fun createTextWithSearchString(fullProductName: String): SpannableStringBuilder {
        val primaryTypeface: Typeface? = ResourcesCompat.getFont(context, R.font.displayregular)
        val secondaryTypeface: Typeface? = ResourcesCompat.getFont(context, R.font.font_lato_bold)

        val primaryFontFamily = CustomTypeFaceSpan("", primaryTypeface)
        val secondaryFontFamily = CustomTypeFaceSpan("", secondaryTypeface)

        val startLength = 0

        val spannableStringBuilder = SpannableStringBuilder(fullProductName.capitalizeFirstCharacter())
        val indexOfString = fullProductName.capitalizeFirstCharacter().indexOf(searchString.lowercase())
        val endLength = searchString.length

        if (indexOfString != -1) {
            spannableStringBuilder.setSpan(primaryFontFamily, startLength, indexOfString, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            spannableStringBuilder.setSpan(secondaryFontFamily, indexOfString, indexOfString + endLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            spannableStringBuilder.setSpan(primaryFontFamily, indexOfString + endLength, fullProductName.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }

        return spannableStringBuilder
    }

    /**
     * Uppercases the first character and lowercases the rest; an empty string would fail in
     * substring.
     */
    private fun String.capitalizeFirstCharacter(): String {
        return "${substring(0, 1).uppercase()}${substring(1).lowercase()}"
    }
}
