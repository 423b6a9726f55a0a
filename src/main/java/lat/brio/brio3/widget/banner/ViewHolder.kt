package lat.brio.brio3.widget.banner

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.R

/**
 * One thumbnail of a notification gallery, from dialog_text_gallery_item.
 */
class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val imageThumbnail: ImageView? = view.findViewById(R.id.image_view_thumbnail)
}
