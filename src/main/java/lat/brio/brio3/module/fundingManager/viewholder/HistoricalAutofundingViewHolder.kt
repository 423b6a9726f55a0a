/*
 * Binds one past auto-funding record to a list row. It shows the bank, account, alias and amount
 * formatted as currency. createdAt is parsed once into a date, and that date is then printed
 * twice: as a day string and as a 12-hour time.
 */
package lat.brio.brio3.module.fundingManager.viewholder

import android.view.View
import android.widget.TextView

import lat.brio.brio3.R
import lat.brio.brio3.data.local.funding.HistoricalAutoFundingResponse
import lat.brio.brio3.module.cashflow.utils.getDateOnlyMM
import lat.brio.brio3.module.cashflow.utils.getTimeOnlyHours
import lat.brio.brio3.module.cashflow.utils.strToDate
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.core.adapter.recyclerview.BaseViewHolder

class HistoricalAutofundingViewHolder(
    override val container: View
) : BaseViewHolder<HistoricalAutoFundingResponse>(container) {

    /**
     * There are no click listeners here; the row is display-only.
     */
    override fun bind(item: HistoricalAutoFundingResponse) {
        with(container) {
            super.bind(item)
            if (!AppPreferences.isTabletDevice()) {
                setBackgroundResource(R.drawable.background_layout_afiliates)
            }

            // The pattern needs createdAt to carry exactly three fractional-second digits and no
            // zone offset.
            val date = item.createdAt.strToDate("yyyy-MM-dd'T'HH:mm:ss.SSS")
            val dateFormated = date.getDateOnlyMM()
            // hh is the 12-hour clock, so the example above shows as "02:07 PM".
            val hourFormated = date.getTimeOnlyHours("hh:mm a")
            // The safe calls let this holder bind a layout that has no date or hour view. The
            // other fields use plain access, so those views must exist.
            findViewById<TextView>(R.id.date_autofondeo_item)?.text = dateFormated
            findViewById<TextView>(R.id.hour_autofondeo_item)?.text = hourFormated
            findViewById<TextView>(R.id.account_autofondeo_item).text = item.accountNumber
            findViewById<TextView>(R.id.bank_name_autofondeo_item).text = item.bankName
            findViewById<TextView>(R.id.alias_autofondeo_item).text = item.aliasName
            // amount goes through toCurrency rather than plain toString.
            findViewById<TextView>(R.id.amount_textview).text = item.amount.toCurrency()
        }
    }

}
