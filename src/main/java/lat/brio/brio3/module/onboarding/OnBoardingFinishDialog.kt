package lat.brio.brio3.module.onboarding

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import lat.brio.brio3.R

/**
 * Closes the guided tour once its last step is done.
 */
class OnBoardingFinishDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext(), R.style.DialogTheme)
            .setTitle(R.string.onboard_finish_title)
            .setMessage(R.string.onboard_finish_message)
            .setPositiveButton(R.string.onboard_finish) { _, _ -> dismiss() }
            .create()
    }

    companion object {
        fun newInstance() = OnBoardingFinishDialog()
    }
}
