package lat.brio.brio3.module.passwordrecovery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import lat.brio.brio3.R

/**
 * Last step of the phone recovery flow, reached once the security code was verified and the
 * password reset: it tells the user so, and its button closes the recovery screen.
 */
class FinishRecoveryFragment : Fragment() {

    companion object {
        fun newInstance() = FinishRecoveryFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_finish_recovery, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.finish_button)?.setOnClickListener {
            // Back to the screen that opened the recovery, usually the login.
            activity?.finish()
        }
    }
}
