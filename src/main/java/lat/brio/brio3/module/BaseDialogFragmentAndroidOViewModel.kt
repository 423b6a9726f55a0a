package lat.brio.brio3.module

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import lat.brio.brio3.R

/**
 * The view model dialog shown full screen over a translucent black background, like
 * [BaseDialogFragmentAndroidO].
 */
abstract class BaseDialogFragmentAndroidOViewModel : BaseDialogFragmentViewModel() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layout = LinearLayout(requireActivity())
        layout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A placeholder: the fragment's own view replaces it once created.
        dialog.setContentView(layout)
        dialog.window?.setBackgroundDrawable(
            ColorDrawable(ContextCompat.getColor(requireContext(), R.color.black_transparent))
        )
        // Sized after setContentView so the translucent background covers the whole screen.
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return dialog
    }
}
