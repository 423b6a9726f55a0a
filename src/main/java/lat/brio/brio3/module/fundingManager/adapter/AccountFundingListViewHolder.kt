/*
 * Fills one bank-account row with the creation date, account number, bank name and holder's full
 * name, then wires the edit and delete buttons to the adapter's callbacks with the bound account.
 */
package lat.brio.brio3.module.fundingManager.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import lat.brio.brio3.R
import lat.brio.brio3.data.local.funding.FundingBank
import lat.brio.brio3.data.local.funding.StoreBankAccount
import lat.brio.brio3.module.cashflow.utils.parseDate
import lat.brio.core.adapter.recyclerview.BaseViewHolder
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

class AccountFundingListViewHolder(
    override val container: View,
    private val editListener: OnViewHolderClick<StoreBankAccount>,
    private val deleteListener: OnViewHolderClick<StoreBankAccount>,
    private val bankList: MutableLiveData<ArrayList<FundingBank>>?,
) : BaseViewHolder<StoreBankAccount>(container) {

    override fun bind(item: StoreBankAccount) = container.run {
        super.bind(item)

        findViewById<TextView>(R.id.date_item_textview).text =
            item.createdAt.parseDate()

        findViewById<TextView>(R.id.card_item_textview).text =
            item.bankAccount

        // Banks from the loaded list whose id matches the account's bank
        val banks = bankList?.value?.filter { it.fundingBankId == item.bankId }

        // Only the first matching bank is shown. If the LiveData is null, holds no list, or no id
        // matches, the text is set to null and the view shows nothing.
        findViewById<TextView>(R.id.bank_item_textview).text =
            banks?.firstOrNull()?.name

        findViewById<TextView>(R.id.name_item_textview).text =
            "${item.name} ${item.lastName}"

        // Listeners are replaced on every bind, so a recycled row never reports an earlier item.
        // adapterPosition is read when the click happens, not at bind time.
        findViewById<View>(R.id.edit_button).setOnClickListener {
            editListener.onItemClick(item, adapterPosition)
        }

        findViewById<ImageView>(R.id.delete_button).setOnClickListener {
            deleteListener.onItemClick(item, adapterPosition)
        }
    }

}
