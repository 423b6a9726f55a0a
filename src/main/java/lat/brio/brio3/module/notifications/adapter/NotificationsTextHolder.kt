/*
 * Fills a text notification row with the date, stepper marker, a fixed thumbnail icon, title and
 * hour, and loads a picture from the item's image into a second thumbnail. bind sets every view on
 * each call, so a recycled row keeps nothing from its previous item. Only the action label is
 * wired, to the action listener, and the position it reports is read at tap time.
 */
package lat.brio.brio3.module.notifications.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.squareup.picasso.Picasso

import lat.brio.brio3.R
import lat.brio.brio3.data.local.notifications.Notifications
import lat.brio.core.adapter.recyclerview.BaseViewHolder
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

/**
 * Vista para cada item de notificación
 */
class NotificationsTextHolder(override val container: View,
                              clickListener: OnViewHolderClick<Notifications>?,
                              actionListener: OnViewHolderClick<Notifications>?)
    : BaseViewHolder<Notifications>(container) {


    private val clickListener = clickListener

    private val actionListener = actionListener

    override fun bind(item: Notifications) {
        super.bind(item)
        container.run {
            // The date is formatted, its dots are removed and the result is uppercased, so a value
            // like "05ene.24" becomes "05ENE24".
            findViewById<TextView>(R.id.text_view_date).text = item.formatDate(item.createdAt, "ddMMMyy").replace(".", "").toUpperCase()

            // The first row has no connector line above it; INVISIBLE rather than GONE keeps its
            // marker in the same place as in the other rows.
            findViewById<View>(R.id.top_stepper_line).visibility = if (adapterPosition == 0) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }

            // state true picks the off marker and false picks the on marker.
            val imageId = if (item.state) {
                R.drawable.ic_stepper_off
            } else {
                R.drawable.ic_stepper_on
            }

            findViewById<ImageView>(R.id.image_view_stepper).setImageResource(imageId)
            findViewById<ImageView>(R.id.image_view_thumbnail).setImageResource(R.drawable.ic_encuesta)

            // A null or empty image is passed to Picasso as null, because Picasso rejects empty
            // paths; null starts no request and clears the previous thumbnail.
            item.image.let { uri ->
                Picasso.get()
                    .load(if (uri.isNullOrEmpty()) null else uri)
                    .fit()
                    .centerCrop()
                    .into(findViewById<SimpleDraweeView>(R.id.image_nthumbnail))
            }

            findViewById<TextView>(R.id.text_view_content).text = item.title
            // The pattern asks for a 12-hour clock with an am/pm marker.
            findViewById<TextView>(R.id.text_view_hour).text = item.formatDate(item.createdAt, "hh:mm aaa")

            findViewById<TextView>(R.id.text_view_action).text = container.context.getString(R.string.notifications_more_action)

            findViewById<TextView>(R.id.text_view_action).setOnClickListener {
                actionListener?.onItemClick(item, adapterPosition)
            }
        }
    }
}
