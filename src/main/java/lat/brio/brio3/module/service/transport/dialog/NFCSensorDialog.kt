/*
 * Shows an untitled dialog with a transparent background, inflated from the NFC sensor layout. It
 * has a close icon that dismisses it. newInstance stores an optional service id in the arguments,
 * and onViewCreated reads it back. The urban pass icon and message replace the layout's own
 * content for every id except 3.
 */
package lat.brio.brio3.module.service.transport.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import lat.brio.brio3.R

class NFCSensorDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // This must run before the dialog's content is set, because requestFeature throws once
        // content exists; onCreateView runs early enough.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // Without a transparent background the default dialog frame would be drawn around the
        // layout.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_nfc_sensor, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // newInstance always sets a Bundle, so an omitted id reads back as getInt's default 0, not
        // null, and takes the else branch.
        val serviceId = arguments?.getInt(SERVICE_ID)
        // Anything other than service 3 (including no arguments) shows the urban pass variant
        when (serviceId) {
            3 -> {
            }
            else -> {
                requireView().findViewById<ImageView>(R.id.icon_imageview).setImageResource(R.drawable.img_nfc_urban)
                requireView().findViewById<TextView>(R.id.message_textview).setText(R.string.nfc_sensor_message_urbanpass)
            }
        }

        requireView().findViewById<ImageView>(R.id.close_imageview).setOnClickListener {
            dismiss()
        }
    }

    companion object {
        private const val SERVICE_ID = "serviceId"
        const val TAG = "NFCSensorDialog"

        fun newInstance(serviceId: Int? = null): NFCSensorDialog =
            NFCSensorDialog().apply {
                arguments = Bundle().apply {
                    // When serviceId is null the key is left out entirely rather than stored.
                    serviceId?.let { putInt(SERVICE_ID, it) }
                }
            }
    }
}
