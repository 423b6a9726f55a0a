/*
 * Fills one supplier row from a SuppliersModel. Row taps reach the listener's onProviderClick with
 * the item and its position, and delete-icon taps reach onDeleteClick. The delete icon shows only
 * for a nonzero supplierPerCommerceId. Lookups that use ?.apply skip any view missing from the
 * layout.
 */
package lat.brio.brio3.module.suppliers.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.squareup.picasso.Picasso

import lat.brio.brio3.R
import lat.brio.brio3.module.suppliers.adapter.SuppliersAdminAdapter
import lat.brio.brio3.module.suppliers.model.SuppliersModel
import lat.brio.core.adapter.recyclerview.BaseViewHolder

class SuppliersViewHolder(
    override val container: View,
    private val listener: SuppliersAdminAdapter.Listener
) : BaseViewHolder<SuppliersModel>(container) {

    override fun bind(item: SuppliersModel) {
        super.bind(item)
        with(container) {

            findViewById<ConstraintLayout>(R.id.holder_container)?.apply {
                // Listeners are set again on every bind, so a recycled row reports its current
                // item; adapterPosition is read when the click happens, not at bind time.
                setOnClickListener {
                    listener.onProviderClick(
                        item, adapterPosition
                    )
                }
            }

            findViewById<ImageView>(R.id.delete_supplier)?.apply {
                setOnClickListener {
                    listener.onDeleteClick(item)
                }
            }

            findViewById<TextView>(R.id.supplier_image_label)?.apply {
                // A null name shows as blank text.
                text = item.supplierName ?: ""
            }

            // Both branches set visibility because a recycled row keeps the previous item's state;
            // an id of 0 hides the icon.
            if(item.supplierPerCommerceId != 0){
                findViewById<ImageView>(R.id.delete_supplier)?.apply {
                    visibility = View.VISIBLE
                }

            } else {
                findViewById<ImageView>(R.id.delete_supplier)?.apply {
                    visibility = View.GONE
                }
            }

            // One drawable serves as the placeholder while loading and as the fallback on failure.
            Picasso.get().load(item.imageUrl).placeholder(R.drawable.logo_gris_min)
                .error(R.drawable.logo_gris_min).into(findViewById<ImageView>(R.id.supplier_image))
        }
    }
}
