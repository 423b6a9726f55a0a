/*
 * Shows a dialog with the details of one request: a ticket id, a commerce id and a request date.
 * Each value is passed to newInstance and read back from the fragment arguments when the view is
 * created. The close icon and the cancel button both just dismiss it, and nothing is returned to
 * the caller. On phones, onStart widens the window to 95% of the visible display width.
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

class DetailDialog : DialogFragment() {
    val isLoading = MutableLiveData<Boolean>()
    val error = MutableLiveData<Throwable>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Removes the title bar and makes the background transparent before the view is set as
        // dialog content, while window features can still be requested.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.detail_dialog_rechargues, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Phones get 95% of the visible frame width, e.g. 720 px gives 684 px, with content
        // height; tablets keep the layout's own size.
        if (!AppPreferences.isTabletDevice()) {
            dialog?.window?.apply {
                val displayRectangle = Rect()
                decorView.getWindowVisibleDisplayFrame(displayRectangle)
                //set the width and height of the dialog
                val width = (displayRectangle.width() * 0.95f)
                setLayout(
                    width.toInt(),
                    WindowManager.LayoutParams.WRAP_CONTENT
                )
                // The keyboard neither resizes nor pans the dialog window.
                setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.close_imageview).setOnClickListener { dismiss() }
        requireView().findViewById<Button>(R.id.cancel_button).setOnClickListener { dismiss() }
        //set data in view
        requireView().findViewById<TextView>(R.id.id_ticket).text = arguments?.getString(ID_TICKET)
        requireView().findViewById<TextView>(R.id.id_comercio).text = arguments?.getString(ID_COMERCIO)
        requireView().findViewById<TextView>(R.id.fecha_solicitud).text = arguments?.getString(FECHA_SOLICITUD)
    }

    companion object {

        const val TITLE = "title"
        const val LABEL = "label"
        const val CANCEL = "cancel"
        const val ACCEPT = "accept"
        const val APPLY = "aplicar"

        const val TAG = "DetailDialog"
        /** The keys under which each dialog keeps its own texts in its arguments. */
        const val ID_TICKET = "idTicket"
        const val ID_COMERCIO = "idComercio"
        const val FECHA_SOLICITUD = "fechaSolicitud"

        /**
         * Storing the values in the arguments lets the system rebuild the dialog with the same
         * details.
         */
        fun newInstance(
            idticket: String, idcomerico: String, fechaSolicitud: String
        ): DetailDialog {
            val fragment = DetailDialog()
            fragment.arguments = Bundle().apply {
                putString(ID_TICKET, idticket)
                putString(ID_COMERCIO, idcomerico)
                putString(FECHA_SOLICITUD, fechaSolicitud)
            }
            return fragment
        }
    }
}
