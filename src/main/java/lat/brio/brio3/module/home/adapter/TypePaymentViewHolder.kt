/*
 * Fills one payment-type row. It picks a gray icon from the item's payment type, then writes the
 * item's name and its amount, formatted by toCurrency, into the row's text views.
 */
package lat.brio.brio3.module.home.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import lat.brio.brio3.R
import lat.brio.brio3.data.local.payment.TypePayment
import lat.brio.brio3.data.local.payment.TypePaymentAmount
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.core.adapter.recyclerview.BaseViewHolder

class TypePaymentViewHolder(override val container: View) : BaseViewHolder<TypePaymentAmount>(container) {

    override fun bind(item: TypePaymentAmount) {
        super.bind(item)
        val pointCount = item.typePayment
        // CASH and CREDIT both show the cash icon and CARD shows the card icon; the image is the
        // only view whose content depends on the payment type.
        when(pointCount){
            TypePayment.CASH,TypePayment.CREDIT->{
                container.findViewById<ImageView>(R.id.image_type).setImageDrawable(ResourcesCompat.getDrawable(container.resources,R.drawable.ic_cash_payment_mobile_gray, null))
            }
            TypePayment.CARD->{
                container.findViewById<ImageView>(R.id.image_type).setImageDrawable(ResourcesCompat.getDrawable(container.resources,R.drawable.ic_card_payment_mobile_gray, null))
            }
        }
        container.findViewById<TextView>(R.id.name_type).text = item.name
        container.findViewById<TextView>(R.id.amount_text).text = item.amount.toCurrency()
    }
}
