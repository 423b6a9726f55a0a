/*
 * Binds one stored funding account to a list row. It shows the account's date, number, bank and
 * alias, and wires the row's edit and delete icons to two separate callbacks. A tap passes both
 * the item and its position. On devices that are not tablets it also sets the row background
 * before binding.
 */
package lat.brio.brio3.module.fundingManager.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import lat.brio.brio3.R
import lat.brio.brio3.data.local.funding.StoreFundingCardsResponse
import lat.brio.brio3.module.cashflow.utils.parseDate
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.core.adapter.recyclerview.BaseViewHolder
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

class CardsAccountViewHolder(
    override val container: View,
    private val editListener: OnViewHolderClick< StoreFundingCardsResponse>,
    private val deleteListener: OnViewHolderClick< StoreFundingCardsResponse>
) : BaseViewHolder< StoreFundingCardsResponse>(container) {
    /**
     * Called each time the recycler reuses this holder. Click listeners are replaced on every
     * bind, so a tap always reports the item bound most recently.
     */
    override fun bind(item:  StoreFundingCardsResponse) {
        with(container) {
            super.bind(item)
            if (!AppPreferences.isTabletDevice()) {
                setBackgroundResource(R.drawable.background_layout_afiliates)
            }
            // createdAt is turned into display text by parseDate; the raw string is never shown.
            val dateFormated = item.createdAt.parseDate()
            findViewById<TextView>(R.id.date_autofondeo_item).text = dateFormated
            findViewById<TextView>(R.id.account_autofondeo_item).text = item.accountNumber
            findViewById<TextView>(R.id.bank_autofondeo_item).text = item.bankName
            findViewById<TextView>(R.id.name_autofondeo_item).text = item.aliasName

            // adapterPosition is read when the tap happens, not at bind time, so the position
            // stays current if rows shift after binding.
            findViewById<ImageView>(R.id.edit_button).setOnClickListener { editListener.onItemClick(item, adapterPosition) }
            findViewById<ImageView>(R.id.delete_button).setOnClickListener { deleteListener.onItemClick(item, adapterPosition) }
        }
    }
}
