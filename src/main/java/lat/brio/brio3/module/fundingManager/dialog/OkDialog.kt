/*
 * Shows a dialog with a title and a message and nothing else: both texts go into the fragment's
 * arguments in newInstance and are read back in onViewCreated. onCreateView removes the window's
 * title bar and makes its background transparent before it inflates the layout. On phones, onStart
 * then sizes the window to the screen's visible width. The close icon and the cancel button both
 * only dismiss the dialog.
 */
package lat.brio.brio3.module.fundingManager.dialog

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData

import lat.brio.brio3.R
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences

class OkDialog : DialogFragment() {

    companion object {
        /**
         * The keys under which each OkDialog keeps its own texts in its arguments, also when the
         * system restores it.
         */
        const val TITLE = "title"
        const val LABEL = "label"

        /**
         * The texts are kept only in the arguments Bundle, so onViewCreated can still set them
         * after the fragment is recreated.
         */
        fun newInstance(titleOk : String, messageOk: String): OkDialog {
            val dialogFragment = OkDialog()
            dialogFragment.arguments = Bundle().apply {
                putString(TITLE, titleOk)
                putString(LABEL, messageOk)
            }

            return dialogFragment
        }

        const val CANCEL = "cancel"
        const val TAG = "OkDialog"
    }

    val isLoading = MutableLiveData<Boolean>()
    val error = MutableLiveData<Throwable>()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // requestFeature only works before the window gets its content, so it runs here ahead of
        // inflation. The null checks skip this when the fragment has no dialog.
        if (null != dialog && null != dialog!!.window) {
            dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        }

        if (null != dialog && null != dialog!!.window) {
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        return inflater.inflate(R.layout.dialog_enhorabuena, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Tablets keep the window's default width.
        if (!AppPreferences.isTabletDevice()) {
            if (null != dialog && null != dialog!!.window) {
                val rect = Rect()
                val window = dialog!!.window
                val decorView = window!!.decorView
                decorView.getWindowVisibleDisplayFrame(rect)

                // For example, a visible frame 1080 px wide gives a window 1026 px wide. The
                // height wraps the layout.
                window.setLayout((rect.width() * 0.95f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.close_imageview).setOnClickListener { dismiss() }

        requireView().findViewById<Button>(R.id.cancel_button).setOnClickListener{
            dismiss()
        }
        val tvTitle = requireView().findViewById<TextView>(R.id.title)
        // With no arguments, or no entry under the key, the TextView gets null and shows no text.
        tvTitle.text = arguments?.getString(TITLE)


        val tvDescription = requireView().findViewById<TextView>(R.id.message)
        tvDescription.text = arguments?.getString(LABEL)
    }



}
