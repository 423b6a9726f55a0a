/*
 * Gives the base adapter the same row layout for every visit and wraps each inflated row in a
 * VisitViewHolder that binds it.
 */
package lat.brio.brio3.module.visits.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import lat.brio.brio3.R
import lat.brio.brio3.data.remote.Visits.Visit
import lat.brio.core.adapter.recyclerview.BaseAdapter

class VisitsAdapter : BaseAdapter<Visit>() {

    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder = VisitViewHolder(container)

    override fun getLayoutId(position: Int, item: Visit): Int = R.layout.layout_visit_item
}
