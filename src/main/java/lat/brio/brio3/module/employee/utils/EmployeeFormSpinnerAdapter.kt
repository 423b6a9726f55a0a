/*
 * Feeds a spinner from a nullable list of SpinnerModel entries, sorting the caller's list in place
 * by display name when built and then reading it by position; with no list the spinner is empty.
 */
package lat.brio.brio3.module.employee.utils

import android.content.Context
import android.widget.ArrayAdapter

import lat.brio.brio3.data.local.SpinnerModel

class EmployeeFormSpinnerAdapter<M : SpinnerModel>(ctx: Context, elements: MutableList<M>?) :
    ArrayAdapter<SpinnerModel>(ctx, android.R.layout.simple_list_item_1) {
    private val elements: MutableList<M>? = elements

    init {
        // Keep the entries ordered by their display name
        this.elements?.sortWith(compareBy { it.printableName() })
    }

    override fun getCount(): Int {
        return this.elements?.size ?: 0
    }

    override fun getItem(position: Int): SpinnerModel? {
        return this.elements?.get(position)
    }

    /**
     * The row id is the entry's assignableId widened to Long, or 0 when the list or id is null.
     */
    override fun getItemId(position: Int): Long {
        return this.elements?.get(position)?.assignableId()?.toLong() ?: 0L
    }

}
