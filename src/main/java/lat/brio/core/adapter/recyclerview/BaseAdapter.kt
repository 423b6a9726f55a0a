/*
 * Base RecyclerView adapter that keeps items in a mutable list and pairs each list edit with a
 * change notification. Subclasses return a layout resource per item, which also serves as the view
 * type, plus a holder for the inflated view. The list kept is the caller's own, so edits made here
 * also change it.
 */
package lat.brio.core.adapter.recyclerview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter<T : Any> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var dataTotal: MutableList<T> = mutableListOf()
    //"set" asigna la nueva data y le notifica al adapter que hubo cambios
    @set:JvmName("assignData")
    var data: MutableList<T> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /** The same as assigning [data], in the call form most callers use. */
    fun setData(data: MutableList<T>) {
        this.data = data
    }

    override fun getItemCount(): Int {
        return data.size
    }

    @LayoutRes
    protected abstract fun getLayoutId(position: Int, item: T): Int

    protected abstract fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder

    override fun getItemViewType(position: Int): Int {
        // The layout resource is the view type, so onCreateViewHolder can inflate it directly, and
        // holders are reused only between items with the same layout.
        return getLayoutId(position, data[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return getViewHolder(view, viewType)
    }

    /**
     * Every holder from getViewHolder must extend BaseViewHolder, or this cast fails at bind time.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder<T>).bind(data[position])
    }

    // Al limpiar la data debemos notificarle al adapter que se ha cambiado
    fun clear(){
        data.clear()
        notifyDataSetChanged()
    }

    /**
     * Permite añadir un nuevo item a la lista y notificar al adapter.
     */
    fun addItem(item: T) {
        data.add(item)
        notifyItemInserted(data.size - 1)
    }

    fun addOrUpdateItem(item: T) {
        val index = data.indexOf(item)

        // Matching uses equals, and a match is replaced in place before the whole list is redrawn.
        if (index == -1) addItem(item)
        else {
            data[index] = item
            notifyDataSetChanged()
        }
    }

    fun addOrUpdateItem(item: T, predicate: (T) -> Boolean) {
        val index = data.indexOfFirst { predicate.invoke(it)}

        if (index == -1) addItem(item)
        else {
            data[index] = item
            notifyDataSetChanged()
        }
    }

    fun addAll(items: Collection<T>) {
        val start = data.size
        data.addAll(items)
        // For example, 3 items plus 2 new ones notifies an insert at positions 3 and 4.
        notifyItemRangeInserted(start, items.size)
    }

    fun remove(item: T) {
        val index = data.indexOf(item)
        remove(index)
    }

    fun remove(index: Int) {
        // An index of -1, as from remove(item) with an absent item, leaves the list unchanged.
        if (index == -1) return;

        data.removeAt(index)
        notifyItemRemoved(index)
        notifyDataSetChanged()
    }

}
