/*
 * Fills one promotion row in a recycler list with the banner image, a status badge, the name, the
 * end date and the sale price. bind is called with each Promotion, and every view is looked up
 * again from container on each call. The layout follows PromotionDialogDetail, but the image is
 * cropped to fill its view and the badge shows status instead of a checkbox.
 */
package lat.brio.brio3.module.promotions.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.Picasso
import java.util.Locale
import lat.brio.brio3.R
import lat.brio.brio3.data.local.promotion.Promotion
import lat.brio.brio3.module.cashflow.utils.getDateOnly
import lat.brio.brio3.module.cashflow.utils.strToDate
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.core.adapter.recyclerview.BaseViewHolder

class PromotionActiveViewHolder(override val container: View) : BaseViewHolder<Promotion>(container) {

    override fun bind(item: Promotion) {
        super.bind(item)
        // An empty URL is turned into null because Picasso rejects empty paths, so the gray logo
        // placeholder is shown instead.
        item.imageBanner.let { url ->
            Picasso.get()
                .load(url.takeIf { it?.isNotEmpty() == true })
                .apply {
                    if (url?.isNotEmpty() == true) {
                        fetch()
                    }
                }
                .placeholder(R.drawable.logo_gris_min)
                .error(R.drawable.logo_gris_min)
                .fit()
                .centerCrop()
                .into(container.findViewById<ImageView>(R.id.iv_promotion_icon))

        }

        // Background and text both switch on accepted, so a row never shows the active label over
        // the valid background.
        container.findViewById<TextView>(R.id.tv_promotion_active)
            .setBackgroundResource(
                if (item.accepted) {
                    R.drawable.background_item_promotion_active
                } else {
                    R.drawable.background_service_category_item_name
                }
            )
        container.findViewById<TextView>(R.id.tv_promotion_active).setText(
            if (item.accepted) {
                R.string.promotion_active
            } else {
                R.string.promotion_valid
            }
        )

        // The let runs even when dateEnd is null, so the name is always set and only the date text
        // depends on the parsed value.
        item.dateEnd?.strToDate("yyyy-MM-dd'T'HH:mm:ss").let { date ->
            with(container.findViewById<TextView>(R.id.text_view_promotion_name)) {
                text = item.name
            }
            with(container.findViewById<TextView>(R.id.tv_promotion_valid_until)) {
                text = "Hasta ${date?.getDateOnly("dd MMMM", Locale("es", "MX"))}"
            }
        }

        with(container.findViewById<TextView>(R.id.tv_promotion_price)) {
            text = item.priceSale.toCurrency()
        }
    }
}
