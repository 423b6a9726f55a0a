/*
 * Fills one row of the order history list from an HVARHistorical record: it turns the order and
 * scheduled delivery timestamps into date-only text, shows the profile's user name, the order id
 * and status, and shows an amount derived from total, shipping and loyalty. The movement and edit
 * icons forward the item to the EditOrderListener. On phones the order id is wrapped in a title
 * string, and its style alternates with adapterPosition.
 */
package lat.brio.brio3.module.hvar.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.identity.Profile
import lat.brio.brio3.module.cashflow.utils.getDateOnly
import lat.brio.brio3.module.cashflow.utils.strToDate
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.core.adapter.recyclerview.BaseViewHolder
import lat.brio.hvarcore.data.local.hvar.HVARHistorical

class HVARHistoricalViewHolder(
        private val detailListener: EditOrderListener, private val profileData: Profile?,
        override val container: View
) : BaseViewHolder<HVARHistorical>(container) {

    override fun bind(item: HVARHistorical) {
        val getDivderCost : Double?
        super.bind(item)
        // the order date comes without milliseconds
        val date = item.dateOrder?.plus(".000")?.strToDate("yyyy-MM-dd'T'HH:mm:ss.SSS")
        val dateDelivery= item.scheduledDelivery?.strToDate("yyyy-MM-dd'T'HH:mm:ss", false)

        container.findViewById<TextView>(R.id.historical_hvar_date_order_textview)?.text  = date?.getDateOnly()
        // With no delivery date, the order date is shown in both fields.
        container.findViewById<TextView>(R.id.historical_hvar_date_delivery_textview)?.text = dateDelivery?.getDateOnly() ?: date?.getDateOnly()


        getPosUserName()


        if (AppPreferences.isTabletDevice()) {
            container.findViewById<TextView>(R.id.historical_hvar_order_id)?.text  = item.orderHVARId?.toString()

        } else {
            container.findViewById<TextView>(R.id.historical_hvar_order_id)?.text  = container.resources.getString(R.string.history_fragment_hvar_order_number_title,item.orderHVARId?.toString())
           // Even positions get the regular style and odd positions get the bold style, so rows 0
           // and 1 differ.
           if (adapterPosition%2==0) container.findViewById<TextView>(R.id.historical_hvar_order_id)?.setTextAppearance(container.context, R.style.DisplayRegular_SteelGray)
             else container.findViewById<TextView>(R.id.historical_hvar_order_id)?.setTextAppearance(container.context, R.style.DisplayBold_SteelGrey)           }

        container.findViewById<TextView>(R.id.historical_hvar_order_status)?.text  = item.status


        // The amount shown is total plus shipping minus loyalty; for example, 100.0 + 15 − 5 gives
        // 110.0. item.totalAmount must be non-null, or the !! operators throw.
        var totalAmount: Double? = item.totalAmount
        getDivderCost = item.costShipping?.toDouble()

        if (getDivderCost != null) {
            totalAmount = getDivderCost + totalAmount!!
        }
        item.totalLoyalty?.let { totalAmount = totalAmount!! - it }
        container.findViewById<TextView>(R.id.historical_hvar_order_amount)?.text  = totalAmount!!.toCurrency()
        container.findViewById<ImageView>(R.id.historical_hvar_order_movement_textview).setOnClickListener {
            detailListener.onCondinueDetail(item)
        }


        // A null edit flag counts as false, so the icon is hidden.
        if (item.edit==true){
            container.findViewById<ImageView>(R.id.historical_hvar_order_edit).visibility = View.VISIBLE
        }else container.findViewById<ImageView>(R.id.historical_hvar_order_edit).visibility = View.GONE


        container.findViewById<ImageView>(R.id.historical_hvar_order_edit).setOnClickListener {
            detailListener.editOrderHvar(item)
        }
    }

    /**
     * Shows the username only when profileData and its posUserId are both non-null. With a null
     * profile, null is compared with 0, so the field gets "".
     */
    private fun getPosUserName() {
        val section = profileData?.posUserId ?: 0
        val user = if (profileData?.posUserId == section) profileData?.username else ""
        container.findViewById<TextView>(R.id.historical_hvar_user_textview)?.text  =  user
    }

    /**
     * The host implements this to open the detail view or editing for the tapped order.
     */
    interface EditOrderListener {
        fun onCondinueDetail(item: HVARHistorical)
        fun editOrderHvar(item: HVARHistorical)
    }
}
