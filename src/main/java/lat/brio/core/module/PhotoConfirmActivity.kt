/*
 * Shows a just-taken picture so the user can accept it or shoot again. The file is decoded on a
 * worker thread and turned upright from its EXIF orientation, and the bitmap is then posted to the
 * preview on the UI thread. Accepting returns RESULT_OK with the launching intent. Re-shooting
 * deletes the file and returns RESULT_CANCELED.
 */
package lat.brio.core.module

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import lat.brio.core.R
import lat.brio.core.utils.runOnWorkerThread
import java.io.File
import java.io.IOException

class PhotoConfirmActivity : AppCompatActivity() {

    /**
     * Assigned on the worker thread, and read by reportResult when deleting a discarded picture.
     */
    private var mPictureFile: File? = null

    companion object {
        const val TAKEN_PICTURE_EXTRA = "lat.brio.core.module.TAKEN_PICTURE_EXTRA"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_confirm)

        val filePath = intent?.getStringExtra(TAKEN_PICTURE_EXTRA)
        filePath?.let { safePath ->
            runOnWorkerThread {
                mPictureFile = File(safePath)
                val bmp = BitmapFactory.decodeFile(mPictureFile?.path)
                // When EXIF can't be read, the value is 0, which rotateBitmap's else branch
                // returns unchanged.
                val orientation = try {
                    ExifInterface(mPictureFile?.path).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
                } catch (e: IOException) {
                    0
                }

                var displayPicture: Bitmap? = bmp
                if (bmp != null) {
                    displayPicture = rotateBitmap(bmp, orientation)
                }

                runOnUiThread {
                    findViewById<ImageView?>(R.id.picture_preview)?.setImageBitmap(displayPicture)
                }
            }
        } ?: finish()

        findViewById<TextView?>(R.id.re_accept)?.setOnClickListener { reportResult(Activity.RESULT_OK) }
        findViewById<TextView?>(R.id.re_shoot)?.setOnClickListener { reportResult(Activity.RESULT_CANCELED) }
    }

    // A re-shoot discards the taken picture before returning
    private fun reportResult(resultCode: Int) {
        if (resultCode == Activity.RESULT_CANCELED) {
            runOnWorkerThread {
                mPictureFile?.delete()
            }
        }

        // Sends back the launching intent so the caller gets TAKEN_PICTURE_EXTRA again.
        setResult(resultCode, intent)
        finish()
    }

    // Applies the transformation for the given EXIF orientation; returns null when memory runs out
    fun rotateBitmap(bitmap: Bitmap, orientation: Int): Bitmap? {
        val matrix = Matrix()

        when (orientation) {
            ExifInterface.ORIENTATION_NORMAL -> return bitmap
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.setScale(-1f, 1f)
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.setRotate(90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.setRotate(180f)
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
                matrix.setRotate(180f)
                matrix.postScale(-1f, 1f)
            }
            ExifInterface.ORIENTATION_TRANSPOSE -> {
                matrix.setRotate(90f)
                matrix.postScale(-1f, 1f)
            }
            ExifInterface.ORIENTATION_TRANSVERSE -> {
                matrix.setRotate(-90f)
                matrix.postScale(-1f, 1f)
            }
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.setRotate(-90f)
            else -> return bitmap
        }

        try {
            val bmRotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            // The source is recycled only after the copy succeeds, so callers must use the
            // returned bitmap and not the argument.
            bitmap.recycle()
            return bmRotated
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            return null
        }
    }
}
