/*
 * Shows service categories as an expandable list. Each group header shows the category name in the
 * category color with a tinted arrow. Its one child is a five-column grid of the category's items.
 * Each child view builds a new ServiceCategoryItemAdapter with a base color chosen for that
 * category and the same item click listener, so clicks on grid cells reach the listener given
 * here.
 */
package lat.brio.brio3.module.service.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import lat.brio.brio3.R
import lat.brio.brio3.data.local.service.ServiceCategory
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

class HomeServicesExpandableAdapter(
        private val context: Context,
        itemClickListener: OnViewHolderClick<in ServiceCategory.Item>
) : BaseExpandableAdapter<ServiceCategory>(context) {


    private val itemClickListener: OnViewHolderClick<ServiceCategory.Item> = itemClickListener as OnViewHolderClick<ServiceCategory.Item>


    /**
     * Always one child per group, since all of a category's items go into a single grid.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return 1
    }


    override fun getGroupCount(): Int {
        return data.size
    }


    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val category = data[groupPosition]
        val view = convertView ?: inflateView(getGroupLayoutId())
        val label = view.findViewById<TextView>(R.id.label)
        label.text = category.category
        // Color.parseColor throws IllegalArgumentException when category.color is not a parseable
        // color string such as #RRGGBB.
        label.setTextColor(Color.parseColor(category.color))

        val resId = if (isExpanded) R.drawable.ic_green_arrow else R.drawable.ic_green_arrow_up

        val background = ContextCompat.getDrawable(label.context, resId)
        background?.let {
            DrawableCompat.setTint(it, Color.parseColor(category.color))
            label.setCompoundDrawablesWithIntrinsicBounds(null, null, it, null)
        }
        return view
    }


    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: inflateView(getChildLayoutId())
        val serviceCategoryItem = data[groupPosition].items
        val color = data[groupPosition].color

        // Favorite services are drawn on a white background
        val baseColor = if (serviceCategoryItem != null && serviceCategoryItem.isNotEmpty() && serviceCategoryItem[0].isFavorite) {
            "#FFFFFF"
        } else {
            color
        }
        // A new adapter is built on every call, even when convertView is reused, so the grid
        // always shows the current items.
        val adapter = ServiceCategoryItemAdapter(baseColor, itemClickListener)
        // With null items the grid still gets the new, empty adapter.
        run {
            serviceCategoryItem?.let { adapter.addAll(it) }

            // The child layout's root must be a RecyclerView, or this cast fails. With 12 items,
            // the five-column grid shows rows of 5, 5 and 2.
            val rv = view as RecyclerView
            val layout = GridLayoutManager(rv.context, 5, RecyclerView.VERTICAL, false)
            rv.layoutManager = layout
            rv.adapter = adapter
        }
        return view
    }


    /**
     * Returns null when the category's items are null; otherwise it indexes the items list by
     * childPosition.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): ServiceCategory.Item? {
        return data[groupPosition].items?.get(childPosition)
    }

    override fun getChildLayoutId(): Int {
        return R.layout.service_category_items
    }

    override fun getGroupLayoutId(): Int {
        return R.layout.service_category_header
    }
}
