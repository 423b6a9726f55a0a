/*
 * A RecyclerView adapter that picks one of three row kinds for each SimulatorCommission by its
 * commissionElementType: a selector row with quantity and type spinners, a fixed row with a
 * quantity spinner only, or a plain display row. getLayoutId turns the element type into a layout
 * id, and getViewHolder switches on those same ids to build the holder. The commission level id is
 * handed to holders when they are constructed, so setcomissionLevelId must run before the rows
 * that should use it are created.
 */
package lat.brio.brio3.module.simulator.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import lat.brio.brio3.R
import lat.brio.brio3.data.local.comission.Commission
import lat.brio.brio3.data.local.simulator.commission.SimulatorCommission
import lat.brio.brio3.module.simulator.ComissionElementType
import lat.brio.core.adapter.recyclerview.BaseAdapter
import lat.brio.core.adapter.recyclerview.OnViewHolderClick
import lat.brio.core.adapter.recyclerview.OnViewHolderItemSelected

class CommissionSimulatorAdapter(clickQuantity: OnViewHolderClick<SimulatorCommission>, quantity: OnViewHolderItemSelected<List<Commission>>, quantityType: OnViewHolderItemSelected<List<Commission>>) : BaseAdapter<SimulatorCommission>() {

    private val clickQuantity: OnViewHolderClick<SimulatorCommission>
    private val quantity: OnViewHolderItemSelected<List<Commission>>
    private val quantityType: OnViewHolderItemSelected<List<Commission>>
    /**
     * Starts at 0, which matches none of the holders' level cases, so no background wave is set
     * until a level is given.
     */
    private var comissionLevelId: Int = 0

    /**
     * Only holders created after this call see the new level; existing holders keep the value they
     * got in their constructor.
     */
    fun setcomissionLevelId(comissionLevelId: Int) {
        this.comissionLevelId = comissionLevelId
    }

    init {
        this.clickQuantity = clickQuantity
        this.quantity = quantity
        this.quantityType = quantityType
    }


    /**
     * viewType is compared against layout ids, the same values getLayoutId returns; any other id
     * falls back to the plain display holder.
     */
    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            R.layout.commission_simulator_selector_item -> return CommissionSimulatorSelectorViewHolder(clickQuantity, quantity, quantityType, comissionLevelId, container)
            R.layout.commission_simulator_fixed_item -> return CommissionSimulatorFixedViewHolder(quantity, comissionLevelId, container)
            else -> return CommissionSimulatorViewHolder(container)
        }
    }

    /**
     * SELECTOR and FIXED each get their own layout; every other element type uses the plain item
     * layout.
     */
    override fun getLayoutId(position: Int, item: SimulatorCommission): Int {
        when (item.commissionElementType) {
            ComissionElementType.SELECTOR -> return R.layout.commission_simulator_selector_item
            ComissionElementType.FIXED -> return R.layout.commission_simulator_fixed_item
            else -> {}
        }
        return R.layout.commission_simulator_item
    }
}
