/*
 * Shows a fixed list of popup menu entries, each as an icon and a label, and passes the clicked
 * entry to the popup listener. The last row gets a larger bottom margin. Every other row gets back
 * the margin its layout was inflated with.
 */
package lat.brio.brio3.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.R
import lat.brio.brio3.module.inventory.GenericPopupMenuItem
import lat.brio.brio3.widget.poppup.GenericPopupMenu

class GenericMenuAdapter(
    private val genericPopupMenuItemList: List<GenericPopupMenuItem>,
    private val listener: GenericPopupMenu.PopupListener
) : RecyclerView.Adapter<GenericMenuAdapter.InventoryItemHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InventoryItemHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.inventory_menu_item, parent, false)
        return InventoryItemHolder(view)
    }

    override fun onBindViewHolder(holder: InventoryItemHolder, position: Int) {
        // A click anywhere in the row container reports the whole entry object, not its position.
        holder.container.setOnClickListener {
            listener.onItemClick(genericPopupMenuItemList[position])
        }
        holder.icon.setImageResource(genericPopupMenuItemList[position].menuIconImage)
        holder.label.setText(genericPopupMenuItemList[position].menuLabel)
        // Holders are recycled, so the else branch must restore the default, or a holder that once
        // showed the last row would keep the extra space.
        if (position == genericPopupMenuItemList.size - 1) {
            (holder.container.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
                holder.container.context.resources.getDimensionPixelSize(R.dimen.dimen_8)
        } else {
            (holder.container.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
                holder.defaultBottomMargin
        }
    }

    override fun getItemCount(): Int {
        return genericPopupMenuItemList.size
    }

    inner class InventoryItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val container = itemView.findViewById<ConstraintLayout>(R.id.item_container)
        val icon = itemView.findViewById<ImageView>(R.id.menu_item_icon)
        val label = itemView.findViewById<TextView>(R.id.menu_item_label)
        /**
         * Read once, right after inflation and before any binding changes it, so it holds the
         * layout's own margin.
         */
        val defaultBottomMargin = (container.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
    }
}
