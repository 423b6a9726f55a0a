/*
 * Supplies spinner rows from the caller's list, sorted by printable name, rather than from
 * ArrayAdapter's own storage. Count, item and id all read that list, and getItemPosition maps an
 * assignable id back to a row index.
 */
package lat.brio.brio3.module.products

import android.content.Context
import android.widget.ArrayAdapter

import lat.brio.brio3.R
import lat.brio.brio3.data.local.SpinnerModel

class ProductFormSpinnerAdapter<M: SpinnerModel>(ctx: Context, private val elements: MutableList<M>?): ArrayAdapter<SpinnerModel>(ctx, R.layout.simple_spinner_item){

    init {
        // sortBy reorders the passed MutableList in place, so the caller's list is reordered too.
        elements?.sortBy { it.printableName() }
    }

    override fun getCount(): Int {
        return elements?.size ?: 0
    }

    override fun getItem(position: Int): SpinnerModel? {
        return elements?.get(position)
    }

    override fun getItemId(position: Int): Long {
        return elements?.get(position)?.assignableId()?.toLong() ?: 0
    }

    /**
     * Returns the last matching index. It returns 0 when the id is null or not found, which
     * selects the first row.
     */
    fun getItemPosition(assignableId: Int?): Int {
        var position = 0;
        elements?.forEachIndexed { i, mo ->
            if (assignableId != null && mo.assignableId() == assignableId) {
                position = i
            }
        }
        return position
    }
}
