/*
 * Scans a QR code with the device camera and hands its text back to the calling activity as the
 * result. onCreate builds the scanner view, adding a camera-switch button when more than one
 * camera is listed, then asks for camera permission and starts the camera only once it is granted.
 * The lifecycle callbacks stop the camera on pause and destroy and reopen it on resume if it had
 * been started; the first decoded code finishes the screen with RESULT_OK.
 */
package lat.brio.brio3.widget

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraManager
import android.os.Bundle
import android.widget.ImageButton
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

import com.google.zxing.Result
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

import me.dm7.barcodescanner.zxing.ZXingScannerView

import lat.brio.brio3.R
import lat.brio.core.widget.alertdialog.dialog

class OpenCameraQRActivity : AppCompatActivity(), ZXingScannerView.ResultHandler {

    companion object {
        /**
         * Intent extra key under which handleResult puts the scanned text; callers read the result
         * with this same key.
         */
        const val QR_MESSSAGE = "QR_MESSSAGE"
    }

    private lateinit var scannerView: ZXingScannerView
    /**
     * Camera index passed to startCamera by switchCamera and onResume; switchCamera flips it
     * between 0 and 1.
     */
    var actualCamera = 0
    // Whether permission has let the camera start, and whether it was open when the screen paused.
    private var cameraStarted = false
    private var cameraPaused = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scannerView = ZXingScannerView(this)
        scannerView.setAspectTolerance(0.5f)

        val cManager: CameraManager = this.getSystemService(Context.CAMERA_SERVICE) as CameraManager

        // With a single camera the scanner view alone becomes the content and no switch button
        // exists.
        if (cManager.cameraIdList.size > 1) {
            val rLayout = RelativeLayout(this)

            val imgButton = ImageButton(this)
            imgButton.background = resources.getDrawable(R.drawable.short_primary_button_ripple)
            imgButton.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            imgButton.setImageResource(R.drawable.ic_check_out_symbol)
            imgButton.setPadding(0, 0, 0, 20)
            imgButton.x = 800f
            imgButton.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT))

            imgButton.setOnClickListener {
                switchCamera()
            }

            rLayout.addView(scannerView)
            rLayout.addView(imgButton)

            setContentView(rLayout)
        } else {
            setContentView(scannerView)
        }

        // The handler and camera start only from the grant callback; if permission is refused
        // nothing starts, cameraStarted stays false, and onResume will not reopen the camera.
        askForPermissions {
            scannerView.setResultHandler(this)
            scannerView.startCamera()
            cameraStarted = true
        }
    }

    /**
     * Stops the current camera before opening the other index, then re-attaches the result handler
     * and turns autofocus on. Each call flips the index, e.g. 0 to 1, then back to 0.
     */
    fun switchCamera() {
        scannerView.stopCamera()

        actualCamera = if (actualCamera == 0) {
            1
        } else {
            0
        }

        scannerView.setResultHandler(this)
        scannerView.startCamera(actualCamera)
        scannerView.setAutoFocus(true)
    }

    /**
     * The camera is released while another screen or app is in front, so that one can use it, and
     * opened again here, the one in use (switchCamera counts the first camera as index 0).
     */
    override fun onResume() {
        super.onResume()
        if (cameraPaused) {
            cameraPaused = false
            scannerView.setResultHandler(this)
            scannerView.startCamera(actualCamera)
        }
    }

    override fun onPause() {
        super.onPause()
        cameraPaused = cameraStarted
        scannerView.stopCamera()
    }

    override fun onDestroy() {
        super.onDestroy()
        scannerView.stopCamera()
    }

    /**
     * Called by the scanner with a decoded code; the text goes into a result Intent under
     * QR_MESSSAGE, and finish returns it to the caller with RESULT_OK.
     */
    override fun handleResult(result: Result) {
        scannerView.resumeCameraPreview(this)

        val data = Intent()
        data.putExtra(QR_MESSSAGE, result.text)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    /**
     * Requests CAMERA through Dexter and runs permissionsGranted only when the report says every
     * requested permission was granted; a null report or any denial does nothing, leaving the
     * scanner without a camera.
     */
    private fun askForPermissions(permissionsGranted: () -> Unit) {
        Dexter.withActivity(this).withPermissions(
            Manifest.permission.CAMERA
        )
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
                    if (report != null && report.areAllPermissionsGranted()) {
                        permissionsGranted()
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: MutableList<PermissionRequest>?,
                    token: PermissionToken?
                ) {
                    // The rationale dialog resumes the pending request on accept and cancels it on
                    // cancel, through the token Dexter supplies.
                    dialog({
                        title = getString(R.string.app_name)
                        message = getString(R.string.partner_camera_permissions_rationale)

                        onPositiveButton(getString(R.string.form_button_accept)) {
                            token?.continuePermissionRequest()
                        }

                        onNegativeButton(getString(R.string.form_button_cancel)) {
                            token?.cancelPermissionRequest()
                        }
                    }, R.style.DialogTheme).show()
                }

            }).check()
    }

}
