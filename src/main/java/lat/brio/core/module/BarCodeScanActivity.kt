package lat.brio.core.module

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import me.dm7.barcodescanner.zbar.Result
import me.dm7.barcodescanner.zbar.ZBarScannerView

/**
 * Class representing a barcode scanning activity that is capable of scanning barcodes.
 */
abstract class BarCodeScanActivity : AppCompatActivity(), ZBarScannerView.ResultHandler {

    /**
     * @return An [Int] resource id that represents the xml file that holds the layout to display.
     * This layout should contain a [ZBarScannerView] component.
     */
    abstract fun getLayoutId(): Int

    /**
     * @return The [ZBarScannerView] component that will do the barcode scan.
     */
    abstract fun getScannerView(): ZBarScannerView?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
    }

    override fun onResume() {
        super.onResume()
        // The handler is attached before the camera starts so no early scan result arrives without
        // a receiver.
        getScannerView()?.setResultHandler(this)
        getScannerView()?.startCamera()
    }

    override fun onPause() {
        // The camera is released whenever the screen leaves the foreground, so it is reopened on
        // every resume.
        super.onPause()
        getScannerView()?.stopCamera()
    }

    /**
     * An action that must be performed when a barcode is scanned.
     */
    abstract fun onBarCodeScanned(rawResult: Result?)

    /**
     * Every scan result, including a null one, is handed to the subclass unchanged.
     */
    override fun handleResult(rawResult: Result?) {
        onBarCodeScanned(rawResult)
    }
}
