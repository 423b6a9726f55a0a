/*
 * Draws a supplied view as a header above the item at adapter position 0 of a RecyclerView.
 * getItemOffsets measures the view and pushes that item down by its height. onDraw then lays the
 * view out at that height and paints it into the gap, so the header scrolls with the first item
 * and is not drawn while that item is off screen.
 */
package lat.brio.brio3.module.reports.cashbalance.adapter

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class HeaderViewDecoration(private val customView: View) : RecyclerView.ItemDecoration() {

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)

        customView.layout(
            parent.left,
            0,
            parent.right,
            customView.measuredHeight
        )

        for (i in 0 until parent.childCount) {
            val view = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(view) == 0) {
                c.save()
                val height: Int = customView.measuredHeight
                // The header's bottom edge meets the first item's top edge; for example, an item
                // at top 120 with a 48 px header is drawn starting at 72.
                val top: Float = (view.top - height).toFloat()
                c.translate(0f, top)
                customView.draw(c)
                c.restore()
                break
            }
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        if (position == 0) {
            customView.measure(
                View.MeasureSpec.makeMeasureSpec(
                    parent.measuredWidth,
                    View.MeasureSpec.AT_MOST
                ), View.MeasureSpec.makeMeasureSpec(parent.measuredHeight, View.MeasureSpec.AT_MOST)
            )
            outRect.set(0, customView.measuredHeight, 0, 0)
        } else {
            outRect.setEmpty()
        }
    }
}
