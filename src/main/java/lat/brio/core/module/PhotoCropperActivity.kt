/*
 * Lets the user crop a photo whose file path arrives in the TAKEN_PICTURE_EXTRA extra, and saves
 * the crop as a JPEG. The image is decoded and turned upright from its EXIF orientation on the
 * worker thread. The result is then shown in the CropView on the UI thread, where the cancel and
 * accept buttons are wired. Accepting crops the image and compresses it to a new media file on the
 * worker thread, then finishes with RESULT_OK. A missing path or any error while saving finishes
 * with RESULT_CANCELED.
 */
package lat.brio.core.module

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.takusemba.cropme.CropView
import com.takusemba.cropme.OnCropListener
import java.io.FileOutputStream
import java.io.IOException
import lat.brio.core.R
import lat.brio.core.ext.MEDIA_TYPE_IMAGE
import lat.brio.core.ext.getOutputMediaFile
import lat.brio.core.module.PhotoConfirmActivity.Companion.TAKEN_PICTURE_EXTRA
import lat.brio.core.utils.runOnWorkerThread
import timber.log.Timber

class PhotoCropperActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_cropper)

        // With no extras or no path, the activity cancels right away.
        val pictureFilePath = intent?.extras?.getString(TAKEN_PICTURE_EXTRA)

        if (pictureFilePath == null) {
            cancelCrop()
        } else {

            // The click listeners are attached only after decoding finishes, so the buttons do
            // nothing until the image is ready.
            runOnWorkerThread {
                val take = BitmapFactory.decodeFile(pictureFilePath)
                // If EXIF cannot be read, the orientation falls back to UNDEFINED, and
                // rotateBitmap then returns the bitmap unchanged.
                val orientation = try {
                    val exif = ExifInterface(pictureFilePath)
                    exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED)
                } catch (e: IOException) {
                    ExifInterface.ORIENTATION_UNDEFINED
                }

                // decodeFile returns null for a file it cannot decode. The CropView is then given
                // null.
                val rotatedBitmap = if (take != null)
                    rotateBitmap( take, orientation)
                else null

                // Views may only be touched on the main thread, so the result is handed back
                // there.
                runOnUiThread {
                    findViewById<CropView>(R.id.crop_view).setBitmap(rotatedBitmap)
                    findViewById<TextView>(R.id.cancel_crop)?.setOnClickListener {
                        cancelCrop()
                    }

                    findViewById<TextView>(R.id.accept_crop)?.setOnClickListener {
                        findViewById<CropView>(R.id.crop_view)?.crop(object : OnCropListener {
                            override fun onFailure() {}
                            override fun onSuccess(bitmap: Bitmap?) {
                                saveCrop(bitmap)
                            }
                        })
                    }
                }
            }
        }
    }

    fun cancelCrop() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * Returns the activity's own launching intent as the result data.
     */
    fun saveCrop(bitmap: Bitmap?) {
        runOnWorkerThread {
            try {
                val pictureFile = getOutputMediaFile(MEDIA_TYPE_IMAGE)
                val fos = FileOutputStream(pictureFile, false)
                try {
                    // JPEG quality 85 on the 0 to 100 scale. A null bitmap writes nothing, yet the
                    // code still reports RESULT_OK.
                    bitmap?.compress(Bitmap.CompressFormat.JPEG, 85, fos)
                    fos.flush()
                } finally {
                    // The stream is closed even when compress or flush throws.
                    fos.close()
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            } catch (e: Exception) {
                Timber.d("Error creating media file, check storage permissions")
                cancelCrop()
            }
        }
    }

    /**
     * Builds a matrix from the EXIF orientation. NORMAL, UNDEFINED and unknown values return the
     * same bitmap untouched. Any other value returns a new bitmap and recycles the input, so
     * callers must not use the input afterwards. Returns null if memory runs out.
     */
    fun rotateBitmap(bitmap: Bitmap, orientation: Int): Bitmap? {
        val matrix = Matrix()
        when (orientation) {
            ExifInterface.ORIENTATION_UNDEFINED -> return bitmap
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.setRotate(90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.setRotate(180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.setRotate(-90f)
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.setScale(-1F, 1F)
            // setRotate resets the matrix and postScale runs after it. The image is rotated first,
            // then mirrored left to right.
            ExifInterface.ORIENTATION_TRANSPOSE -> {
                matrix.setRotate(90f)
                matrix.postScale(-1F, 1F)
            }
            ExifInterface.ORIENTATION_TRANSVERSE -> {
                matrix.setRotate(-90f)
                matrix.postScale(-1F, 1F)
            }
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
                matrix.setRotate(180f)
                matrix.postScale(-1F, 1F)
            }
            ExifInterface.ORIENTATION_NORMAL -> return bitmap
            else -> return bitmap
        }
        try {
            val bmRotated =
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            // The input is recycled only once the new bitmap exists, so on OutOfMemoryError it
            // stays valid.
            bitmap.recycle()
            return bmRotated
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            return null
        }

    }
}
