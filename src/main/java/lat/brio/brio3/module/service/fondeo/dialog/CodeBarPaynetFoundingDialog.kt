/*
 * Full-screen dialog that shows a payment reference both as text and as a CODE_128 barcode.
 * newInstance stores the reference in the arguments bundle. onViewCreated makes the window
 * transparent and full size, reads the reference back, sets the label and draws the barcode from
 * makeBarCode. makeBarCode asks ZXing for a 350 by 200 bit matrix of the escaped text and copies
 * it pixel by pixel into a bitmap. It returns null when encoding fails, and the image view is then
 * left unchanged.
 */
package lat.brio.brio3.module.service.fondeo.dialog

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException

import lat.brio.brio3.R
import lat.brio.brio3.module.BaseDialogFragmentViewModel

class CodeBarPaynetFoundingDialog : BaseDialogFragmentViewModel() {

    override fun getLayoutId(): Int = R.layout.custom_mobile_dialog_codebar_paynet

    override fun initViewModel() {}

    override fun initMembers() {}

    override fun setupListeners() {
        requireView().findViewById<ImageView>(R.id.close_dialog)
            .setOnClickListener { dismiss() }
    }

    override fun attachObservers() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(resources.getColor(android.R.color.transparent)))
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)

        arguments?.let { args ->
            val message = args.getSerializable(MESSAGE_DIALOG) as String
            requireView().findViewById<TextView>(R.id.code_bar_text).text = message
            val bitMap = makeBarCode(message)
            bitMap?.let {
                requireView().findViewById<ImageView>(R.id.img_barcode).setImageBitmap(bitMap)
            }
        }
    }

    companion object {
        const val TAG = "CodeBarPaynetFoundingDialog"
        private const val MESSAGE_DIALOG = "MESSAGE_DIALOG"

        fun newInstance(message: String): CodeBarPaynetFoundingDialog {
            val fragment = CodeBarPaynetFoundingDialog()
            val args = Bundle()

            args.putSerializable(MESSAGE_DIALOG, message)
            fragment.arguments = args
            return fragment
        }

        fun makeBarCode(codebar: String): Bitmap? {
            return try {
                val multiFormatWriter = MultiFormatWriter()

                // Uri.encode percent-escapes the text first, so a reference such as "12 34"
                // becomes "12%2034" in the bars, while the label shows the raw text.
                val bitMatrix = multiFormatWriter.encode(
                    Uri.encode(codebar, "utf-8"),
                    BarcodeFormat.CODE_128,
                    350,
                    200
                )

                // The bitmap size matches the requested matrix size, and the loop bounds 0..349
                // and 0..199 cover each cell exactly once. Changing one size means changing all
                // four places.
                val bitMap = Bitmap.createBitmap(350, 200, Bitmap.Config.ARGB_8888)
                for (i in 0..349) {
                    for (j in 0..199) {
                        // Set matrix bits become black bars and clear bits white space.
                        bitMap.setPixel(i, j, if (bitMatrix.get(i, j)) Color.BLACK else Color.WHITE)
                    }
                }
                bitMap
            } catch (e: WriterException) {
                e.printStackTrace()
                null
            }
        }
    }
}
