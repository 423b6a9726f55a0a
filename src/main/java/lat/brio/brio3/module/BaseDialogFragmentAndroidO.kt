/*
 * Builds a titleless dialog for BaseDialogFragment subclasses that fills the screen with an empty
 * LinearLayout over a translucent R.color.black_transparent background. Subclasses also act as
 * click listeners.
 */
package lat.brio.brio3.module

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import lat.brio.brio3.R

abstract class BaseDialogFragmentAndroidO : BaseDialogFragment(), View.OnClickListener {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layout = LinearLayout(activity)
        layout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // activity!! throws if the fragment is detached.
        val dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(layout)

        dialog.window?.setBackgroundDrawable(
            ColorDrawable(
                resources.getColor(
                    R.color.black_transparent
                )
            )
        )
        // Set after setContentView so the window spans the full screen instead of wrapping the
        // empty layout.
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        return dialog
    }
}
