/*
 * Fills one funding-history row from a RequestVirtualWalletStore with its date, user, amount as
 * currency, account, bank and status name. Nothing in the row is clickable.
 */
package lat.brio.brio3.module.fundingManager.adapter

import android.view.View
import android.widget.TextView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.funding.RequestVirtualWalletStore
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.fundingManager.utils.parseDateSimple
import lat.brio.core.adapter.recyclerview.BaseViewHolder

class FundingHistoryListViewHolder(
    override val container: View
) : BaseViewHolder<RequestVirtualWalletStore>(container) {

    override fun bind(item: RequestVirtualWalletStore) = container.run {
        super.bind(item)

        // A null createdAt sets null text and leaves the view empty, and a null amount does the
        // same below.
        findViewById<TextView>(R.id.date_item_textview).text =
            item.createdAt?.let { it.parseDateSimple() }

        // The user and bank views are looked up as nullable and set only if present, so a layout
        // without them still binds without a crash.
        findViewById<TextView?>(R.id.user_item_textview)?.text =
            item.fullName

        findViewById<TextView>(R.id.quantity_item_textview).text =
            item.amount?.toCurrency()

        findViewById<TextView>(R.id.account_item_textview).text =
            item.storeBankAccount

        findViewById<TextView?>(R.id.bank_item_textview)?.text =
            item.bankName

        findViewById<TextView>(R.id.status_item_textview).text =
            item.statusName
    }
}
