/*
 * Fills one banner row with the date and hour taken from createdAt, a timeline stepper, a fixed
 * thumbnail icon, the title, and a more-action that sends the item and its current position to
 * actionListener.
 */
package lat.brio.brio3.module.notifications.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import lat.brio.brio3.R
import lat.brio.brio3.data.local.notifications.Notifications
import lat.brio.core.adapter.recyclerview.BaseViewHolder
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

class NotificationsBannerHolder(override val container: View,
                             private val clickListener: OnViewHolderClick<Notifications>?,
                             private val actionListener: OnViewHolderClick<Notifications>?
) : BaseViewHolder<Notifications>(container) {

    override fun bind(item: Notifications) {
        super.bind(item)
        // Inside with(container), context refers to the container view's context.
        with(container) {
            // Removes any periods from the formatted date, then converts it to uppercase.
            container.findViewById<TextView>(R.id.text_view_date).text = item.formatDate(item.createdAt, "ddMMMyy").replace(".", "").toUpperCase()
            val topStepperLine = container.findViewById<View>(R.id.top_stepper_line)
            // Hides the line above the stepper on the first row, so the timeline starts at the
            // first item.
            topStepperLine.visibility = if (adapterPosition == 0) View.INVISIBLE else View.VISIBLE

            // A true state shows ic_stepper_off and a false state shows ic_stepper_on.
            val stepperDrawable = if (item.state) R.drawable.ic_stepper_off else R.drawable.ic_stepper_on
            container.findViewById<ImageView>(R.id.image_view_stepper).setImageResource(stepperDrawable)
            // Every banner gets the same thumbnail drawable, whatever the item contains.
            val bannerIcon = R.drawable.ic_encuesta
            container.findViewById<ImageView>(R.id.image_view_thumbnail).setImageResource(bannerIcon)

            container.findViewById<TextView>(R.id.text_view_content).text = item.title
            container.findViewById<TextView>(R.id.text_view_hour).text = item.formatDate(item.createdAt, "hh:mm aaa")
            container.findViewById<TextView>(R.id.text_view_action).text = context.getString(R.string.notifications_more_action)
            container.findViewById<TextView>(R.id.text_view_action).setOnClickListener {
                // adapterPosition is read when the click happens, so it gives the row's position
                // at that moment rather than at bind time.
                actionListener?.onItemClick(item, adapterPosition)
            }
        }
    }
}
