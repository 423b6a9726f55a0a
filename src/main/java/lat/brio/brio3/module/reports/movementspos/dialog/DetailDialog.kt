/*
 * Shows a borderless dialog with a close icon and a cancel button, both of which dismiss it, and a
 * text view that shows a transaction string. The caller passes that string to newInstance, which
 * stores it in companion state rather than in fragment arguments, and onViewCreated reads it from
 * there. On phones, onStart widens the window to most of the screen width.
 */
package lat.brio.brio3.module.reports.movementspos.dialog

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

class DetailDialog : DialogFragment() {

    companion object {

        const val TAG = "DetailDialog"
        const val TITLE = "title"
        const val LABEL = "label"
        const val APPLY = "aplicar"
        const val CANCEL = "cancel"
        const val ACCEPT = "accept"
        /**
         * Every DetailDialog shares this value, and each newInstance call replaces it, so any
         * dialog shows the string from the latest call.
         */
        var transaccion: String = ""

        fun newInstance(transaccionP: String): DetailDialog {
            transaccion = transaccionP
            return DetailDialog()
        }
    }

    val isLoading = MutableLiveData<Boolean>()
    val error = MutableLiveData<Throwable>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Window features must be requested before the dialog's content is set, and DialogFragment
        // sets it only after this view is returned.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return inflater.inflate(R.layout.detail_dialog_best_selling, container, false)
    }

    override fun onStart() {
        super.onStart()

        val isTablet = AppPreferences.isTabletDevice()

        // Tablets keep the default dialog width. Phones get 95% of the visible frame width, e.g.
        // 1080 px becomes 1026 px, with the height wrapping the content. The keyboard never
        // resizes the window.
        if (!isTablet) {
            dialog?.window?.apply {

                val rect = Rect()
                decorView.getWindowVisibleDisplayFrame(rect)
                setLayout((rect.width() * .95f).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.close_imageview).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<Button>(R.id.cancel_button).setOnClickListener {
            dismiss()
        }

        val textViewTransaccionDetail =
            requireView().findViewById<TextView>(R.id.transaccion_detail)
        textViewTransaccionDetail.text = transaccion
    }
}
