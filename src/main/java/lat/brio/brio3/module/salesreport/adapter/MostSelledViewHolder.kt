/*
 * Fills one best-seller row from a ReportProducts item with its rank, description, quantity and
 * total amount.
 */
package lat.brio.brio3.module.salesreport.adapter

import android.view.View
import kotlinx.android.synthetic.main.most_selled_item.view.*
import lat.brio.brio3.data.local.salesreport.ReportProducts
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.core.adapter.recyclerview.BaseViewHolder

class MostSelledViewHolder(override val container: View) : BaseViewHolder<ReportProducts>(container) {
    override fun bind(item: ReportProducts) {
        super.bind(item)

        // Rank and quantity are shown as plain toString text, and only the total amount is
        // formatted through toCurrency.
        container.position_textview.text = item.row.toString()
        container.name_textview.text = item.productDescription
        container.unit_textview.text = item.quantity.toString()
        container.sale_textview.text = item.totalAmount.toCurrency()
    }
}
