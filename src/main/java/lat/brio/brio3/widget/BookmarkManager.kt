/*
 * Keeps a favorite flag in step with an ImageView. The Builder collects the two drawables, the
 * starting state and the target view. build() hands them to the secondary constructor, which
 * registers this manager as the view's click listener and draws the first icon. Each click flips
 * the flag, copies it into the view's tag and swaps the drawable.
 */
package lat.brio.brio3.widget

import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes

class BookmarkManager(
    @DrawableRes
    private var bookmarkOn: Int = 0,
    @DrawableRes
    private var bookmarkOff: Int = 0,
    private var imageTarget: ImageView? = null,
    private var isFavorite: Boolean = false
) :
    View.OnClickListener {

    /**
     * Only this constructor wires the view; the primary constructor stores the values but attaches
     * no listener and sets no tag.
     */
    constructor(builder: Builder) : this(
        builder.bookmarkOn, builder.bookmarkOff, builder.imageTarget, builder.isFavorite
    ) {
        imageTarget?.run {
            // onClick ignores views with no tag, so setting it here is what lets clicks on this
            // view toggle the flag.
            setTag(isFavorite)
            setOnClickListener(null)
            // Inside run, this is the ImageView, so the label is needed to register the manager
            // itself as the listener.
            setOnClickListener(this@BookmarkManager)
            updateImageTarget()
        }
    }

    private fun updateImageTarget() {
        imageTarget?.run {
            setImageResource(0)
            if (isFavorite) {
                setImageResource(bookmarkOn)
            } else {
                setImageResource(bookmarkOff)

            }
        }
    }

    override fun onClick(v: View?) {
        if (v == null || v.getTag() == null) return

        isFavorite = !isFavorite
        v.setTag(isFavorite)
        updateImageTarget()
    }

    class Builder {
        @DrawableRes
        internal var bookmarkOn: Int = 0
        @DrawableRes
        internal var bookmarkOff: Int = 0
        internal var isFavorite: Boolean = false
        internal var imageTarget: ImageView? = null

        fun setBookmarkOn(@DrawableRes value: Int): Builder {
            bookmarkOn = value
            return this
        }

        fun setBookmarkOff(@DrawableRes value: Int): Builder {
            bookmarkOff = value
            return this
        }

        fun setFavorite(value: Boolean): Builder {
            isFavorite = value
            return this
        }

        fun into(value: ImageView): Builder {
            imageTarget = value
            return this
        }

        fun build(): BookmarkManager {
            return BookmarkManager(this)
        }
    }
}
