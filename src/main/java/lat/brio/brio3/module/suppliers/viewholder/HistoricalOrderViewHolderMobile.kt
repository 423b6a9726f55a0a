/*
 * Binds one historical order in the mobile layout as a header with payment label, date and time,
 * above a nested vertical list of its products. Each bind builds a new
 * HistoricalOrderHelperAdapter, attaches it to the inner RecyclerView, and then gives it a copy of
 * the order's product list.
 */
package lat.brio.brio3.module.suppliers.viewholder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlin.collections.toMutableList

import lat.brio.brio3.R
import lat.brio.brio3.module.cashflow.utils.getDateOnly
import lat.brio.brio3.module.cashflow.utils.getTimeOnlyHours
import lat.brio.brio3.module.cashflow.utils.strToDate
import lat.brio.brio3.module.suppliers.adapter.HistoricalOrderHelperAdapter
import lat.brio.brio3.module.suppliers.model.HistoricalSupplierOrderMobile
import lat.brio.brio3.module.suppliers.utils.CARD_PAYMENT_TYPE
import lat.brio.brio3.module.suppliers.utils.CASH_FROM_DRAWER_PAYMENT_TYPE
import lat.brio.brio3.module.suppliers.utils.CASH_PAYMENT_TYPE
import lat.brio.core.adapter.recyclerview.BaseViewHolder

class HistoricalOrderViewHolderMobile(container: View):
    BaseViewHolder<HistoricalSupplierOrderMobile>(container) {
    private lateinit var orderHelperAdapter: HistoricalOrderHelperAdapter

    override fun bind(item: HistoricalSupplierOrderMobile) {
        super.bind(item)

        // A new adapter on each bind means a recycled row never shows an earlier order's products;
        // the lateinit field is read only after this assignment.
        orderHelperAdapter = HistoricalOrderHelperAdapter()

        var paymentType = ""
        when(item.paymentType){
            CARD_PAYMENT_TYPE -> paymentType = container.context.getString(R.string.fragment_historical_card)
            CASH_PAYMENT_TYPE -> paymentType = container.context.getString(R.string.fragment_historical_cash)
            CASH_FROM_DRAWER_PAYMENT_TYPE -> paymentType = container.context.getString(R.string.fragment_historical_cash_from_drawer)
        }

        container.findViewById<TextView>(R.id.payment_type_value)?.text =
            paymentType
        val date = item.createdAt.strToDate("yyyy-MM-dd'T'HH:mm:ss.SSS", false)
        container.findViewById<TextView>(R.id.date_value)?.text = date.getDateOnly() ?: ""
        container.findViewById<TextView>(R.id.hour_value)?.text = date.getTimeOnlyHours("hh:mm a") ?: ""
        container.findViewById<RecyclerView>(R.id.products_rcycler)?.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // setHasFixedSize tells the RecyclerView that changes to its content do not change its
            // own size, so it can skip laying itself out again.
            setHasFixedSize(true)
            adapter = orderHelperAdapter
        }

        // toMutableList makes a new list, so the inner adapter holds a separate list from
        // item.productList.
        orderHelperAdapter.setData(item.productList.toMutableList())
        orderHelperAdapter.notifyDataSetChanged()
    }
}
