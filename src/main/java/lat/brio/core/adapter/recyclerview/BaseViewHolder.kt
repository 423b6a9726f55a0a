/*
 * Base holder that keeps the last bound item and, once a listener is set, turns clicks on its
 * container into callbacks with that item and the holder's adapter position.
 */
package lat.brio.core.adapter.recyclerview

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T : Any>(open val container: View)
    : RecyclerView.ViewHolder(container), Binder<T>, View.OnClickListener {

    lateinit var item: T

    private var itemClickListener: OnViewHolderClick<in T>? = null
    private var onViewHolderItemSelected: OnViewHolderItemSelected<in T>? = null

    open fun setClickListener(listener: OnViewHolderClick<in T>) {
        container.setOnClickListener(this)
        itemClickListener = listener
    }

    open fun setClickListener(listener: OnViewHolderItemSelected<in T>) {
        container.setOnClickListener(this)
        onViewHolderItemSelected = listener
    }

    override fun bind(item: T) {
        this.item = item
    }

    /**
     * Both listener kinds are called if both were set, and a click before bind throws because item
     * is lateinit.
     */
    override fun onClick(view: View?) {
        itemClickListener?.onItemClick(item, adapterPosition)
        onViewHolderItemSelected?.onItemClick("", item, adapterPosition)
    }

}
