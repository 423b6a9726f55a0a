/*
 * Shows a top-up request as a QR code. newInstance stores a RequestRechargueEntry in the
 * arguments, and onViewCreated passes it to createQR. createQR sets the title and the formatted
 * amount, then turns the request fields into a compressed, Base64-encoded string. It encodes that
 * string into a bit matrix and draws the matrix as a bitmap. The window is set up as in the other
 * dialogs: no title bar and a transparent background, and on phones it is widened in onStart.
 */
package lat.brio.brio3.module.fundingManager.dialog

import android.graphics.Bitmap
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
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData

import java.text.DecimalFormat

import lat.brio.brio3.R
import lat.brio.brio3.data.local.funding.RequestRechargueEntry
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.ext.toCompress
import lat.brio.brio3.module.ext.toEncodeBase64
import lat.brio.brio3.utils.BrioQRUtils

import timber.log.Timber

class QR_Dialog : DialogFragment() {

    companion object {

        /**
         * The entry is stored as a Serializable under the key "QR_Dialog". onViewCreated reads it
         * with that same literal, so the two strings must match.
         */
        fun newInstance(infoQR: RequestRechargueEntry) : QR_Dialog{
             val dialogFragment = QR_Dialog()

            val bundle = Bundle()
            bundle.putSerializable("QR_Dialog", infoQR)
            dialogFragment.arguments = bundle

            return dialogFragment
        }

        const val LABEL = "label"
        const val TITLE = "title"
        const val ACCEPT = "accept"
        const val APPLY = "aplicar"

        const val CANCEL = "cancel"

        const val TAG = "QR_Dialog"

    }

    val isLoading = MutableLiveData<Boolean>()
    val error = MutableLiveData<Throwable>()


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        if (null != dialog && null != dialog!!.window) {
            dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        }

        if (null != dialog && null != dialog!!.window) {
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        return inflater.inflate(R.layout.dialog_qr, container, false)
    }

    override fun onStart() {
        super.onStart()
        if (!AppPreferences.isTabletDevice()) {
            if (null != dialog && null != dialog!!.window) {
                val rect = Rect()
                val window = dialog!!.window
                val decorView = window!!.decorView
                decorView.getWindowVisibleDisplayFrame(rect)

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

        // The arguments must hold a RequestRechargueEntry under this key. A missing value is null,
        // and casting null to this non-null type throws.
        arguments?.let { createQR(it.getSerializable("QR_Dialog") as RequestRechargueEntry) }
    }


    /**
     * requireView throws unless the view exists, so call this only after onCreateView has returned
     * a view, as onViewCreated does.
     */
    fun createQR(infoQR: RequestRechargueEntry){
        // QR payload: comma-separated request fields, compressed and Base64-encoded
        val string = "${infoQR.storeId}," +
                "${infoQR.acId}," +
                "${infoQR.amount}," +
                "${infoQR.transactionDate}," +
                "${infoQR.acPickupRequestId}"
        val tvTitle = requireView().findViewById<TextView>(R.id.title_textview)
        tvTitle.text = getString(R.string.qr_title)

        val labelFooter = requireView().findViewById<TextView>(R.id.label_footer_amount)

        // Grouping and two fixed decimals, with an optional integer part. 1234.5 becomes
        // "1,234.50" and 0.5 becomes ".50". The separators follow the default locale.
        val formatter = DecimalFormat("#,###.00")
        val amountForm = formatter.format(infoQR.amount).toString()
        labelFooter.text = java.lang.String.format(getString(R.string.qr_footer_title_amount), amountForm)

        // If toCompress returns null, the safe call skips encoding and creationString stays null.
        val creationString = string.toCompress()?.toEncodeBase64()
        Timber.d("MOCK $string")
        Timber.d("MOCK encripted $creationString")


        try {
            // The 256 by 256 size is passed as given. The result is read as a matrix of cells,
            // each true or false.
            val bytes = BrioQRUtils.generarQR(creationString, 256, 256)
            val ancho: Int = bytes.getHeight()
            val alto: Int = bytes.getWidth()
            // The bitmap takes the matrix's width and height, so every cell maps to exactly one
            // pixel. RGB_565 is enough because only black and white are drawn.
            val imagen = Bitmap.createBitmap(alto, ancho, Bitmap.Config.RGB_565)
            for (x in 0 until alto) {
                for (y in 0 until ancho) {
                    // A set cell becomes a black pixel and a clear cell a white one.
                    imagen.setPixel(x, y, if (bytes.get(x, y)) Color.BLACK else Color.WHITE)
                }
            }
            requireView().findViewById<ImageView>(R.id.qr_image).setImageBitmap(imagen)
        } catch (e: Exception) {
            Timber.e(e)
            Toast.makeText(context, getString(R.string.custom_msg_error), Toast.LENGTH_SHORT).show()
        }
    }


}
