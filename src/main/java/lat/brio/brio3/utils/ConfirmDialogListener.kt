package lat.brio.brio3.utils

/**
 * Common Method Implementation Dialogs
 * **Interactions with the utilities dialog**
 */
interface ConfirmDialogListener {
    /**
     * Implementers must provide both callbacks; neither takes arguments.
     */
    fun confirmDialog()
    fun goBackMenuComplete()
}
