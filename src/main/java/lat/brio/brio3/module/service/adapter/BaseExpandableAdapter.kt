/*
 * Base for expandable list adapters whose groups come from a single mutable list of T; subclasses
 * supply the group and child layouts, the child counts and the views. Replacing data or calling
 * clear refreshes the list. addItem and addAll only change the list, so callers must call
 * notifyDataSetChanged afterwards to redraw.
 */
package lat.brio.brio3.module.service.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.BaseExpandableListAdapter

import androidx.annotation.LayoutRes

abstract class BaseExpandableAdapter<T>(private val context: Context) : BaseExpandableListAdapter() {


    /**
     * Keeps the list that is passed in, not a copy; the setter notifies observers so the list
     * redraws.
     */
    var data: MutableList<T> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun inflateView(@LayoutRes resId: Int): View {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return inflater.inflate(resId, null)
    }

    @LayoutRes
    protected abstract fun getChildLayoutId(): Int

    @LayoutRes
    protected abstract fun getGroupLayoutId(): Int


    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    override fun hasStableIds(): Boolean {
        return false
    }


    /**
     * Ids are plain positions and hasStableIds is false, so ids are not kept across data changes.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getGroup(position: Int): T {
        return data[position]
    }


    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    fun clear() {
        data.clear()
        notifyDataSetChanged()
    }

    fun addItem(item: T) {
        data.add(item)
    }

    fun addAll(items: Collection<T>) {
        data.addAll(items)

    }
}
