/*
 * Builds a notification's content as a vertical stack that each setNotification call rebuilds, in
 * this order: media first, then the title, then the HTML content. A gallery notification gets a
 * large picture and a horizontal thumbnail list, which is handed to GalleryAdapter together with
 * that picture. Any other type gets at most one image. Images load through Picasso into views
 * whose sizes the dp helper converts to pixels.
 */
package lat.brio.brio3.widget.banner

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.squareup.picasso.Picasso
import java.util.ArrayList
import lat.brio.brio3.data.local.notifications.NotificationType
import lat.brio.brio3.data.local.notifications.Notifications

/**
 * Content of a text or gallery notification: its title and text, with the notification image for
 * a text, or a large picture and a row of thumbnails for a gallery (tapping a thumbnail shows it
 * in the large picture).
 */
class TextMediaTypeView(context: Context) : LinearLayout(context) {

    init {
        orientation = VERTICAL
        val padding = dp(16)
        setPadding(padding, padding, padding, padding)
    }

    fun setNotification(notification: Notifications, type: NotificationType) {
        // Clears the previous notification's views, so reusing this view never stacks content.
        removeAllViews()

        // Any type other than GALLERY_NEW shows a single image, and nothing at all when the
        // notification has no image URL.
        when (type) {
            NotificationType.GALLERY_NEW -> addGallery(notification)
            else -> addImage(notification.image)
        }

        // A null, empty or whitespace-only title adds no view, so its padding is not left behind
        // either.
        notification.title?.takeIf { it.isNotBlank() }?.let { title ->
            addView(TextView(context).apply {
                text = title
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                setPadding(0, dp(12), 0, dp(4))
            }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }

        notification.content?.takeIf { it.isNotBlank() }?.let { content ->
            addView(TextView(context).apply {
                // Renders the content as HTML in legacy mode, so its markup shows as formatting
                // instead of tags.
                text = HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
    }

    private fun addImage(url: String?) {
        if (url.isNullOrEmpty()) {
            return
        }
        val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, dp(180)))
        Picasso.get().load(url).fit().centerCrop().into(imageView)
    }

    private fun addGallery(notification: Notifications) {
        // Copies the gallery into a new ArrayList, and a null gallery becomes an empty list.
        val pictures = ArrayList(notification.notificationGallerys.orEmpty())
        val mainPicture = SimpleDraweeView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        addView(mainPicture, LayoutParams(LayoutParams.MATCH_PARENT, dp(220)))

        // The first picture is shown until a thumbnail is tapped; without pictures, the
        // notification image takes its place.
        val firstUrl = pictures.firstOrNull()?.imageName ?: notification.image
        if (!firstUrl.isNullOrEmpty()) {
            Picasso.get().load(firstUrl).fit().centerCrop().into(mainPicture)
        } else {
            // With neither a gallery picture nor a notification image, the 220 dp frame is hidden
            // instead of left blank.
            mainPicture.visibility = View.GONE
        }

        // There is no thumbnail row without gallery pictures, even when the notification image
        // fills the main picture.
        if (pictures.isNotEmpty()) {
            val thumbnails = RecyclerView(context).apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                adapter = GalleryAdapter(pictures, context, mainPicture)
                setPadding(0, dp(8), 0, 0)
            }
            addView(thumbnails, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
    }

    /**
     * Scales by the screen density and truncates the result, so at density 1.5, dp(180) gives 270
     * pixels and dp(16) gives 24.
     */
    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()
}
