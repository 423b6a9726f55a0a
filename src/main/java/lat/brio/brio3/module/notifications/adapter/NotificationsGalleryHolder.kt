/*
 * Fills a notification timeline row whose body is a horizontal strip of gallery images. bind
 * writes the date, stepper marker, title and hour, then posts the strip build so it runs after the
 * container has been laid out and its height is known. The strip is cleared and rebuilt on every
 * bind, because a recycled row still holds the previous item's views. Only the action label
 * forwards taps, to the action listener, with the position read at tap time.
 */
package lat.brio.brio3.module.notifications.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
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
class NotificationsGalleryHolder(override val container: View,
                            clickListener: OnViewHolderClick<Notifications>?,
                            actionListener: OnViewHolderClick<Notifications>?)
    : BaseViewHolder<Notifications>(container) {


    private val clickListener = clickListener
    private val actionListener = actionListener
    override fun bind(item: Notifications) {
        super.bind(item)
        container.run {
            // The dots are removed before uppercasing, so a formatted value such as "05ene.24"
            // shows as "05ENE24".
            findViewById<TextView>(R.id.text_view_date).text = item.formatDate(item.createdAt, "ddMMMyy").replace(".", "").toUpperCase()

            // The first row has no line above its marker; INVISIBLE keeps the space so every row's
            // marker lines up.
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
            findViewById<TextView>(R.id.text_view_hour).text = item.formatDate(item.createdAt, "hh:mm aaa")
            // Posted because the container's height is still 0 before the first layout, which
            // would give zero-sized images.
            findViewById<LinearLayout>(R.id.images_container).post {
            findViewById<LinearLayout>(R.id.images_container).removeAllViews()
            // The gallery list must be non-null here, or the posted block throws. Each entry adds
            // two children, a square image as tall as the strip and a 15-pixel spacer, so three
            // entries give six children.
            for (map in item.notificationGallerys!!) {
                val image = SimpleDraweeView(container.context)
                findViewById<LinearLayout>(R.id.images_container).addView(image, findViewById<LinearLayout>(R.id.images_container).height, findViewById<LinearLayout>(R.id.images_container).height)
                // A null name loads nothing and leaves the square blank; an empty name becomes
                // null, so Picasso makes no request.
                map.imageName?.let {
                    Picasso.get().load(if (it.isEmpty()) null else it)
                            .fit()
                            .centerCrop()
                            .into(image)
                }
                findViewById<LinearLayout>(R.id.images_container).addView(View(container.context), 15, findViewById<LinearLayout>(R.id.images_container).height)
            }
            }

            findViewById<TextView>(R.id.text_view_action).text = container.context.getString(R.string.notifications_more_action)

            findViewById<TextView>(R.id.text_view_action).setOnClickListener {
                actionListener?.onItemClick(item, adapterPosition)
            }
        }
    }
}
