/*
 * Binds one supplier as a tappable tile in a days list. A tap reports the supplier, its own
 * position and its parent's position to the adapter listener, the border shows whether it is
 * selected, and Picasso loads its logo.
 */
package lat.brio.brio3.module.suppliers.viewholder

import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.squareup.picasso.Picasso

import lat.brio.brio3.R
import lat.brio.brio3.module.suppliers.adapter.DaysSuppliersAdapter
import lat.brio.brio3.module.suppliers.model.SuppliersModel
import lat.brio.core.adapter.recyclerview.BaseViewHolder

class DaysSupplierSubViewHolder(container: View,
                                private val listener: DaysSuppliersAdapter.Listener,
                                private val parentPosition: Int=-1
) : BaseViewHolder<SuppliersModel>(container) {

    override fun bind(item: SuppliersModel) {
        super.bind(item)
        // The listener is set again on each bind so it captures the current item; a tap on a
        // supplier that is already selected is ignored.
        container.findViewById<ConstraintLayout>(R.id.holder_container)?.setOnClickListener {
            if (!item.isSelected) {
                listener.onProviderClick(item, adapterPosition, parentPosition)
            }
        }
        // Both branches set the background because holders are recycled; without the else branch a
        // red border from an earlier item would stay.
        if (item.isSelected)
            container.background =
                container.context?.resources?.getDrawable(R.drawable.rounded_bone_white_background_red_borders)
        else
            container.background =
                container.context?.resources?.getDrawable(R.drawable.rounded_bone_white_background)

        // The gray logo shows while the image loads and also when the URL fails.
        Picasso.get().load(item.imageUrl).placeholder(R.drawable.logo_gris_min)
            .error(R.drawable.logo_gris_min)
            .into(container.findViewById<ImageView>(R.id.supplier_image))
        container.findViewById<TextView>(R.id.supplier_image_label)?.text = item.supplierName ?: ""

    }

    private val onTouchListener = View.OnTouchListener { view, event ->
        if (event?.action == MotionEvent.ACTION_UP && view != null) {
            view.performClick()
        }
        false
    }
}
