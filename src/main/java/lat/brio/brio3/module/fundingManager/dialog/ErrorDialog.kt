/*
 * Shows an error dialog whose title and message are passed to newInstance and put on screen when
 * the view is created. The close icon and the cancel button only dismiss it, and no result goes
 * back to the caller. On phones, onStart sets the window to 95% of the visible display width with
 * content height, while tablets keep the layout's size.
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

class ErrorDialog : DialogFragment() {
    val isLoading = MutableLiveData<Boolean>()
    val error = MutableLiveData<Throwable>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Must run before the view becomes the dialog content, because a window feature cannot be
        // requested afterwards; the transparent background removes the window's default backdrop.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_ups_error, container, false)
    }

    override fun onStart() {
        super.onStart()
        if (!AppPreferences.isTabletDevice()) {
            dialog?.window?.apply {
                val displayRectangle = Rect()
                decorView.getWindowVisibleDisplayFrame(displayRectangle)
                //set the width and height of the dialog
                val width = (displayRectangle.width() * 0.95f)
                // For example, a visible width of 1440 px gives 1368 px; toInt drops any fraction.
                setLayout(
                    width.toInt(),
                    WindowManager.LayoutParams.WRAP_CONTENT
                )
                // The keyboard neither resizes nor pans this window.
                setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.close_imageview).setOnClickListener { dismiss() }
        requireView().findViewById<Button>(R.id.cancel_button).setOnClickListener { dismiss() }
        // The texts passed to newInstance, kept in the arguments under TITLE and LABEL.
        requireView().findViewById<TextView>(R.id.title_error).text = arguments?.getString(TITLE)
        // A missing argument leaves a null text, which the TextView shows as empty.
        requireView().findViewById<TextView>(R.id.message_error).text = arguments?.getString(LABEL)

    }

    companion object {
        const val CANCEL = "cancel"
        const val TAG = "ErrorDialog"
        const val TITLE = "title"
        const val LABEL = "label"

        /**
         * Stores the texts in the fragment arguments, so each dialog keeps its own, also when the
         * system restores it.
         */
        fun newInstance(
            titleError: String, messageError: String
        ): ErrorDialog {
            val fragment = ErrorDialog()
            fragment.arguments = Bundle().apply {
                putString(TITLE, titleError)
                putString(LABEL, messageError)
            }
            return fragment
        }
    }
}
