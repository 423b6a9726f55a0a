package lat.brio.core.module

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.os.Bundle
import android.view.Surface
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import lat.brio.core.R
import lat.brio.core.ext.isPermissionGranted
import lat.brio.core.ext.navigateForResult
import lat.brio.core.module.PhotoConfirmActivity.Companion.TAKEN_PICTURE_EXTRA
import lat.brio.core.widget.camera.CameraView

class CameraActivity : AppCompatActivity(), CameraView.OnPictureTakenListener {

    /**
     * The request codes let onRequestPermissionsResult and onActivityResult tell apart the
     * permission prompt, the confirm screen and the cropper.
     */
    companion object {
        private const val CAMERA_PERMISSION_REQUEST_CODE: Int = 2017
        private const val PICTURE_CROP_RESULT: Int = 1998
        private const val PICTURE_TAKEN_RESULT_CODE: Int = 2008
    }

    /**
     * Stays null when the camera cannot be opened, so the shutter listener then does nothing.
     */
    private var mCameraView: CameraView? = null

    /**
     * PhotoConfirmActivity's answer comes back through onActivityResult under
     * PICTURE_TAKEN_RESULT_CODE.
     */
    override fun onPictureTaken(path: String) {
        val intent = Intent(this, PhotoConfirmActivity :: class.java)
        intent.putExtra(TAKEN_PICTURE_EXTRA, path)
        this.startActivityForResult(intent, PICTURE_TAKEN_RESULT_CODE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without the camera feature, the activity closes at once without setting a result.
        if (iHaveACamera()) {
            setContentView(R.layout.activity_camera)

            // Preview setup needs all three permissions. If any one is missing, all three are
            // requested and setup waits for onRequestPermissionsResult.
            if (this.isPermissionGranted(Manifest.permission.CAMERA) &&
                this.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                this.isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {

                retrieveCamera()
                mCameraView?.setListener(this)

                findViewById<TextView>(R.id.close)?.setOnClickListener { finish() }

                findViewById<ImageView>(R.id.shutter)?.setOnClickListener { mCameraView?.takePicture() }
            } else {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ), CAMERA_PERMISSION_REQUEST_CODE)
            }
        } else {
            finish()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // An empty grant array is passed to super. Otherwise only the first entry, the CAMERA
        // grant, decides whether setup runs or the activity closes.
        if (grantResults.isNotEmpty()) {
            if (grantResults.first() == PackageManager.PERMISSION_GRANTED) {
                when(requestCode) {
                    CAMERA_PERMISSION_REQUEST_CODE -> {
                        retrieveCamera()
                        mCameraView?.setListener(this)

                        findViewById<TextView>(R.id.close)?.setOnClickListener { finish() }

                        findViewById<ImageView>(R.id.shutter)?.setOnClickListener { mCameraView?.takePicture() }
                    }
                }
            } else {
                Toast.makeText(this, R.string.photos_cant_be_taken_without_permission, Toast.LENGTH_SHORT).show()
                finish()
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    // Opens the camera, orients it to the display and adds its preview to the layout
    private fun retrieveCamera() {
        // A failed open yields null, so no CameraView is created and nothing is added to the
        // preview frame.
        val camera = getCameraInstance()

        camera?.let { safeCamera ->
            val cameraInfo = android.hardware.Camera.CameraInfo()
            android.hardware.Camera.getCameraInfo(android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK, cameraInfo)
            // The same angle is used both for the on-screen preview and as the rotation parameter
            // of the captured picture.
            safeCamera.setDisplayOrientation(getCorrectCameraOrientation(cameraInfo, safeCamera))
            val params = safeCamera.parameters
            params.setRotation(getCorrectCameraOrientation(cameraInfo, safeCamera))
            safeCamera.parameters = params
            mCameraView = CameraView(this, safeCamera)
        }

        val preview: FrameLayout? = findViewById<FrameLayout>(R.id.camera_preview)
        mCameraView?.let { preview?.addView(it) }
    }

    private fun getCameraInstance(): android.hardware.Camera? {
        var camera: android.hardware.Camera? = null

        try {
            // Any exception from opening the camera, such as the camera being in use, is caught
            // here and becomes a null return.
            camera = android.hardware.Camera.open()
        } catch (e: Exception) {

        }

        return camera
    }

    private fun iHaveACamera(): Boolean {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results other than RESULT_OK are ignored, so after a re-shoot the user stays on the
        // camera screen.
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    PICTURE_CROP_RESULT -> {
                        val path = data?.getStringExtra(TAKEN_PICTURE_EXTRA) ?: ""
                        data?.putExtra(TAKEN_PICTURE_EXTRA, "file://" + path)
                        setResult(Activity.RESULT_OK, data)
                        finish()
                    }

                    PICTURE_TAKEN_RESULT_CODE -> {
                        // PhotoConfirmActivity returns its launching intent, so these extras still
                        // carry TAKEN_PICTURE_EXTRA for the cropper.
                        val args = data?.extras
                        navigateForResult(PhotoCropperActivity :: class.java, args, PICTURE_CROP_RESULT)
                    }
                }
            }
        }
    }

    /**
     * Converts the display rotation to degrees and combines it with the sensor orientation. For
     * example, a back camera at 90 with the display at ROTATION_90 gives (90 - 90 + 360) % 360 =
     * 0.
     */
    fun getCorrectCameraOrientation(info: android.hardware.Camera.CameraInfo, camera: android.hardware.Camera): Int {
        val rotation = windowManager.defaultDisplay.rotation
        var degrees = 0
        when (rotation) {
            Surface.ROTATION_0 -> degrees = 0
            Surface.ROTATION_90 -> degrees = 90
            Surface.ROTATION_180 -> degrees = 180
            Surface.ROTATION_270 -> degrees = 270
        }

        var result: Int
        // A front camera's image is mirrored, so the sum is inverted: orientation 270 at
        // ROTATION_0 gives 270, then (360 - 270) % 360 = 90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360
            result = (360 - result) % 360
        } else {
            result = (info.orientation - degrees + 360) % 360
        }

        return result
    }
}
