/*
 * Base holder for an AlertDialog built from a subclass builder, plus a close-activity callback.
 */
package lat.brio.brio3.module

import android.app.AlertDialog

abstract class BaseAlertDialogCustomLayout {

    open var dialog: AlertDialog? = null

    abstract var builder: AlertDialog.Builder

    interface IBaseErrorDialog {
        fun closeActivity(hasLogout: Boolean)
    }
}
