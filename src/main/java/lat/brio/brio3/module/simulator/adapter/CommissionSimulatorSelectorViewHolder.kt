/*
 * Binds a simulator row where the user picks both a quantity and a commission type from two
 * spinners. The type spinner is filled from item.listComission and shows each entry by name.
 * Choosing a type stores that entry's commission list in commissionList, and choosing a quantity
 * stores the parsed number in value. Both listeners recompute the gain as value times getAmount
 * for the level and commissionList, so each sees whatever the other stored last. Quantity changes
 * go to the quantity callback, type changes to the quantityType callback, and card taps to
 * clickQuantity.
 */
package lat.brio.brio3.module.simulator.adapter

import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import androidx.cardview.widget.CardView

import lat.brio.brio3.R
import lat.brio.brio3.data.local.comission.Commission
import lat.brio.brio3.data.local.comission.CommonService
import lat.brio.brio3.data.local.simulator.commission.SimulatorCommission
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.simulator.CommissionSimulatorHelperViewHolder
import lat.brio.brio3.module.simulator.ItemSelectedListener
import lat.brio.brio3.widget.BrioSpinnerAdapter
import lat.brio.core.adapter.recyclerview.OnViewHolderClick
import lat.brio.core.adapter.recyclerview.OnViewHolderItemSelected

class CommissionSimulatorSelectorViewHolder(clickQuantity: OnViewHolderClick<SimulatorCommission>, quantity: OnViewHolderItemSelected<List<Commission>>, quantityType: OnViewHolderItemSelected<List<Commission>>, private val comissionLevelId: Int, override val container: View) : CommissionSimulatorHelperViewHolder(container) {

    private val clickQuantity: OnViewHolderClick<SimulatorCommission>
    private val quantity: OnViewHolderItemSelected<List<Commission>>
    private val quantityType: OnViewHolderItemSelected<List<Commission>>

    /**
     * This is shared by both spinner listeners. It starts empty, so a quantity picked before any
     * type skips the gain update.
     */
    internal var commissionList: List<Commission> = ArrayList()
    /**
     * This holds the last parsed quantity. It stays 0 until the quantity spinner reports, so a
     * type picked first shows a gain of zero.
     */
    internal var value: Int = 0


    init {
        this.clickQuantity = clickQuantity
        this.quantity = quantity
        this.quantityType = quantityType
    }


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
            1 -> (container.findViewById<View>(R.id.imageview_background_right) as ImageView).setImageResource(R.drawable.oro_wave)
            2 -> (container.findViewById<View>(R.id.imageview_background_right) as ImageView).setImageResource(R.drawable.magenta_wave)
            3 -> (container.findViewById<View>(R.id.imageview_background_right) as ImageView).setImageResource(R.drawable.plata_waves)
            4 -> (container.findViewById<View>(R.id.imageview_background_right) as ImageView).setImageResource(R.drawable.emergente_wave)
        }


        // This local hides the quantityType callback field inside bind, which is why the type
        // listener below reaches the callback through the qualified this.
        val quantityType = container.findViewById<Spinner>(R.id.spinner_type_quantity)
        val comissionLevel = item.listComission
        displayComission(comissionLevel, container.context, quantityType)

        // A tap on the card reports the whole item together with its current adapter position.
        container.findViewById<CardView>(R.id.card_simulator).setOnClickListener(View.OnClickListener { clickQuantity.onItemClick(item, adapterPosition) })


        val quantitySpinner = container.findViewById<Spinner>(R.id.spinner_quantity)

        quantitySpinner.onItemSelectedListener = object : ItemSelectedListener() {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The value is stored in the field so the type listener can reuse it; a
                // non-numeric spinner entry makes parseInt throw.
                value = Integer.parseInt(parent?.getItemAtPosition(position).toString())
                if (!commissionList.isEmpty()) {


                    // Example: a quantity of 2 with getAmount returning 75 shows 150 as the gain.
                    val gain = value * getAmount(comissionLevelId, commissionList)

                    val textViewGain = container.findViewById<TextView>(R.id.textview_gain)
                    textViewGain?.text = gain.toCurrency()

                }

                val valueToSend = parent?.getItemAtPosition(position)
                // This is sent even before any type is chosen, in which case the list passed along
                // is the empty starting list.
                quantity.onItemClick(valueToSend.toString(), commissionList, adapterPosition)
            }

        }


        quantityType.onItemSelectedListener = object : ItemSelectedListener() {

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // position indexes item.listComission directly, which lines up because
                // displayComission built the spinner from that same list in the same order.
                commissionList = item.listComission.get(position).commission

                // This runs with no emptiness check, unlike the quantity listener; with value
                // still 0 the gain shown is zero.
                val gain = value * getAmount(comissionLevelId, commissionList)
                val textViewGain = container.findViewById<TextView>(R.id.textview_gain)
                textViewGain?.text = gain.toCurrency()

                // Qualified this is needed because the local spinner named quantityType hides the
                // callback field here.
                this@CommissionSimulatorSelectorViewHolder.quantityType.onItemClick(value.toString(), commissionList, adapterPosition)
            }

        }


    }

    /**
     * The entries are copied into a fresh ArrayList in their original order, so spinner positions
     * match indices in the source list. itemText shows each entry's name.
     */
    private fun displayComission(comission: List<CommonService>, context: Context, spinnerType: Spinner) {

        val paidUsers = comission.toMutableList<CommonService>()
        val paidUserSpinner = ArrayList<CommonService>()
        paidUserSpinner.addAll(paidUsers)

        val adapter = object : BrioSpinnerAdapter(context, R.layout.simple_spinner_item, paidUserSpinner) {
            override fun itemText(position: Int): String {
                return paidUserSpinner[position].name
            }
        }
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)


        spinnerType.adapter = adapter
    }

}
