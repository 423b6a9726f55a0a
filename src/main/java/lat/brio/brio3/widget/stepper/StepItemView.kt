/*
 * One step in a stepper row, inflated from layout_step into this FrameLayout. The complete flag
 * toggles a check mark, and the owner hides the outer separators at the ends of the row.
 */
package lat.brio.brio3.widget.stepper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import lat.brio.brio3.R

class StepItemView : FrameLayout {

    /**
     * The setter stores the value and then shows the check image only when complete is true.
     * INVISIBLE keeps the image's space, so the layout does not shift, and nothing happens if the
     * image is absent.
     */
    var complete = false
        set(complete) {
            field = complete

            val imageView = findViewById<View>(R.id.checked_imageview) as ImageView?
            imageView?.visibility = if (complete) View.VISIBLE else View.INVISIBLE
        }

    constructor(context: Context) : super(context) {
        initialize(context)
    }

    private fun initialize(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.layout_step, this, true)
    }

    fun hideLeftSeparator() {
        findViewById<View>(R.id.left_separator_view).visibility = View.INVISIBLE
    }

    /**
     * This uses GONE, unlike the left separator, so the right separator's space collapses rather
     * than staying blank.
     */
    fun hideRightSeparator() {
        findViewById<View>(R.id.right_separator_view).visibility = View.GONE
    }
}
