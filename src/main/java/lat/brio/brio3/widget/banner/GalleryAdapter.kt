/*
 * Shows a list of gallery images as thumbnails in a RecyclerView and lets the user enlarge one.
 * Binding loads each item's imageName into its holder. Tapping a thumbnail loads the same image
 * into the single draweeView supplied by the caller, so every row shares that one preview target.
 */
package lat.brio.brio3.widget.banner

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.squareup.picasso.Picasso

import java.util.ArrayList

import lat.brio.brio3.R
import lat.brio.brio3.data.local.notifications.NotificationGallery

class GalleryAdapter(val items: ArrayList<NotificationGallery>, val context: Context, val draweeView: SimpleDraweeView) : RecyclerView.Adapter<ViewHolder>() {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_text_gallery_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val url = items[position].imageName
        if (url != null) {
            // A null image name leaves the thumbnail unloaded, and an empty one reaches Picasso as
            // null.
            Picasso.get().load(if (url.isNotEmpty()) url else null).fit().centerCrop().into(holder.imageThumbnail)
        }

        holder.imageThumbnail?.setOnClickListener {
            // The name is read again at click time, using the position captured during this bind.
            val url1 = items[position].imageName
            if (url1 != null) {
                Picasso.get().load(if (url1.isNotEmpty()) url1 else null).fit().centerCrop().into(draweeView)
            }
        }
    }
}
