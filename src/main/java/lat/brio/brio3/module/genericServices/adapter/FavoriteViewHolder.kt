/*
 * Binds a favorite service tile whose long press reveals a remove control, and the tile's focus
 * decides how long that control stays. A long press shows the control and focuses the tile. Any
 * loss of focus hides the control again, including the clearFocus done by a normal tap. Tapping
 * the control hides it and passes the item to onLongClick, while tapping the tile opens the
 * service through openFavoriteService.
 */
package lat.brio.brio3.module.genericServices.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.squareup.picasso.Picasso
import lat.brio.brio3.R
import lat.brio.brio3.data.local.service.ServiceCompanyFavorite
import lat.brio.core.adapter.recyclerview.BaseViewHolder

class FavoriteViewHolder(
    override val container: View,
    internal val favoriteListener: MobileFavoriteServicesAdapter.FavoriteServiceListener
) : BaseViewHolder<ServiceCompanyFavorite>(container) {

    /**
     * Takes focus on touch so that a later touch on another element can remove it. Returning false
     * leaves the event to the click and long-click handlers.
     */
    private val onTouchListener = View.OnTouchListener { v, _ ->
        v?.requestFocus()
        false
    }

    override fun bind(item: ServiceCompanyFavorite) {
        super.bind(item)

        //Agregar OnLongClickListener para mostrar tacho de remover favorito
        container.findViewById<ConstraintLayout>(R.id.favorite_container)?.setOnLongClickListener {
            if (container.findViewById<LinearLayout>(R.id.remove_favorite_icon_container).visibility == View.VISIBLE) {
                container.findViewById<LinearLayout>(R.id.remove_favorite_icon_container).visibility =
                    View.GONE
            } else {
                if (container.findViewById<LinearLayout>(R.id.remove_favorite_icon_container).visibility == View.GONE) {
                    container.findViewById<LinearLayout>(R.id.remove_favorite_icon_container).visibility =
                        View.VISIBLE
                    // Focusing the tile arms the focus listener below, which hides the control
                    // once focus moves away.
                    container.findViewById<ConstraintLayout>(R.id.favorite_container).requestFocus()
                }
            }
            // Consuming the long press keeps it from also firing the tile's click, which would
            // clear focus and open the service.
            true
        }

        //Activar focus para poder seguir lisenteando los cambios
        container.findViewById<ConstraintLayout>(R.id.favorite_container)?.setOnTouchListener(
            onTouchListener
        )

        //Ocultar icono de favorito al hacer focus en otro elemento
        container.findViewById<ConstraintLayout>(R.id.favorite_container).setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                container.findViewById<LinearLayout>(R.id.remove_favorite_icon_container).visibility =
                    View.GONE
            }
        }

        //Agregar OnClickListener para remover favorito
        container.findViewById<LinearLayout>(R.id.remove_favorite_icon_container)?.setOnClickListener {
            container.findViewById<LinearLayout>(R.id.remove_favorite_icon_container).visibility =
                View.GONE
            favoriteListener.onLongClick(item)
        }

        //Agregar OnClickListener para abrir el servicio a ver sus detalles
        container.findViewById<ConstraintLayout>(R.id.favorite_container)?.setOnClickListener {
            // Clearing focus first fires the focus listener, so an open remove control is hidden
            // before the service opens.
            container.findViewById<ConstraintLayout>(R.id.favorite_container).clearFocus()
            favoriteListener.openFavoriteService(item)
        }

        //Cargar imagen
        Picasso.get()
            .load(item.serviceCompany.imageUrl)
            .placeholder(R.drawable.logo_gris_small)
            .error(R.drawable.logo_gris_small)
            .into(container.findViewById<ImageView>(R.id.favorite_service_image))

        container.findViewById<TextView>(R.id.favorite_service_name)?.text = item.serviceCompany.name
    }
}
