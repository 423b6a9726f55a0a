/*
 * Binds a read-only simulator row showing the icon, title, type label and a background wave. The
 * wave is chosen from the item's own membershipType, and the row also shows the item's stored gain
 * as currency. It extends BaseViewHolder directly and attaches no spinners, listeners or
 * callbacks, so nothing in the row changes after bind.
 */
package lat.brio.brio3.module.simulator.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import lat.brio.brio3.R
import lat.brio.brio3.data.local.simulator.commission.SimulatorCommission
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.simulator.MembershipType
import lat.brio.core.adapter.recyclerview.BaseViewHolder

class CommissionSimulatorViewHolder(override val container: View) : BaseViewHolder<SimulatorCommission>(container) {

    override fun bind(item: SimulatorCommission) {
        super.bind(item)
        val container = container

        val imageViewIcon = container.findViewById<ImageView>(R.id.imageview_icon)
        imageViewIcon.setImageResource(item.icon)


        val textViewTitle = container.findViewById<TextView>(R.id.textview_title)
        textViewTitle?.text = item.title

        val labelTypeQuantity = container.findViewById<TextView>(R.id.textview_label_type_quantity)
        labelTypeQuantity?.text = item.type

        // The wave comes from the item's membership type, not from the adapter's level id; a type
        // not listed here leaves the background unchanged.
        when (item.membershipType) {

            MembershipType.EMERGENT -> {
                val background = container.findViewById<View>(R.id.imageview_background_right) as ImageView
                background.setImageResource(R.drawable.emergente_wave)
            }
            MembershipType.SILVER -> {
                val background = container.findViewById<View>(R.id.imageview_background_right) as ImageView
                background.setImageResource(R.drawable.plata_waves)
            }
            MembershipType.GOLD -> {
                val background = container.findViewById<View>(R.id.imageview_background_right) as ImageView
                background.setImageResource(R.drawable.oro_wave)
            }
            MembershipType.MAGENTA -> {
                val background = container.findViewById<View>(R.id.imageview_background_right) as ImageView
                background.setImageResource(R.drawable.magenta_wave)
            }
        }

        // The gain is shown exactly as stored on the item; nothing in this holder recomputes it
        // from a quantity.
        val textViewGain = container.findViewById<TextView>(R.id.textview_gain)
        textViewGain?.text = item.gain.toCurrency()


    }


}
