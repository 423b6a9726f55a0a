package lat.brio.core.widget.tooltip

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow

/**
 * A bubble with an arrow pointing at an anchor view, holding any content view. [show] opens it
 * as a popup next to the anchor; [Builder.buildView] gives the bubble as a view instead, for a
 * container that covers the anchor, and places it next to the anchor once it is laid out.
 */
class Tooltip private constructor(private val builder: Builder) {

    private var popupWindow: PopupWindow? = null

    fun isShowing(): Boolean = popupWindow?.isShowing == true

    fun show() {
        if (isShowing()) {
            return
        }
        val anchor = builder.anchor
        val bubble = builder.createBubble()
        val popup = PopupWindow(bubble, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // A cancelable tooltip closes on a touch outside it; the others stay until dismissed.
        popup.isOutsideTouchable = builder.closesOnOutsideTouch
        popup.isFocusable = builder.closesOnOutsideTouch
        popupWindow = popup

        // The anchor may not be laid out yet, so the position is computed once it is.
        anchor.post {
            if (popupWindow !== popup || anchor.windowToken == null) {
                return@post
            }
            bubble.measure(
                View.MeasureSpec.makeMeasureSpec(anchor.rootView.width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(anchor.rootView.height, View.MeasureSpec.AT_MOST)
            )
            val anchorLocation = IntArray(2)
            anchor.getLocationInWindow(anchorLocation)
            val position = builder.bubblePosition(
                anchorLocation[0], anchorLocation[1], anchor.width, anchor.height,
                bubble.measuredWidth, bubble.measuredHeight,
                anchor.rootView.width, anchor.rootView.height
            )
            popup.showAtLocation(anchor, Gravity.NO_GRAVITY, position[0], position[1])
        }
    }

    fun dismiss() {
        popupWindow?.dismiss()
        popupWindow = null
    }

    class Builder(internal val anchor: View) {

        internal var closesOnOutsideTouch: Boolean = true
        private var cornerRadius: Float = 0f
        private var gravity: Int = Gravity.BOTTOM
        private var backgroundColor: Int = Color.BLACK
        private var contentView: View? = null

        /**
         * Whether a touch outside the popup closes it.
         */
        fun setCancelable(cancelable: Boolean) = apply { this.closesOnOutsideTouch = cancelable }

        /**
         * Corner radius of the bubble, in dp.
         */
        fun setCornerRadius(cornerRadius: Float) = apply { this.cornerRadius = cornerRadius }

        /**
         * Side of the anchor the bubble goes to: Gravity.TOP, BOTTOM, START/LEFT or END/RIGHT.
         */
        fun setGravity(gravity: Int) = apply { this.gravity = gravity }

        fun setBackgroundColor(color: Int) = apply { this.backgroundColor = color }

        fun setContentView(view: View) = apply { this.contentView = view }

        fun build(): Tooltip = Tooltip(this)

        /**
         * The bubble as a view to add to a container that contains the anchor; it moves next to
         * the anchor each time the container lays it out.
         */
        fun buildView(): View {
            val bubble = createBubble()
            bubble.addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
                val parent = view.parent as? View ?: return@addOnLayoutChangeListener
                val parentLocation = IntArray(2)
                val anchorLocation = IntArray(2)
                parent.getLocationInWindow(parentLocation)
                anchor.getLocationInWindow(anchorLocation)
                val position = bubblePosition(
                    anchorLocation[0] - parentLocation[0], anchorLocation[1] - parentLocation[1],
                    anchor.width, anchor.height, view.width, view.height,
                    parent.width, parent.height
                )
                view.translationX = (position[0] - view.left).toFloat()
                view.translationY = (position[1] - view.top).toFloat()
            }
            return bubble
        }

        internal fun createBubble(): BubbleLayout {
            val bubble = BubbleLayout(anchor.context, side(), backgroundColor, dp(cornerRadius))
            contentView?.let { content ->
                (content.parent as? ViewGroup)?.removeView(content)
                bubble.addView(content, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            bubble.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return bubble
        }

        /**
         * Top-left corner of a bubble of the given size next to the anchor, kept inside the
         * bounds; coordinates share one origin.
         */
        internal fun bubblePosition(
            anchorX: Int, anchorY: Int, anchorWidth: Int, anchorHeight: Int,
            bubbleWidth: Int, bubbleHeight: Int, boundsWidth: Int, boundsHeight: Int
        ): IntArray {
            val centeredX = anchorX + (anchorWidth - bubbleWidth) / 2
            val centeredY = anchorY + (anchorHeight - bubbleHeight) / 2
            val (x, y) = when (side()) {
                Side.TOP -> centeredX to anchorY - bubbleHeight
                Side.START -> anchorX - bubbleWidth to centeredY
                Side.END -> anchorX + anchorWidth to centeredY
                Side.BOTTOM -> centeredX to anchorY + anchorHeight
            }
            return intArrayOf(
                x.coerceIn(0, maxOf(0, boundsWidth - bubbleWidth)),
                y.coerceIn(0, maxOf(0, boundsHeight - bubbleHeight))
            )
        }

        @SuppressLint("RtlHardcoded")
        private fun side(): Side = when (gravity) {
            Gravity.TOP -> Side.TOP
            Gravity.START, Gravity.LEFT -> Side.START
            Gravity.END, Gravity.RIGHT -> Side.END
            else -> Side.BOTTOM
        }

        private fun dp(value: Float): Float =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, anchor.resources.displayMetrics)
    }

    internal enum class Side { TOP, BOTTOM, START, END }

    /**
     * Rounded box in the tooltip colour with an arrow on the side facing the anchor.
     */
    internal class BubbleLayout(
        context: Context,
        private val side: Side,
        color: Int,
        private val cornerRadius: Float
    ) : FrameLayout(context) {

        private val arrowSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics)
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
        private val box = RectF()
        private val arrow = Path()

        init {
            setWillNotDraw(false)
            val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics).toInt()
            val arrowPadding = padding + arrowSize.toInt()
            setPadding(
                if (side == Side.END) arrowPadding else padding,
                if (side == Side.BOTTOM) arrowPadding else padding,
                if (side == Side.START) arrowPadding else padding,
                if (side == Side.TOP) arrowPadding else padding
            )
        }

        override fun onDraw(canvas: Canvas) {
            val w = width.toFloat()
            val h = height.toFloat()
            box.set(
                if (side == Side.END) arrowSize else 0f,
                if (side == Side.BOTTOM) arrowSize else 0f,
                if (side == Side.START) w - arrowSize else w,
                if (side == Side.TOP) h - arrowSize else h
            )
            canvas.drawRoundRect(box, cornerRadius, cornerRadius, paint)

            arrow.reset()
            when (side) {
                Side.BOTTOM -> {
                    arrow.moveTo(w / 2 - arrowSize, arrowSize)
                    arrow.lineTo(w / 2, 0f)
                    arrow.lineTo(w / 2 + arrowSize, arrowSize)
                }
                Side.TOP -> {
                    arrow.moveTo(w / 2 - arrowSize, h - arrowSize)
                    arrow.lineTo(w / 2, h)
                    arrow.lineTo(w / 2 + arrowSize, h - arrowSize)
                }
                Side.END -> {
                    arrow.moveTo(arrowSize, h / 2 - arrowSize)
                    arrow.lineTo(0f, h / 2)
                    arrow.lineTo(arrowSize, h / 2 + arrowSize)
                }
                Side.START -> {
                    arrow.moveTo(w - arrowSize, h / 2 - arrowSize)
                    arrow.lineTo(w, h / 2)
                    arrow.lineTo(w - arrowSize, h / 2 + arrowSize)
                }
            }
            arrow.close()
            canvas.drawPath(arrow, paint)
            super.onDraw(canvas)
        }
    }
}
