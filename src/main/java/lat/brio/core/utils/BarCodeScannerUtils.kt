/*
 * Gathers key presses from a keyboard-style barcode scanner into a buffer. On ENTER it posts the
 * collected characters to results and starts a new code.
 */
package lat.brio.core.utils

import android.annotation.SuppressLint
import android.view.KeyEvent
import androidx.lifecycle.MutableLiveData

@SuppressLint("StaticFieldLeak")
object BarCodeScannerUtils {
    val results = MutableLiveData<CharArray>()
    private val chars = mutableListOf<Char>()

    fun onKeyDown(
        keyCode: Int,
        event: KeyEvent?
    ): Boolean {

        // IF the key pressed is [ENTER] we should stop reading the code
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // postValue works from any thread. Codes posted before the main thread delivers them
            // may collapse into the last one.
            results.postValue(
                chars.toCharArray())
            chars.clear()

        } else {
            // A null event adds a space. Keys with no character, such as Shift, give 0 and are
            // skipped.
            val c = event?.unicodeChar?.toChar() ?: ' '
            if (c != '\u0000') chars.add(c)
        }

        // Every key is consumed, including ENTER.
        return true
    }
}
