package lat.brio.core.widget.numberkeyboard

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import lat.brio.core.R

/**
 * On-screen numeric keypad: three rows of digits, then a left key, 0 and delete. The left key is
 * the decimal point, or "00" after [setDoubleZero], and can be hidden with [hideDot]. Every key
 * goes to the [OnSoftKeyClickListener] as its key code.
 *
 * The delete key has the id softKeyRight_native, so a screen can find it and give it its own
 * click handling.
 */
class NumberKeyboard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var listener: OnSoftKeyClickListener? = null

    private var leftKeyCode = KEY_DECIMAL_POINT

    private val leftKey: Button

    init {
        orientation = VERTICAL

        for (row in 0 until 3) {
            val rowLayout = newRow()
            for (column in 1..3) {
                val digit = row * 3 + column
                rowLayout.addView(newTextKey(digit.toString()) { notifyKey(digit) }, keyParams())
            }
        }

        val lastRow = newRow()
        leftKey = newTextKey(context.getString(R.string.keyboard_special_key_value)) { notifyKey(leftKeyCode) }
        lastRow.addView(leftKey, keyParams())
        lastRow.addView(newTextKey("0") { notifyKey(0) }, keyParams())
        val deleteKey = ImageButton(context).apply {
            id = R.id.softKeyRight_native
            setImageResource(android.R.drawable.ic_input_delete)
            setBackgroundResource(selectableBackground())
            contentDescription = "Borrar"
            setOnClickListener { notifyKey(KEY_DELETE) }
        }
        lastRow.addView(deleteKey, keyParams())
    }

    fun setListener(listener: OnSoftKeyClickListener) {
        this.listener = listener
    }

    /**
     * Turns the left key into "00", sending [KEY_DOUBLE_ZERO].
     */
    fun setDoubleZero() {
        leftKeyCode = KEY_DOUBLE_ZERO
        leftKey.text = DOUBLE_ZERO_LABEL
        leftKey.visibility = View.VISIBLE
    }

    /**
     * Hides the decimal point key, for whole quantities; the other keys keep their places.
     */
    fun hideDot() {
        leftKey.visibility = View.INVISIBLE
    }

    private fun notifyKey(keyCode: Int) {
        listener?.onSoftKeyClicked(keyCode)
    }

    private fun newRow(): LinearLayout {
        val rowLayout = LinearLayout(context)
        rowLayout.orientation = HORIZONTAL
        addView(rowLayout, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        return rowLayout
    }

    private fun newTextKey(label: String, onClick: () -> Unit): Button =
        Button(context).apply {
            text = label
            isAllCaps = false
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
            setBackgroundResource(selectableBackground())
            setOnClickListener { onClick() }
        }

    private fun keyParams() = LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)

    private fun selectableBackground(): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)
        return value.resourceId
    }

    companion object {
        const val KEY_DECIMAL_POINT = 10
        const val KEY_DELETE = 11
        const val KEY_DOUBLE_ZERO = 12
        private const val DOUBLE_ZERO_LABEL = "00"
    }
}
