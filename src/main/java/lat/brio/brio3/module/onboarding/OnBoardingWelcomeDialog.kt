package lat.brio.brio3.module.onboarding

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import lat.brio.brio3.R

/**
 * First dialog of the onboarding: welcomes the user and starts the guided tour when accepted.
 * Closing it with back leaves the tour unstarted.
 */
class OnBoardingWelcomeDialog : DialogFragment() {

    interface Listener {
        fun onAccept()
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext(), R.style.DialogTheme)
            .setTitle(R.string.onboard_welcome_title)
            .setMessage(R.string.onboard_welcome_message)
            .setPositiveButton(R.string.onboard_button_accept) { _, _ -> listener?.onAccept() }
            .create()
    }

    companion object {
        fun newInstance() = OnBoardingWelcomeDialog()
    }
}
