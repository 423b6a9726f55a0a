/*
 * Drives an expandable list with one group per day, whose header shows the day name and an up or
 * down arrow. Every group has exactly one child: a horizontal RecyclerView filled by a new
 * DaysSupplierSubAdapter. That adapter gets the group index as its parent position, so the shared
 * Listener learns both the day and the supplier index. Selection is kept in the isSelected flag of
 * the supplier items. The two public methods change those flags and then call
 * notifyDataSetChanged, which rebuilds the children.
 */
package lat.brio.brio3.module.suppliers.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import lat.brio.brio3.R
import lat.brio.brio3.module.service.adapter.BaseExpandableAdapter
import lat.brio.brio3.module.suppliers.model.DaysSupplierModel
import lat.brio.brio3.module.suppliers.model.SuppliersModel

class DaysSuppliersAdapter(val context: Context, private val listener: Listener) : BaseExpandableAdapter<DaysSupplierModel>(context) {

    interface Listener {
        fun onProviderClick(item: SuppliersModel, adapterPosition: Int, parentPosition: Int)
    }

    override fun getGroupCount(): Int = data.size

    /**
     * One child per day, since the day's whole supplier list is drawn by a single nested
     * RecyclerView.
     */
    override fun getChildrenCount(groupPosition: Int): Int = 1

    override fun getChild(groupPosition: Int, childPosition: Int): Any = data[groupPosition].supplierList

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        view: View?,
        parent: ViewGroup?
    ): View {
        val item = data[groupPosition]
        // Reuses the recycled header view when one is given, and inflates suppliers_days_header
        // only otherwise.
        val headerView = view ?: inflateView(getGroupLayoutId())
        val headerTextView = headerView.findViewById<TextView>(R.id.day_header_view_holder)
        headerTextView.text = item.day

        // expandable icon
        val drawableId = if (isExpanded) R.drawable.ic_green_arrow_up else R.drawable.ic_green_arrow
        val drawable = ContextCompat.getDrawable(headerTextView.context, drawableId)
        if (drawable != null) {
            DrawableCompat.setTint(drawable, headerTextView.context.resources.getColor(R.color.light_gray_alt))
            headerTextView.setCompoundDrawablesWithIntrinsicBounds( null, null, drawable, null)
        }

        return headerView
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        view: View?,
        parent: ViewGroup?
    ): View {
        val childrenView = view ?: inflateView(getChildLayoutId())
        val subAdapter = DaysSupplierSubAdapter(listener, groupPosition)
        val supplierList = data[groupPosition].supplierList
        subAdapter.addAll(supplierList)
        // The days_view_holder layout's root must be a RecyclerView, or this cast throws.
        val subRecyclerView = childrenView as RecyclerView
        subRecyclerView.layoutManager = LinearLayoutManager(subRecyclerView.context, RecyclerView.HORIZONTAL, false)
        subRecyclerView.adapter = subAdapter

        return childrenView
    }

    override fun getGroupLayoutId(): Int = R.layout.suppliers_days_header

    override fun getChildLayoutId(): Int = R.layout.days_view_holder

    /**
     * Clears isSelected on every supplier except the one at adapterPosition inside group
     * parentPosition, and leaves that one's flag as it is. With adapterPosition 2 and
     * parentPosition 1, index 2 of every other day is cleared too.
     */
    fun resetNonSelectedHolderItems(adapterPosition: Int, parentPosition: Int) {
        data.forEachIndexed { parentIndex, item ->
            item.supplierList.forEachIndexed { index, child ->
                if (index != adapterPosition) updateIsElementSelected(child, false)
                else if (parentIndex != parentPosition) {
                    updateIsElementSelected(child, false)
                }
            }
        }
        notifyDataSetChanged()
    }

    // initialize selected supplier
    fun setInitialSelected(adapterPosition: Int, parentPosition: Int) {
        if (!data.isNullOrEmpty()) {
            val newParent = data[parentPosition]
            if (newParent != null) {
                val newElement = newParent.supplierList[adapterPosition]
                if (newElement != null) updateIsElementSelected(newElement, true)
            }
        }
        notifyDataSetChanged()
    }

    private fun updateIsElementSelected (supplier: SuppliersModel, value: Boolean) {
        supplier.isSelected = value
    }
}
