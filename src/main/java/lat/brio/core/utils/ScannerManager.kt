package lat.brio.core.utils

import android.view.KeyEvent

/**
 * Collects the key events a barcode scanner types and hands each complete line to a
 * [ScannerListener]. A line ends with the delimiter key; keys more than [MAX_KEY_INTERVAL_MS]
 * apart are taken as typing, not scanning, and start a new line. Only letters and digits are kept.
 */
class ScannerManager {

    interface ScannerListener {
        fun onInputLineMatch(codBarras: String)
    }

    val KEYCODE_DELIM_ENTER: Int = KeyEvent.KEYCODE_ENTER

    private var listener: ScannerListener? = null
    private var delimiterKeyCode: Int = KEYCODE_DELIM_ENTER
    private val buffer = StringBuilder()
    private var lastEventTime: Long = 0

    fun startScannerListening(listener: ScannerListener, delimiterKeyCode: Int) {
        this.listener = listener
        this.delimiterKeyCode = delimiterKeyCode
        resetBufferScanner()
    }

    /**
     * Stops delivering lines to [listener], if it is the one listening.
     */
    fun stopScannerListening(listener: ScannerListener) {
        if (this.listener === listener) {
            this.listener = null
        }
        resetBufferScanner()
    }

    fun resetBufferScanner() {
        buffer.setLength(0)
        lastEventTime = 0
    }

    /**
     * Takes one key event (the caller passes key releases). Returns true when the event was the
     * delimiter that completed a line and the line went to the listener; false otherwise, so the
     * caller can go on with the event.
     */
    fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val activeListener = listener ?: return false

        if (lastEventTime != 0L && event.eventTime - lastEventTime > MAX_KEY_INTERVAL_MS) {
            buffer.setLength(0)
        }
        lastEventTime = event.eventTime

        if (event.keyCode == delimiterKeyCode) {
            val line = buffer.toString().replace(NOT_ALPHANUMERIC, "")
            buffer.setLength(0)
            if (line.isEmpty()) {
                return false
            }
            activeListener.onInputLineMatch(line)
            return true
        }

        if (buffer.length < BUFFER_LIMIT) {
            val char = event.unicodeChar
            if (char != 0) {
                buffer.append(char.toChar())
            }
        }
        return false
    }

    companion object {
        private const val BUFFER_LIMIT = 256
        private const val MAX_KEY_INTERVAL_MS = 100L
        private val NOT_ALPHANUMERIC = Regex("[^0-9a-zA-Z]")
    }
}
