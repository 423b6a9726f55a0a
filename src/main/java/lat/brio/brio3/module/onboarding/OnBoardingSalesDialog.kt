package lat.brio.brio3.module.onboarding

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import lat.brio.brio3.R

/**
 * Offers the guided tour of a sale: accept starts it, skip declines it.
 */
class OnBoardingSalesDialog : DialogFragment() {

    interface Listener {
        fun onAccept()
        fun onSkip()
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Only the two buttons close it, so every close reaches the listener.
        isCancelable = false
        return AlertDialog.Builder(requireContext(), R.style.DialogTheme)
            .setTitle(R.string.onboard_sales_title)
            .setMessage(R.string.onboard_sales_message)
            .setPositiveButton(R.string.onboard_button_accept) { _, _ -> listener?.onAccept() }
            .setNegativeButton(R.string.onboard_button_skip) { _, _ -> listener?.onSkip() }
            .create()
    }

    companion object {
        fun newInstance() = OnBoardingSalesDialog()
    }
}
