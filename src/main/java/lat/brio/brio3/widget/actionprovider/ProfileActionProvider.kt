/*
 * Supplies a toolbar action view with a round avatar and a status icon. The setters store their
 * values, and once onCreateActionView has created the views they also apply them at once. Before
 * that, onCreateActionView applies the stored values when it builds the view.
 */
package lat.brio.brio3.widget.actionprovider

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.annotation.DrawableRes
import androidx.core.view.ActionProvider

import com.github.siyamed.shapeimageview.CircularImageView
import com.squareup.picasso.Picasso

import lat.brio.brio3.R

class ProfileActionProvider(context: Context) : ActionProvider(context) {
    private var clickListener: View.OnClickListener? = null
    /**
     * Both view references stay null until onCreateActionView runs, which is how the setters tell
     * whether there is a view to update.
     */
    private var statusImageView: ImageView? = null
    private var avatar: CircularImageView? = null
    private var imageUri: String = ""
    @DrawableRes
    private var icon: Int = 0

    override fun onCreateActionView(): View {
        val view = LayoutInflater.from(context).inflate(R.layout.profile_menu_item, null)
        view.setOnClickListener(clickListener)
        avatar = view.findViewById(R.id.image_view_avatar)
        statusImageView = view.findViewById(R.id.image_view_status)

        if (icon != 0) {
            statusImageView?.setImageResource(icon)
        }

        // An empty imageUri loads null, so the profile drawable set as placeholder and error
        // stands in for the avatar.
        Picasso.get()
                .load(if (imageUri.length > 0) imageUri else null)
                .error(R.drawable.profile)
                .placeholder(R.drawable.profile)
                .fit().centerCrop()
                .into(avatar)
        return view
    }

    fun setClickListener(listener: View.OnClickListener) {
        this.clickListener = listener
    }

    fun setImageUri(url: String) {
        this.imageUri = url
        if (avatar != null) {
            // This later load sets no placeholder or error image.
            Picasso.get()
                    .load(if (url.length > 0) url else null)
                    .fit().centerCrop()
                    .into(avatar)
        }
    }

    fun setIcon(@DrawableRes drawableId: Int) {
        this.icon = drawableId
        if (statusImageView != null && this.icon != 0) {
            statusImageView?.setImageResource(this.icon)
        }
    }
}
