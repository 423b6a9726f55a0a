/*
 * Turns soft number-key presses into edits on an EditText. Key code 11 deletes the character
 * before the cursor, other codes append their number as text. The optional callback fires on any
 * delete press while text is present, even when the cursor at 0 means nothing is removed.
 */
package lat.brio.brio3.module

import android.widget.EditText
import lat.brio.core.widget.numberkeyboard.OnSoftKeyClickListener

class NumberKeyboardListenerImp(private val otpView: EditText, private val func: (() -> Unit)? = null) : OnSoftKeyClickListener {

    override fun onSoftKeyClicked(keyCode: Int) {
        // 11 is the delete key; every other key appends its digit
        if (keyCode == 11) {
            if (otpView.text?.length ?: 0 > 0 ) {
                func?.invoke()
                val position = otpView.selectionStart
                if (position > 0) otpView.text?.delete(position-1, position)
            }
        }else{
            otpView.text?.append(keyCode.toString())
        }
    }
}
