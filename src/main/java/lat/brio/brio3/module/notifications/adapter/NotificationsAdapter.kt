/*
 * Binds a paged list of notifications to RecyclerView rows, picking one of five holder classes for
 * each row from the notification's type string. getItemViewType turns the type into an int code.
 * onCreateViewHolder turns that code into a layout and a holder, and onBindViewHolder passes the
 * loaded item to the holder's bind. Every holder gets both listeners, and DIFF_CALLBACK lets the
 * paging adapter work out the changes when a new list arrives.
 */
package lat.brio.brio3.module.notifications.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil

import lat.brio.brio3.R
import lat.brio.brio3.data.local.notifications.NotificationType
import lat.brio.brio3.data.local.notifications.Notifications
import lat.brio.brio3.module.NotificationBroadcastReceiver
import lat.brio.core.adapter.recyclerview.BaseViewHolder
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

class NotificationsAdapter(
    private val clickListener: OnViewHolderClick<Notifications>,
    private val actionListener: OnViewHolderClick<Notifications>?) :
        PagedListAdapter<Notifications, BaseViewHolder<Notifications>>(DIFF_CALLBACK){

    /**
     * View type codes: getItemViewType returns them and onCreateViewHolder compares against them,
     * so the two must stay in step.
     */
    val NORMAL = 0
    val TEXNEW = 1
    val GALLERYNEW = 2
    val BANNER = 3
    val SURVEY = 4

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Notifications>() {
            override fun areItemsTheSame(oldItem: Notifications, newItem: Notifications): Boolean {
                // Rows are matched by notificationId, so a changed notification that keeps its id
                // is treated as an update, not as a remove followed by an insert.
                return oldItem.notificationId == newItem.notificationId
			}

            override fun areContentsTheSame(oldItem: Notifications, newItem: Notifications): Boolean {
                // Uses Notifications.equals to decide whether a matched row has to be bound again.
                return oldItem == newItem
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val notification = getItem(position)
        // A null type is replaced before the lookup. If the lookup returns null, the type falls
        // back to NONE, which maps to NORMAL.
        val notify = NotificationBroadcastReceiver.valueOf(notification!!.type ?: "")
        val type = notify ?: NotificationType.NONE
        return when (type) {
            NotificationType.TEXT_NEW -> TEXNEW
            NotificationType.GALLERY_NEW -> GALLERYNEW
            // Image, GIF and video banners share one view type and therefore one holder class.
            NotificationType.BANNER_IMAGE -> BANNER
            NotificationType.BANNER_GIF -> BANNER
            NotificationType.BANNER_VIDEO -> BANNER
            NotificationType.SURVEY -> SURVEY
            else -> NORMAL
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Notifications> {
        val inflater = LayoutInflater.from(parent.context)
        val itemView: View
        val viewHolder: BaseViewHolder<Notifications>
        when {
            viewType == TEXNEW -> {
                // Text notifications use the image item layout. Banner, survey and the default
                // type all inflate notification_item and differ only in the holder class.
                itemView = inflater.inflate(R.layout.notification_item_image, parent, false)
                viewHolder = NotificationsTextHolder(itemView, clickListener, actionListener)
            }
            viewType == GALLERYNEW -> {
                itemView = inflater.inflate(R.layout.notification_item_gallery, parent, false)
                viewHolder = NotificationsGalleryHolder(itemView, clickListener, actionListener)
            }
            viewType == BANNER -> {
                itemView = inflater.inflate(R.layout.notification_item, parent, false)
                viewHolder = NotificationsBannerHolder(itemView, clickListener, actionListener)
            }
            viewType == SURVEY -> {
                itemView = inflater.inflate(R.layout.notification_item, parent, false)
                viewHolder = NotificationsSurveyHolder(itemView, clickListener, actionListener)
            }
            else -> {
                itemView = inflater.inflate(R.layout.notification_item, parent, false)
                viewHolder = NotificationsViewHolder(itemView, clickListener, actionListener)
            }
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: BaseViewHolder<Notifications>, position: Int) {
        // Positions whose item is not loaded yet are left unbound.
        getItem(position)?.let { holder.bind(it) }
    }
}
