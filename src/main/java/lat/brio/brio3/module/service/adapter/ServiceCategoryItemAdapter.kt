/*
 * Grid adapter for a category's service items: every cell uses the service_item layout and a
 * ServiceCategoryItemViewHolder with the shared click listener. The card takes baseColor, and its
 * inner container_card is made fully transparent (#00FFFFFF has alpha 0) so the card color shows
 * through.
 */
package lat.brio.brio3.module.service.adapter

import android.graphics.Color
import android.view.View

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import lat.brio.brio3.R
import lat.brio.brio3.data.local.service.ServiceCategory
import lat.brio.core.adapter.recyclerview.BaseAdapter
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

class ServiceCategoryItemAdapter(
        private val baseColor: String,
        itemClickListener: OnViewHolderClick<in ServiceCategory.Item>
) : BaseAdapter<ServiceCategory.Item>() {
    private val itemClickListener: OnViewHolderClick<ServiceCategory.Item> = itemClickListener as OnViewHolderClick<ServiceCategory.Item>

    override fun getLayoutId(position: Int, item: ServiceCategory.Item): Int {
        return R.layout.service_item
    }

    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder {
        (container as CardView).setCardBackgroundColor(Color.parseColor(baseColor))
        val constraintLayout = container.findViewById<View>(R.id.container_card) as ConstraintLayout
        constraintLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"))
        val viewHolder = ServiceCategoryItemViewHolder(container)
        viewHolder.setClickListener(itemClickListener)
        return viewHolder
    }
}
