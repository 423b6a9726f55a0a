/*
 * Backs a spinner with a caller-supplied list sorted once by printableName; count, items and ids
 * come straight from that list, and a null list shows as empty.
 */
package lat.brio.brio3.module.cashflow.utils

import android.content.Context
import android.widget.ArrayAdapter
import lat.brio.brio3.data.local.SpinnerModel

class CashFlowFormSpinnerAdapter<M : SpinnerModel>(
    ctx: Context, private val elements: MutableList<M>?
) : ArrayAdapter<SpinnerModel?>(
    ctx,
    android.R.layout.simple_list_item_1
) {
    /**
     * sortBy reorders the caller's own list in place.
     */
    init {
        // order elements by name
        elements?.sortBy { model -> model.printableName() }
    }

    override fun getCount(): Int {
        return elements?.size ?: 0
    }

    override fun getItem(position: Int): SpinnerModel? {
        return elements?.get(position)
    }

    override fun getItemId(position: Int): Long {
        // A null list yields id 0.
        return elements?.get(position)?.assignableId()?.toLong() ?: 0
    }
}
