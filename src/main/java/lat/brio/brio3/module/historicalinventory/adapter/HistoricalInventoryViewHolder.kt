/*
 * Binds one inventory log row. The creation timestamp is parsed and shown as date and time,
 * followed by the description and brand. On tablets, as AppPreferences reports, date, user and
 * hour go to separate views; otherwise date and time share one view on two lines. Tapping the
 * movement view passes the log and its position to the listener the adapter supplied.
 */
package lat.brio.brio3.module.historicalinventory.adapter

import android.view.View

import kotlinx.android.synthetic.main.historical_inventory_item.view.*
import lat.brio.brio3.data.local.chargeinventory.InventoryLog
import lat.brio.brio3.module.cashflow.utils.getDateOnly
import lat.brio.brio3.module.cashflow.utils.getTimeOnly
import lat.brio.brio3.module.cashflow.utils.strToDate
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.core.adapter.recyclerview.BaseViewHolder
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

class HistoricalInventoryViewHolder(
    private val detailListener: OnViewHolderClick<InventoryLog>,
    override val container: View
) : BaseViewHolder<InventoryLog>(container) {

    override fun bind(item: InventoryLog) {
        super.bind(item)
        // createdAt must carry milliseconds and no zone suffix to fit this pattern, the same one
        // the detail dialog uses.
        val date = item.createdAt.strToDate("yyyy-MM-dd'T'HH:mm:ss.SSS")
        // Tablet layouts show user and hour in their own columns
        if (AppPreferences.isTabletDevice()) {
            container.date_textview.text = date.getDateOnly()
            // Safe calls let a layout without these views skip the assignment instead of failing.
            container.user_textview?.text = item.username
            container.hour_textview?.text = date.getTimeOnly()
        } else {
            container.date_textview.text = "${date.getDateOnly()}\n${date.getTimeOnly()}"
        }
        container.description_textview.text = item.description
        container.brand_textview.text = item.displayBrandName
            // Set again on every bind, so a recycled row reports its current item; adapterPosition
            // is read when the tap happens.
            container.movement_textview.setOnClickListener { detailListener.onItemClick(item, adapterPosition) }
    }
}
