/*
 * Binds one service group header and the two-column grid of its services below it. bind loads the
 * group's services into the holder's inner adapter, styles the header and restores the open state
 * from item.isOpen. After that, only the local isOpen flag tracks header taps. Opening reports the
 * group and its position to listenerOpen before expanding, while closing reports nothing.
 */
package lat.brio.brio3.module.genericServices.adapter

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import lat.brio.brio3.R
import lat.brio.brio3.data.local.service.GenericServicesHeader
import lat.brio.core.adapter.recyclerview.BaseViewHolder
import lat.brio.core.adapter.recyclerview.OnHeaderIsOpen

class GenericGroupServicesViewHolder(
    override val container: View,
    private var adapterServices: GenericServicesAdapter,
    private var listenerOpen: OnHeaderIsOpen<GenericServicesHeader>
) : BaseViewHolder<GenericServicesHeader>(container) {

    private var dropdown: ImageView? = null
    private var recycler: RecyclerView? = null
    private var isOpen = false


    @SuppressLint("ObjectAnimatorBinding")
    private fun setOpen(value: Boolean) {
        //Animar imagen dropdown
        val drawableAnimation: ObjectAnimator = if (value) {
            ObjectAnimator.ofFloat(dropdown, "rotation", 0f, 180f)
        } else {
            ObjectAnimator.ofFloat(dropdown, "rotation", 180f, 0f)
        }
        // With a zero duration the arrow jumps straight to 180 degrees when open or back to 0 when
        // closed, with no visible motion.
        drawableAnimation.duration = 0
        drawableAnimation.start()

        //Mostrar/ocultar recycler interno
        recycler?.visibility = if (value) View.VISIBLE else View.GONE
        isOpen = value
    }

    override fun bind(item: GenericServicesHeader) {
        super.bind(item)

        //Configurar recycler de servicios interno
        val recyclerView: RecyclerView = container.findViewById(R.id.recycler_services)
        val gridLayoutManager = GridLayoutManager(recyclerView.context, 2)
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapterServices

        //Cargar datos en el adapter de servicios
        if (item.items != null) {
            adapterServices.data = item.items.orEmpty().toMutableList()
            adapterServices.dataTotal = item.items.orEmpty().toMutableList()
        } else {
            adapterServices.data = mutableListOf()
            adapterServices.dataTotal = mutableListOf()
        }

        // With no headerBackground the drawable is null, which clears any background left from an
        // earlier bind of this view.
        val headerBackground = item.headerBackground?.let {
            container.resources.getDrawable(
                it
            )
        }
        container.findViewById<LinearLayout>(R.id.card_header).background = headerBackground
        // setOpen works on these two fields, so they must be looked up before it runs.
        dropdown = container.findViewById(R.id.arrow_dropdown)
        recycler = container.findViewById(R.id.recycler_services)
        setOpen(item.isOpen)

        container.findViewById<LinearLayout>(R.id.card_header).setOnClickListener {
            if (!isOpen) {
                listenerOpen.headerIsOpen(item, adapterPosition)
            }
            setOpen(!isOpen)
        }

        Picasso.get().load(item.idIcon).into(
            container.findViewById<ImageView>(R.id.header_icon)
        )
        container.findViewById<TextView>(R.id.header_title).text = item.title
    }
}
