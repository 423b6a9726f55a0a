/*
 * Binds one Payment into a list row, choosing a card layout or a cash layout by whether card
 * details are present. The shown amount, icon, name and authorization views all follow that same
 * choice.
 */
package lat.brio.brio3.module.payment.adapter

import android.view.View
import kotlinx.android.synthetic.main.layout_payment_item.view.*
import lat.brio.brio3.R
import lat.brio.brio3.data.local.payment.Payment
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.core.adapter.recyclerview.BaseViewHolder

class PaymentViewHolder(override val container: View) : BaseViewHolder<Payment>(container) {

  override fun bind(item: Payment) {
    super.bind(item)
    with(container) {

      if (item.billPocketPaymentDetails == null) {
        amount_textview.text = item.amount.toCurrency()
      } else {
        // With card details, the shown total is the amount plus the details' percentage amount.
        // For example, 100 plus 3.5 shows 103.5 formatted as currency.
        val totalAmount = item.amount + item.billPocketPaymentDetails!!.currentAmountPercentage!!
        amount_textview.text = totalAmount.toCurrency()
      }
      item.billPocketPaymentDetails?.let {
        payment_icon_imageview.setImageResource(R.drawable.ic_card_payment)
        payment_name_textview.text = context.getString(R.string.payment_methods_card_brand, it.cardType, it.creditCard)
        payment_authorization_textview.text = context.getString(R.string.payment_methods_card_authorization, it.authorization)
        payment_authorization_textview.visibility = View.VISIBLE
      } ?: run {
        payment_icon_imageview.setImageResource(R.drawable.ic_cash_payment)
        // Visibility is set in both branches because a recycled row may still show a previous card
        // payment's authorization.
        payment_authorization_textview.visibility = View.GONE
        payment_name_textview.text = item.paymentMethod?.name
      }
    }
  }
}
