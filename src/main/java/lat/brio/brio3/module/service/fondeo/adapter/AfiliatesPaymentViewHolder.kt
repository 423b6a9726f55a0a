/*
 * Shows one Paynet affiliate in a list row: the maximum and minimum amounts go through toCurrency
 * into two text views, and imageName is loaded by Picasso into the icon view. A grey logo is shown
 * while loading, for a null or empty name, and when loading fails.
 */
package lat.brio.brio3.module.service.fondeo.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.squareup.picasso.Picasso

import lat.brio.brio3.R
import lat.brio.brio3.data.remote.fondeo.AfiliatesPaynet
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.core.adapter.recyclerview.BaseViewHolder

class AfiliatesPaymentViewHolder(override val container: View) :
    BaseViewHolder<AfiliatesPaynet>(container) {

    override fun bind(item: AfiliatesPaynet) {
        super.bind(item)
        val maxAmount = container.findViewById<TextView>(R.id.item_afiliate_paynet_max_amount)
        // A null amount makes the safe call yield null, which clears the text view, so a recycled
        // row never keeps the previous item's amount.
        maxAmount.text = item.maximumAmount?.toCurrency()

        val minAmount = container.findViewById<TextView>(R.id.item_afiliate_paynet_min_amount)
        minAmount.text = item.minimumAmount?.toCurrency()

        (item.imageName ?: "").let { url ->
            Picasso
                .get()
                .load(if (url.isNotEmpty()) url else null)
                .apply { if (url.isNotEmpty()) fetch() }
                .placeholder(R.drawable.logo_gris_min)
                .error(R.drawable.logo_gris_min)
                .fit()
                .centerCrop()
                .into(container.findViewById<ImageView>(R.id.item_afiliate_paynet_icon))
        }
    }
}
