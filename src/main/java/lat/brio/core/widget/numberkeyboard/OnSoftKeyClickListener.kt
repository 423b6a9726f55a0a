package lat.brio.core.widget.numberkeyboard

/**
 * Receives the keys of a [NumberKeyboard]: 0 to 9 for the digits, [NumberKeyboard.KEY_DECIMAL_POINT]
 * (10), [NumberKeyboard.KEY_DELETE] (11) and [NumberKeyboard.KEY_DOUBLE_ZERO] (12).
 */
interface OnSoftKeyClickListener {
    fun onSoftKeyClicked(keyCode: Int)
}
