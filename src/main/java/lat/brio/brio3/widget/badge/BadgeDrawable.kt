/*
 * Draws a notification count as white centered text on a filled red circle near the top-right of
 * its bounds, for use as one layer of another drawable. setCount stores the text and decides
 * visibility, and draw reads both on the next redraw; the two paints are built once in init from
 * the context's color and dimension resources.
 */
package lat.brio.brio3.widget.badge

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import lat.brio.brio3.R

class BadgeDrawable(context: Context) : Drawable() {

    private val badgePaint: Paint
    private val textPaint: Paint
    private val txtRect = Rect()
    private var count = ""
    private var willDraw = false

    init {
        badgePaint = Paint().apply {
            color = ContextCompat.getColor(context, R.color.color_yomp_red)
            isAntiAlias = true
            style = Paint.Style.FILL
            strokeWidth = 1f
        }
        textPaint = Paint().apply {
            color = Color.WHITE
            typeface = Typeface.DEFAULT
            textSize = context.resources.getDimension(R.dimen.toolbar_home_badge_text_size)
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
        }
    }

    override fun draw(canvas: Canvas?) {
        if (!willDraw) {
            return
        }

        val bounds = bounds
        val width = (bounds.right - bounds.left).toFloat()
        val height = (bounds.bottom - bounds.top).toFloat()
        // The radius is half the shorter side divided by 1.2; for 48x48 bounds it is 20, so
        // centerX is 48 - 20 - 1 + 5 = 32 and centerY is 20 - 5 = 15.
        val radius = (Math.min(width, height) / 1.2 / 2).toFloat()

        //Position the badge in the top-right quadrant of the icon.
        val padding = 5f
        val centerX = width - radius - 1 + padding
        val centerY = radius - padding

        canvas?.drawCircle(centerX, centerY, radius, badgePaint)

        // The text is measured so its baseline can drop by half the text height, which centers it
        // vertically on the circle; textAlign already centers it horizontally.
        textPaint.getTextBounds(count, 0, count.length, txtRect)
        val textY = centerY + (txtRect.bottom - txtRect.top) / 2f
        canvas?.drawText(count, centerX, textY, textPaint)
    }

    fun setCount(count: Int) {
        this.count = count.toString()
        // Only draw a badge if there are notifications.
        willDraw = count > 0
        // invalidateSelf asks the drawable's callback to redraw; counts of zero or below still
        // update the text but draw nothing.
        invalidateSelf()
    }

    override fun setAlpha(i: Int) {

    }

    override fun setColorFilter(colorFilter: ColorFilter?) {

    }

    override fun getOpacity(): Int {
        return 0
    }
}
