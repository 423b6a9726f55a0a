package lat.brio.core.widget.spinner

import android.content.Context
import android.database.DataSetObserver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.SpinnerAdapter
import androidx.annotation.LayoutRes

/**
 * Wraps [adapter] so that a spinner shows the [hintLayout] row (for example "select an option")
 * until the user picks an item. The hint is position 0 and does not appear in the drop-down list,
 * so every item of [adapter] sits one position further on.
 */
class HintSpinnerAdapter(
    val adapter: SpinnerAdapter,
    @LayoutRes private val hintLayout: Int,
    private val context: Context?
) : BaseAdapter(), SpinnerAdapter {

    override fun getCount(): Int = adapter.count + HINT_ROWS

    override fun getItem(position: Int): Any? =
        if (position < HINT_ROWS) null else adapter.getItem(position - HINT_ROWS)

    override fun getItemId(position: Int): Long =
        if (position < HINT_ROWS) -1 else adapter.getItemId(position - HINT_ROWS)

    override fun hasStableIds(): Boolean = adapter.hasStableIds()

    override fun isEnabled(position: Int): Boolean = position >= HINT_ROWS

    override fun areAllItemsEnabled(): Boolean = false

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        if (position < HINT_ROWS) {
            return inflater(parent).inflate(hintLayout, parent, false)
        }
        // Rows are not recycled between the hint and the items, which have different layouts.
        return adapter.getView(position - HINT_ROWS, null, parent)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        if (position < HINT_ROWS) {
            // An empty row: the hint cannot be picked from the list.
            return View(context ?: parent.context)
        }
        return adapter.getDropDownView(position - HINT_ROWS, null, parent)
    }

    override fun registerDataSetObserver(observer: DataSetObserver) {
        adapter.registerDataSetObserver(observer)
    }

    override fun unregisterDataSetObserver(observer: DataSetObserver) {
        adapter.unregisterDataSetObserver(observer)
    }

    private fun inflater(parent: ViewGroup): LayoutInflater = LayoutInflater.from(context ?: parent.context)

    companion object {
        private const val HINT_ROWS = 1
    }
}
