/*
 * Screen that waits for one barcode from the ZBar scanner view in its layout, then returns the
 * scanned text to the calling screen as a result and closes itself.
 */
package lat.brio.brio3.module.transaction

import android.content.Intent
import lat.brio.brio3.R
import lat.brio.core.module.BarCodeScanActivity
import me.dm7.barcodescanner.zbar.Result
import me.dm7.barcodescanner.zbar.ZBarScannerView

class CameraScanActivity : BarCodeScanActivity() {

    companion object {
        const val CAMERA_SCAN_RESULT_EXTRA = "lat.brio.brio3.module.transaction.CAMERA_SCAN_RESULT"
    }

    override fun getScannerView(): ZBarScannerView? = findViewById(R.id.zbar_scan_view)

    override fun onBarCodeScanned(rawResult: Result?) {
        val resultIntent = Intent()
        // A null scan result stores a null extra, so the caller still gets RESULT_OK and must
        // handle a missing value under CAMERA_SCAN_RESULT_EXTRA.
        resultIntent.putExtra(CAMERA_SCAN_RESULT_EXTRA, rawResult?.contents)
        this.setResult(RESULT_OK, resultIntent)
        finish()
    }

    override fun getLayoutId(): Int = R.layout.activity_camera_scan
}
