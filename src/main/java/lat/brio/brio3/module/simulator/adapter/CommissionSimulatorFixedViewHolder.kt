/*
 * Binds a simulator row whose commission list is always the first entry of item.listComission. It
 * fills the icon, title and type label, picks a background wave from the level id, and listens on
 * a quantity spinner. On each selection it parses the chosen entry as an integer and multiplies it
 * by getAmount for the level and that first commission list. It then shows the gain and the
 * per-unit amount as currency. Finally it passes the quantity string, the commission list and the
 * adapter position to the quantity callback.
 */
package lat.brio.brio3.module.simulator.adapter

import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import lat.brio.brio3.R
import lat.brio.brio3.data.local.comission.Commission
import lat.brio.brio3.data.local.simulator.commission.SimulatorCommission
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.simulator.CommissionSimulatorHelperViewHolder
import lat.brio.brio3.module.simulator.ItemSelectedListener
import lat.brio.core.adapter.recyclerview.OnViewHolderItemSelected

class CommissionSimulatorFixedViewHolder(quantity: OnViewHolderItemSelected<List<Commission>>, private val comissionLevelId: Int, override val container: View) : CommissionSimulatorHelperViewHolder(container) {
    private val quantity: OnViewHolderItemSelected<List<Commission>>

    init {
        this.quantity = quantity
    }


    /**
     * The listener is replaced on every bind, so a recycled holder reports only for the item it
     * currently shows.
     */
    override fun bind(item: SimulatorCommission) {
        val container = container
        super.bind(item)

        val imageViewIcon = container.findViewById<ImageView>(R.id.imageview_icon)
        imageViewIcon.setImageResource(item.icon)


        val textViewTitle = container.findViewById<TextView>(R.id.textview_title)
        textViewTitle?.text = item.title

        val labelTypeQuantity = container.findViewById<TextView>(R.id.textview_label_type_quantity)
        labelTypeQuantity?.text = item.type

        // Background wave for the commission level
        when (comissionLevelId) {
            // Levels outside 1 to 4 leave the background image unchanged.
            1 -> (container.findViewById<View>(R.id.imageview_background_right) as ImageView).setImageResource(R.drawable.oro_wave)
            2 -> (container.findViewById<View>(R.id.imageview_background_right) as ImageView).setImageResource(R.drawable.magenta_wave)
            3 -> (container.findViewById<View>(R.id.imageview_background_right) as ImageView).setImageResource(R.drawable.plata_waves)
            4 -> (container.findViewById<View>(R.id.imageview_background_right) as ImageView).setImageResource(R.drawable.emergente_wave)
        }

        val quantitySpinner = container.findViewById<Spinner>(R.id.spinner_quantity)

        quantitySpinner.onItemSelectedListener = object : ItemSelectedListener() {

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Spinner entries must print as integers; a non-numeric entry makes parseInt throw
                // NumberFormatException.
                val value = Integer.parseInt(parent?.getItemAtPosition(position).toString())
                // get(0) requires listComission to hold at least one entry; an empty commission
                // list skips the display update.
                if (!item.listComission.get(0).commission.isEmpty()) {

                    val sum = getAmount(comissionLevelId, item.listComission.get(0).commission)
                    // Example: a selected quantity of 3 with a per-unit amount of 50 shows 150 as
                    // the gain and 50 as the commission.
                    val gain = value * sum


                    val textViewGain = container.findViewById<TextView>(R.id.textview_gain)
                    textViewGain?.text = gain.toCurrency()

                    val textViewComission = container.findViewById<TextView>(R.id.textview_type_quantity)
                    textViewComission?.text = sum.toCurrency()

                }


                // The callback is sent even when the commission list is empty; in that case the
                // gain labels keep their previous text.
                quantity.onItemClick(value.toString(), item.listComission.get(0).commission, adapterPosition)
            }

        }


    }


}
