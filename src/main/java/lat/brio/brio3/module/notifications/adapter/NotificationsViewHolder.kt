/*
 * Fills a plain notification row in the timeline with the date, stepper marker, fixed thumbnail
 * icon, title and hour. A tap anywhere on the card goes to the click listener, together with the
 * item and the row's adapter position at tap time. The action label is removed from the layout, so
 * the card tap is the only input this row offers.
 */
package lat.brio.brio3.module.notifications.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import lat.brio.brio3.R
import lat.brio.brio3.data.local.notifications.Notifications
import lat.brio.core.adapter.recyclerview.BaseViewHolder
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

/**
 * Vista para cada item de notificación
 */
class NotificationsViewHolder(override val container: View,
                              clickListener: OnViewHolderClick<Notifications>?,
                              actionListener: OnViewHolderClick<Notifications>?)
    : BaseViewHolder<Notifications>(container) {


    private val clickListener = clickListener
    private val actionListener = actionListener

    override fun bind(item: Notifications) {
        super.bind(item)
        container.run {

            findViewById<TextView>(R.id.text_view_date).text = item.formatDate(item.createdAt, "ddMMMyy").replace(".", "").toUpperCase()

            // Position 0 hides the line above the first marker but keeps its space, so the markers
            // stay aligned.
            findViewById<View>(R.id.top_stepper_line).visibility = if (adapterPosition == 0) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }

            val imageId = if (item.state) {
                R.drawable.ic_stepper_off
            } else {
                R.drawable.ic_stepper_on
            }
            findViewById<ImageView>(R.id.image_view_stepper).setImageResource(imageId)
            findViewById<ImageView>(R.id.image_view_thumbnail).setImageResource(R.drawable.ic_encuesta)
            findViewById<TextView>(R.id.text_view_content).text = item.title
            // The pattern asks for a 12-hour clock with an am/pm marker.
            findViewById<TextView>(R.id.text_view_hour).text = item.formatDate(item.createdAt, "hh:mm aaa")
            // Either listener may be null; the tap then does nothing.
            findViewById<CardView>(R.id.button_notification).setOnClickListener {
                clickListener?.onItemClick(item, adapterPosition)
            }

            // GONE takes the label out of the layout, so it neither shows nor receives taps, even
            // though its text and listener are set below.
            findViewById<TextView>(R.id.text_view_action).visibility = View.GONE
            findViewById<TextView>(R.id.text_view_action).text = container.context.getString(R.string.notifications_quiz_action)

            findViewById<TextView>(R.id.text_view_action).setOnClickListener {
                actionListener?.onItemClick(item, adapterPosition)
            }
        }
    }
}
