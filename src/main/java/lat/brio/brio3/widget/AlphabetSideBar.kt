/*
 * Turns vertical touches on the strip into a pick from the array b. Each touch's y is scaled to an
 * index. The listener and the optional text overlay are told only when that index changes. Lifting
 * the finger clears the pick and hides the overlay. choose carries the current index from one
 * touch event to the next.
 */
package lat.brio.brio3.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

class AlphabetSideBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {

    interface OnTouchingLetterChangedListener {
        fun onTouchingLetterChanged(s: String)
    }

    /**
     * Each entry gets an equal slice of the view's height, with index 0 at the top, and the
     * listener receives these strings exactly as stored.
     */
    var b = arrayOf(
        "#",
        "A",
        "B",
        "C",
        "D",
        "E",
        "F",
        "G",
        "H",
        "I",
        "J",
        "K",
        "L",
        "M",
        "N",
        "O",
        "P",
        "Q",
        "R",
        "S",
        "T",
        "U",
        "V",
        "W",
        "X",
        "Y",
        "Z"
    )

    /**
     * Index into b of the letter picked now, or -1 for none; each new index is compared with it so
     * a letter is not reported twice in a row.
     */
    private var choose = -1
    private val paint = Paint()
    private var mTextDialog: TextView? = null

    private var onTouchingLetterChangedListener: OnTouchingLetterChangedListener? = null

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val height = height//获取对应高度
        val width = width // 获取对应宽度
        val singleHeight = height / b.size // 获取每一个字母的高度
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        val action = event?.action ?: 0
        val y = event?.y ?: 0f // 点击y坐标
        val oldChoose = choose
        val listener = onTouchingLetterChangedListener
        // Example: with height 540 and 27 entries, y = 100 gives 100 / 540 * 27 = 5.0, so index 5,
        // "E"; a y at or below the bottom edge gives 27 or more and is rejected below.
        val c = (y / height * b.size).toInt() // 点击y坐标所占总高度的比例 * b数组的长度 就等于 点击b中的个数
        when (action) {
            MotionEvent.ACTION_UP -> {
                background = ColorDrawable(0x00000000)
                choose = -1
                invalidate()
                if (mTextDialog != null) {
                    mTextDialog!!.visibility = INVISIBLE
                }
            }

            else -> {
                background = ColorDrawable(0x00000011)
                // Out-of-range indexes and the letter already picked do nothing, so a finger
                // sliding within one row fires the listener only once.
                if (oldChoose == c || c < 0 || c >= b.size) {
                } else {
                    listener?.onTouchingLetterChanged(b[c])

                    if (mTextDialog != null) {
                        mTextDialog!!.text = b[c]
                        mTextDialog!!.visibility = View.VISIBLE
                    }
                    choose = c
                    invalidate()
                }
            }
        }
        // Returning true claims every event, so this view keeps receiving the rest of the gesture,
        // including ACTION_UP.
        return true
    }

    fun setOnTouchingLetterChangedListener(onTouchingLetterChangedListener: OnTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener
    }
}
